package com.app.baseproduct.utils;

import android.content.Context;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class ImageLoader {

    public static void loadGif(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).asGif().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * @param url         an image address, or a path on the app's server ("/img/...", as the bundled assets give)
     * @param placeholder drawable shown while loading, 0 for none
     * @param radius      corner radius in dp, 0 for square corners
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (radius > 0) {
            // CenterCrop comes first so the rounded corners are cut on the cropped image and match
            // the view's edges.
            options = options.transform(new CenterCrop(), new RoundedCorners(AppUtils.dip2px(context, radius)));
        }
        if (url != null && url.startsWith("/")) {
            // "/img/a.png" becomes the current server address followed by "/img/a.png".
            url = RuntimeData.getInstance().getCurrentServerUrl() + url;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0, 0);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        loadImage(context, url, imageView, placeholder, 0);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}

package com.app.baseproduct.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.baseproduct.R;
import com.app.baseproduct.model.bean.PosterB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;

/**
 * Small floating poster: shows the poster's image, a tap opens its url. Its layouts keep it gone
 * until the screen has a poster for it. Lay it out in a FrameLayout so setLeft can move it.
 */
@SuppressLint("AppCompatCustomView")
public class PosterView extends ImageView implements View.OnClickListener {
    private PosterB poster;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * poster must not be null. It is kept for the tap, so setData must run before the view can be
     * tapped.
     */
    public void setData(PosterB poster) {
        this.poster = poster;
        ImageLoader.loadWithPlaceholder(getContext(), poster.getImage_url(), this, R.drawable.img_default_place_holder);
    }

    /**
     * Puts the poster at the left (true) or right (false) edge of its parent.
     */
    public void setLeft(boolean left) {
        // Throws ClassCastException unless the parent gave FrameLayout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Only the horizontal bits change and the layout's vertical gravity is kept, so
        // BOTTOM|LEFT becomes BOTTOM|RIGHT.
        params.gravity = (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) | (left ? Gravity.LEFT : Gravity.RIGHT);
        // Setting the params again makes the parent lay the view out anew.
        setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        AppUtils.openUrl(poster.getUrl());
    }
}

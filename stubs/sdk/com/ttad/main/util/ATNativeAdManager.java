// Stand-in for the com.ttad.main ad wrapper's ATNativeAdManager: shows a native ad in the given
// container. There is no ad network: the ad is a solid placeholder labelled "AD" with its slot id,
// at the requested size. Showing it reports onAdImpressed and a tap on it onAdClicked; it has no
// video, so the video events never come. An empty slot id reports onAdError. Everything runs on the
// main looper, after the load call returns (the callers set the listener right after loadAd).
package com.ttad.main.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.ttad.main.listener.NativeAdListener;

public class ATNativeAdManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;

    public ATNativeAdManager(Context context) {
        this.context = context;
    }

    public void loadAd(final String slotId, final FrameLayout container, final int width, final int height) {
        handler.post(() -> show(slotId, container, width, height));
    }

    public void setNativeAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    private void show(String slotId, FrameLayout container, int width, int height) {
        if (TextUtils.isEmpty(slotId)) {
            listener.onAdError(new AdError("-1", "empty slot id"));
            return;
        }
        final ATAdInfo adInfo = new ATAdInfo();
        final ATNativeAdView adView = new ATNativeAdView(context);
        TextView label = SplashAdManager.adLabel(context, slotId, 22, Color.rgb(63, 127, 191));
        adView.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setOnClickListener(v -> listener.onAdClicked(adView, adInfo));
        container.removeAllViews();
        container.addView(adView, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        listener.onAdImpressed(adView, adInfo);
    }
}

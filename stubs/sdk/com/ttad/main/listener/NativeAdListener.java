// Stand-in for the com.ttad.main ad wrapper's NativeAdListener: native ad events.
package com.ttad.main.listener;

import com.anythink.core.api.c_2;
import com.anythink.core.api.s;
import com.anythink.nativead.api.ATNativeAdView;

public interface NativeAdListener {
    void onAdImpressed(ATNativeAdView view, c_2 adInfo);

    void onAdClicked(ATNativeAdView view, c_2 adInfo);

    void onAdVideoStart(ATNativeAdView view);

    void onAdVideoProgress(ATNativeAdView view, int progress);

    void onAdVideoEnd(ATNativeAdView view);

    void onAdError(s error);
}

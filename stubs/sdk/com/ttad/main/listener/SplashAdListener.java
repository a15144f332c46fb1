// Stand-in for the com.ttad.main ad wrapper's SplashAdListener: splash ad events.
package com.ttad.main.listener;

import com.anythink.core.api.c_2;
import com.ttad.main.mode.TopOnAdError;

public interface SplashAdListener {
    void onAdShow(c_2 adInfo);

    void onAdClicked(c_2 adInfo);

    void onAdDismiss(c_2 adInfo);

    void onAdError(TopOnAdError error);
}

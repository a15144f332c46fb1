// Stand-in for the com.ttad.main ad wrapper's SplashAdListener: splash ad events.
package com.ttad.main.listener;

import com.anythink.core.api.ATAdInfo;
import com.ttad.main.mode.TopOnAdError;

public interface SplashAdListener {
    void onAdShow(ATAdInfo adInfo);

    void onAdClicked(ATAdInfo adInfo);

    void onAdDismiss(ATAdInfo adInfo);

    void onAdError(TopOnAdError error);
}

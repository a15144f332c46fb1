// Stand-in for the com.ttad.main ad wrapper's AdSdkManager: starts the ad SDK. There is no ad
// network; the start succeeds when an app id and key are given, on the main thread.
package com.ttad.main.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATSDKInitListener;

public class AdSdkManager {

    public static void init(Context context, String appId, String appKey, final ATSDKInitListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFail("empty app id or app key");
            }
        });
    }
}

// Stand-in for the Umeng common SDK's UMConfigure: starts analytics. There is no analytics server
// here, so nothing is started or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}

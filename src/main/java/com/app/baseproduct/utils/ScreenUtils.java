/*
 * Reads the application's display metrics on every call instead of caching them. dpToPx rounds
 * like AppUtils.dip2px, so 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
package com.app.baseproduct.utils;

import android.util.DisplayMetrics;

import com.app.activity.CoreApplication;

/**
 * Screen size of the device, from the application context.
 */
public class ScreenUtils {

    private static DisplayMetrics getMetrics() {
        return CoreApplication.getApplication().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static int dpToPx(float dp) {
        return AppUtils.dip2px(CoreApplication.getApplication(), dp);
    }
}

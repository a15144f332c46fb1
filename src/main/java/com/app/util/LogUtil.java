package com.app.util;

import android.util.Log;

/**
 * Logging that is silent unless the debug flag is on; errors are always logged. DEBUG and isDebug
 * are the same flag under the two names the code uses; the Application sets both.
 */
public class LogUtil {
    /**
     * Public and mutable; set by the Application in onCreate, so debug logs before that are off.
     */
    public static boolean DEBUG = false;
    public static boolean isDebug = false;

    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null message into "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        // Not behind the flag, so errors reach the log in every build.
        Log.e(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}

package com.app.activity;

import android.os.Bundle;

/**
 * Base of the launch screens: once created it checks permissions, and appStart then reads the
 * link the app was started with and finishes the start.
 */
public class CoreLaunchActivity extends SimpleCoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen that already finished itself while being created does not start the app.
        if (!isFinishing()) {
            checkPermissions();
        }
    }

    /**
     * Asks for what the app needs before it starts; by default it starts at once.
     */
    public void checkPermissions() {
        // appStart is only called from here, so an override must call it once permissions are
        // settled.
        appStart();
    }

    protected void appStart() {
        // The link is read before startFinish, so the start can act on it.
        processAndroidScheme();
        startFinish(true);
    }

    /**
     * Reads the link the app was opened with, if any.
     */
    protected void processAndroidScheme() {
    }

    /**
     * @param hasAd true when the start may show the splash ad
     */
    protected void startFinish(boolean hasAd) {
    }
}

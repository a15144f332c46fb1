package com.app.activity;

import android.os.Bundle;

/**
 * Base of the launch screens: once created it checks permissions, and appStart then reads the
 * link the app was started with and finishes the start.
 */
public class CoreLaunchActivity extends SimpleCoreActivity {
    /**
     * Request code of the start-up permission request; its result continues the start.
     */
    private static final int PERMISSION_REQUEST_CODE = 20;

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
        appStart();
    }

    protected void appStart() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The app starts whatever was granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            appStart();
        }
    }
}

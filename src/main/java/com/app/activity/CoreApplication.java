package com.app.activity;

import android.app.Application;

/**
 * Base of the app's Application; getApplication() is valid once onCreate has run, before any
 * activity is loaded.
 */
public class CoreApplication extends Application {
    private static CoreApplication application;

    public static CoreApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getApplication returns null until this onCreate has run.
        application = this;
    }
}

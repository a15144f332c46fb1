/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. init must run before
 * any getter or setter, since the preferences field is null until then. Writes use apply, so they
 * are saved to disk in the background while later reads already see the new value.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one key-value store (SharedPreferences). The Application calls init before use; a
 * missing key reads as false, 0 or "".
 */
public class PreferencesUtil {
    private static final String NAME = "app_preferences";
    private static PreferencesUtil instance;
    private SharedPreferences preferences;

    public static synchronized PreferencesUtil getInstance() {
        if (instance == null) {
            instance = new PreferencesUtil();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is used so the store never keeps an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

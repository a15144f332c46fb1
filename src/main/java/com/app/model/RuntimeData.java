package com.app.model;

import com.app.util.PreferencesUtil;

/**
 * Process-wide settings filled by the Application: app config, server URL and FR. The privacy
 * consent is kept in the key-value store, so it survives restarts.
 */
public class RuntimeData {
    private static final String KEY_AGREE_PRIVACY = "agreePrivacy";
    /**
     * Made lazily under the class lock and kept for the whole process.
     */
    private static RuntimeData instance;

    /**
     * Starts as an empty AppConfig and "" strings, so readers see no null unless a setter passes
     * one.
     */
    private AppConfig appConfig = new AppConfig();
    private String currentServerUrl = "";
    private String fr = "";

    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Base URL of the backend, without a trailing slash.
     */
    public String getCurrentServerUrl() {
        return currentServerUrl;
    }

    public void setCurrentServerUrl(String currentServerUrl) {
        this.currentServerUrl = currentServerUrl;
    }

    public String getFR() {
        return fr;
    }

    public void setFR(String fr) {
        this.fr = fr;
    }

    /**
     * Reads the store, so PreferencesUtil.init must have run. With no saved value this is false.
     */
    public boolean isAgreePrivacy() {
        return PreferencesUtil.getInstance().getBoolean(KEY_AGREE_PRIVACY);
    }

    public void setAgreePrivacy(boolean agreePrivacy) {
        // apply writes to disk in the background; a read right after already sees the new value.
        PreferencesUtil.getInstance().putBoolean(KEY_AGREE_PRIVACY, agreePrivacy);
    }
}

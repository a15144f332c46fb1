package com.app.model;

/**
 * The app's identity, sent with every request (xCode) and given to the analytics SDK.
 */
public class AppConfig {
    /**
     * Public fields, filled directly by the Application in onCreate.
     */
    public String xCode;
    public String umengKey;
    public String channel;
}

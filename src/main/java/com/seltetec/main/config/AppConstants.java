package com.seltetec.main.config;

/**
 * App-wide switches.
 */
public class AppConstants {

    /**
     * Debug builds: SDK logging on, extra toasts in the login flow, SMS token not required.
     */
    public static boolean debugMode = false;
}

package com.app.webwidget;

import android.webkit.WebView;

import base.net.callback.DataCallback;

import com.app.model.form.WebForm;

/**
 * What a WebWidget asks of and tells its screen.
 */
public interface WebViewCallback {
    /**
     * The page to load.
     */
    WebForm getForm();

    /**
     * The page asks for a picture; the callback gets its file path, or null if none was chosen.
     */
    void getPicture(DataCallback<String> callback);

    /**
     * The page closed itself.
     */
    void onFinish();

    /**
     * The page asks for the device's location.
     */
    void onGeolocationRequestPermissions();

    /**
     * Called for every resource the page loads, so it should stay cheap.
     */
    void onLoadResource(WebView view, String url);

    /**
     * Called each time a page finishes, reloads and back navigation included.
     */
    void onPageFinish(WebView view);

    /**
     * Load progress of the page, 0 to 100.
     */
    void onWebViewStatus(int status);

    /**
     * The page navigates to url (app links included).
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    /**
     * The page's title. It is sent only when the form is null or allows it.
     */
    void title(String title);

    /**
     * The page could not be loaded.
     */
    void webError();
}

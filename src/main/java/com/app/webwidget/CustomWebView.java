package com.app.webwidget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of a WebWidget.
 */
public class CustomWebView extends WebView {

    /**
     * WebWidget creates it in code, so only the Context constructor is needed.
     */
    public CustomWebView(Context context) {
        super(context);
    }
}

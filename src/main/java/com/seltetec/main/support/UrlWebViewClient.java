/*
 * Routes every link the WebView would follow to AppUtils.openUrl, and remeasures the WebView at
 * its content size when a page finishes loading.
 */
package com.seltetec.main.support;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.baseproduct.utils.AppUtils;

/**
 * 增加url跳转规则
 */
public class UrlWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        webView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.openUrl(url);
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }
}

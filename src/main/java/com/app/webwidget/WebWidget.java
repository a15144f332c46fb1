/*
 * Wraps a CustomWebView that fills this frame and acts as a CoreWidget, so the screen drives it
 * through its lifecycle calls. setup must come before init: setup stores the callback and installs
 * the two clients, and init then reads the form from that callback and loads its URL. The form
 * fetched in init is shared state that decides whether back walks the page history and whether
 * page titles reach the callback; before init, or with a null form, both are on. currUrl tracks
 * the last navigation so reloadPage can load it again when the web view has no URL of its own.
 */
package com.app.webwidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import base.mvp.presenter.FragmentPresenter;
import base.net.callback.DataCallback;

import com.app.baseproduct.utils.AppUtils;
import com.app.model.form.WebForm;
import com.app.widget.CoreWidget;

import java.io.File;

/**
 * A web page widget: holds its own CustomWebView, loads the page of the callback's form on init and
 * reports the page's events to the callback. url:// and app:// links go to the app's router.
 */
public class WebWidget extends FrameLayout implements CoreWidget {
    private final CustomWebView webView;
    private WebViewCallback callback;
    private WebForm form;
    private String currUrl = "";

    public WebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CustomWebView(context);
        // The web view is built in code, so it exists before setup and init touch it.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param url               not read: every screen passes "" and the page is the form's URL
     * @param javaScriptEnabled whether the page's scripts run
     */
    public void setup(WebViewCallback callback, String url, boolean javaScriptEnabled) {
        // Every client callback below dereferences this, so nothing should load before setup.
        this.callback = callback;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        // DOM storage and geolocation are on for every page; only JavaScript depends on the
        // caller.
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        webView.setWebViewClient(new WidgetWebViewClient());
        webView.setWebChromeClient(new WidgetChromeClient());
    }

    public CustomWebView getWebView() {
        return webView;
    }

    /**
     * The page (or app link) last navigated to; "" before the first one.
     */
    public String getCurrUrl() {
        return currUrl;
    }

    public void reloadPage() {
        // A web view with a current URL just reloads it; without one, the last URL recorded here
        // is loaded again, and nothing happens when that is empty too.
        if (webView.getUrl() != null) {
            webView.reload();
        } else if (!TextUtils.isEmpty(currUrl)) {
            webView.loadUrl(currUrl);
        }
    }

    /**
     * Back goes back through the page history (unless the form turned that off); true when it did.
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Returning false leaves back to the screen, for example when the history is empty or the
        // form turned history back off.
        if (keyCode == KeyEvent.KEYCODE_BACK && (form == null || form.isCheckBack()) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public FragmentPresenter getPresenter() {
        return null;
    }

    @Override
    public void init(Intent intent) {
        form = callback.getForm();
        // Without a form or URL nothing loads and currUrl stays "".
        if (form != null && !TextUtils.isEmpty(form.getUrl())) {
            currUrl = form.getUrl();
            webView.loadUrl(currUrl);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Forwarding resume and pause lets the web view resume and pause its page work together
        // with the screen.
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKey(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the view detached before destroy; the widget can't show pages
        // after this.
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
    }

    @Override
    public void onCancel() {
    }

    private class WidgetWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            currUrl = url;
            callback.shouldOverrideUrlLoading(view, url);
            if (url.startsWith("url://") || url.startsWith("app://")) {
                AppUtils.openUrl(url);
                // True keeps the web view from trying to load the app link itself; false lets
                // ordinary links load in place.
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Also covers loads that never pass through shouldOverrideUrlLoading, such as init's
            // loadUrl and going back.
            currUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            callback.onPageFinish(view);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            callback.onLoadResource(view, url);
        }

        /**
         * Called for errors of the main page only.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            callback.webError();
        }
    }

    private class WidgetChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles are passed on unless the form turns them off.
            if (form == null || form.isAllowSetTitle()) {
                callback.title(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            callback.onWebViewStatus(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            callback.getPicture(new DataCallback<String>() {
                @Override
                public void dataCallback(String path) {
                    filePathCallback.onReceiveValue(path == null ? null : new Uri[]{Uri.fromFile(new File(path))});
                }
            });
            // True tells the web view the chooser is handled here and filePathCallback will be
            // answered later.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback permissionCallback) {
            callback.onGeolocationRequestPermissions();
            // The screen is told first, but the grant does not wait for it: the origin gets the
            // location for this request, and the decision is not retained.
            permissionCallback.invoke(origin, true, false);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // The page's own window close lands here, and the screen decides what closing means.
            callback.onFinish();
        }
    }
}

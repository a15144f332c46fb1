/*
 * Shows one web page inside a WebWidget under a title bar, swapping to an error view with a retry
 * button when loading fails. The widget reports back through the WebViewCallback methods: title()
 * sets the bar's title, webError() shows the error view, and onFinish() closes the activity. The
 * retry button and the back arrow share one click listener. Back first moves through the page
 * history and closes the activity only when there is nothing left to go back to.
 */
package com.app.baseproduct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import base.net.callback.DataCallback;

import com.app.baseproduct.R;
import com.app.model.form.WebForm;
import com.app.webwidget.WebViewCallback;
import com.app.webwidget.WebWidget;
import com.app.widget.CoreWidget;

/**
 * Plain web page with a title bar: the page's title is shown, back goes through the page history.
 */
public class WebActivity extends BaseActivity implements WebViewCallback {
    private WebWidget webWidget = null;
    private View netErrorView = null;

    /**
     * Shared by the retry button and the back arrow. Retry reverses webError(): it hides the error
     * view, shows the widget again and reloads. Any other view this listener is set on counts as
     * back.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_network_error) {
                netErrorView.setVisibility(View.GONE);
                webWidget.setVisibility(View.VISIBLE);
                webWidget.reloadPage();
            } else {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout goes in first, because the view lookups below and in onCreateWidget need it
        // in place.
        setContentView(R.layout.activity_web);
        super.onCreateContent(savedInstanceState);
        netErrorView = findViewById(R.id.network_error);
        findViewById(R.id.btn_network_error).setOnClickListener(onClickListener);
        showLeftBack(onClickListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web);
        webWidget.setup(this, "", true);
        return webWidget;
    }

    /**
     * The title bar's back arrow: back through the page history, then close.
     */
    @Override
    public void onBackPressed() {
        // handleKey returning false means the widget did not use the back key, so the activity
        // closes.
        if (!webWidget.handleKey(KeyEvent.KEYCODE_BACK, null)) {
            finish();
        }
    }

    @Override
    public WebForm getForm() {
        // Turns on CheckBack and AllowSetTitle on the form from getParam before it is returned.
        WebForm webForm = getParam();
        webForm.setCheckBack(true);
        webForm.setAllowSetTitle(true);
        return webForm;
    }

    /**
     * A plain page has no picture picker.
     */
    @Override
    public void getPicture(DataCallback<String> imgcall) {
        // The callback is answered at once with null.
        imgcall.dataCallback(null);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onGeolocationRequestPermissions() {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinish(WebView view) {
    }

    @Override
    public void onWebViewStatus(int status) {
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    @Override
    public void title(String title) {
        // A null or empty title keeps the title already shown.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void webError() {
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }
}

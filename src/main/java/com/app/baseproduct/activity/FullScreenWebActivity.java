/*
 * Hosts a full-screen web page. It reads a WebForm from the launch parameters, shows it in a
 * VRWebWidget and reacts to the widget's WebViewCallback events. Back from the top-left button,
 * the hardware key or onBackPressed steps back through the WebView history before finishing, and
 * gestureBack can switch the key paths off. A load failure swaps the widget for a network-error
 * view, and refresh swaps them back and reloads. On two specific hosts, injected JavaScript hides
 * page elements after loading, and getResources pins the font scale to 1.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.net.callback.DataCallback;

import com.app.activity.CropActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.widget.VRWebWidget;
import com.app.model.form.WebForm;
import com.app.util.LogUtil;
import com.app.webwidget.CustomWebView;
import com.app.webwidget.WebViewCallback;
import com.app.widget.CoreWidget;

public class FullScreenWebActivity extends BaseCameraActivity implements WebViewCallback {

    /**
     * Assigned in onCreateWidget; the click handlers, refresh, getCustomWebView and webError all
     * need it set.
     */
    private VRWebWidget webWidget = null;
    private View netErrorView = null;

    private CustomWebView customWebView;


    /**
     * When false, onBackPressed does nothing and onKeyDownWidget returns false for the back key;
     * the top-left button still goes back regardless.
     */
    private boolean gestureBack = true;//主要也控制了,键盘返回按钮的功能

    private ImageView iv_top_left;

    /**
     * 地址
     */
    String url;

    /**
     * One listener for several buttons, told apart by view id; this activity registers it on the
     * top-left back button and the network-error retry button.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_network_error) {
                refresh();
            } else if (v.getId() == R.id.iv_top_left) {
                //添加返回上一页
                if (!webWidget.handleKey(KeyEvent.KEYCODE_BACK, null)) {
                    if (getCustomWebView() != null && getCustomWebView().canGoBack()) {
                        getCustomWebView().goBack();
                    } else {
                        finish();
                    }
                }

            } else if (v.getId() == R.id.view_top_right) {
                refresh();
            } else if (v.getId() == R.id.iv_close) {
                finish();
            }
        }

    };

    /**
     * The error view is hidden and the widget shown before reloadPage, so a new failure that calls
     * webError can hide the widget again.
     */
    private void refresh() {
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reloadPage();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    public CustomWebView getCustomWebView() {
        return webWidget.getWebView();
    }

    @Override
    public WebForm getForm() {
        // Before returning the form, marks it for back checks and title updates and keeps its URL;
        // a null form is only logged and returned as null.
        WebForm webForm = getParam();
        if (webForm == null) {
            LogUtil.debug("XX", "webForm==null");
        } else {
            webForm.setCheckBack(true);
            webForm.setAllowSetTitle(true);
            url = webForm.getUrl();
        }
        return webForm;
    }

    @Override
    public void getPicture(DataCallback<String> imgcall) {
        // Pictures are chosen from the menu and passed through CropActivity.
        takePicture(imgcall, CropActivity.class, CAMERA_STYLE_MENU);
    }

    /**
     * Pins the font scale to 1. For example, at fontScale 1.3 on API 17 or later, resources come
     * from a configuration context with scale 1 and scaledDensity is reset to density × 1. Older
     * versions update the existing resources in place. At scale 1 the resources are returned
     * unchanged.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Context configurationContext = createConfigurationContext(configuration);
                resources = configurationContext.getResources();
                metrics.scaledDensity = metrics.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, metrics);
            }
        }

        return resources;
    }

    @Override
    public void onBackPressed() {
        if (gestureBack) {
            // Uses the same history-then-finish rule as the top-left button, but without offering
            // the key to the widget first.
            if (getCustomWebView() != null && getCustomWebView().canGoBack()) {
                getCustomWebView().goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the findViewById lookups below, which need its views.
        setContentView(R.layout.activity_web_full_screen);
        super.onCreateContent(savedInstanceState);
        iv_top_left = findViewById(R.id.iv_top_left);
        netErrorView = findViewById(R.id.network_error);


        iv_top_left.setOnClickListener(onClickListener);
        findViewById(R.id.btn_network_error).setOnClickListener(onClickListener);

    }

    @Override
    protected CoreWidget onCreateWidget() {
        // Looks the widget up in the layout set in onCreateContent, so this needs that layout in
        // place.
        webWidget = findViewById(R.id.widget_web_screen);
        webWidget.setup(this, "", true);
        return webWidget;

    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onGeolocationRequestPermissions() {
        //定位权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only when at least one of the two location permissions is missing; with both
            // granted nothing happens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest
                    .permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                String permission[] = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                        .ACCESS_COARSE_LOCATION};
                // 202: not one of the camera/album request codes (200, 201) of BaseCameraActivity.
                ActivityCompat.requestPermissions(this, permission, 202);
            }
        }
    }

    @Override
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        // With gestureBack off, the back key goes unhandled here; otherwise the base class
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && !gestureBack) {
            return false;
        }
        return super.onKeyDownWidget(keyCode, event);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageFinish(WebView view) {
        // Tests the launch URL kept by getForm, not the page that just finished, so the scripts
        // run after every page finish in an activity opened for that host.
        if (!TextUtils.isEmpty(url) && url.indexOf("https://720yun.com") > -1) {

            // Each script hides one element picked by class name and index; if no such element
            // exists, the error stays inside the page's JavaScript.
            view.loadUrl("javascript:(function() {" +
                    " document.getElementsByClassName('LBButton_button_1UYObd')[1].style.display='none';" +
                    "})()");

            view.loadUrl("javascript:(function() {" +
                    " document.getElementsByClassName('LBButton_button_1UYObd')[2].style.display='none';" +
                    "})()");

            view.loadUrl("javascript:(function() {" +
                    " document.getElementsByClassName('Theme1_right_22mVy8 block-horizontal-layout block-justify-end')[0].style.display='none';" +
                    "})()");
        }

        //腾讯地图
        if (!TextUtils.isEmpty(url) && url.indexOf("https://apis.map.qq.com") > -1) {
            view.loadUrl("javascript:(function() {" +
                    " document.getElementsByClassName('searchAround')[0].style.display='none';" +
                    " })()");
        }

    }

    @Override
    public void onWebViewStatus(int status) {
    }

    public void setGestureBack(boolean gestureBack) {
        this.gestureBack = gestureBack;
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {
    }

    @Override
    public void title(String title) {
        // Each title reported by the web page becomes the activity title.
        setTitle(title);
    }


    @Override
    public void webError() {
        // Hides the widget so that only the error view and its retry button are visible.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

}

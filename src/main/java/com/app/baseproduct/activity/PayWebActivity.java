/*
 * Hosts a web page in a WebWidget and adds a looping video from the app's raw resources plus
 * special back handling on two pages. The WebViewCallback events drive the video: a resource load
 * on the products page starts it, and navigation away from that page stops it. Requesting the
 * new-user page sets a refresh flag on CardRuntimeData. On the products or new-user page, back
 * from the button or from onBackPressed calls the page's jsBridgeRetainShow function instead of
 * navigating. Sound state is kept in isPlay and applied to the MediaPlayer on each prepare and
 * through playOrStop.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.net.callback.DataCallback;

import com.app.activity.CoreApplication;
import com.app.activity.CropActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.views.CustomVideoView;
import com.app.model.form.WebForm;
import com.app.util.LogUtil;
import com.app.webwidget.CustomWebView;
import com.app.webwidget.WebWidget;
import com.app.webwidget.WebViewCallback;
import com.app.widget.CoreWidget;

public class PayWebActivity extends BaseCameraActivity implements WebViewCallback,OnClickListener {

    /**
     * Assigned in onCreateWidget; getCustomWebView, refresh and webError need it set.
     */
    private WebWidget webWidget = null;
    private View netErrorView = null;
    private Button btnRefresh = null;

    private CustomWebView customWebView;
    /** 隐藏头部标题 */
    private View title_details;


    /**
     * When false, onBackPressed still runs the page script on the two special pages but otherwise
     * ignores back, and onKeyDownWidget declines the back key.
     */
    private boolean gestureBack = true;//主要也控制了,键盘返回按钮的功能
    /** 是否需要重新加载 */
    private boolean isRefresh = false;

    private View iv_top_left;

    /**
     * 地址
     */
    String url;

    private CustomVideoView video_anim;

    /**
     * Static, so it is built once when the class initializes, from the application's package name
     * and the raw resource id; CoreApplication must already hold its application by then.
     */
    private static final String video_path =  "android.resource://" + CoreApplication.getApplication().getPackageName() + "/" + R.raw.local_video_vip ;
    /** 是否有声音 */
    private boolean isPlay = true;
    /**
     * The player received in onPrepared, kept so playOrStop can change its volume later.
     */
    private MediaPlayer mediaPlayer;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_network_error) {
                refresh();
            } else if (v.getId() == R.id.iv_top_left) {

                // Matched by substring of the widget's current URL. On these pages the button
                // calls the page's jsBridgeRetainShow function and neither navigates nor finishes.
                if (webWidget != null && (webWidget.getCurrUrl().contains("m/products/index") || webWidget.getCurrUrl().contains("app://users/new"))) {
                    getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
                    return;
                }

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

    private void refresh() {
        netErrorView.setVisibility(View.GONE);
        webWidget.setVisibility(View.VISIBLE);
        webWidget.reloadPage();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        // Connects the retry button. The two video listeners below make the clip loop and apply
        // the stored sound setting.
        btnRefresh.setOnClickListener(onClickListener);

        // On completion the URI is set again and playback restarts, so the clip loops until
        // stopPlayback or pause.
        video_anim.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                video_anim.setVideoURI(Uri.parse(video_path));
                video_anim.start();
            }
        });

        video_anim.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each prepare replaces the stored player and applies isPlay, so the sound choice
                // survives restarts from completion, resume or a new resource load.
                mediaPlayer = mp;
                if(isPlay){
                    mp.setVolume(1f,1f);
                }else{
                    mp.setVolume(0f,0f);
                }
            }
        });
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
        // Uses the menu chooser and passes the chosen image through CropActivity.
        takePicture(imgcall, CropActivity.class, CAMERA_STYLE_MENU);
    }

    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // For example, at fontScale 1.3 on API 17 or later, resources come from a configuration
        // context with scale 1 and scaledDensity becomes density × 1. Older versions update the
        // current resources in place. At scale 1 nothing changes.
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

    /**
     * 隐藏标题
     * @param gone 是否隐藏
     */
    public void hideNavigationBar(boolean gone) {
        // Ignored when the layout has no title view.
        if (title_details != null) {
            title_details.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Checked before gestureBack, so on these two pages the page script runs even when back
        // handling is switched off.
        if (webWidget != null && (webWidget.getCurrUrl().contains("m/products/index") || webWidget.getCurrUrl().contains("app://users/new"))) {
            getCustomWebView().loadUrl("javascript:jsBridgeRetainShow()");
            return;
        }

        if (gestureBack) {
            if (getCustomWebView() != null && getCustomWebView().canGoBack()) {
                getCustomWebView().goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the lookups below, which need its views.
        setContentView(R.layout.activity_pay_web);
        super.onCreateContent(savedInstanceState);
        netErrorView = findViewById(R.id.network_error);
        btnRefresh = (Button) findViewById(R.id.btn_network_error);

        title_details = findViewById(R.id.title_details);
        video_anim = findViewById(R.id.video_anim);

        iv_top_left = findViewById(R.id.iv_top_left);
        iv_top_left.setOnClickListener(onClickListener);

        showLeftBack(onClickListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        webWidget = (WebWidget) findViewById(R.id.widget_web_pay);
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
        // Each resource load whose URL contains the products path sets the URI again and restarts
        // playback, so the clip starts while that page loads.
        if (!TextUtils.isEmpty(url) && url.indexOf("m/products/index") > -1 && !TextUtils.isEmpty(video_path)) {
            if(video_anim!=null) {
                video_anim.setVideoURI(Uri.parse(video_path));
                video_anim.start();
            }
        }
    }

    @Override
    public void onPageFinish(WebView view) {
        LogUtil.debug("testuser", "onPageFinish" + url);
    }

    @Override
    public void onWebViewStatus(int status) {
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(video_anim!=null) {
            // Only pauses; onResume restarts the clip if the products page is still showing.
            video_anim.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current URL can be null before any page has loaded, hence the null check below.
        String page = getCustomWebView().getUrl();
        if(video_anim!=null && page!=null && page.indexOf("m/products/index") > -1) {
            // The URI is set again on resume so playback restarts after onPause, on the products
            // page only: elsewhere the video was stopped on purpose.
            video_anim.setVideoURI(Uri.parse(video_path));
            video_anim.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 开启或者有声音
     * @param flag 是否有声音
     */
    public void playOrStop(boolean flag){
        // Kept for the next prepare; the stored player is only touched while it plays, since the
        // video view releases it when playback stops or the source is set again.
        isPlay = flag;
        if(mediaPlayer!=null && video_anim!=null && video_anim.isPlaying()){
            if(flag){
                mediaPlayer.setVolume(1f,1f);
            }else{
                mediaPlayer.setVolume(0f,0f);
            }
        }
    }


    public void setGestureBack(boolean gestureBack) {
        this.gestureBack = gestureBack;
    }

    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {

        // Any navigation whose URL lacks the products path stops the clip; mediaPlayer keeps its
        // old reference, which playOrStop guards with isPlaying.
        if(url.indexOf("m/products/index")==-1 && video_anim!=null){
            video_anim.stopPlayback();
        }

        if(url.indexOf("app://users/new")>-1){
            // Sets the shared refresh flag when the new-user URL is requested; this class never
            // reads it back.
            CardRuntimeData.getInstance().setRefresh(true);
        }
    }

    @Override
    public void title(String title) {
        // A page whose title is exactly "腾讯地图" leaves the activity title as it was; any other
        // title replaces it.
        if(TextUtils.equals(title,"腾讯地图")){
            return;
        }
        setTitle(title);
    }


    @Override
    public void webError() {
        // Hides the widget so that only the error view and its retry button are visible.
        netErrorView.setVisibility(View.VISIBLE);
        webWidget.setVisibility(View.GONE);
    }

    /**
     * Empty; the buttons here use the separate onClickListener field instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Overridden with an empty body, so the base implementation does not run for this activity.
     */
    @Override
    protected void setStatusBarTransparent() {
    }
}

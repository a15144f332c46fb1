/*
 * Drives the app's launch screen: checkPermissions asks for privacy consent first, then runtime
 * permissions, and then calls appStart in the base class, which in turn calls startFinish with
 * whether an ad should be shown. startFinish initializes the ad SDK, the one-key login helper and
 * the analytics SDK. It then either opens MainActivity at once or asks the presenter for the ad
 * configuration and starts a ten-second fallback timer. The configuration arrives through
 * getAdConfig, which stores it and loads the open-screen ad; dismissal, an ad error or the timer
 * running out each call gotoMain, which forwards any address kept from the "clientUrl" extra.
 */
package com.seltetec.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import base.net.callback.DataCallback;
import base.mvp.presenter.FragmentPresenter;

import com.anythink.core.api.ATSDKInitListener;
import com.anythink.core.api.ATAdInfo;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.dialog.PrivacyPolicyDialog;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.RuntimeData;
import com.app.model.protocol.GeneralResultP;
import com.app.util.LogUtil;
import com.app.util.PreferencesUtil;
import com.seltetec.main.R;
import com.seltetec.main.iview.AdView;
import com.seltetec.main.config.AppConstants;
import com.seltetec.main.presenter.AdPresenter;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.ttad.main.listener.SplashAdListener;
import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;
import com.ttad.main.sdk.AdSdkManager;
import com.ttad.main.util.SplashAdManager;
import com.umeng.commonsdk.UMConfigure;

/**
 * 启动类
 */
public class SplashActivity extends BaseSplashActivity implements AdView {
    /**
     * Stays null unless processAndroidScheme found a non-empty "clientUrl" extra; gotoMain passes
     * it to MainActivity either way.
     */
    private BaseForm baseForm = null;// 待跳转的Form

    private AdPresenter presenter;

    private ViewGroup view_splash_ad;

    /**
     * Fallback that forces navigation if no ad is shown within ten seconds; it is cancelled when
     * an ad appears and when the activity is destroyed.
     */
    private CountDownTimer timer;

    /**
     * Created in initOneKeyLogin, which runs from startFinish; accelerateLoginPage must not be
     * called before that, or authHelper is still null.
     */
    private PhoneNumberAuthHelper authHelper; // 一键登录sdk

    private SplashAdManager splashAdManager;

    /**
     * Requested with request code 20, the same code onRequestPermissionsResult checks.
     */
    protected String[] needPermissions = {Manifest.permission.READ_PHONE_STATE,
            BaseSplashActivity.BACK_LOCATION_PERMISSION};

    /**
     * 预取号
     */
    public void accelerateLoginPage(int timeout) {
        /**
         * 预取号超时时间
         */
        authHelper.accelerateLoginPage(timeout, new PreLoginResultListener() {
            // Pre-fetch results are only logged; neither outcome changes the launch flow.
            @Override
            public void onTokenFailed(final String vendor, final String reason) {
                LogUtil.debug("jt", "预取号失败：, " + reason);
            }

            @Override
            public void onTokenSuccess(final String vendor) {
                LogUtil.debug("jt", "获取预约号成功: " + vendor);
            }
        });
    }

    @Override
    public void checkPermissions() {
        // Declining the privacy dialog (type 0) closes the app. Any other choice records consent
        // so later launches skip the dialog, then requests permissions on Android 6.0 and above or
        // starts directly below it.
        if (!RuntimeData.getInstance().isAgreePrivacy()) {
            final PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            privacyPolicyDialog.show();
            privacyPolicyDialog.setCallback(new ChoiceCallback() {
                @Override
                public void onChoice(int type, Object obj) {
                    if (type == 0) {
                        finish();
                    } else {
                        RuntimeData.getInstance().setAgreePrivacy(true);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(needPermissions, 20);
                        } else {
                            appStart();
                        }
                    }
                }
            });
        } else {
            appStart();
        }
    }

    public void countTimer() {
        // 10000 ms in total with 1000 ms ticks. The ticks do nothing, so only onFinish matters,
        // and it navigates to the main screen.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                gotoMain();
            }
        }.start();
    }

    @Override
    public void getAdConfig(final ADConfigB adConfigB) {
        // Stored globally before the ad is loaded so other screens can read the same ad
        // configuration.
        CardRuntimeData.getInstance().setAdConfigB(adConfigB);
        showAd(adConfigB);
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Created lazily and reused, so repeated calls return the same presenter that the view
        // callbacks talk to.
        if (presenter == null) {
            presenter = new AdPresenter(this);
        }
        return presenter;
    }

    private void gotoMain() {
        goTo(MainActivity.class, baseForm);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }

    @Override
    protected void onCreateContent(final Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the launch only brought an existing task
        // forward; finishing here keeps the splash from replaying over an app that is already
        // running. Returning early also skips the view lookup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 如果intent包含了此FLAG,那就直接finish
            finish();
            return;
        }
        view_splash_ad = findViewById(R.id.view_splash_ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from starting MainActivity after this activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The grant results are not inspected, so the app starts whether or not the permissions
        // were given.
        if (requestCode == 20) {
            appStart();
        }
    }

    /**
     * 读取外部唤起时携带的跳转地址
     */
    @Override
    protected void processAndroidScheme() {
        Intent in = getIntent();
        if (in != null) {
            Bundle bundle = in.getExtras();
            // ThirdSplashActivity puts the decoded scheme address under this key.
            if (null != bundle && !TextUtils.isEmpty(bundle.getString("clientUrl"))) {
                baseForm = new BaseForm();
                baseForm.setUrl(bundle.getString("clientUrl"));
            }
        }
    }

    private void showAd(final ADConfigB adConfigB) {
        // An empty open_screen value means no splash ad is configured, so the flow goes straight
        // to the main screen.
        if (!TextUtils.isEmpty(adConfigB.getOpen_screen())) {
            SplashAdManager splashAdManager = new SplashAdManager(view_splash_ad, this);
            // While the stored "firstLoadSplashAD" value is 0, the ad is loaded with fixed ids
            // through loadFirstAd; otherwise the open_screen value from the configuration selects
            // the ad.
            if (PreferencesUtil.getInstance().getInt("firstLoadSplashAD") == 0) {
                AdFirstLoadB adFirstLoadB = new AdFirstLoadB();
                adFirstLoadB.setAd_app_id("YOUR_AD_APP_ID");
                adFirstLoadB.setAd_slot_id("YOUR_AD_SLOT_ID");
                adFirstLoadB.setTop_on_slot_id("YOUR_AD_SLOT_ID");
                adFirstLoadB.setTop_on_source_id("YOUR_TOP_ON_SOURCE_ID");
                splashAdManager.loadFirstAd(adFirstLoadB);
            } else {
                splashAdManager.loadAd(adConfigB.getOpen_screen());
            }
            splashAdManager.setSplashAdListener(new SplashAdListener() {
                @Override
                public void onAdClicked(ATAdInfo adInfo) {
                    // Click, show and error events are each reported with the "open_screen_ad"
                    // position and the configured open_screen value; the result callbacks are
                    // empty.
                    VipController.getInstance().reportAdClick("open_screen_ad", adConfigB.getOpen_screen(), new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdDismiss(ATAdInfo adInfo) {
                    gotoMain();
                }

                @Override
                public void onAdShow(ATAdInfo adInfo) {
                    // Once an ad is on screen the ten-second fallback is stopped, so leaving the
                    // screen now depends on onAdDismiss or onAdError.
                    if (timer != null) {
                        timer.cancel();
                    }
                    VipController.getInstance()
                            .reportAdShow("open_screen_ad", adConfigB.getOpen_screen(), new DataCallback<GeneralResultP>());
                }

                @Override
                public void onAdError(TopOnAdError topOnAdError) {
                    // After a failure the user is told and is still taken to the main screen, so
                    // an ad error does not block launch.
                    showToast("广告失败，请稍后再尝试");
                    VipController.getInstance()
                            .reportAdError("open_screen_ad", adConfigB.getOpen_screen(), topOnAdError.getCode(), topOnAdError.getDesc(), new DataCallback<GeneralResultP>());
                    gotoMain();
                }
            });
        } else {
            gotoMain();
        }
    }

    private void showAds() {
        splashAdManager = new SplashAdManager(view_splash_ad, this);
        // The timer starts right after the config request, so it also covers a slow or failed
        // config request.
        presenter.loadAdConfig();
        countTimer();
    }

    @Override
    protected void startFinish(boolean hasAd) {
        // 三方sdk
        AdSdkManager.init(this, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY", new ATSDKInitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(String s) {

            }
        });
        // Runs before navigation, so one-key login is initialized and its pre-fetch is started
        // even when no ad is shown.
        initOneKeyLogin();
        UMConfigure.init(getApplicationContext(), RuntimeData.getInstance().getAppConfig().umengKey, RuntimeData.getInstance().getAppConfig().channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // hasAd comes from the base class; false skips the config request and the timer entirely.
        if (!hasAd) {
            gotoMain();
        } else {
            showAds();
        }
    }


    /**
     * 初始化阿里云一键登录所需参数
     */
    private void initOneKeyLogin() {
        authHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenFailed(String s) {
                LogUtil.debug("init", "onTokenFailed: " + s);
            }

            @Override
            public void onTokenSuccess(String s) {
                LogUtil.debug("init", "onTokenSuccess: " + s);
            }
        });
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        authHelper.getReporter().setLoggerEnable(AppConstants.debugMode);
        // Starts the number pre-fetch right after the SDK key and logging are set, with a timeout
        // of 3000.
        accelerateLoginPage(3000);
    }
}

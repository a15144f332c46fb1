/*
 * Full-screen splash ad page. showAds requests the ad config and starts a ten-second timer whose
 * end calls leave, as a fallback if no ad finishes. When the config arrives, showAd leaves at once
 * if there is no open-screen id; otherwise it loads either fixed first-load slots or the
 * configured id. The ad listener reports errors, shows and clicks, cancels the timer on show or
 * click, and leaves on error or dismiss. leave finishes the page, with no exit animation when
 * extra "load_ad" is true, and processAndroidScheme keeps any "clientUrl" extra in baseForm.
 */
package com.seltetec.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import base.net.callback.DataCallback;
import com.app.baseproduct.presenter.BasePresenter;

import com.anythink.core.api.ATAdInfo;
import com.app.baseproduct.activity.BaseSplashActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.model.protocol.GeneralResultP;
import com.app.util.PreferencesUtil;
import com.seltetec.main.R;
import com.seltetec.main.iview.AdView;
import com.seltetec.main.presenter.AdPresenter;
import com.ttad.main.listener.SplashAdListener;
import com.ttad.main.mode.AdFirstLoadB;
import com.ttad.main.mode.TopOnAdError;
import com.ttad.main.util.SplashAdManager;

/**
 * 显示广告页面
 */
public class ShowAdActivity extends BaseSplashActivity implements AdView {

    private ViewGroup view_splash_ad;
    private AdPresenter presenter;
    private SplashAdManager splashAdManager;
    private CountDownTimer timer;
    /**
     * Set only by processAndroidScheme when the intent carries a non-empty "clientUrl"; otherwise
     * stays null.
     */
    private BaseForm baseForm = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_show_ad);

        view_splash_ad = (ViewGroup) findViewById(R.id.view_splash_ad);
        showAds();
    }

    private void showAds() {
        splashAdManager = new SplashAdManager(view_splash_ad, this);
        presenter.loadAdConfig();
        countTimer();
    }

    /**
     * 十秒倒计时
     */
    public void countTimer() {
        // Runs for 10000 ms with 1000 ms ticks; onTick is empty, so only onFinish, which calls
        // leave, has an effect.
        timer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                leave();
            }
        }.start();
    }

    private void showAd(ADConfigB adConfig) {
        if (TextUtils.isEmpty(adConfig.getOpen_screen())) {
            leave();
            return;
        }
        SplashAdManager adManager = new SplashAdManager(view_splash_ad, this);
        // 首次加载使用固定的广告位
        if (PreferencesUtil.getInstance().getInt("firstLoadSplashAD") == 0) {
            AdFirstLoadB adFirstLoadB = new AdFirstLoadB();
            adFirstLoadB.setAd_app_id("YOUR_AD_APP_ID");
            adFirstLoadB.setAd_slot_id("YOUR_AD_SLOT_ID");
            adFirstLoadB.setTop_on_slot_id("YOUR_AD_SLOT_ID");
            adFirstLoadB.setTop_on_source_id("YOUR_TOP_ON_SOURCE_ID");
            adManager.loadFirstAd(adFirstLoadB);
        } else {
            adManager.loadAd(adConfig.getOpen_screen());
        }
        adManager.setSplashAdListener(new SplashAdListener() {
            @Override
            public void onAdError(TopOnAdError adError) {
                showToast("广告失败，请稍后再尝试");
                VipController.getInstance().reportAdError("open_screen_ad", adConfig.getOpen_screen(), adError.getCode(), adError.getDesc(), new DataCallback<GeneralResultP>());
                leave();
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                // The ad closes the page itself when it is dismissed, so the fallback is no longer
                // needed.
                if (timer != null) {
                    timer.cancel();
                }
                VipController.getInstance().reportAdShow("open_screen_ad", adConfig.getOpen_screen(), new DataCallback<GeneralResultP>());
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                leave();
            }

            @Override
            public void onAdClicked(ATAdInfo adInfo) {
                // A click also cancels the fallback timer, so after a click the page closes only
                // on dismiss or error.
                if (timer != null) {
                    timer.cancel();
                }
                VipController.getInstance().reportAdClick("open_screen_ad", adConfig.getOpen_screen(), new DataCallback<GeneralResultP>());
            }
        });
    }

    /**
     * The empty body means the base class's finish hook does nothing on this page.
     */
    @Override
    protected void startFinish(boolean hasAd) {
    }

    private void leave() {
        if (getIntent() != null) {
            // With "load_ad" true the page finishes with overridePendingTransition(0, 0), which
            // suppresses the exit animation; every other case finishes with the default
            // transition.
            if (getIntent().getBooleanExtra("load_ad", false)) {
                finish();
                overridePendingTransition(0, 0);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getAdConfig(ADConfigB adConfigB) {
        showAd(adConfigB);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 20 continues startup through appStart; other codes are ignored, and
        // the superclass method is not called.
        if (requestCode == 20) {
            appStart();
        }
    }

    @Override
    protected void processAndroidScheme() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("clientUrl"))) {
                baseForm = new BaseForm();
                baseForm.setUrl(bundle.getString("clientUrl"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and cleared so that its onFinish cannot call leave on a destroyed
        // page.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

/*
 * Settings screen that shows a logout button only when logged in, the current cache size, the
 * recommendation setting from user info, and a native ad from the ad config. SplashPresenter,
 * created lazily in getPresenter, loads user info and the ad config and reports back through the
 * SplashView callbacks userInfo and getAdConfig. Tapping the recommendation row sets a flag so
 * that onResume reloads user info once on return. The ad container is hidden when the config has
 * no ad id and is made visible on impression or video end; clicks, impressions, video starts and
 * errors are each reported with the ad id.
 */
package com.seltetec.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.net.callback.DataCallback;
import base.app.controller.PageRouter;
import com.app.baseproduct.presenter.BasePresenter;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.dialog.ConfirmDialog;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.CacheUtils;
import com.app.model.protocol.GeneralResultP;
import com.app.util.LogUtil;
import com.seltetec.main.R;
import com.seltetec.main.iview.SplashView;
import com.seltetec.main.presenter.SplashPresenter;
import com.ttad.main.listener.NativeAdListener;
import com.ttad.main.util.ATNativeAdManager;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SplashView {

    /**
     * Assigned only in getPresenter; onCreateContent and the click and resume handlers use it
     * without a null check.
     */
    private SplashPresenter presenter;
    private ImageView ivBack;
    private TextView tvTitle;
    private FrameLayout flRecommend, flCheckUpdate, flCleanCache, flAboutUs, flAccountClose, view_native_ad;
    private View viewTitleLayout;
    /**
     * Set when the recommendation page is opened; onResume reloads user info and clears it, so
     * each visit triggers one reload.
     */
    private boolean isRefreshRecommend;
    private TextView tvLogout, tvCache, tvRecommend;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();
        tvTitle.setTextColor(this.getResources().getColor(R.color.white_normal));
        tvTitle.setText("设置");
        ivBack.setImageResource(R.drawable.icon_login_back);
        viewTitleLayout.setBackgroundColor(this.getResources().getColor(R.color.black));

        if (VipController.getInstance().isLogin()) {
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            tvLogout.setVisibility(View.GONE);
        }
        // Any exception from the size lookup is printed and the label keeps its layout text; an
        // empty size also leaves the text unchanged.
        try {
            if (!TextUtils.isEmpty(CacheUtils.getTotalCacheSize(this))) {
                tvCache.setText(CacheUtils.getTotalCacheSize(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.loadUserInfo();
        presenter.loadAdConfig();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        ivBack.setOnClickListener(this);
        flRecommend.setOnClickListener(this);
        flCheckUpdate.setOnClickListener(this);
        flCleanCache.setOnClickListener(this);
        flAccountClose.setOnClickListener(this);
        flAboutUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title_content);
        ivBack = (ImageView) findViewById(R.id.iv_title_back);
        flRecommend = (FrameLayout) findViewById(R.id.fl_setting_recommend);
        flCheckUpdate = (FrameLayout) findViewById(R.id.fl_setting_check_update);
        flCleanCache = (FrameLayout) findViewById(R.id.fl_setting_clean_cache);
        flAboutUs = (FrameLayout) findViewById(R.id.fl_setting_about_us);
        flAccountClose = (FrameLayout) findViewById(R.id.fl_setting_account_close);
        tvLogout = (TextView) findViewById(R.id.tv_setting_logout);
        viewTitleLayout = (View) findViewById(R.id.rl_layout_title);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        tvRecommend = (TextView) findViewById(R.id.tv_setting_recommend);
        view_native_ad = (FrameLayout) findViewById(R.id.view_native_ad);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.fl_setting_recommend:
                isRefreshRecommend = true;
                AppUtils.openUrl("url://m/help/recommend_setting");
                break;
            case R.id.fl_setting_check_update:
                PageRouter.getInstance().checkUpdate(true);
                break;
            case R.id.fl_setting_clean_cache:
                // Confirm clears every cache and sets the label to "0MB" without measuring again;
                // cancel only dismisses the dialog.
                ConfirmDialog confirmDialog = new ConfirmDialog(SettingActivity.this, true, "是否清除缓存", "", "取消", "确定");
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        showToast("清除成功");
                        CacheUtils.clearAllCache(SettingActivity.this);
                        tvCache.setText("0MB");
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.fl_setting_about_us:
                AppUtils.openUrl("url://m/product_channels/about");
                break;
            case R.id.fl_setting_account_close:
                AppUtils.openUrl("url://m/help/logoff");
                break;
            case R.id.tv_setting_logout:
                // The logOut callback has an empty body, so this screen does not change on its own
                // after logging out.
                presenter.logout();
                break;
            default:
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SplashPresenter(this);
        }
        return presenter;
    }


    @Override
    public void userInfo(UserB userB) {
        // The label changes only when the setting is non-empty; otherwise it keeps its previous
        // text.
        if (!TextUtils.isEmpty(userB.getRecommend_setting())) {
            tvRecommend.setText(userB.getRecommend_setting());
        }
    }

    @Override
    public void logOut(UserB userB) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefreshRecommend) {
            presenter.loadUserInfo();
            isRefreshRecommend = false;
        }
    }

    @Override
    public void getAdConfig(ADConfigB adConfigB) {
        // The ad id used here is the config's my_ad_info value.
        showAd(adConfigB.getMy_ad_info());
    }

    private void showAd(String adId) {
        // Without an ad id the container is hidden and no ad is requested.
        if (TextUtils.isEmpty(adId)) {
            if (view_native_ad != null) {
                view_native_ad.setVisibility(View.GONE);
            }
            return;
        }
        // In debug builds a long toast shows the ad id being loaded.
        if (LogUtil.DEBUG) {
            Toast.makeText(this, "原生广告：" + adId, Toast.LENGTH_LONG).show();
        }
        ATNativeAdManager nativeAdManager = new ATNativeAdManager(this);
        // The ad is requested into the container at 300 by 227 dp, converted to pixels for this
        // screen's density.
        nativeAdManager.loadAd(adId, view_native_ad, AppUtils.dp2px(this, 300.0F), AppUtils.dp2px(this, 227.0F));
        nativeAdManager.setNativeAdListener(new NativeAdListener() {
            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                LogUtil.log("jt", "onAdClicked");
                // Every report uses the slot name "native_express_ad" and the same ad id captured
                // from showAd; the video-start report uses a ReportB callback instead of
                // GeneralResultP.
                VipController.getInstance().reportAdClick("native_express_ad", adId, new DataCallback<GeneralResultP>());
            }

            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {
                LogUtil.log("jt", "onAdImpressed");
                // The container is made visible only once the ad is actually shown.
                if (view_native_ad != null) {
                    view_native_ad.setVisibility(View.VISIBLE);
                }
                VipController.getInstance().reportAdShow("native_express_ad", adId, new DataCallback<GeneralResultP>());
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {
                LogUtil.log("jt", "onAdVideoStart");
                VipController.getInstance().reportAdPlay("native_express_ad", adId, new DataCallback<ReportB>());
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int progress) {
                LogUtil.log("jt", "onAdVideoStart");
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                LogUtil.log("jt", "onAdVideoStart");
                if (view_native_ad != null) {
                    view_native_ad.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdError(AdError adError) {
                LogUtil.log("jt", "onError");
                // The error report passes the ad SDK's error code and description along with the
                // slot name and ad id.
                VipController.getInstance().reportAdError("native_express_ad", adId, adError.getCode(), adError.getDesc(), new DataCallback<GeneralResultP>());
            }
        });
    }
}

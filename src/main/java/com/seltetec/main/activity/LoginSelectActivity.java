/*
 * Drives one-tap login by phone number: on creation it asks the auth helper to check the
 * environment, and when that check succeeds it styles the authorization page, opens it and waits
 * for a token. Whenever the check or the token request fails, it falls back to
 * LoginWithPhoneActivity. A token is exchanged through VipController.loginByToken, and on success
 * the session id is stored and the activity stack is handed to CardRuntimeData. sdkAvailable, set
 * by the environment check, decides whether the on-page one-tap button reopens the authorization
 * page or goes straight to phone login. configLoginTokenPort runs before getLoginToken on both
 * paths, so the page carries the custom views, click handler and UI config when it opens.
 */
package com.seltetec.main.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import base.net.callback.DataCallback;
import base.app.controller.PageRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ScreenUtils;
import com.app.util.LogUtil;
import com.seltetec.main.R;
import com.seltetec.main.config.AppConstants;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class LoginSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained in sdkInit through getInstance with the check listener; config, prefetch, token
     * request and quit all go through it, and onDestroy touches it only when non-null.
     */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * mCheckListener receives the checkEnvAvailable result; mTokenResultListener is rebuilt on
     * every getLoginToken call and installed with setAuthListener.
     */
    private TokenResultListener mTokenResultListener, mCheckListener;

    /**
     * Set from a 600000 result and passed on to getResultWithToken.
     */
    private String token;
    private ImageView ivLoginOneKey, ivBack;
    private TextView tvLoginMore, tvUserAgreement, tvPrivacyPolicy;

    /**
     * False until the environment check succeeds, and set back to false on failure; onClick reads
     * it to choose between one-tap and phone login.
     */
    private boolean sdkAvailable = false;
    /**
     * Mirrors the authorization page checkbox, updated from the 700003 click payload.
     */
    private boolean isChecked = true;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_login_select);
        ivLoginOneKey = (ImageView) findViewById(R.id.iv_login_select_one_key);
        tvLoginMore = (TextView) findViewById(R.id.tv_login_select_more);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        ivBack = (ImageView) findViewById(R.id.iv_login_select_back);

        ivLoginOneKey.setOnClickListener(this);
        tvLoginMore.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // The check result is delivered to mCheckListener, so the views and click listeners are
        // wired before this call.
        sdkInit();//初始化sdk
    }


    /**
     * 配置一键登录授权页
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void configLoginTokenPort() {
        // Registers the "更多登录" text view under the key other_login; its handler only starts
        // LoginWithPhoneActivity and does not quit the authorization page.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig(
                "other_login",
                new AuthRegisterViewConfig.Builder()
                        .setView(initOtherLoginView())
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                goTo(LoginWithPhoneActivity.class);
                            }
                        })
                        .build()
        );
        // Adds the logo image under login_logo; its click handler does nothing.
        mPhoneNumberAuthHelper.addAuthRegistViewConfig(
                "login_logo",
                new AuthRegisterViewConfig.Builder()
                        .setView(initDynamicView())
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {

                            }
                        })
                        .build()
        );

        // Page clicks arrive as a code plus a JSON string; the string is parsed before the switch
        // so the cases that read isChecked can use it.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                JSONObject jsonObject = JSON.parseObject(jsonObj);
                switch (code) {
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        break;
                    // Routes this code to phone login, the same target as the other_login view.
                    case "700001":
                        goTo(LoginWithPhoneActivity.class);
                        break;
                    // Shows a toast only when the payload's isChecked is false; the SDK's own
                    // toast for the login button is switched off by setLogBtnToastHidden(true)
                    // below.
                    case "700002":
                        if (!jsonObject.getBoolean("isChecked")) {
                            showToast("请先同意勾选服务条款");
                        }
                        break;
                    case "700003":
                        // check框状态改变
                        isChecked = jsonObject.getBoolean("isChecked");
                        break;
                    default:
                        break;
                }
            }
        });

        // API 26 上授权页使用不同的屏幕方向
        int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavHidden(false)
                .setNavReturnImgWidth(50)
                .setNavReturnImgHeight(100)
                .setPageBackgroundPath("img_login_bg")
                .setNavText("")     // 导航栏文字
                .setNavReturnImgPath("icon_one_key_login_back_btn") // 导航返回按钮图片
                .setNavColor(Color.TRANSPARENT) // 导航栏背景颜色
                .setWebNavColor(Color.WHITE) // 协议页导航栏背景颜色
                .setAppPrivacyOne("《隐私政策》", PageRouter.getInstance().getFullUrl("url://m/product_channels/privacy_agreement".replace("url://", ""))) // 隐私一设置
                .setAppPrivacyTwo("《用户协议》", PageRouter.getInstance().getFullUrl("url://m/product_channels/reg_agreement".replace("url://", ""))) // 隐私二设置
                .setStatusBarHidden(false)  // 显示状态栏
                .setStatusBarColor(Color.parseColor("#1D2231"))
                .setPrivacyState(false) // 勾选框是否默认勾选
                .setLogBtnToastHidden(true) // 隐藏SDK内部的登录按钮toast
                .setCheckBoxWidth(14).setCheckBoxHeight(14)    // 复选框宽高
                .setUncheckedImgPath("icon_login_app_privacy_policy_un_selected") // 未选择复选框样式
                .setCheckedImgPath("icon_login_app_privacy_policy_selected")  // 已选择复选框样式
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#25E8F1")) // 隐私名称颜色
                .setCheckboxHidden(false) // 显示复选框
                .setPrivacyMargin(30) // 协议栏边距
                .setPrivacyOffsetY_B(20) // 协议相对于底部的偏移量
                .setPrivacyTextSize(12) // 隐私栏文字大小
                .setPrivacyBefore("我已同意") // 协议前的文字
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LOW_PROFILE).setLightColor(false)
                .setAuthPageActIn("in_activity", "out_activity")//设置当前授权页的activity进场和退场动画
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")// 运营商协议名称前后缀
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(orientation)// 设置授权页屏幕方向
                .setLogBtnOffsetY(320).setLogBtnBackgroundPath("img_login_one_key").setLogBtnHeight(50).setLogBtnWidth(300)
                .setNumberColor(Color.WHITE).setNumFieldOffsetY(260)
                .setNumberSize(32)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .create());
    }

    //动态控件样式
    private View initDynamicView() {
        // RelativeLayout params carry the horizontal centring rule and a top margin of
        // dip2px(this, 110), which places the logo near the top of the page.
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, AppUtils.dip2px(this, 110), 0, 0);
        imageView.setImageResource(R.drawable.icon_one_key_login_logo);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    //页内其他登录控件定义
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private View initOtherLoginView() {
        // Fixed height of dip2px(this, 40) with a trailing arrow icon; Context.getDrawable(int)
        // needs API 21, which is why this method and its callers carry RequiresApi LOLLIPOP.
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, AppUtils.dip2px(this, 40));
        marginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.drawable.icon_mine_goto), null);
        textView.setText("更多登录");
        textView.setTextSize(16);
        textView.setTextColor(Color.parseColor("#B8BED3"));
        // The top margin is measured from the screen bottom: with a 2000 px screen and
        // dip2px(this, 160) returning 480, the margin is 1520 px, so the view sits 480 px above
        // the bottom edge.
        marginLayoutParams.setMargins(0, ScreenUtils.getScreenHeight() - AppUtils.dip2px(this, 160), 0, 0);
        textView.setLayoutParams(marginLayoutParams);
        return textView;
    }

    /**
     * 初始化一键登录SDK
     */
    private void sdkInit() {
        // 初始化监听器
        mCheckListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                try {
                    LogUtil.i(TAG, "checkEnvAvailable：" + s);
                    // The flag is set before the result is parsed, so it stays true even if the
                    // parsing or config below throws.
                    sdkAvailable = true;

                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Only a 600024 code triggers the 3000 ms prefetch, while config and the 5000
                    // ms token request run for every success result.
                    if ("600024".equals(tokenRet.getCode())) {
                        accelerateLoginPage(3000);
                    }
                    configLoginTokenPort();
                    getLoginToken(5000);
                } catch (Exception e) {
                    // Exceptions on this path are only printed, so the user stays on this screen
                    // and no fallback happens.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                // On failure one-tap is not offered: the flag is cleared and phone login opens at
                // once.
                sdkAvailable = false;
                LogUtil.e(TAG, "checkEnvAvailable：" + s);
                goTo(LoginWithPhoneActivity.class);
            }
        };
        // getInstance ties the check listener to the helper, and checkEnvAvailable(2) then reports
        // its result through that listener.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mCheckListener);//获取对象,初始化环境
        mPhoneNumberAuthHelper.checkEnvAvailable(2);// 判断环境是否支持认证
    }

    /**
     * 预取号
     *
     * @param timeOut : 预取号超时时间,单位毫秒
     */
    public void accelerateLoginPage(int timeOut) {
        // Prefetch results are only logged; the check listener calls getLoginToken right after
        // this without waiting for them.
        mPhoneNumberAuthHelper.accelerateLoginPage(timeOut, new PreLoginResultListener() {
            // 预取号成功
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTokenSuccess(String s) {
                Log.e(TAG, ": " + s);
            }

            // 预取号失败
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onTokenFailed(String vendor, String s) {
                Log.e(TAG, "预取号失败：" + ", " + s);
            }
        });
    }

    /**
     * 一键登录1
     * 拉起授权页并请求号码认证token。
     *
     * @param timeOut : 接口超时时间,单位毫秒
     */
    public void getLoginToken(int timeOut) {
        // startRequestData is matched by requestDataFinish at the end of both token callbacks.
        startRequestData();
        // A new listener is made per call and installed before getLoginToken, so the page-opened
        // and token results for this request reach it.
        mTokenResultListener = new TokenResultListener() {
            // 获取token失败，切换到手机号登录
            @Override
            public void onTokenFailed(String s) {
                Log.e(TAG, "获取token失败：" + s);
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Every failure code except 700000 opens phone login; a parse error skips this
                    // step but still falls through to the cleanup below.
                    if (!"700000".equals(tokenRet.getCode())) {
                        goTo(LoginWithPhoneActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These cleanup calls run whatever the code and even after a parse exception, so
                // the loading indicator is hidden and the page closed on every failure.
                mPhoneNumberAuthHelper.hideLoginLoading();
                mPhoneNumberAuthHelper.quitLoginPage();
                requestDataFinish();
            }

            @Override
            public void onTokenSuccess(String s) {
                try {
                    TokenRet tokenRet = JSON.parseObject(s, TokenRet.class);
                    // Both codes are tested independently; only 600000 stores the token and starts
                    // the server exchange.
                    if ("600001".equals(tokenRet.getCode())) {
                        // 拉起授权页成功
                        Log.i(TAG, "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        // 获取token成功
                        if (AppConstants.debugMode) {
                            showToast("获取token成功");
                        }
                        token = tokenRet.getToken();
                        getResultWithToken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs on every success callback whatever its code, including 600001.
                requestDataFinish();
            }
        };

        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);

        // The timeout is in milliseconds; onClick and the check listener both pass 5000.
        mPhoneNumberAuthHelper.getLoginToken(this, timeOut);
        if (AppConstants.debugMode) {
            showToast("正在唤起授权页");
        }
    }

    /**
     * 一键登录2
     *
     * @param token 一键登录token
     *              通过后端用token换取用户信息
     */
    public void getResultWithToken(String token) {
        // Exchanges the token on the server. A null UserB is ignored; a non-error result closes
        // the authorization page, stores the sid, and hands MainActivity's simple name to
        // CardRuntimeData.finishActivityTo.
        VipController.getInstance().loginByToken(token, new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB userB) {
                super.dataCallback(userB);
                if (userB != null) {
                    if (userB.isErrorNone()) {//登录成功
                        if (mPhoneNumberAuthHelper != null) {
                            mPhoneNumberAuthHelper.quitLoginPage();//一键登录页退出
                        }
                        PageRouter.getInstance().getUserManager().setSid(userB.getSid(), null);
                        if (AppConstants.debugMode) {
                            showToast("登录成功");
                        }
                        // The refresh flag is consumed once: the index page opens and the flag is
                        // cleared, so a later login does not open it again.
                        if (CardRuntimeData.getInstance().isRefresh()) {//打开首页
                            AppUtils.openUrl("url://m/products/index");
                            CardRuntimeData.getInstance().setRefresh(false);
                        }
                        CardRuntimeData.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
                    } else {//登录失败
                        // Error reasons are shown only in debug mode; otherwise a failed exchange
                        // gives no message and the authorization page is not quit.
                        if (AppConstants.debugMode) {
                            showToast(userB.getError_reason());
                        }
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_login_select_back) {//返回
            finish();
        } else if (id == R.id.iv_login_select_one_key) {//一键登录
            // The config and token request are run again only after a successful environment
            // check; before the check answers, or after it fails, the tap goes to phone login.
            if (sdkAvailable) {
                configLoginTokenPort();
                getLoginToken(5000);
            } else {
                goTo(LoginWithPhoneActivity.class);
            }
        } else if (id == R.id.tv_login_select_more) {//更多登录
            goTo(LoginWithPhoneActivity.class);
        } else if (id == R.id.tv_user_agreement) {//用户协议
            AppUtils.openUrl("url://m/product_channels/reg_agreement");
        } else if (id == R.id.tv_privacy_policy) {//隐私政策
            AppUtils.openUrl("url://m/product_channels/privacy_agreement");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against the case where sdkInit never assigned the helper before the activity was
        // destroyed.
        if (null != mPhoneNumberAuthHelper) {
            mPhoneNumberAuthHelper.quitLoginPage();
            // The helper is shared; it must not keep this activity's listener.
            mPhoneNumberAuthHelper.setAuthListener(null);
        }
    }
}

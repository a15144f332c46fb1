/*
 * Logs the user in with a phone number and SMS code through LoginPresenter. Requesting a code
 * calls presenter.sendAuthCode, and the sendAuthCode view callback then stores the returned
 * sms_token, focuses the code field and starts a 60 s countdown that locks the resend button.
 * Login checks the phone, code, token and privacy checkbox before calling presenter.login.
 * loginSuccess then hands off to CardRuntimeData the same way the one-tap screen does.
 */
package com.seltetec.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.form.BaseForm;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.iview.LoginView;
import com.seltetec.main.config.AppConstants;
import com.seltetec.main.presenter.LoginPresenter;

public class LoginWithPhoneActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private EditText etPhoneNumber/*手机号码*/, etVerifyCode/*验证码*/;
    /**
     * Created lazily by getPresenter; the click handlers read this field directly and so depend on
     * it having been created.
     */
    private LoginPresenter presenter;
    /**
     * Replaced on every countTimer call and cancelled in onDestroy.
     */
    private CountDownTimer timer;//倒计时
    private BaseForm baseForm;
    private String sms_token;//验证码的唯一识别符，点击获取验证码时返回此值，用户登录时需要此值

    private ImageView ivTitleBack;
    private TextView tvGetVerifyCode, tvLoginPhone, tvUserAgreement, tvPrivacyPolicy;
    private LinearLayout llLoginPrivacyPolicy;

    private boolean isShow = false;


    @Override
    protected void addViewAction() {
        // Must run after onCreateContent has assigned these views, or the fields are still null
        // here.
        ivTitleBack.setOnClickListener(this);
        tvGetVerifyCode.setOnClickListener(this);
        tvLoginPhone.setOnClickListener(this);
        llLoginPrivacyPolicy.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_login_with_phone);
        ivTitleBack = (ImageView) findViewById(R.id.iv_login_back);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        tvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        tvLoginPhone = (TextView) findViewById(R.id.tv_login_phone);
        llLoginPrivacyPolicy = (LinearLayout) findViewById(R.id.ll_login_privacy_policy);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        baseForm = getParam();
        //获取焦点
        etVerifyCode.setFocusable(true);
        etVerifyCode.setFocusableInTouchMode(true);
        //设置隐私描述默认为未选中
        llLoginPrivacyPolicy.setSelected(false);
    }

    /**
     * 60秒倒计时
     */
    public void countTimer() {
        // Ticks once a second for 60 s. Each tick shows the whole seconds left by integer division
        // (59400 ms displays 59) and keeps the button unclickable. onFinish restores the label,
        // background and clickability, but not the text colour set on each tick.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerifyCode.setText("重发（" + millisUntilFinished / 1000 + "秒后）");
                tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_send_auth_code_bg);
                tvGetVerifyCode.setTextColor(getResources().getColor(R.color.white_normal));
                tvGetVerifyCode.setClickable(false);

            }

            @Override
            public void onFinish() {
                tvGetVerifyCode.setText("获取验证码");
                tvGetVerifyCode.setBackgroundResource(R.drawable.shape_login_blue_corner_13_bg);
                tvGetVerifyCode.setClickable(true);
            }
        }.start();
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Lazy creation means repeated calls return the same presenter.
        if (presenter == null) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void sendAuthCode(VerifyCodeB verifyCodeB) {
        showToast("已发送");
        // Kept for onTvLoginPhoneClicked, which requires it outside debug mode.
        sms_token = verifyCodeB.getSms_token();
        showSoftInputFromWindow(etVerifyCode);
        countTimer();
    }


    @Override
    public void loginSuccess(UserB userB) {
        // Same hand-off as the one-tap path: the refresh flag opens the index page once and is
        // then cleared.
        if (CardRuntimeData.getInstance().isRefresh()) {
            AppUtils.openUrl("url://m/products/index");
            CardRuntimeData.getInstance().setRefresh(false);
        }
        CardRuntimeData.getInstance().finishActivityTo(MainActivity.class.getSimpleName());
    }

    @Override
    public void logOut(UserB userB) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_login_back) {//返回
            finish();
        } else if (id == R.id.tv_get_verify_code) {//获取验证码
            onTvGetVerifyCodeClicked();
        } else if (id == R.id.tv_login_phone) {//登录
            onTvLoginPhoneClicked();
        } else if (id == R.id.ll_login_privacy_policy) {//复选框勾选
            // The row's selected state acts as the agreement checkbox; it starts false in
            // onCreateContent and each tap flips it.
            llLoginPrivacyPolicy.setSelected(!llLoginPrivacyPolicy.isSelected());
        } else if (id == R.id.tv_user_agreement) {//用户协议
            VipController.getFunctionRouter().openWebPage("url://m/product_channels/reg_agreement");
        } else if (id == R.id.tv_privacy_policy) {//隐私政策
            VipController.getFunctionRouter().openWebPage("url://m/product_channels/privacy_agreement");
        }

    }


    public void onTvGetVerifyCodeClicked() {
        String phone = etPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else {
            // Nothing happens, and no toast is shown, when the presenter does not exist yet or
            // isClickAllowed returns false.
            if (presenter != null && AppUtils.isClickAllowed()) {
                presenter.sendAuthCode(phone);
            }
        }

    }

    public void onTvLoginPhoneClicked() {
        String phone = etPhoneNumber.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        // Checks run in order and stop at the first failure. A missing sms_token shows the same
        // message as an empty code, and in debug mode it is not required, so login proceeds with
        // sms_token as it stands.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(verifyCode)) {
            showToast("请输入验证码");
        } else if (!AppConstants.debugMode && TextUtils.isEmpty(sms_token)) {
            showToast("请输入验证码");
        } else {//点击登录
            if (!llLoginPrivacyPolicy.isSelected()) {
                showToast("请阅读并同意用户协议和隐私政策");
            } else {
                // The keyboard is hidden only when the button is still attached to a window, since
                // the token is null otherwise.
                presenter.login(phone, verifyCode, sms_token);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && tvLoginPhone.getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(tvLoginPhone.getWindowToken(), 0);
                }
            }
        }
    }


    public void showSoftInputFromWindow(EditText editText) {
        // The field takes focus first so the soft keyboard opens for it.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the views of the destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }
}

/*
 * Runs the phone-number login flow: sendAuthCode requests a verification code, login submits
 * number, code and key, and logout hands off to the app controller. Unlike most presenters here,
 * it takes its API from GeneralController. Both requests bracket themselves with startRequestData
 * and requestDataFinish. When a reply carries an error, they show the server's error reason as a
 * toast.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.controller.impl.GeneralController;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.LoginView;
import base.net.callback.DataCallback;

/**
 * 功能：注册/登录
 *
 */
public class LoginPresenter extends BasePresenter {

    private LoginView view;

    private ApiController api;

    public LoginPresenter(LoginView view) {
        super(view);
        this.view = view;
        api = GeneralController.getApi();
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    public void sendAuthCode(String mobile) {
        view.startRequestData();
        api.sendVerifyCode(mobile,
                new DataCallback<VerifyCodeB>() {
                    @Override
                    public void dataCallback(VerifyCodeB result) {
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.sendAuthCode(result);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }

    public void logout() {
        view.startRequestData();
        // The loading state started above is not ended within this method.
        VipController.getAppController().logout();
    }

    /**
     * 手机号和验证码登录
     */
    public void login(String mobile, String verifyCode, String key) {
        view.startRequestData();
        api.login(mobile, verifyCode, key,
                new DataCallback<UserB>() {
                    @Override
                    public void dataCallback(UserB result) {
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                // The session id is stored before the view is notified, so it is
                                // already set when loginSuccess runs.
                                getAppController().getUserManager().setSid(result.getSid(), null);
                                view.loginSuccess(result);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }



}

/*
 * Gives the splash screen the ad configuration, the current user's profile and a logout action,
 * using GeneralController's API as LoginPresenter does. Both fetches forward to the view only
 * after checkCallbackData passes. A user-info error reason is shown as a toast, while an ad-config
 * error is dropped. Neither fetch starts or ends a loading state.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.controller.impl.GeneralController;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.SplashView;
import base.net.callback.DataCallback;

public class SplashPresenter extends BasePresenter {

    private SplashView view;
    private ApiController api;

    public SplashPresenter(SplashView view) {
        super(view);
        this.view = view;
        api = GeneralController.getApi();
    }

    public void loadAdConfig() {
        api.getAdConfig(new DataCallback<ADConfigB>() {

            @Override
            public void dataCallback(ADConfigB result) {
                super.dataCallback(result);
                if (checkCallbackData(result, false)) {
                    if (result.isErrorNone()) {
                        view.getAdConfig(result);
                    }
                }
            }
        });
    }

    /**
     * 查询用户个人信息
     */
    public void loadUserInfo(){
        api.getUserInfo(new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB obj) {
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {
                    if (obj.isErrorNone()) {
                        view.userInfo(obj);
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });

    }

    /**
     * 退出登录
     *
     */
    public void logout() {
        view.startRequestData();
        // Only startRequestData runs here. The logout itself goes to the app controller from
        // VipController, not to the api field.
        VipController.getAppController().logout();
    }


}

/*
 * Supplies the main screen with four independent fetches: ad configuration, menu list, the posters
 * for slot "3" and the current user's profile. None of them shows or ends a loading state or
 * touches shared fields, so they can be called in any order. Each forwards to the MainView only
 * when checkCallbackData passes. Only the user-info request reports a server error, as a toast.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.MainView;
import base.net.callback.DataCallback;

public class MainPresenter extends BasePresenter {

    private MainView view;
    private ApiController api;

    public MainPresenter(MainView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    /**
     * 获取广告位配置
     */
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
     * 请求菜单列表
     */
    public void loadMenu() {
        api.getMenuList(
                new DataCallback<MenuP>() {
                    @Override
                    public void dataCallback(MenuP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getMenuList(result);
                            }
                        }
                    }
                });
    }

    /**
     * 加载广告位数据
     */
    public void loadPosters() {
        // The slot is fixed to "3" here, and the view receives only the result, not the slot.
        api.getPosters("3",
                new DataCallback<HomePosterP>() {
                    @Override
                    public void dataCallback(HomePosterP result) {
                        // Replies that fail or carry an error are dropped without any view call.
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getPostersSuccess(result);
                            }
                        }
                    }
                });
    }

    /**
     * 请求个人信息
     */
    public void loadUserInfo(){
        api.getUserInfo(new DataCallback<UserB>() {
            @Override
            public void dataCallback(UserB obj) {
                super.dataCallback(obj);
                if (checkCallbackData(obj, false)) {
                    // A non-error reply updates the view and an error reply shows its reason
                    // instead. A reply rejected by checkCallbackData does neither.
                    if (obj.isErrorNone()) {
                        view.userInfo(obj);
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });

    }


}

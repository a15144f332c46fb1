/*
 * Holds the member-related API calls and hands out the shared ApiController, VipDialog, PageRouter
 * and FunctionRouter singletons. Each call goes through ApiController.request, so it gets the same
 * common fields, background thread and null-on-failure result. The four ad-event reports share one
 * endpoint and differ only in the event field.
 */
package com.app.baseproduct.controller;

import com.app.baseproduct.dialog.VipDialog;
import com.app.baseproduct.model.bean.ReportB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.baseproduct.utils.AppUtils;
import com.app.model.protocol.GeneralResultP;

import base.app.controller.PageRouter;
import base.net.callback.DataCallback;

/**
 * Member (VIP) side of the API: VIP state and its dialog, login by token, device id and ad-event
 * reports, plus the app controller and the web-page router.
 */
public class VipController {

    private static VipController instance;
    /**
     * Static and created lazily in getFunctionRouter, separately from the controller instance.
     */
    private static FunctionRouter functionRouter;

    public static synchronized VipController getInstance() {
        if (instance == null) {
            instance = new VipController();
        }
        return instance;
    }

    public static ApiController getApi() {
        return ApiController.getInstance();
    }

    public static VipDialog getDialogInstance() {
        return VipDialog.getInstance();
    }

    public static PageRouter getAppController() {
        return PageRouter.getInstance();
    }

    /**
     * Synchronized like getInstance, so concurrent first calls still get one router.
     */
    public static synchronized FunctionRouter getFunctionRouter() {
        if (functionRouter == null) {
            functionRouter = new FunctionRouter();
        }
        return functionRouter;
    }

    public void requestVipInfo(DataCallback<ReturnBoxP> callback) {
        // The answer is a ReturnBoxP, the same type VipDialog.showVipDialog takes.
        getApi().request("users/vip_info", ReturnBoxP.class, callback);
    }

    /**
     * Login state comes from the router's user manager, not from any field held here.
     */
    public boolean isLogin() {
        return PageRouter.getInstance().getUserManager().isLogin();
    }

    public void loginByToken(String token, DataCallback<UserB> callback) {
        // Sends the token as "token". The result is parsed as a UserB, like a login with an SMS
        // code.
        getApi().request("users/login_by_token", UserB.class, callback, "token", token);
    }

    public void uploadOaid(String oaid, DataCallback<GeneralResultP> callback) {
        // The device id goes under the key "oaid".
        getApi().request("users/oaid", GeneralResultP.class, callback, "oaid", oaid);
    }

    public void getHomePoster(String slot, DataCallback<HomePosterP> callback) {
        getApi().getPosters(slot, callback);
    }

    public void reportAdClick(String adType, String adId, DataCallback<GeneralResultP> callback) {
        // A click and a show both answer with GeneralResultP. Only the event value sent differs.
        getApi().request("ad_events", GeneralResultP.class, callback, "event", "click", "ad_type", adType, "ad_id", adId);
    }

    public void reportAdShow(String adType, String adId, DataCallback<GeneralResultP> callback) {
        getApi().request("ad_events", GeneralResultP.class, callback, "event", "show", "ad_type", adType, "ad_id", adId);
    }

    public void reportAdPlay(String adType, String adId, DataCallback<ReportB> callback) {
        // The play event alone answers with a ReportB instead of GeneralResultP.
        getApi().request("ad_events", ReportB.class, callback, "event", "play", "ad_type", adType, "ad_id", adId);
    }

    public void reportAdError(String adType, String adId, String code, String desc, DataCallback<GeneralResultP> callback) {
        // A null code or desc is left out of the request body by ApiController.post.
        getApi().request("ad_events", GeneralResultP.class, callback, "event", "error", "ad_type", adType, "ad_id", adId,
                "error_code", code, "error_desc", desc);
    }

    /**
     * Opens web pages (url://, app:// or http links) through the app's router.
     */
    public static class FunctionRouter {

        public void openWebPage(String url) {
            // The url is passed on unchanged.
            AppUtils.openUrl(url);
        }
    }
}

package com.app.baseproduct.presenter;

import base.app.controller.PageRouter;
import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.protocol.BaseProtocol;

/**
 * Base of the app's presenters.
 */
public class BasePresenter extends FragmentPresenter {
    protected IBaseView view;

    public BasePresenter(IBaseView view) {
        this.view = view;
    }

    /**
     * False for a failed request (null answer): the view's request ends; with no network a fragment
     * offers to open the network, otherwise, if asked, a toast tells of the failure. True for any
     * answer, error or not.
     */
    public boolean checkCallbackData(BaseProtocol data, boolean showToast) {
        if (data == null) {
            // Ends the view's loading state first, whichever message follows.
            view.requestDataFinish();
            // Only a SimpleCoreFragment has netUnable; other views fall back to the toast.
            if (view instanceof SimpleCoreFragment && !isNetEnable()) {
                ((SimpleCoreFragment) view).netUnable();
            } else if (showToast) {
                view.showToast("网络请求失败，请稍后重试");
            }
            return false;
        }
        return true;
    }

    public PageRouter getAppController() {
        return PageRouter.getInstance();
    }

    /**
     * Street view is a member feature.
     */
    public boolean canOpenStreetView() {
        return CardRuntimeData.getInstance().getIsVip();
    }
}

/*
 * Requests the ad slot configuration on each loadAdConfig call and hands it to the AdView only
 * when the reply passes checkCallbackData and reports no error. A failed reply produces no view
 * call at all.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.AdView;
import base.net.callback.DataCallback;

public class AdPresenter  extends BasePresenter {

    private AdView view;
    private ApiController api;

    public AdPresenter(AdView view){
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    /**
     * 获取广告位配置
     */
    public void loadAdConfig() {
        // No loading state is started or ended here, so the view is not told when this request
        // fails.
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
}

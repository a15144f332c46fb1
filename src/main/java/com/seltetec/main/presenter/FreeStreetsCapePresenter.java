/*
 * Loads the free streetscape list and takes the view through a start, optional delivery, finish
 * cycle. startRequestData runs before the request and requestDataFinish after every reply, whether
 * or not data was delivered. So each start is paired with exactly one finish once the callback
 * runs.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.FreeStreetsCapeView;
import base.net.callback.DataCallback;

public class FreeStreetsCapePresenter extends BasePresenter {

    private FreeStreetsCapeView view;
    private ApiController api;

    public FreeStreetsCapePresenter(FreeStreetsCapeView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    public void loadFreeStreetsCapes() {
        view.startRequestData();
        api.getFreeStreetscapes(
                new DataCallback<StreetsCapeP>() {
                    @Override
                    public void dataCallback(StreetsCapeP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                // A null or empty list is treated like a failure: the view gets no
                                // data call, only the finish below.
                                if (result.getStreetscapes() != null && result.getStreetscapes().size() > 0) {
                                    view.getStreetsCapesFreeScu(result.getStreetscapes());
                                }
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }




}

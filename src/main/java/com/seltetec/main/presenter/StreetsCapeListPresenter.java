/*
 * Pages through the streetscape list for a GoodVRView with the same cursor scheme as the handpick
 * detail list. refresh requests from a null cursor, and loadMore passes the last good reply back
 * as the cursor. The shared listCallback updates that cursor and re-enables loading. canLoadMore
 * lets the view avoid issuing another loadMore while one is pending.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.GoodVRView;
import base.net.callback.DataCallback;

public class StreetsCapeListPresenter extends BasePresenter {
    private GoodVRView view;
    private ApiController api;
    private boolean canLoadMore = true;
    /**
     * Left unchanged by failed replies, so a failed loadMore can be retried from the same page.
     */
    StreetsCapeP lastResult;

    public StreetsCapeListPresenter(GoodVRView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    public void loadMore() {
        // Cleared before any request, so the view appends the page it gets; set back to true once
        // that page has been handed over.
        canLoadMore = false;
        // Before any successful reply, or after the last page, the view is told there is no more
        // data, and canLoadMore stays false until refresh.
        if (lastResult == null || lastResult.isLastPaged()) {
            view.getDataNull();
        } else {
            api.getStreetscapes(lastResult, listCallback);
        }
    }

    public boolean getCanLoadMore() {
        return canLoadMore;
    }

    /**
     * 刷新 列表数据
     */
    public void refresh(boolean showLoadding) {
        canLoadMore = true;
        if (showLoadding) {
            view.startRequestData();
        }
        api.getStreetscapes(null, listCallback);
    }



    DataCallback<StreetsCapeP> listCallback = new DataCallback<StreetsCapeP>() {
        @Override
        public void dataCallback(StreetsCapeP result) {
            super.dataCallback(result);
            if (checkCallbackData(result, false)) {
                if (result.isErrorNone()) {
                    lastResult = result;
                    view.getDataSuccess(result);

                }
            }
            canLoadMore = true;
            view.requestDataFinish();
        }
    };




}

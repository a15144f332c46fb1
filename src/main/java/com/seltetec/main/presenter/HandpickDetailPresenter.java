/*
 * Pages through one topic's detail list, identified by handpickId, which must be set before
 * refresh or loadMore. refresh asks for the first page with a null cursor. loadMore passes the
 * last good reply back to the API as the cursor. The shared listCallback stores each good reply as
 * that cursor, and canLoadMore serves as a busy flag the view can poll.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.protocol.HandpickDetailP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.HandpickDetailView;
import base.net.callback.DataCallback;

/**
 * 功能：精选 -》专题
 *
 */
public class HandpickDetailPresenter extends BasePresenter {

    private HandpickDetailView view;
    private ApiController api;
    private String handpickId;
    private boolean canLoadMore = true;
    /**
     * Replaced only on a successful reply, so a failed page leaves the previous cursor in place
     * and the next loadMore retries from it.
     */
    private HandpickDetailP lastResult;

    public HandpickDetailPresenter(HandpickDetailView view){
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    public void setHandpickId(String handpickId) {
        this.handpickId = handpickId;
    }

    public void loadMore(){
        // Cleared on every call and restored once the requested page has been handed over.
        canLoadMore = false;
        // If nothing has loaded yet or the last page was reached, no request is sent and
        // canLoadMore stays false until the next refresh.
        if (lastResult == null || lastResult.isLastPaged()){
            view.getDataNull();
        }else {
            api.getHandpickDetail(handpickId,lastResult,listCallback);
        }
    }

    public boolean  getCanLoadMore(){
        return canLoadMore;
    }

    /**
     * 刷新
     * @param showCover 是否显示加载动画
     */
    public void refresh(boolean showCover){
        canLoadMore = true;
        if (showCover){
            view.startRequestData();
        }
        api.getHandpickDetail(handpickId,null, listCallback);
    }

    DataCallback<HandpickDetailP> listCallback = new DataCallback<HandpickDetailP>() {
        @Override
        public void dataCallback(HandpickDetailP result) {
            super.dataCallback(result);
            if (checkCallbackData(result,false)){
                if (result.isErrorNone()){
                    lastResult = result;
                    view.getDataSuccess(result);
                }
            }
            canLoadMore = true;
            view.requestDataFinish();
        }
    };




}

/*
 * Fetches the slot "2" posters and passes the reply to the PostersView only when it passes
 * checkCallbackData and reports no error. There is no loading state and no caching, so each call
 * makes a new request.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.PostersView;
import base.net.callback.DataCallback;

/**
 * Loads the posters for slot "2" into a PostersView.
 */
public class PosterPresenter extends BasePresenter {

    private PostersView view;
    private ApiController api;

    public PosterPresenter(PostersView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    /**
     * 加载广告位数据
     */
    public void loadPosters() {
        api.getPosters("2",
                new DataCallback<HomePosterP>() {
                    @Override
                    public void dataCallback(HomePosterP result) {
                        // The view is not told anything about a failed or error reply.
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getPostersSuccess(result);
                            }
                        }
                    }
                });
    }


}

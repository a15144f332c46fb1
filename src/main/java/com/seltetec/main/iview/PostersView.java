/*
 * A single callback, which receives the HomePosterP poster reply.
 */
package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.protocol.HomePosterP;

/**
 * View of PosterPresenter.
 */
public interface PostersView extends IBaseView {

    void getPostersSuccess(HomePosterP mPoster);
}

package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.protocol.StreetsCapeP;

/**
 * View of StreetsCapeListPresenter: one page of the featured list, or no more pages.
 */
public interface GoodVRView extends IBaseView {

    void getDataSuccess(StreetsCapeP streetsCapeP);

    /**
     * Called instead of getDataSuccess when no further page exists.
     */
    void getDataNull();
}

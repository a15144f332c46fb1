package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.protocol.HandpickDetailP;

/**
 * View of HandpickDetailPresenter: one page of a topic's detail, or no more pages.
 */
public interface HandpickDetailView extends IBaseView {

    void getDataSuccess(HandpickDetailP handpickDetailP);

    /**
     * Called instead of getDataSuccess when no further page exists.
     */
    void getDataNull();
}

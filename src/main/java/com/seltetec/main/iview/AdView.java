package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.ADConfigB;

/**
 * View of AdPresenter: receives the ad slot configuration.
 */
public interface AdView extends IBaseView {

    /**
     * The single callback of this view.
     */
    void getAdConfig(ADConfigB adConfigB);
}

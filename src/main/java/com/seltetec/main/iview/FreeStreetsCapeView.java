package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.StreetsCapeB;

import java.util.List;

/**
 * View of FreeStreetsCapePresenter: receives the free street-scape list.
 */
public interface FreeStreetsCapeView extends IBaseView {

    /**
     * Gets the whole free list in one call, with no paging.
     */
    void getStreetsCapesFreeScu(List<StreetsCapeB> streetsCapeBList);
}

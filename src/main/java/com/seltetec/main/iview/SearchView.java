/*
 * Three result callbacks: the HomePosterP posters, a list of AreaStreetsCapesB street scapes, and
 * the GdInputTipP input-tip reply.
 */
package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.List;

/**
 * View of SearchPresenter.
 */
public interface SearchView extends IBaseView {

    void getPostersSuccess(HomePosterP posters);

    void getStreetCapesArea(List<AreaStreetsCapesB> list);

    void assistantInputtipsSuccess(GdInputTipP inputTips);
}

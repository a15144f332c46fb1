package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.protocol.HomePosterP;

import java.util.List;

/**
 * View of HomePresenter (the map screen).
 */
public interface HomeView extends IBaseView {

    /**
     * @param order the poster slot the reply belongs to
     */
    void getPostersSuccess(HomePosterP data, String order);

    /**
     * The ImageListB items, the type SlidingAdapter shows.
     */
    void getMapSlidingScu(List<ImageListB> imageList);

    /**
     * The AreaStreetsCapesB items, the type HotScenicSpotAdapter lists.
     */
    void getStreetsCapesHotSuccess(List<AreaStreetsCapesB> hotStreetsCapesList);
}

/*
 * Drives the home screen: poster slots, the map-mode slide album and the recommended streetscape
 * list, each fetched through the VipController API. After the first good reply, the slides and the
 * hot list are cached in fields. Later calls hand the cached list straight to the view without a
 * request. Poster requests are never cached and carry the caller's slot through to the view.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HomeAlbumP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.HomeView;
import base.net.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页
 *
 */
public class HomePresenter extends BasePresenter {

    private HomeView view;
    private ApiController api;
    /**
     * Null until the album reply arrives. A reply with a null or empty image list leaves nothing
     * usable here, so the next call requests again.
     */
    List<ImageListB> mapSlides;
    /**
     * Cleared and refilled in place rather than replaced, so the list reference given to the view
     * stays the same across loads.
     */
    List<AreaStreetsCapesB> hotStreetsCapes = new ArrayList<>();

    public HomePresenter(HomeView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    /**
     * 获取 首页 筛选标签广告位
     */
    public void loadPosters(final String slot) {
        // The slot both chooses the posters on the server and is echoed to the view, so
        // the view can tell concurrent replies apart.
        api.getPosters(slot,
                new DataCallback<HomePosterP>() {
                    @Override
                    public void dataCallback(HomePosterP result) {
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getPostersSuccess(result, slot);
                            }
                        }
                    }
                });
    }

    /**
     * 获取 地图模式 标签广告位
     */
    public void loadMapSlides() {
        // Cache hit: the view is answered synchronously and no loading indicator is shown.
        if (mapSlides != null && mapSlides.size() > 0) {
            view.getMapSlidingScu(mapSlides);
        } else {
            api.getHomeAlbum(
                    new DataCallback<HomeAlbumP>() {
                        @Override
                        public void dataCallback(HomeAlbumP result) {
                            super.dataCallback(result);
                            if (checkCallbackData(result, false)) {
                                // Assigned whenever checkCallbackData passes; isErrorNone is not
                                // consulted in this callback.
                                mapSlides = result.getImage_list();
                                if (mapSlides != null && mapSlides.size() > 0) {
                                    view.getMapSlidingScu(mapSlides);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 获取 推荐 VR点列表
     */

    public void loadHotStreetsCapes() {
        // Once a non-empty list is cached, it is reused for the presenter's lifetime, since
        // nothing here clears it.
        if (hotStreetsCapes.size() > 0) {
            view.getStreetsCapesHotSuccess(hotStreetsCapes);
        } else {
            view.startRequestData();
            api.getHotStreetscapes(
                    new DataCallback<AreaStreetsCapesP>() {
                        @Override
                        public void dataCallback(AreaStreetsCapesP result) {
                            super.dataCallback(result);
                            if (checkCallbackData(result, false)) {
                                if (result.isErrorNone()) {
                                    // A null list leaves the cache untouched and sends no data. An
                                    // empty list replaces the cache and is passed on, so the next
                                    // call fetches again.
                                    if (result.getArea_streetscapes() != null) {
                                        hotStreetsCapes.clear();
                                        hotStreetsCapes.addAll(result.getArea_streetscapes());
                                        view.getStreetsCapesHotSuccess(hotStreetsCapes);
                                    }
                                }
                            }
                            view.requestDataFinish();
                        }
                    });
        }
    }


}

/*
 * Backs the search screen with two locally persisted lists, the search history (hasHome 0) and the
 * focus entries (hasHome 1), each kept in memory and mirrored into SearchDatesDao. The constructor
 * loads both from the DAO, and each add or clear then changes the in-memory list and the DAO
 * together. Network calls cover the slot "5" posters, the map flag from the menu list, area
 * streetscapes, keyword logging, input tips and problem reports. submitReport sends whichever
 * keyword was last set by setKeyword, submitKeyword or loadInputTips.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.bean.SearchDate;
import com.app.baseproduct.model.dao.SearchDatesDao;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;
import com.app.baseproduct.presenter.BasePresenter;
import com.app.model.protocol.GeneralResultP;
import com.seltetec.main.iview.SearchView;
import base.net.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索
 *
 */
public class SearchPresenter extends BasePresenter {

    /**
     * The cap is checked with a strict greater-than before the new item is added, so a list can
     * grow to 31 entries (historyLimit + 1) before trimming holds it there.
     */
    private int historyLimit = 30;
    /**
     * Newest first: additions go to index 0 and trimming removes the last element.
     */
    List<SearchDate> searchHistory = new ArrayList<>();
    List<SearchDate> homeDates = new ArrayList<>();
    SearchDatesDao dao;
    private String keyword;
    /**
     * Stays true until a menu reply says otherwise, so the map counts as available before loadMenu
     * completes or when it fails.
     */
    private boolean mapEnabled = true;

    SearchView view;

    private ApiController api;

    public SearchPresenter(SearchView view) {
        super(view);
        this.view = view;
        dao = SearchDatesDao.getInstance();
        api = VipController.getApi();
        // Both loads run here so the lists are filled before any add method is called. They read
        // the DAO only while a list is empty.
        loadSearchHistory();
        loadHomeDates();
    }

    /**
     * 加入历史记录
     */
    public void addSearchHistory(SearchDate historyDate) {
        // Marks the entry as history and stamps it in seconds, overwriting whatever the caller
        // set, before it is compared and stored.
        historyDate.hasHome = 0;
        historyDate.time = System.currentTimeMillis() / 1000;
        int index = -1;

        // The scan does not stop early, so if several entries are equal, the last match is the one
        // removed.
        for (int i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).equals(historyDate)) {
                index = i;
            }
        }
        // A duplicate is removed from both list and DAO and re-added at the front, so repeating a
        // search moves it to the top without growing the list. Only a new entry can trigger the
        // trim.
        if (index > -1) {
            dao.delete(searchHistory.get(index));
            searchHistory.remove(index);
        } else {
            if (searchHistory.size() > historyLimit) {
                dao.delete(searchHistory.get(searchHistory.size() - 1));
                searchHistory.remove(searchHistory.size() - 1);
            }
        }

        // Front of the list and DAO insert happen together, so after a move-to-front each store
        // holds a single copy of the entry.
        searchHistory.add(0, historyDate);
        dao.insert(historyDate);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 记录搜索关键字
     */
    public void submitKeyword(String keyword) {
        this.keyword = keyword;
        // The bare DataCallback means the server's reply is not inspected.
        api.saveKeyword(keyword, new DataCallback<GeneralResultP>());
    }

    /**
     * 清除焦点数据
     */
    public void clearHomeDates() {
        dao.deleteAll(homeDates);
        homeDates.clear();
    }

    /**
     * 清除搜索历史数据
     */
    public void clearSearchHistory() {
        dao.deleteAll(searchHistory);
        searchHistory.clear();
    }

    /**
     * 获取焦点数据
     */
    public List<SearchDate> loadHomeDates() {
        // The DAO is read only while homeDates is empty, so the first call fills it and later
        // calls return the same list object.
        if (null != searchHistory) {
            if (homeDates.size() == 0) {
                List<SearchDate> dates = dao.queryAllByHasHome(1);
                if (dates != null) {
                    homeDates.addAll(dates);
                }
            }
        }
        // The live list is returned, so changes the caller makes land in the presenter's list but
        // not in the DAO.
        return homeDates;
    }

    /**
     * 获取搜索历史数据
     */
    public List<SearchDate> loadSearchHistory() {
        if (null != searchHistory) {
            if (searchHistory.size() == 0) {
                List<SearchDate> dates = dao.queryAllByHasHome(0);
                if (dates != null) {
                    searchHistory.addAll(dates);
                }
            }
        }
        return searchHistory;
    }

    /**
     * 加载广告位数据
     */
    public void loadPosters() {
        api.getPosters("5",
                new DataCallback<HomePosterP>() {
                    @Override
                    public void dataCallback(HomePosterP result) {
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getPostersSuccess(result);
                            }
                        }
                    }
                });
    }

    /**
     * 公共数据接口
     */
    public void loadMenu() {
        api.getMenuList(
                new DataCallback<MenuP>() {
                    @Override
                    public void dataCallback(MenuP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                // Only an is_map value of exactly 1 enables the map; any other
                                // value disables it.
                                mapEnabled = result.getIs_map() == 1;
                            }
                        }
                    }
                });
    }


    /**
     * 地图可用与否 标示
     * "is_map":1是地图可用
     */
    public boolean getMapEnabled() {
        return mapEnabled;
    }

    /**
     * Same move-to-front and trim rules as addSearchHistory, applied to the focus list with
     * hasHome set to 1.
     */
    public void addHomeDate(SearchDate dateB) {
        dateB.hasHome = 1;
        dateB.time = System.currentTimeMillis() / 1000;
        int index = -1;

        for (int i = 0; i < homeDates.size(); i++) {
            if (homeDates.get(i).equals(dateB)) {
                index = i;
            }
        }
        if (index > -1) {
            dao.delete(homeDates.get(index));
            homeDates.remove(index);
        } else {
            if (homeDates.size() > historyLimit) {
                dao.delete(homeDates.get(homeDates.size() - 1));
                homeDates.remove(homeDates.size() - 1);
            }
        }

        homeDates.add(0, dateB);
        dao.insert(dateB);
    }

    /**
     * 根据地区id 得到 VR 点列表
     *
     * @param area_id 区id
     */
    public void loadAreaStreetsCapes(int area_id) {
        view.startRequestData();
        api.getAreaStreetscapes(area_id,
                new DataCallback<AreaStreetsCapesP>() {
                    @Override
                    public void dataCallback(AreaStreetsCapesP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                // The list is passed on without a null or empty check.
                                view.getStreetCapesArea(result.getArea_streetscapes());
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }

    /**
     * 提交问题反馈
     *
     * @param location_Y 搜索关键字 经度
     * @param location_X 搜索关键字 纬度
     */
    public void submitReport(String location_Y, String location_X, String text) {

        // keyword here is the field, not a parameter. It is null until setKeyword, submitKeyword
        // or loadInputTips has run.
        api.submitReport(keyword, location_Y, location_X, text,
                new DataCallback<GeneralResultP>());
    }

    /**
     * 搜索联想
     */
    public void loadInputTips(final String keyword) {

        // Every input-tips query also logs the typed text as a search keyword and updates the
        // keyword field.
        submitKeyword(keyword);

        api.getInputTips(keyword, new DataCallback<GdInputTipP>() {
            @Override
            public void dataCallback(GdInputTipP obj) {
                super.dataCallback(obj);
                // Only a null reply is filtered out; checkCallbackData and isErrorNone are not
                // applied to this reply.
                if (null != obj) {
                    view.assistantInputtipsSuccess(obj);
                }
            }
        });
    }


}

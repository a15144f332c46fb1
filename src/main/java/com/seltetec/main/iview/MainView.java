/*
 * Four result callbacks, each receiving one reply: the user's information, the MenuP menu
 * configuration, the HomePosterP posters and the ADConfigB ad configuration.
 */
package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.model.protocol.MenuP;

/**
 * View of MainPresenter (the mine tab).
 */
public interface MainView extends IBaseView {

    void userInfo(UserB userB);

    void getMenuList(MenuP menuBeans);

    void getPostersSuccess(HomePosterP mPoster);

    void getAdConfig(ADConfigB bean);
}

/*
 * Three callbacks: the ADConfigB ad configuration, the current UserB, and the UserB passed on
 * logout.
 */
package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.UserB;

/**
 * View of SplashPresenter.
 */
public interface SplashView extends IBaseView {

    void getAdConfig(ADConfigB adConfigB);

    void userInfo(UserB userB);

    void logOut(UserB userB);
}

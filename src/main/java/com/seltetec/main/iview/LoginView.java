/*
 * Three callbacks: the VerifyCodeB reply to a code request, the UserB after login, and the UserB
 * on logout.
 */
package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.bean.UserB;
import com.app.baseproduct.model.bean.VerifyCodeB;

/**
 * View of LoginPresenter.
 */
public interface LoginView extends IBaseView {

    void sendAuthCode(VerifyCodeB verifyCodeB);

    void loginSuccess(UserB userB);

    void logOut(UserB userB);
}

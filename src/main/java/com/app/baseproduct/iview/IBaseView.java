package com.app.baseproduct.iview;

/**
 * What every presenter calls on its view.
 */
public interface IBaseView {
    /**
     * startRequestData is called before a request starts, and requestDataFinish after it ends.
     */
    void startRequestData();

    void requestDataFinish();

    void showToast(String msg);
}

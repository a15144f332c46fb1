/*
 * Handles the recharge screen: loadProducts fetches the product list for "app", and createPayment
 * creates a payment order for a chosen channel and product. Both show the loading state before the
 * request and end it after every reply.
 */
package com.seltetec.main.presenter;

import com.app.baseproduct.controller.ApiController;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.model.protocol.PaymentsTypeP;
import com.app.baseproduct.model.protocol.ProductsTypeP;
import com.app.baseproduct.presenter.BasePresenter;
import com.seltetec.main.iview.PaymentView;
import base.net.callback.DataCallback;

public class PaymentPresenter extends BasePresenter {

    PaymentView view;
    private ApiController api;

    public PaymentPresenter(PaymentView view) {
        super(view);
        this.view = view;
        api = VipController.getApi();
    }

    /**
     * type is not sent to the server. The callback holds it and hands it back with the result, so
     * the view can tell which call the order answers.
     */
    public void createPayment(final String type, String paymentChannelId, String products_id) {
        view.startRequestData();
        api.createPayment(paymentChannelId, products_id,
                new DataCallback<PaymentsTypeP>() {
                    @Override
                    public void dataCallback(PaymentsTypeP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            // On a failed or error reply the view gets no payment data, only the
                            // finish below.
                            if (result.isErrorNone()) {
                                view.paymentsCreate(type, result);
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }

    /**
     * 请求 充值产品 数据
     */
    public void loadProducts() {
        view.startRequestData();
        api.getProducts("app",
                new DataCallback<ProductsTypeP>() {
                    @Override
                    public void dataCallback(ProductsTypeP result) {
                        super.dataCallback(result);
                        if (checkCallbackData(result, false)) {
                            if (result.isErrorNone()) {
                                view.getDataSuc(result);
                            }
                        }
                        view.requestDataFinish();
                    }
                });
    }



}

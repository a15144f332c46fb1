package com.seltetec.main.iview;

import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.protocol.PaymentsTypeP;
import com.app.baseproduct.model.protocol.ProductsTypeP;

/**
 * View of PaymentPresenter.
 */
public interface PaymentView extends IBaseView {

    /**
     * @param type the payment method the order was created for, as passed to createPayment
     */
    void paymentsCreate(String type, PaymentsTypeP paymentsTypeP);

    /**
     * The product list reply, separate from the order reply above.
     */
    void getDataSuc(ProductsTypeP productsTypeP);
}

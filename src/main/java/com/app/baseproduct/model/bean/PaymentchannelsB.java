package com.app.baseproduct.model.bean;

/**
 * Payment channel; id matches select_payment_channel_id. Field names are the JSON keys.
 */
public class PaymentchannelsB {
    /**
     * Renaming a field changes the JSON key it is read from.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

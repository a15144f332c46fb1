package com.app.baseproduct.model.bean;

/**
 * Payment channel; id matches select_payment_channel_id. Field names are the JSON keys.
 */
public class PaymentchannelsB {
    private int id;
    private String name;
    private String image_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}

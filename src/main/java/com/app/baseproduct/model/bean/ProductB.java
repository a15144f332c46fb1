package com.app.baseproduct.model.bean;

/**
 * VIP product of the member screen; id matches ProductsTypeP.selected_product_id. Field names are the JSON keys.
 */
public class ProductB {
    /**
     * Amount is kept as the server's text, not a number.
     */
    private int id;
    private String name;
    private String amount;
    private String describe;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescribe() {
        return describe;
    }
}

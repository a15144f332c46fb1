package com.app.baseproduct.model.bean;

/**
 * VIP product of the member screen; id matches ProductsTypeP.selected_product_id. Field names are the JSON keys.
 */
public class ProductB {
    private int id;
    private String name;
    private String amount;
    private String describe;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}

package com.app.model.protocol;

/**
 * A page of a list answer; the last page received is the cursor for the next request.
 */
public class BaseListProtocol extends BaseProtocol {
    private int current_page;
    private int total_page;
    private int per_page;

    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }
}

package com.app.model.protocol;

/**
 * A page of a list answer; the last page received is the cursor for the next request.
 */
public class BaseListProtocol extends BaseProtocol {
    private int current_page;
    private int total_page;

    public boolean isLastPaged() {
        // Page 3 of 3 is the last. A total of 0, as for an empty list, also counts as last.
        return current_page >= total_page;
    }

    public int getCurrent_page() {
        return current_page;
    }
}

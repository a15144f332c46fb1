package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Ad slot configuration; field names are the JSON keys.
 */
public class ADConfigB extends BaseProtocol {
    /** Splash (open screen) ad slot id. */
    private String open_screen;
    /** Native ad slot id of the mine and setting screens. */
    private String my_ad_info;

    /**
     * Renaming a field changes the JSON key it is read from, since field names are the keys.
     */
    public String getOpen_screen() {
        return open_screen;
    }

    public String getMy_ad_info() {
        return my_ad_info;
    }
}

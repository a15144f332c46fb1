package com.app.baseproduct.model.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Answer of the SMS code request; sms_token goes back with the login.
 */
public class VerifyCodeB extends BaseProtocol {
    /**
     * Renaming this field changes the JSON key it is read from.
     */
    private String sms_token;

    public String getSms_token() {
        return sms_token;
    }
}

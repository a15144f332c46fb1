package com.app.model.protocol;

/**
 * Common part of every answer: error (0 = none), error_reason and is_vip.
 */
public class BaseProtocol {
    private int error;
    private String error_reason;
    private boolean is_vip;

    public boolean isErrorNone() {
        // Any non-zero error is a failure, whatever its value.
        return error == 0;
    }

    public String getError_reason() {
        return error_reason;
    }

    public boolean getIs_vip() {
        return is_vip;
    }
}

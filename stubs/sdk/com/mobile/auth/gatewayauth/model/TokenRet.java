// Stand-in for the Aliyun one-key login SDK's TokenRet: the fields of the SDK's JSON answers that the
// app reads, for parsing them (the app uses fastjson, which fills the fields through the setters).
package com.mobile.auth.gatewayauth.model;

/**
 * Only code and token are kept; fastjson skips the JSON's msg, which the real TokenRet holds.
 */
public class TokenRet {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

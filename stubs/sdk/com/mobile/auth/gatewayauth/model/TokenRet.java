// Stand-in for the Aliyun one-key login SDK's TokenRet: the fields of the SDK's JSON answers, for
// parsing them (the app uses fastjson, which fills the fields through the setters).
package com.mobile.auth.gatewayauth.model;

public class TokenRet {

    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

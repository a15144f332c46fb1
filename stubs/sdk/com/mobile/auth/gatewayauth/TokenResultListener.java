// Stand-in for the Aliyun one-key login SDK's TokenResultListener: answers as JSON strings
// ({"code":"...","msg":"...","token":"..."}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

// Stand-in for the Aliyun one-key login SDK's reporter: switches the SDK's log output.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}

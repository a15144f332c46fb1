// Stand-in for the AnyThink (TopOn) ad SDK's ATSDKInitListener: the result of the SDK start.
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String error);
}

// Stand-in for the Aliyun one-key (carrier) login SDK's PhoneNumberAuthHelper: a sign-in service
// without a carrier. The device has no number it could vouch for, so the environment check, the
// number prefetch and the token request fail (code 600007, no SIM) - unless a test has called
// setTestPhoneNumber, after which the check passes (600024) and getLoginToken opens the login page
// (600001) and hands over the token "onekey:<phone>" (600000), which the backend stand-in accepts.
// The login page is not drawn: it only keeps the config and the registered views it is given.
// Answers come as JSON strings on the main thread, after the call returns.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;
    private static String testPhoneNumber;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private final Map<String, AuthRegisterViewConfig> registeredViews = new LinkedHashMap<>();
    private TokenResultListener tokenListener;
    private AuthUIConfig authUIConfig;
    private boolean pageOpen;

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; each call makes the given listener the one that gets the answers. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenListener = listener;
        return instance;
    }

    /** Test hook: the number the "carrier" reports for this device; null (the default) means none. */
    public static void setTestPhoneNumber(String phoneNumber) {
        testPhoneNumber = phoneNumber;
    }

    /** There is no carrier service to sign requests for, so the secret is not needed. */
    public void setAuthSDKInfo(String secret) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    /** The page is not drawn, so none of its own controls is ever tapped. */
    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registeredViews.put(name, config);
    }

    /** type 1 is number verification, 2 is login; both need the device's number. */
    public void checkEnvAvailable(int type) {
        if (testPhoneNumber != null) {
            answer(true, result("600024", "终端支持认证", null));
        } else {
            answer(false, noNumber());
        }
    }

    public void accelerateLoginPage(int timeoutMs, final PreLoginResultListener listener) {
        final String phone = testPhoneNumber;
        final String json = phone != null ? null : noNumber();
        handler.post(() -> {
            log(phone != null ? "number prefetched" : json);
            if (phone != null) {
                listener.onTokenSuccess("TEST");
            } else {
                listener.onTokenFailed("", json);
            }
        });
    }

    /** Opens the login page and, as if its login button were pressed, hands over the token. */
    public void getLoginToken(Context context, int timeoutMs) {
        final String phone = testPhoneNumber;
        if (phone == null) {
            answer(false, noNumber());
            return;
        }
        pageOpen = true;
        answer(true, result("600001", "唤起授权页成功", null));
        handler.post(() -> {
            // A page closed before the press gives no token.
            if (pageOpen) {
                answer(true, result("600000", "获取token成功", "onekey:" + phone));
            }
        });
    }

    /** The page shows no loading view. */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        pageOpen = false;
    }

    private void answer(final boolean success, final String json) {
        handler.post(() -> {
            log(json);
            TokenResultListener listener = tokenListener;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onTokenSuccess(json);
            } else {
                listener.onTokenFailed(json);
            }
        });
    }

    private static String noNumber() {
        return result("600007", "未检测到sim卡", null);
    }

    private static String result(String code, String msg, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String message) {
        if (reporter.loggerEnabled) {
            Log.d(TAG, message);
        }
    }
}

package base.app.controller;

import android.text.TextUtils;

import base.net.callback.DataCallback;

import com.app.util.PreferencesUtil;

/**
 * The signed-in user's session id, kept in the key-value store under "sid".
 */
public class UserManager {
    private static final String KEY_SID = "sid";

    /**
     * Stores sid; callback (may be null) then gets it.
     */
    public void setSid(String sid, DataCallback<String> callback) {
        // The callback runs only after the value is stored.
        PreferencesUtil.getInstance().putString(KEY_SID, sid);
        if (callback != null) {
            callback.dataCallback(sid);
        }
    }

    /**
     * The session id, "" when signed out.
     */
    public String getSid() {
        return PreferencesUtil.getInstance().getString(KEY_SID);
    }

    public boolean isLogin() {
        // Both null and "" count as signed out.
        return !TextUtils.isEmpty(getSid());
    }

    public void logout() {
        // Stores "" instead of removing the key, and isLogin treats that as signed out.
        PreferencesUtil.getInstance().putString(KEY_SID, "");
    }
}

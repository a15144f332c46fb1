/*
 * Fetches the device OAID through the identifier SDK behind MdidSdkHelper. init starts the SDK
 * with this object as its listener. When the SDK reports through OnSupport, the OAID is logged and
 * handed to the callback with an empty ids string.
 */
package com.seltetec.main.support;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.util.LogUtil;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidListener implements IIdentifierListener {

    private OaidCallback callback;

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier yields no id, so the callback is not called.
        if (_supplier == null) {
            return;
        }
        try {
            String oaid = _supplier.getOAID();
            LogUtil.log("devuser","oaid:" + oaid);
            if (callback != null) {
                callback.OnIdsAvalid("", oaid);
            }
        } catch (Exception ex) {
        }
    }

    public void init(Context context) {
        try {
            long time = System.currentTimeMillis();
            // The SDK's return code is not checked and any exception is swallowed, so the caller
            // gets no error if the start fails.
            initSdk(context);
            long spend = System.currentTimeMillis() - time;
        } catch (Exception e) {

        }
    }

    public interface OaidCallback {
        void OnIdsAvalid(@NonNull String ids, String oaid);
    }
}

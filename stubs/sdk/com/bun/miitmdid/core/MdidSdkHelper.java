// Stand-in for the MSA OAID SDK's MdidSdkHelper (old 1.0.x API): a device id service. The OAID is a
// random UUID made on first use and kept in the app's own preferences, so it stays the same until the
// app's data is cleared (as a per-install id). It is handed to the listener before InitSdk returns,
// which then returns 0 (success).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {

    private static final String PREFS = "msa_mdid";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        // A real OAID is shared by every app on the device; this one differs per app.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        final String id = oaid;
        listener.OnSupport(true, () -> id);
        return 0;
    }
}

// Stand-in for the Aliyun one-key login SDK's AuthUIControlClickListener: a tap on one of the login
// page's own controls (code, and the control's state as JSON).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}

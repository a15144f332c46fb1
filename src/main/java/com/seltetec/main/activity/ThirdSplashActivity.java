/*
 * Entry point for links opened with the "bdjiejing" scheme. processAndroidScheme strips the scheme
 * prefix and Base64-decodes the rest into an address. If no other task of this app is running, it
 * starts SplashActivity with the address as the "clientUrl" extra; otherwise it opens the address
 * directly through AppUtils. A link that decodes to nothing still starts SplashActivity when the
 * app is not running, and the activity finishes after handling any such link.
 */
package com.seltetec.main.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;

import java.util.List;

/**
 * 处理第三方请求页面
 */
public class ThirdSplashActivity extends BaseActivity {

    /**
     * 判断其他同类型的UI是否存在了
     *
     * @param context Context
     * @return 是否
     */
    private boolean isOtherUIExisting(Context context) {
        // Any exception from the task query is printed, and the method then reports that no other
        // UI is running.
        try {
            String myCls = getClass().getName();
            String currentPackageName = getPackageName();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Looks at up to 10 running tasks. Tasks whose base activity is this class are
            // skipped, and the first task rooted in another activity of this package counts as
            // existing UI.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : list) {
                if (taskInfo.baseActivity.getClassName().equals(myCls)) {
                } else if (taskInfo.baseActivity.getPackageName().equals(currentPackageName)) {
                    return true; // 有同类型的UI在运行了
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreateContent(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_third);
        processAndroidScheme();
    }

    /**
     * 处理外部通过scheme唤起APP时携带的地址
     */
    protected void processAndroidScheme() {
        Intent in = getIntent();
        if (in != null) {
            String scheme = in.getScheme();
            String url = in.getDataString();
            // Intents with another scheme, or without a scheme or data, are left unhandled and the
            // activity is not finished.
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(url)) {
                if (TextUtils.equals(scheme, "bdjiejing")) {
                    url = url.replace("bdjiejing://", "");
                    try {
                        // Decoded with Base64.DEFAULT; the resulting bytes become a String in the
                        // platform default charset.
                        url = new String(Base64.decode(url.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        url = null; // not Base64: opened as a link with no address
                    }
                    if (!TextUtils.isEmpty(url)) {
                        if (!isOtherUIExisting(getApplicationContext())) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("clientUrl", url);
                            intent.putExtras(bundle);
                            intent.setClass(this, SplashActivity.class);
                            startActivity(intent);
                        } else {
                            AppUtils.openClientUrl(url);
                        }
                    } else {
                        if (!isOtherUIExisting(getApplicationContext())) {
                            goTo(SplashActivity.class);
                        }
                    }
                    finish();
                }
            }
        }
    }
}

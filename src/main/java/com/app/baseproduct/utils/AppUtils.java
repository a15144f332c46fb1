package com.app.baseproduct.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import base.app.controller.PageRouter;

import com.app.activity.CoreApplication;
import com.app.baseproduct.activity.FullScreenWebActivity;
import com.app.baseproduct.activity.PayWebActivity;
import com.app.baseproduct.activity.WebActivity;
import com.app.model.form.WebForm;
import com.app.util.LogUtil;
import com.seltetec.main.activity.LoginSelectActivity;
import com.seltetec.main.activity.PayResultActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * App helpers; openUrl is the app's router for links.
 */
public class AppUtils {
    private static final String URL_SCHEME = "url://";
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime = 0;

    /**
     * url://path opens the server's page {server}/path (with code, fr and pf): the products page in
     * PayWebActivity, street views full screen, other pages in WebActivity. app://users/new (the
     * products page asks a guest to log in) opens the login; app://payments/result?paystate=1|0 (the
     * end of a payment page) opens PayResultActivity; http(s) pages open in WebActivity.
     * Other links are ignored.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(URL_SCHEME)) {
            String path = url.substring(URL_SCHEME.length());
            String fullUrl = PageRouter.getInstance().getFullUrl(path);
            // Checked before the general case: the products page needs PayWebActivity.
            if (path.startsWith("m/products/index")) {
                openWebPage(PayWebActivity.class, fullUrl);
            } else if (path.startsWith("m/streetscapes/")) {
                openWebPage(FullScreenWebActivity.class, fullUrl);
            } else {
                openWebPage(WebActivity.class, fullUrl);
            }
        } else if (url.startsWith("app://users/new")) {
            // A null form: the login screen takes no arguments.
            PageRouter.getInstance().startActivity(LoginSelectActivity.class, null);
        } else if (url.startsWith("app://payments/result")) {
            // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
            Context context = CoreApplication.getApplication();
            // Any paystate other than "1", missing included, reports a failed payment.
            context.startActivity(new Intent(context, PayResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("paystate", "1".equals(Uri.parse(url).getQueryParameter("paystate"))));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebPage(WebActivity.class, url);
        }
    }

    /**
     * A link handed over from outside the app (bdjiejing:// start) while the app is running.
     */
    public static void openClientUrl(String url) {
        openUrl(url);
    }

    private static void openWebPage(Class<? extends Activity> target, String url) {
        WebForm form = new WebForm();
        form.setUrl(url);
        PageRouter.getInstance().startActivity(target, form);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getStatusBarHeight(Context context) {
        // 0 when the platform has no such dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Text of an asset file; "" when it cannot be read.
     */
    public static String readJsonFile(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes after all bytes are in, so a multibyte character split across two reads
            // stays whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.error("XX", "readJsonFile " + fileName + ": " + e.toString());
            return "";
        }
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return isListEmpty(list);
    }

    public static boolean isLogin() {
        return PageRouter.getInstance().getUserManager().isLogin();
    }

    /**
     * False for a second tap within a second of the last allowed one.
     */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            // lastClickTime is shared by every caller, so a tap on one button also blocks another
            // within the second.
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

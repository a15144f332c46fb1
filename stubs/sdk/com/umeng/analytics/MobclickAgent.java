// Stand-in for the Umeng analytics SDK's MobclickAgent: page statistics. Nothing is sent anywhere;
// the page visits are kept in memory (page name and time on it, once it ends).
package com.umeng.analytics;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Long> openPages = new HashMap<>();
    private static final List<String> pageVisits = new ArrayList<>();

    public static synchronized void onPageStart(String page) {
        openPages.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = openPages.remove(page);
        if (start != null) {
            pageVisits.add(page + ":" + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}

// Stand-in for the Umeng analytics SDK's MobclickAgent: page statistics. There is no analytics server
// here, so page starts and ends are not recorded or sent.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}

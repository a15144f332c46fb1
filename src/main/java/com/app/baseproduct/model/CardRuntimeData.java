package com.app.baseproduct.model;

import android.app.Activity;
import android.text.TextUtils;

import com.app.baseproduct.model.bean.ADConfigB;
import com.app.baseproduct.model.bean.SearchDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Product runtime state of the running process: VIP flag, one-shot flags, the place handed to the
 * map, the ad config and the list of open activities (fed by BaseActivity).
 */
public class CardRuntimeData {
    private static CardRuntimeData instance;

    /** True until the first VIP request is sent (BaseActivity.initIsVip clears it). */
    private boolean getPost = true;
    /**
     * These values are plain fields with no locking, so they belong on the main thread.
     */
    private boolean isVip = false;
    /** Set when the products page asked for a login; the login then reopens the products page. */
    private boolean refresh = false;
    private SearchDate searchDate;
    private ADConfigB adConfigB;
    /**
     * This list holds strong references. Each addActivity needs a matching removeActivity, or the
     * activity stays referenced.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized CardRuntimeData getInstance() {
        if (instance == null) {
            instance = new CardRuntimeData();
        }
        return instance;
    }

    public boolean isGetPost() {
        return getPost;
    }

    public void setGetPost(boolean getPost) {
        this.getPost = getPost;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public SearchDate getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(SearchDate searchDate) {
        this.searchDate = searchDate;
    }

    public void setAdConfigB(ADConfigB adConfigB) {
        this.adConfigB = adConfigB;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity opened after the last one with the given simple class name; nothing
     * happens when no such activity is open.
     */
    public void finishActivityTo(String simpleName) {
        int index = -1;
        // The whole list is scanned and the last match is kept, so the most recently opened one
        // counts. For [Main, Web, Main, Ad] and "Main", only Ad finishes.
        for (int i = 0; i < activities.size(); i++) {
            if (TextUtils.equals(activities.get(i).getClass().getSimpleName(), simpleName)) {
                index = i;
            }
        }
        if (index < 0) {
            return;
        }
        // The matching activity stays open. The range is copied first, because finish can lead to
        // removeActivity changing the list during the loop.
        for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
            activity.finish();
        }
    }

    /**
     * Finishes every open ShowAdActivity (the interstitial ad screen).
     */
    public void finishAdActivityAll() {
        // This copies the list for the same reason, since finishing can remove entries while the
        // loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), "ShowAdActivity")) {
                activity.finish();
            }
        }
    }
}

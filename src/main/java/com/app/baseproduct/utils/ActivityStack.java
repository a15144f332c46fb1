/*
 * Keeps one shared list of open activities in a lazily created singleton: callers add and remove
 * activities as they open and close, and finishAll finishes every activity still listed.
 */
package com.app.baseproduct.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every open activity of the app, fed by the Application's lifecycle callbacks.
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // The loop runs over a copy, so a removal during finishing cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

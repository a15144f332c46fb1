/*
 * Interface with a single method that returns an Activity.
 */
package com.app.fragment;

import android.app.Activity;

/**
 * Fragment所在Activity的提供者接口．
 */
public interface ActivityProvider {
    public Activity getActivity();
}

package com.app.baseproduct.fragment;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.app.baseproduct.iview.IBaseView;
import com.app.fragment.SimpleCoreFragment;

/**
 * Base fragment of the app's pages; onFragmentFirstVisible is a lazy-load hook for pager pages.
 */
public abstract class BaseFragment extends SimpleCoreFragment implements IBaseView {
    protected Activity mActivity;
    /**
     * This is kept per instance, so a recreated fragment calls onFragmentFirstVisible again.
     */
    private boolean firstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This copies the base class's activity field, not the context argument.
        mActivity = activity;
    }

    /**
     * The pager adapter (CustomPagerAdapter) resumes only the page on screen, so the first resume
     * is the first time the page is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The hook fires on the first resume only, never on later ones.
        if (firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
    }

    /**
     * Called once, after onViewCreated, when the page is first shown to the user.
     */
    protected void onFragmentFirstVisible() {
    }
}

package com.app.baseproduct.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.baseproduct.iview.IBaseView;
import com.app.fragment.SimpleCoreFragment;

/**
 * Base fragment of the app's pages; onFragmentFirstVisible is a lazy-load hook for pager pages.
 */
public abstract class BaseFragment extends SimpleCoreFragment implements IBaseView {
    protected Activity mActivity;
    private boolean viewCreated = false;
    private boolean firstVisible = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    /**
     * Pager adapters that use the visible hint call this; with resume-only adapters the hint stays
     * true and onResume decides.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }

    private void checkFirstVisible() {
        if (firstVisible && viewCreated && isResumed() && getUserVisibleHint() && !isHidden()) {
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

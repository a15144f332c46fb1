/*
 * Shows a two-column grid of free street-scape entries inside a refresh layout whose
 * pull-to-refresh and load-more are both turned off. Entries come from the bundled free_vr.json,
 * read through AppUtils, whenever that read yields text. Only when the read gives empty text is
 * FreeStreetsCapePresenter asked to load them, and it answers through getStreetsCapesFreeScu. The
 * presenter is created lazily in getPresenter, and the adapter made in onViewCreated must exist
 * before any callback can fill it.
 */
package com.seltetec.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.adapter.FreeVRAdapter;
import com.seltetec.main.iview.FreeStreetsCapeView;
import com.seltetec.main.presenter.FreeStreetsCapePresenter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FreeVRFragment extends BaseFragment implements FreeStreetsCapeView {

    /**
     * Inflated once and kept for the fragment's life, so a later onCreateView returns the same
     * view tree instead of inflating again.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FreeVRAdapter adapter;
    private FreeStreetsCapePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_free_vr, container, false);
        }
        // These lookups run on every onCreateView call, but because rootView is reused they return
        // the same widgets each time.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout_free_vr);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_free_vr_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two spans, vertical and not reversed, so items fill each row left then right before
        // moving down.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FreeVRAdapter(getContext());
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (getActivity() == null) {
            return;
        }
        // A non-empty string that parses to an object with a null or empty list leaves the grid
        // empty and makes no request; the presenter is asked only when the read yields empty text.
        String jsonString = AppUtils.readJsonFile("free_vr.json", getActivity());
        if (!TextUtils.isEmpty(jsonString)) {
            StreetsCapeP streetsCapeP = new Gson().fromJson(jsonString, StreetsCapeP.class);
            if (streetsCapeP != null && !AppUtils.isListEmpty(streetsCapeP.getStreetscapes())) {
                adapter.setData(streetsCapeP.getStreetscapes());
            }
        } else {
            // presenter is assigned only inside getPresenter.
            presenter.loadFreeStreetsCapes();
        }
    }

    @Override
    protected FragmentPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FreeStreetsCapePresenter(this);
        }
        return presenter;
    }

    @Override
    public void getStreetsCapesFreeScu(List<StreetsCapeB> streetsCapeBList) {
        // recyclerView is set in onCreateView, so a result that arrives before the view exists is
        // dropped here.
        if (recyclerView == null) {
            return;
        }
        if (adapter != null) {
            adapter.setData(streetsCapeBList);
        }
    }

    /**
     * Stops the refresh indicator when the base class reports a finished request; refreshLayout is
     * null before onCreateView, hence the check.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Load-more is turned off here as well as in onViewCreated, so it stays off whichever of
        // the two runs later.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
            }
        });
    }
}

/*
 * Shows a vertical list of street-scape entries in a refresh layout whose refresh and load-more
 * start switched off. On first visibility the list is filled from bundled good_vr.json, or, when
 * that read yields empty text, from StreetsCapeListPresenter. Results come back through
 * getDataSuccess, which replaces or appends adapter contents depending on the presenter's
 * getCanLoadMore flag, and through getDataNull, which turns load-more off. The adapter and refresh
 * layout set up in onCreateView and onViewCreated must exist before these callbacks run.
 */
package com.seltetec.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.fragment.BaseFragment;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.model.protocol.StreetsCapeP;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.adapter.GoodVRAdapter;
import com.seltetec.main.iview.GoodVRView;
import com.seltetec.main.presenter.StreetsCapeListPresenter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class GoodVRFragment extends BaseFragment implements GoodVRView {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GoodVRAdapter adapter;
    private StreetsCapeListPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once; the widget lookups below run on each call against the same cached
        // tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_good_vr, container, false);
        }
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout_good_vr);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_good_vr_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GoodVRAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Both gestures begin disabled, and afterwards only getDataNull changes load-more, which
        // it only ever disables.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected FragmentPresenter getPresenter() {
        if (presenter == null) {
            presenter = new StreetsCapeListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSuccess(StreetsCapeP streetsCapeP) {
        // refreshLayout is null until onCreateView runs, so a result arriving earlier is dropped.
        if (refreshLayout == null) {
            return;
        }
        List<StreetsCapeB> streetsCapeBList = streetsCapeP.getStreetscapes();
        // When getCanLoadMore is true the page replaces the list and the refresh indicator is
        // finished; when false the page is appended and the load-more indicator is finished. A
        // null list still finishes the matching indicator.
        if (presenter.getCanLoadMore()) {
            if (streetsCapeBList != null) {
                adapter.setData(streetsCapeBList);
            }
            refreshLayout.finishRefresh();
        } else {
            if (streetsCapeBList != null) {
                adapter.addData(streetsCapeBList);
            }
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataNull() {
        // After an empty result load-more stays off, and finishLoadMore stops any load-more
        // indicator still showing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (getActivity() == null) {
            return;
        }
        // A parsed file with a null or empty list shows nothing and makes no request; the
        // presenter is called only when the read returns empty text.
        String jsonString = AppUtils.readJsonFile("good_vr.json", getActivity());
        if (!TextUtils.isEmpty(jsonString)) {
            StreetsCapeP streetsCapeP = new Gson().fromJson(jsonString, StreetsCapeP.class);
            if (streetsCapeP != null && !AppUtils.isListEmpty(streetsCapeP.getStreetscapes())) {
                adapter.setData(streetsCapeP.getStreetscapes());
            }
        } else if (presenter != null) {
            // true starts from the first page, whose result replaces the adapter contents in
            // getDataSuccess.
            presenter.refresh(true);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
            }
        });
    }

}

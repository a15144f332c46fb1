/*
 * Lists area street-scape groups in a vertical list that does not scroll on its own. Data is
 * loaded the first time the fragment becomes visible: from bundled earth.json when reading it
 * yields text, otherwise through SearchPresenter. The presenter's getStreetCapesArea callback puts
 * any non-empty result into the adapter, while the search-tip and poster callbacks of SearchView
 * are left empty here. The adapter is built in onViewCreated, so loading relies on the view having
 * been created first.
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
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.model.bean.GdInputTipP;
import com.app.baseproduct.model.protocol.AreaStreetsCapesP;
import com.app.baseproduct.model.protocol.HomePosterP;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.adapter.GlobalStreetAdapter;
import com.seltetec.main.iview.SearchView;
import com.seltetec.main.presenter.SearchPresenter;
import com.google.gson.Gson;

import java.util.List;

public class GlobalStreetFragment extends BaseFragment implements SearchView {

    private View rootView;
    private RecyclerView rv_global_list;
    private GlobalStreetAdapter globalStreetAdapter;
    private SearchPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the list lookup both happen only on the first call; later calls return the
        // cached tree and keep the existing rv_global_list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_global_street, container, false);
            rv_global_list = (RecyclerView) rootView.findViewById(R.id.rv_global_list);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initGlobalList();
    }

    private void initGlobalList() {
        globalStreetAdapter = new GlobalStreetAdapter(getActivity());
        // Returning false from canScrollVertically stops the list from scrolling vertically
        // itself; with nested scrolling also off, it takes no part in a parent's nested scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_global_list.setLayoutManager(linearLayoutManager);
        rv_global_list.setNestedScrollingEnabled(false);
        rv_global_list.setAdapter(globalStreetAdapter);
    }

    @Override
    public void assistantInputtipsSuccess(GdInputTipP gdInputTipP) {

    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> areaStreetsCapesBList) {
        // A null or empty list is ignored, so whatever rows are already shown stay on screen.
        if (globalStreetAdapter != null && areaStreetsCapesBList != null && areaStreetsCapesBList.size() > 0) {
            globalStreetAdapter.setData(areaStreetsCapesBList);
        }
    }

    @Override
    public void getPostersSuccess(HomePosterP successP) {

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (getActivity() == null) {
            return;
        }
        // If the file text parses but its list is null or empty, nothing is shown and no request
        // is made; the presenter is used only when the read gives empty text.
        String jsonString = AppUtils.readJsonFile("earth.json", getActivity());
        if (!TextUtils.isEmpty(jsonString)) {
            AreaStreetsCapesP sp = new Gson().fromJson(jsonString, AreaStreetsCapesP.class);
            if (sp != null && !AppUtils.isListEmpty(sp.getArea_streetscapes())) {
                globalStreetAdapter.setData(sp.getArea_streetscapes());
            }
        } else if (presenter != null) {
            // The argument 4 is passed unchanged; the hometown screen passes 1 to the same method.
            presenter.loadAreaStreetsCapes(4);
        }
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Created on the first call and reused, so every later call returns the same presenter
        // bound to this fragment.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }


}

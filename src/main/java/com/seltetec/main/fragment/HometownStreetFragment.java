/*
 * Shows area street-scape groups for the hometown section in a vertical list. Loading starts in
 * onViewCreated and falls back to SearchPresenter both when reading hometown.json gives empty text
 * and when the parsed file holds no entries. The presenter's getStreetCapesArea callback replaces
 * the adapter contents with any non-empty list, while the search-tip and poster callbacks are left
 * empty.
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
import com.seltetec.main.adapter.HometownAdapter;
import com.seltetec.main.iview.SearchView;
import com.seltetec.main.presenter.SearchPresenter;
import com.google.gson.Gson;

import java.util.List;

public class HometownStreetFragment extends BaseFragment implements SearchView {

    private View rootView;
    private RecyclerView rv_hometown_list;
    private HometownAdapter hometownAdapter;
    private SearchPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and lookup run only on the first call, so rv_hometown_list keeps pointing into
        // the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hometown_street, container, false);
            rv_hometown_list = (RecyclerView) rootView.findViewById(R.id.rv_hometown_list);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the file read, because the read path writes into hometownAdapter.
        initHometown();
        if (getActivity() == null) {
            return;
        }
        String jsonString = AppUtils.readJsonFile("hometown.json", getActivity());
        if (!TextUtils.isEmpty(jsonString)) {
            AreaStreetsCapesP sp = new Gson().fromJson(jsonString, AreaStreetsCapesP.class);
            if (sp != null && !AppUtils.isListEmpty(sp.getArea_streetscapes())) {
                hometownAdapter.setData(sp.getArea_streetscapes());
            } else if (presenter != null) {
                // The argument 1 is passed unchanged to the presenter.
                presenter.loadAreaStreetsCapes(1);
            }
        } else if (presenter != null) {
            presenter.loadAreaStreetsCapes(1);
        }
    }

    private void initHometown() {
        hometownAdapter = new HometownAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rv_hometown_list.setLayoutManager(linearLayoutManager);
        rv_hometown_list.setAdapter(hometownAdapter);
    }

    @Override
    public void assistantInputtipsSuccess(GdInputTipP gdInputTipP) {

    }

    @Override
    public void getStreetCapesArea(List<AreaStreetsCapesB> areaStreetsCapesBList) {
        // hometownAdapter is set only in initHometown from onViewCreated, so a result arriving
        // before that is discarded.
        if (hometownAdapter == null) {
            return;
        }
        // Null or empty results leave the current rows untouched.
        if (areaStreetsCapesBList != null && areaStreetsCapesBList.size() > 0) {
            hometownAdapter.setData(areaStreetsCapesBList);
        }
    }

    @Override
    public void getPostersSuccess(HomePosterP successP) {

    }

    @Override
    protected FragmentPresenter getPresenter() {
        // presenter stays null until this runs, and both loads in onViewCreated are skipped while
        // it is null.
        if (presenter == null) {
            presenter = new SearchPresenter(this);
        }
        return presenter;
    }

}

/*
 * Shows a full-screen dialog listing hot scenic spots in a vertical RecyclerView. The caller
 * passes the list through setStreetCapesHot before the view is built. initView then creates a
 * HotScenicSpotAdapter, fills it and registers an item listener. Tapping an item opens a URL
 * through AppUtils and closes the dialog. The close icon and the outer view also close it.
 */
package com.seltetec.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.dialog.BaseDialogFragment;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.adapter.HotScenicSpotAdapter;

import java.util.List;

/**
 * 热门景点弹窗
 */
public class HotScenicSpotFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView image_close_hot_scenic;
    private RecyclerView recyclerView;
    private View view_all;
    private HotScenicSpotAdapter adapter;
    /**
     * Read only in initView, so a list set after the view exists never reaches the adapter.
     */
    List<AreaStreetsCapesB> streetCapesHot;

    @Override
    protected void initConfig() {
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setAttributes(lp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_main_hot_scenic;
    }

    @Override
    protected void initView(View v) {
        image_close_hot_scenic = (ImageView) v.findViewById(R.id.image_close_hot_scenic);
        recyclerView = (RecyclerView) v.findViewById(R.id.recy_hot_scenic);
        view_all = v.findViewById(R.id.view_all);
        image_close_hot_scenic.setOnClickListener(this);
        view_all.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HotScenicSpotAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // With a null list the adapter is left without data.
        if (streetCapesHot != null) {
            adapter.setData(streetCapesHot);
        }
        adapter.setOnItemClickListener(new ChoiceCallback() {
            @Override
            public void onChoice(int position, Object data) {
                // Non-VIP users are sent to a fixed in-app products route instead of the spot's
                // page. VIP users get the spot's own URL, which requires the adapter to pass an
                // AreaStreetsCapesB as data.
                if (!CardRuntimeData.getInstance().getIsVip()) {
                    AppUtils.openUrl("url://m/products/index?source=7");
                } else {
                    AppUtils.openUrl(((AreaStreetsCapesB) data).getUrl());
                }
                // The dialog closes after either branch.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only these two views register this listener, so no other ids arrive here.
        if (v.getId() == R.id.image_close_hot_scenic || v.getId() == R.id.view_all) {
            dismiss();
        }
    }

    public void setStreetCapesHot(List<AreaStreetsCapesB> streetCapesHot) {
        this.streetCapesHot = streetCapesHot;
    }
}

package com.seltetec.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import base.app.controller.PageRouter;

import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.activity.StreetScapeActivity;

/**
 * Grid of free VR points (VR tab, "free" page).
 */
public class FreeVRAdapter extends ItemAdapter<StreetsCapeB> {

    public FreeVRAdapter(Context context) {
        super(context, R.layout.item_free_vr);
    }

    /**
     * Lets GoodVRAdapter use its own layout while keeping this click handling.
     */
    FreeVRAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bind(View itemView, StreetsCapeB item) {
        setText(itemView, R.id.tv_item_free_vr_title, item.getTitle());
        setImage(itemView, R.id.iv_item_free_vr, item.getImage_url());
    }

    /**
     * An item with a url opens it; a topic (an id and no url) opens its detail screen.
     */
    @Override
    protected void onItemClick(int position, StreetsCapeB item) {
        // The url is checked first, so an item with both a url and an id opens the url. An item
        // with neither does nothing on tap.
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppUtils.openUrl(item.getUrl());
        } else if (!TextUtils.isEmpty(item.getId())) {
            PageRouter.getInstance().startActivity(StreetScapeActivity.class, new CoordinateForm(item.getId(), item.getTitle()));
        }
    }
}

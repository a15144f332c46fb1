/*
 * Shows each SceneryImageB's title and image in an item_vr_detail row; a tap opens the item's url
 * through AppUtils.openUrl instead of notifying the base listener.
 */
package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.model.bean.SceneryImageB;
import com.seltetec.main.R;

/**
 * Scenery grid of a street-scape topic; a tap opens the scenery's url.
 */
public class VRDetailAdapter extends ItemAdapter<SceneryImageB> {

    public VRDetailAdapter(Context context) {
        super(context, R.layout.item_vr_detail);
    }

    @Override
    protected void bind(View itemView, SceneryImageB item) {
        setText(itemView, R.id.tv_item_vr_detail_title, item.getTitle());
        setImage(itemView, R.id.iv_item_vr_detail, item.getImage_url());
    }

    @Override
    protected void onItemClick(int position, SceneryImageB item) {
        // Since this override replaces the base behaviour, a ChoiceCallback set on this adapter
        // never receives a tap.
        AppUtils.openUrl(item.getUrl());
    }
}

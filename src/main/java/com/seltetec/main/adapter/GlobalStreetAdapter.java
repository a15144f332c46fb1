/*
 * Shows each AreaStreetsCapesB's title, description and image in the item_global_street row and
 * opens the item's url when the row is tapped; HometownAdapter inherits every part of this,
 * including the layout.
 */
package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.seltetec.main.R;

/**
 * Global street-view recommendations (search screen), and the rows of HometownAdapter; a tap opens
 * the item's url.
 */
public class GlobalStreetAdapter extends ItemAdapter<AreaStreetsCapesB> {

    public GlobalStreetAdapter(Context context) {
        super(context, R.layout.item_global_street);
    }

    @Override
    protected void bind(View itemView, AreaStreetsCapesB item) {
        setText(itemView, R.id.tv_item_global_street_title, item.getTitle());
        setText(itemView, R.id.tv_item_global_street_desc, item.getDescribe());
        setImage(itemView, R.id.iv_item_global_street, item.getImage_url());
    }

    @Override
    protected void onItemClick(int position, AreaStreetsCapesB item) {
        // Because this override does not call the base method, a ChoiceCallback set through
        // setOnItemClickListener never receives taps here.
        AppUtils.openUrl(item.getUrl());
    }
}

package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.seltetec.main.R;

/**
 * Users' hometown street views (search screen); a tap opens the item's url.
 */
public class HometownAdapter extends ItemAdapter<AreaStreetsCapesB> {

    public HometownAdapter(Context context) {
        super(context, R.layout.item_hometown);
    }

    @Override
    protected void bind(View itemView, AreaStreetsCapesB item) {
        setText(itemView, R.id.tv_item_hometown_title, item.getTitle());
        setText(itemView, R.id.tv_item_hometown_desc, item.getDescribe());
        setImage(itemView, R.id.iv_item_hometown, item.getImage_url());
    }

    @Override
    protected void onItemClick(int position, AreaStreetsCapesB item) {
        AppUtils.openUrl(item.getUrl());
    }
}

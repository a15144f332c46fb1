/*
 * Shows each ImageListB's title and image in an item_sliding row and opens the item's url on a
 * tap, in place of the base class's listener.
 */
package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.model.bean.ImageListB;
import com.seltetec.main.R;

/**
 * VIP photo strip on the map; a tap opens the slide's url.
 */
public class SlidingAdapter extends ItemAdapter<ImageListB> {

    public SlidingAdapter(Context context) {
        super(context, R.layout.item_sliding);
    }

    @Override
    protected void bind(View itemView, ImageListB item) {
        setText(itemView, R.id.tv_item_sliding_title, item.getTitle());
        setImage(itemView, R.id.iv_item_sliding, item.getImage_url());
    }

    @Override
    protected void onItemClick(int position, ImageListB item) {
        // The base onItemClick is not called, so a listener set with setOnItemClickListener is
        // never notified.
        AppUtils.openUrl(item.getUrl());
    }
}

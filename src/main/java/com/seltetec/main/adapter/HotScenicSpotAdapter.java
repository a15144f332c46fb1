package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.seltetec.main.R;

/**
 * Hot scenic spots (map dialog); a tap goes to the listener with the item.
 */
public class HotScenicSpotAdapter extends ItemAdapter<AreaStreetsCapesB> {

    public HotScenicSpotAdapter(Context context) {
        super(context, R.layout.item_hot_scenic_spot);
    }

    /**
     * No onItemClick override, so a tap goes to the ChoiceCallback listener with position and
     * item. Without a listener it does nothing.
     */
    @Override
    protected void bind(View itemView, AreaStreetsCapesB item) {
        setText(itemView, R.id.tv_item_hot_scenic_spot_title, item.getTitle());
        setImage(itemView, R.id.iv_item_hot_scenic_spot, item.getImage_url());
    }
}

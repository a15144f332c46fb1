package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.model.bean.StreetsCapeB;
import com.seltetec.main.R;

/**
 * Featured list (VR tab, "featured" page): topics open their detail screen, VR points their url.
 */
public class GoodVRAdapter extends FreeVRAdapter {

    /**
     * Its own layout; taps follow FreeVRAdapter: the url first, then the topic id.
     */
    public GoodVRAdapter(Context context) {
        super(context, R.layout.item_good_vr);
    }

    /**
     * Adds the description, which the free grid doesn't show.
     */
    @Override
    protected void bind(View itemView, StreetsCapeB item) {
        setText(itemView, R.id.tv_item_good_vr_title, item.getTitle());
        setText(itemView, R.id.tv_item_good_vr_desc, item.getDescribe());
        setImage(itemView, R.id.iv_item_good_vr, item.getImage_url());
    }
}

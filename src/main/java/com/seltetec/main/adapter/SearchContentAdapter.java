package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.model.bean.SearchDate;
import com.seltetec.main.R;

/**
 * Search suggestions (a SearchDate each); a tap goes to the listener with the SearchDate.
 */
public class SearchContentAdapter extends ItemAdapter<SearchDate> {

    public SearchContentAdapter(Context context) {
        super(context, R.layout.item_search_content);
    }

    /**
     * Same item type as FlexSearchAdapter with its own layout. Taps go to the listener.
     */
    @Override
    protected void bind(View itemView, SearchDate item) {
        setText(itemView, R.id.tv_item_search_content_name, item.name);
    }
}

package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseproduct.model.bean.SearchDate;
import com.seltetec.main.R;

/**
 * Search history chips (a SearchDate each); a tap goes to the listener with the SearchDate.
 */
public class FlexSearchAdapter extends ItemAdapter<SearchDate> {

    public FlexSearchAdapter(Context context) {
        super(context, R.layout.item_flex_search);
    }

    /**
     * No onItemClick override: a tap goes to the ChoiceCallback listener with the SearchDate, or
     * does nothing without one.
     */
    @Override
    protected void bind(View itemView, SearchDate item) {
        setText(itemView, R.id.tv_item_flex_search_name, item.name);
    }
}

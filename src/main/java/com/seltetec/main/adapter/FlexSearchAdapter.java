package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.model.bean.SearchDate;
import com.seltetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history chips (a SearchDate each); a tap goes to the listener with the SearchDate.
 */
public class FlexSearchAdapter extends RecyclerView.Adapter<FlexSearchAdapter.ViewHolder> {

    private Context context;
    private List<SearchDate> list = new ArrayList<>();
    private ChoiceCallback listener;

    public FlexSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchDate> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ChoiceCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_flex_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SearchDate item = list.get(position);
        holder.tvName.setText(item.name);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChoice(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_flex_search_name);
        }
    }
}

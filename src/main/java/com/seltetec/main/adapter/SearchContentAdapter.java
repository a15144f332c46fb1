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
 * Search suggestions (a SearchDate each); a tap goes to the listener with the SearchDate.
 */
public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.ViewHolder> {

    private Context context;
    private List<SearchDate> list = new ArrayList<>();
    private ChoiceCallback listener;

    public SearchContentAdapter(Context context) {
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_content, parent, false));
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
            tvName = itemView.findViewById(R.id.tv_item_search_content_name);
        }
    }
}

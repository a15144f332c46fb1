package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot scenic spots in the map's side dialog. A tap goes to the listener with the item
 * (an AreaStreetsCapesB); the dialog decides what opens.
 */
public class HotScenicSpotAdapter extends RecyclerView.Adapter<HotScenicSpotAdapter.ViewHolder> {

    private Context context;
    private List<AreaStreetsCapesB> list = new ArrayList<>();
    private ChoiceCallback listener;

    public HotScenicSpotAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AreaStreetsCapesB> data) {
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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_scenic_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AreaStreetsCapesB item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        ImageLoader.loadImage(context, item.getImage_url(), holder.ivImage);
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
        ImageView ivImage;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_item_hot_scenic_spot);
            tvTitle = itemView.findViewById(R.id.tv_item_hot_scenic_spot_title);
        }
    }
}

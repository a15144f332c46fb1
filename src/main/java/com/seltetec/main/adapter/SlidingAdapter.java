package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.model.bean.ImageListB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal VIP photo strip on the map; a tap opens the photo's url.
 */
public class SlidingAdapter extends RecyclerView.Adapter<SlidingAdapter.ViewHolder> {

    private Context context;
    private List<ImageListB> list = new ArrayList<>();

    public SlidingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ImageListB> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_sliding, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageListB item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        ImageLoader.loadImage(context, item.getImage_url(), holder.ivImage);
        holder.itemView.setOnClickListener(v -> AppUtils.openUrl(item.getUrl()));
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
            ivImage = itemView.findViewById(R.id.iv_item_sliding);
            tvTitle = itemView.findViewById(R.id.tv_item_sliding_title);
        }
    }
}

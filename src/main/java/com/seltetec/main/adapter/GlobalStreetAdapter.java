package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.model.bean.AreaStreetsCapesB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Global street-view recommendations (search screen); a tap opens the item's url.
 */
public class GlobalStreetAdapter extends RecyclerView.Adapter<GlobalStreetAdapter.ViewHolder> {

    private Context context;
    private List<AreaStreetsCapesB> list = new ArrayList<>();

    public GlobalStreetAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AreaStreetsCapesB> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_global_street, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AreaStreetsCapesB item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDescribe());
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
        TextView tvDesc;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_item_global_street);
            tvTitle = itemView.findViewById(R.id.tv_item_global_street_title);
            tvDesc = itemView.findViewById(R.id.tv_item_global_street_desc);
        }
    }
}

package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Featured list (VR tab, "featured" page): topics open their detail screen, VR points their url.
 */
public class GoodVRAdapter extends RecyclerView.Adapter<GoodVRAdapter.ViewHolder> {

    private Context context;
    private List<StreetsCapeB> list = new ArrayList<>();

    public GoodVRAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StreetsCapeB> data) {
        list.clear();
        addData(data);
    }

    /**
     * Appends the next page.
     */
    public void addData(List<StreetsCapeB> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_good_vr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StreetsCapeB item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDesc.setText(item.getDescribe());
        ImageLoader.loadImage(context, item.getImage_url(), holder.ivImage);
        holder.itemView.setOnClickListener(v -> FreeVRAdapter.openStreetsCape(item));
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
            ivImage = itemView.findViewById(R.id.iv_item_good_vr);
            tvTitle = itemView.findViewById(R.id.tv_item_good_vr_title);
            tvDesc = itemView.findViewById(R.id.tv_item_good_vr_desc);
        }
    }
}

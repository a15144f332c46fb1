package com.seltetec.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.app.controller.PageRouter;

import com.app.baseproduct.form.CoordinateForm;
import com.app.baseproduct.model.bean.StreetsCapeB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;
import com.seltetec.main.activity.StreetScapeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of free VR points (VR tab, "free" page).
 */
public class FreeVRAdapter extends RecyclerView.Adapter<FreeVRAdapter.ViewHolder> {

    private Context context;
    private List<StreetsCapeB> list = new ArrayList<>();

    public FreeVRAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<StreetsCapeB> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * An item with a url opens it; a topic (an id and no url) opens its detail screen.
     */
    static void openStreetsCape(StreetsCapeB item) {
        if (!TextUtils.isEmpty(item.getUrl())) {
            AppUtils.openUrl(item.getUrl());
        } else if (!TextUtils.isEmpty(item.getId())) {
            PageRouter.getInstance().startActivity(StreetScapeActivity.class, new CoordinateForm(item.getId(), item.getTitle()));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_free_vr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StreetsCapeB item = list.get(position);
        holder.tvTitle.setText(item.getTitle());
        ImageLoader.loadImage(context, item.getImage_url(), holder.ivImage);
        holder.itemView.setOnClickListener(v -> openStreetsCape(item));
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
            ivImage = itemView.findViewById(R.id.iv_item_free_vr);
            tvTitle = itemView.findViewById(R.id.tv_item_free_vr_title);
        }
    }
}

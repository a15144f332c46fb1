package com.seltetec.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.app.controller.PageRouter;

import com.app.baseproduct.model.bean.MenuB;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ImageLoader;
import com.seltetec.main.R;
import com.seltetec.main.activity.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu list of the mine tab (MenuP.menu_config). An entry opens its url; the entry whose url is
 * {@link #URL_SETTINGS} opens the settings screen.
 */
public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.ViewHolder> {

    public static final String URL_SETTINGS = "app://settings";

    private Context context;
    private List<MenuB> list = new ArrayList<>();

    public MineMenuAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MenuB> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MenuB item = list.get(position);
        holder.tvName.setText(item.getName());
        ImageLoader.loadImage(context, item.getImage_url(), holder.ivIcon);
        holder.itemView.setOnClickListener(v -> {
            if (URL_SETTINGS.equals(item.getUrl())) {
                PageRouter.getInstance().startActivity(SettingActivity.class, null);
            } else {
                AppUtils.openUrl(item.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_item_mine_menu);
            tvName = itemView.findViewById(R.id.tv_item_mine_menu_name);
        }
    }
}

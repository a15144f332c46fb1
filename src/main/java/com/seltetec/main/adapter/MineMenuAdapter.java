package com.seltetec.main.adapter;

import android.content.Context;
import android.view.View;

import base.app.controller.PageRouter;

import com.app.baseproduct.model.bean.MenuB;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.activity.SettingActivity;

/**
 * Menu list of the mine tab (MenuP.menu_config). An entry opens its url; the entry whose url is
 * {@link #URL_SETTINGS} opens the settings screen.
 */
public class MineMenuAdapter extends ItemAdapter<MenuB> {

    /**
     * Matched with equals, so the url must be exactly this string.
     */
    public static final String URL_SETTINGS = "app://settings";

    public MineMenuAdapter(Context context) {
        super(context, R.layout.item_mine_menu);
    }

    @Override
    protected void bind(View itemView, MenuB item) {
        setText(itemView, R.id.tv_item_mine_menu_name, item.getName());
        setImage(itemView, R.id.iv_item_mine_menu, item.getImage_url());
    }

    @Override
    protected void onItemClick(int position, MenuB item) {
        // Constant first, so a null url isn't the settings entry and goes to openUrl.
        if (URL_SETTINGS.equals(item.getUrl())) {
            PageRouter.getInstance().startActivity(SettingActivity.class, null);
        } else {
            AppUtils.openUrl(item.getUrl());
        }
    }
}

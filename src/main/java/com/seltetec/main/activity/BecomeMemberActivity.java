/*
 * Builds the member purchase screen from one products answer: each product and payment channel
 * becomes a selectable row in its own group, and the bullet chat texts are fed to the danmaku
 * view. The selection lives only in the rows' selected state, with each row's id kept as a String
 * tag, so pay reads it back from the views rather than from fields. Paying asks the presenter to
 * create an order, and paymentsCreate opens the returned payment URL. Back never leaves at once:
 * it shows PayRetainDialog, whose result either pays or finishes.
 */
package com.seltetec.main.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.model.bean.PaymentchannelsB;
import com.app.baseproduct.model.bean.ProductB;
import com.app.baseproduct.model.protocol.PaymentsTypeP;
import com.app.baseproduct.model.protocol.ProductsTypeP;
import com.app.baseproduct.utils.AppUtils;
import com.seltetec.main.R;
import com.seltetec.main.dialog.PayRetainDialog;
import com.seltetec.main.iview.PaymentView;
import com.seltetec.main.presenter.PaymentPresenter;
import com.seltetec.main.support.DanmakuTextDrawer;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 开通会员: the member products and payment channels from the server, the bullet chat, and a pay
 * button that creates the order and opens its payment page. Back offers PayRetainDialog.
 */
public class BecomeMemberActivity extends BaseActivity implements PaymentView, View.OnClickListener {

    private PaymentPresenter presenter;
    private DanmakuView danmakuView;
    private LinearLayout layoutProducts;
    private LinearLayout layoutChannels;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.activity_become_member);
        setViewPadding();
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.txt_member_pay).setOnClickListener(this);
        layoutProducts = findViewById(R.id.layout_member_products);
        layoutChannels = findViewById(R.id.layout_member_channels);
        danmakuView = findViewById(R.id.danmaku_member);
        // Set before products are requested, so it is in place when getDataSuc adds the texts.
        danmakuView.setCacheStuffer(new DanmakuTextDrawer(this));
        // Uses the presenter field, so this relies on getPresenter having already created it.
        presenter.loadProducts();
    }

    @Override
    public PaymentPresenter getPresenter() {
        // Created lazily once and then reused, so the screen keeps one presenter.
        if (presenter == null) {
            presenter = new PaymentPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getDataSuc(ProductsTypeP productsTypeP) {
        // Rows are cleared first, so a second answer replaces the list instead of appending to it.
        layoutProducts.removeAllViews();
        if (productsTypeP.getProducts() != null) {
            for (ProductB product : productsTypeP.getProducts()) {
                // For example, name "Year", amount 98 and a description give "Year  ¥98" with the
                // description on a second line.
                String text = product.getName() + "  ¥" + product.getAmount();
                if (!TextUtils.isEmpty(product.getDescribe())) {
                    text += "\n" + product.getDescribe();
                }
                // The row whose id equals the server's selected id starts selected; if none
                // matches, nothing is selected and pay asks for a choice.
                addOption(layoutProducts, product.getId(), text, productsTypeP.getSelected_product_id());
            }
        }
        layoutChannels.removeAllViews();
        if (productsTypeP.getPayment_channels() != null) {
            for (PaymentchannelsB channel : productsTypeP.getPayment_channels()) {
                addOption(layoutChannels, channel.getId(), channel.getName(), productsTypeP.getSelect_payment_channel_id());
            }
        }
        if (productsTypeP.getBullet_chat() != null) {
            for (String text : productsTypeP.getBullet_chat()) {
                danmakuView.addDanmaku(text, Color.WHITE);
            }
            // Started only when the answer has a bullet chat list; with a null list the view is
            // never started.
            danmakuView.start();
        }
    }

    /**
     * Adds one selectable row, tagged with its id, to a group; tapping it selects it and unselects
     * the others.
     */
    private void addOption(final LinearLayout group, int id, String text, int selectedId) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.item_member_option, group, false);
        row.setText(text);
        // Kept as a String, the form selectedId returns and the presenter receives.
        row.setTag(String.valueOf(id));
        row.setSelected(id == selectedId);
        row.setOnClickListener(v -> {
            for (int i = 0; i < group.getChildCount(); i++) {
                // Comparing each child with the tapped view selects exactly that row in its group,
                // much like radio buttons.
                group.getChildAt(i).setSelected(group.getChildAt(i) == v);
            }
        });
        group.addView(row);
    }

    @Override
    public void paymentsCreate(String type, PaymentsTypeP paymentsTypeP) {
        // An answer without a payment URL opens nothing.
        if (!TextUtils.isEmpty(paymentsTypeP.getUrl())) {
            AppUtils.openUrl(paymentsTypeP.getUrl());
        }
    }

    private void pay() {
        String productId = selectedId(layoutProducts);
        String channelId = selectedId(layoutChannels);
        // Product is checked before channel, so with neither chosen only the product toast shows.
        if (productId == null) {
            showToast(getString(R.string.member_choose_product));
        } else if (channelId == null) {
            showToast(getString(R.string.member_choose_channel));
        } else {
            presenter.createPayment(channelId, channelId, productId);
        }
    }

    /**
     * The id of the group's selected row, or null when none is selected.
     */
    private String selectedId(LinearLayout group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isSelected()) {
                // The first selected row wins; after any tap at most one row in the group is
                // selected.
                return (String) group.getChildAt(i).getTag();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.txt_member_pay) {
            pay();
        }
    }

    /**
     * Offers the retain dialog: its pay image starts the payment, "leave" closes the screen.
     */
    @Override
    public void onBackPressed() {
        PayRetainDialog dialog = new PayRetainDialog(this);
        dialog.setListener(new PayRetainDialog.RetainListener() {
            @Override
            public void onRetainResult(int result, Dialog d) {
                // Result 0 starts payment with the current selection; any other value finishes the
                // activity.
                if (result == 0) {
                    pay();
                } else {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base teardown so the danmaku view stops drawing with the screen.
        danmakuView.release();
    }
}

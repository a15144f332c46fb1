/*
 * Shows the member offer as a fresh dialog, only when the VIP answer says the user is not a member
 * and names a product. setData joins the product's non-empty fields into one text block and lists
 * the bullet-chat lines, hidden when there are none. The two button labels come from the answer,
 * with fixed fallbacks. The first button opens the products route and both buttons dismiss.
 */
package com.app.baseproduct.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.baseproduct.utils.AppUtils;

/**
 * The member offer shown after the VIP check (VipController.getDialogInstance().showVipDialog):
 * the preselected product, the bullet-chat lines and two buttons; btn_desc1 opens the products
 * page, btn_desc2 closes.
 */
public class VipDialog {
    /**
     * The fixed route the first button opens through AppUtils.openUrl.
     */
    private static final String PRODUCTS_URL = "url://m/products/index?source=8";
    private static VipDialog instance;

    public static synchronized VipDialog getInstance() {
        if (instance == null) {
            instance = new VipDialog();
        }
        return instance;
    }

    /**
     * Shown only to a non-member when the answer holds a product to offer.
     */
    public void showVipDialog(Activity activity, ReturnBoxP data) {
        // Members and answers without a selected product get no dialog.
        if (data.getIs_vip() || data.getSelected_product() == null) {
            return;
        }
        // A new dialog is built on each call, so data from an earlier offer is never reused.
        VipBoxDialog dialog = new VipBoxDialog(activity);
        dialog.setData(data);
        dialog.show();
    }

    private static class VipBoxDialog extends BasicDialog {
        private TextView productText;
        private TextView bulletText;
        private TextView buyButton;
        private TextView closeButton;

        VipBoxDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_vip;
        }

        @Override
        protected void initViews() {
            productText = findViewById(R.id.tv_vip_product);
            bulletText = findViewById(R.id.tv_vip_bullet_chat);
            buyButton = findViewById(R.id.tv_vip_btn_desc1);
            closeButton = findViewById(R.id.tv_vip_btn_desc2);
            buyButton.setOnClickListener((view) -> {
                // The route is opened before the dialog is dismissed.
                AppUtils.openUrl(PRODUCTS_URL);
                dismiss();
            });
            closeButton.setOnClickListener((view) -> dismiss());
        }

        /**
         * Called after the constructor, which has already bound the views.
         */
        void setData(ReturnBoxP data) {
            ReturnBoxP.SelectedProduct product = data.getSelected_product();
            StringBuilder text = new StringBuilder();
            append(text, product.getName());
            append(text, product.getCard_type_text());
            // The amount gets a ¥ prefix only when present, so a missing amount adds no lone
            // symbol.
            if (!TextUtils.isEmpty(product.getPay_amount())) {
                append(text, "¥" + product.getPay_amount());
            }
            append(text, product.getDescribe());
            append(text, product.getTip());
            productText.setText(text);

            // Both null and empty lists hide the bullet view.
            if (data.getBullet_chat() != null && !data.getBullet_chat().isEmpty()) {
                bulletText.setText(TextUtils.join("\n", data.getBullet_chat()));
                bulletText.setVisibility(View.VISIBLE);
            } else {
                bulletText.setVisibility(View.GONE);
            }
            // An empty or missing label from the answer falls back to the fixed text.
            buyButton.setText(TextUtils.isEmpty(data.getBtn_desc1()) ? "立即开通" : data.getBtn_desc1());
            closeButton.setText(TextUtils.isEmpty(data.getBtn_desc2()) ? "残忍拒绝" : data.getBtn_desc2());
        }

        /**
         * Empty lines are skipped, and a newline comes only between entries. For example, name
         * "A", an empty card type and tip "B" give "A\nB".
         */
        private static void append(StringBuilder text, String line) {
            if (!TextUtils.isEmpty(line)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        }
    }
}

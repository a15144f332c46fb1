/*
 * Dialog that asks for a device-information permission, naming the app in its message. Back closes
 * the dialog and reports choice 0; confirm reports choice 1 and leaves the dialog open. Both pass
 * the clicked view as data.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.utils.AppUtils;

public class PermissionsExplainDialog extends BasicDialog {
    private TextView backButton;
    private TextView confirmButton;
    private TextView contentText;
    private ChoiceCallback callback;

    public PermissionsExplainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.tv_privacy_policy_back);
        confirmButton = (TextView) findViewById(R.id.tv_privacy_policy_confirm);
        contentText = (TextView) findViewById(R.id.tv_privacy_policy_content);

        // Back closes the dialog before reporting choice 0 to the callback.
        backButton.setOnClickListener((view) -> {
            this.cancel();

            if (null != callback) {
                callback.onChoice(0, view);
            }
        });

        // Confirm does not close the dialog; the callback receives choice 1 and must dismiss it,
        // and with no callback the click does nothing.
        confirmButton.setOnClickListener((view) -> {
            if (null != callback) {
                callback.onChoice(1, view);
            }
        });

        // Replaces the layout's text with a message that includes the app name from AppUtils.
        contentText.setText(AppUtils.getAppName(mContext) + "需要获取（设备信息）权限，以保证功能的正常使用和良好体验");
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permissions_explain;
    }
}

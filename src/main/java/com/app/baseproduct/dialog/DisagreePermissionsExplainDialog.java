/*
 * Dialog that explains permissions after they were refused, showing the app name and a settings
 * path. Back and confirm both cancel first and then report choice 0 or 1 to the ChoiceCallback,
 * passing the clicked view as data.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.utils.AppUtils;

public class DisagreePermissionsExplainDialog extends BasicDialog {
    private TextView backButton;
    private TextView confirmButton;
    private TextView explainText;
    private TextView pathText;
    private ChoiceCallback callback;

    public DisagreePermissionsExplainDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        backButton = (TextView) findViewById(R.id.tv_privacy_policy_back);
        confirmButton = (TextView) findViewById(R.id.tv_privacy_policy_confirm);
        explainText = (TextView) findViewById(R.id.tv_permission_explain);
        pathText = (TextView) findViewById(R.id.tv_permission_path);

        // Both texts embed the app name from AppUtils, so the message and the settings path name
        // this app; they replace whatever text the layout held.
        explainText.setText(AppUtils.getAppName(mContext) + "需要下列权限\n" +
                "才能正常使用");
        pathText.setText("路径：设置-应用-" + AppUtils.getAppName(mContext) + "-权限");

        backButton.setOnClickListener((view) -> {
            // Cancel runs before the callback, so the dialog is already closing when the caller
            // handles the choice.
            this.cancel();

            if (null != callback) {
                callback.onChoice(0, view);
            }
        });

        confirmButton.setOnClickListener((view) -> {
            this.cancel();

            if (null != callback) {
                callback.onChoice(1, view);
            }
        });
    }

    /**
     * Optional: without a callback both buttons still close the dialog.
     */
    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_disagree_permissions_explain;
    }
}

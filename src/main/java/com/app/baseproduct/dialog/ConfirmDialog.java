/*
 * Shows a dialog with a title, text and two buttons, filled in by its constructor. Both taps go to
 * one ConfirmListener along with the dialog. The buttons do not dismiss it themselves.
 */
package com.app.baseproduct.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;

/**
 * Title, text and a cancel and a confirm button; the listener gets both taps and dismisses.
 */
public class ConfirmDialog extends BasicDialog {
    private TextView titleText;
    private TextView contentText;
    private TextView cancelButton;
    private TextView confirmButton;
    private ConfirmListener listener;

    /**
     * @param cancelable true: back and an outside tap close the dialog
     */
    public ConfirmDialog(@NonNull Context context, boolean cancelable, String title, String content, String cancelText, String confirmText) {
        // The BasicDialog constructor runs initViews, so the view fields are set before the lines
        // below use them.
        super(context);
        setCancelable(cancelable);
        // One flag drives both back and outside-tap closing.
        setCanceledOnTouchOutside(cancelable);
        setText(titleText, title);
        setText(contentText, content);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.tv_dialog_title);
        contentText = findViewById(R.id.tv_dialog_content);
        cancelButton = findViewById(R.id.tv_dialog_cancel);
        confirmButton = findViewById(R.id.tv_dialog_confirm);
        // The listener is read at tap time, so setConfirmListener only has to run before the first
        // tap.
        cancelButton.setOnClickListener((view) -> listener.onCancel(this));
        confirmButton.setOnClickListener((view) -> listener.onConfirm(this));
    }

    /**
     * Null or empty text hides the view, so no empty line is left. Any other text shows it.
     */
    private static void setText(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}

package com.app.baseproduct.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * ConfirmDialog with its own listener type.
 */
public class TipsDialog extends ConfirmDialog {

    /**
     * @param cancelable true: back and an outside tap close the dialog
     */
    public TipsDialog(@NonNull Context context, boolean cancelable, String title, String content, String cancelText, String confirmText) {
        super(context, cancelable, title, content, cancelText, confirmText);
    }

    public void setListener(final OnDialogClickListener listener) {
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                listener.onConfirm(dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                listener.onCancel(dialog);
            }
        });
    }

    public interface OnDialogClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}

package com.app.baseproduct.dialog;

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

    /**
     * This is the same single slot setConfirmListener fills, so the last call made to either one
     * wins.
     */
    public void setListener(OnDialogClickListener listener) {
        setConfirmListener(listener);
    }

    /**
     * Any OnDialogClickListener is also a ConfirmListener.
     */
    public interface OnDialogClickListener extends ConfirmListener {
    }
}

package com.app.baseproduct.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;

/**
 * Base of the product dialogs. The views are bound in the constructor, so callers may hand data
 * to a dialog before show().
 */
public abstract class BasicDialog extends Dialog {
    protected Context mContext;

    public BasicDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
        // This runs inside super(), before subclass field initializers. A subclass field with an
        // initializer would overwrite the view set here.
        setContentView(getLayoutId());
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}

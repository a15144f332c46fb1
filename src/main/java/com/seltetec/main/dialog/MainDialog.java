package com.seltetec.main.dialog;

import android.content.Context;

import com.app.baseproduct.dialog.BasicDialog;

/**
 * Layout id 0 and an empty initView, so this dialog has no content of its own.
 */
public class MainDialog extends BasicDialog{



    public MainDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }
}

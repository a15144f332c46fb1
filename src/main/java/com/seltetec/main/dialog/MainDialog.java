package com.seltetec.main.dialog;

import android.content.Context;

import com.app.baseproduct.dialog.BasicDialog;
import com.seltetec.main.R;

/**
 * A plain dialog with the small layout dialog_main and nothing to bind.
 */
public class MainDialog extends BasicDialog{



    public MainDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_main;
    }

    @Override
    protected void initViews() {

    }
}

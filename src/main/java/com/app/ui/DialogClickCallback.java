package com.app.ui;

import android.content.DialogInterface;

/**
 * A dialog button press: index 0 is the positive button, 1 the negative one.
 */
public interface DialogClickCallback {
    /**
     * index is 0 or 1 as above, not a DialogInterface BUTTON_ constant.
     */
    void onClick(DialogInterface dialog, int index);
}

/*
 * A plain EditText with no behaviour of its own; it only passes its context and XML attributes to
 * the platform widget.
 */
package com.app.baseproduct.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box's EditText.
 */
@SuppressLint("AppCompatCustomView")
public class TextEditTextView extends EditText {

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

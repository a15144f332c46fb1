/*
 * Photo-source picker dialog. The album and take buttons report choice 1 and 2 through the
 * ChoiceCallback with null data and then cancel. The cancel button only cancels.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;
import com.app.baseproduct.callback.ChoiceCallback;

public class ChangePhotoDialog extends BasicDialog {
    TextView albumButton, takeButton, cancelButton;
    private ChoiceCallback callback;

    public ChangePhotoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        albumButton = findViewById(R.id.tv_change_photo_album);
        takeButton = findViewById(R.id.tv_change_photo_take);
        cancelButton = findViewById(R.id.tv_change_photo_cancel);

        // Closing happens only inside the null check, so without a callback this click, like the
        // take click, leaves the dialog open.
        albumButton.setOnClickListener((view) -> {
            if (null != callback) {
                callback.onChoice(1, null);
                cancel();
            }
        });

        takeButton.setOnClickListener((view) -> {
            if (null != callback) {
                callback.onChoice(2, null);
                cancel();
            }
        });

        cancelButton.setOnClickListener((view) -> {
            cancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_photo_layout;
    }

    /**
     * Must be set before the album or take button is clicked for those clicks to report a choice
     * or close the dialog.
     */
    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }
}

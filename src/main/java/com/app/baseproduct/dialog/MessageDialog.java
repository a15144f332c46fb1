/*
 * One-button message dialog built entirely in its constructor: it sets the layout, fills the
 * title, content and button text, and applies the cancelable flag. The sure button only notifies
 * an OnSureListener and leaves closing to it.
 */
package com.app.baseproduct.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.baseproduct.R;

public class MessageDialog extends Dialog {
    private boolean cancelable = false;
    TextView sureButton;
    TextView contentText;
    TextView titleText;
    private String title;
    private String content;
    private OnSureListener listener;
    private String sureText;

    public MessageDialog(@NonNull Context context, boolean cancelable, String title, String content, String sure) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_one_bnt);

        this.title = title;
        this.content = content;
        this.sureText = sure;
        this.cancelable = cancelable;
        // bindViews reads the title, content and sure text fields, so they must be assigned before
        // this call.
        bindViews();
        // true lets back and an outside touch close the dialog.
        this.setCanceledOnTouchOutside(cancelable);
        this.setCancelable(cancelable);


    }

    /**
     * Can be set after construction because the click handler reads the field at click time.
     */
    public void setListener(OnSureListener listener) {
        this.listener = listener;
    }

    private void bindViews() {
        titleText = findViewById(R.id.txt_title);
        contentText = findViewById(R.id.txt_content);
        sureButton = findViewById(R.id.txt_sure_event);

        // An empty or null title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }else {
            titleText.setVisibility(View.GONE);
        }
        contentText.setText(!TextUtils.isEmpty(content) ? content : "");
        sureButton.setText(this.sureText);

        // The dialog does not dismiss itself here; the listener receives it and decides whether to
        // close it, and with no listener the click does nothing.
        sureButton.setOnClickListener((view) -> {
            if (null != listener){
                listener.onSureClick(this);
            }
        });

    }
    /**
     * 确定回调
     */
    public interface OnSureListener {
        /**
         * 点击确定的回调函数
         */
        void onSureClick(Dialog dialog);
    }

}

/*
 * Shows a full-screen dialog offering to pay or leave, and reports the choice to a RetainListener
 * as a result code. The constructor inflates the layout, binds both views, stretches the window to
 * full size and makes the dialog cancellable.
 */
package com.seltetec.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seltetec.main.R;

public class PayRetainDialog extends Dialog implements View.OnClickListener {
    private ImageView payImage;
    private TextView leaveText;
    private RetainListener listener;

    public PayRetainDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_pay_retain);
        initViews();
        setFullSize();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void initViews() {
        payImage = findViewById(R.id.image_pay);
        leaveText = findViewById(R.id.txt_leave);
        payImage.setOnClickListener(this);
        leaveText.setOnClickListener(this);
    }

    public void setListener(RetainListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_pay) {
            // Each branch dismisses first and then reports: 0 means the pay image was tapped, 1
            // means the leave text was. The dialog handed to the listener is already dismissed.
            dismiss();
            if(listener != null){
                listener.onRetainResult(0,this);
            }
        } else if (v.getId() == R.id.txt_leave) {
            dismiss();
            if(listener != null){
                listener.onRetainResult(1,this);
            }
        }
    }

    protected void setFullSize(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lParams);
    }

    public interface RetainListener{
        /**
         * result is 0 for pay and 1 for leave. Cancelling with the back key or an outside touch
         * reports nothing.
         */
        void onRetainResult(int result,Dialog dialog);
    }
}

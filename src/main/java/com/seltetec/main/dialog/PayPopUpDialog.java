/*
 * Shows a pay prompt whose pay image forwards the tap to a PayListener, passing the dialog itself.
 * The back key or a touch outside cancels it.
 */
package com.seltetec.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.seltetec.main.R;

public class PayPopUpDialog extends Dialog implements View.OnClickListener {
    private PayListener listener;

    public PayPopUpDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_pay_pop_up);
        // Views are bound right after setContentView, because findViewById needs the inflated
        // layout.
        initViews();
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setListener(PayListener listener){
        this.listener = listener;
    }

    private ImageView payImage;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_pay) {
            if(listener != null){
                // The dialog stays open; the listener receives it and decides whether to dismiss
                // it.
                listener.onPayClick(this);
            }
        }
    }

    private void initViews() {
        payImage = findViewById(R.id.image_pay);
        payImage.setOnClickListener(this);
    }

    public interface PayListener{
        void onPayClick(Dialog dialog);
    }
}

/*
 * Shows the outcome of a payment, read from the boolean extra "paystate", which counts as a
 * failure when it is absent. A failure offers a retry, which opens BecomeMemberActivity and closes
 * this page; a success offers only a button that closes the page. Overriding
 * setStatusBarTransparent with an empty body keeps the black status bar set in onCreateContent.
 */
package com.seltetec.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.seltetec.main.R;

/**
 * 支付结果页
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView iv_title_back;
    /**
     * Read from extra "paystate"; false when the extra is missing.
     */
    private boolean paySuccess;
    private TextView txt_pay_result;
    private TextView txt_again_pay, txt_back_pay;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setStatusBarColor(R.color.black);
        setContentView(R.layout.activity_pay_result);

        super.onCreateContent(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        paySuccess = intent.getBooleanExtra("paystate", false);
        tvTitle = (TextView) findViewById(R.id.tv_title_content);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tvTitle.setTextColor(this.getResources().getColor(R.color.white_normal));
        tvTitle.setText("支付结果");
        iv_title_back.setImageResource(R.drawable.icon_login_back);

        txt_pay_result = (TextView) findViewById(R.id.txt_pay_result);
        txt_again_pay = (TextView) findViewById(R.id.txt_again_pay);
        txt_back_pay = (TextView) findViewById(R.id.txt_back_pay);
        setPayResult(paySuccess);

    }

    /**
     * 设置支付结果
     */
    private void setPayResult(boolean paySuccess) {
        // Exactly one action button is visible: retry on failure, back on success. The result
        // image is drawn above the text through the relative top slot.
        if (!paySuccess) {
            txt_again_pay.setVisibility(View.VISIBLE);
            txt_back_pay.setVisibility(View.GONE);
            txt_pay_result.setText("支付失败");
            txt_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_payment_failed, 0, 0);//在顶部填充图片
        } else {
            txt_again_pay.setVisibility(View.GONE);
            txt_back_pay.setVisibility(View.VISIBLE);
            txt_pay_result.setText("支付成功");
            txt_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.image_pay_successful, 0, 0);//在顶部填充图片
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        txt_again_pay.setOnClickListener(this);
        txt_back_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_again_pay) {
            // Opens the membership page and finishes this one, so going back from the membership
            // page skips this result page.
            goTo(BecomeMemberActivity.class);
            finish();
        } else if (view.getId() == R.id.txt_back_pay) {
            finish();
        }
    }

    /**
     * The empty body replaces the base behaviour, so this page does not make its status bar
     * transparent.
     */
    @Override
    protected void setStatusBarTransparent() {
        // 不设置透明状态栏
    }

}

/*
 * Privacy-policy consent dialog that cannot be dismissed by back or an outside touch. Disagree and
 * agree each cancel the dialog and report choice 0 or 1 to the callback. highlightLinks turns the
 * agreement and policy titles in the layout's text into colored links. Each link opens WebActivity
 * through PageRouter with a URL built from RuntimeData at the moment of the tap.
 */
package com.app.baseproduct.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.app.controller.PageRouter;

import com.app.baseproduct.R;
import com.app.baseproduct.activity.WebActivity;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.model.RuntimeData;
import com.app.model.form.WebForm;

public class PrivacyPolicyDialog extends BasicDialog {
    private TextView disagreeButton;
    private TextView agreeButton;
    private TextView contentText;
    private TextView nameText;
    private ChoiceCallback callback;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        disagreeButton = (TextView) findViewById(R.id.tv_privacy_policy_disagree);
        agreeButton = (TextView) findViewById(R.id.tv_privacy_policy_agree);
        contentText = (TextView) findViewById(R.id.tv_privacy_policy_content);
        nameText = (TextView) findViewById(R.id.tv_privacy_policy_name);

        // With back and outside touches disabled, the two buttons are the only ways to close the
        // dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        disagreeButton.setOnClickListener((view) -> {
            this.cancel();
            if (null != callback){
                callback.onChoice(0, view);
            }
        });

        agreeButton.setOnClickListener((view) -> {
            this.cancel();
            if (null != callback){
                callback.onChoice(1, view);
            }
        });

        // Works on the text already in the layout, so the two bracketed titles must be in that
        // resource for links to appear.
        highlightLinks(contentText.getText().toString());
    }

    public void setCallback(ChoiceCallback callback) {
        this.callback = callback;
    }

    /**
     * 将“《用户协议》”和“《隐私政策》”高亮可跳转
     */
    private void highlightLinks(String content) {
        // If either title is missing, the text stays as the layout set it, with no links and no
        // size or color change.
        if (mContext == null || TextUtils.isEmpty(content) || !content.contains("《用户协议》") || !content.contains("《隐私政策》")) {
            return;
        }

        //“《用户协议》”和“《隐私政策》”高亮可跳转
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        // indexOf finds only the first occurrence, so only that one of each title becomes a link.
        int agreementIndex = content.indexOf("《用户协议》");
        int policyIndex = content.indexOf("《隐私政策》");

        // 设置高亮，点击跳转
        ClickableSpan clickableSpanUserProtocol = new ClickableSpan() {
            // The URL is built at tap time from RuntimeData's current server URL, app config code
            // and FR value, so it follows whatever those hold when the link is tapped.
            @Override
            public void onClick(@NonNull View widget) {
                //跳转用户协议
                String url = RuntimeData.getInstance().getCurrentServerUrl()
                        + "/m/product_channels/reg_agreement?code="
                        + RuntimeData.getInstance().getAppConfig().xCode
                        + "&fr="
                        + RuntimeData.getInstance().getFR()
                        + "&pf=android";
                WebForm form = new WebForm();
                form.setUrl(url);
                PageRouter.getInstance().startActivity(WebActivity.class, form);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Setting the color after super keeps the default underline but replaces the link
                // color with start_color.
                ds.setColor(mContext.getResources().getColor(R.color.start_color));
            }
        };

        ClickableSpan clickableSpanPrivatePolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转隐私政策
                String url = RuntimeData.getInstance().getCurrentServerUrl()
                        + "/m/product_channels/privacy_agreement?code="
                        + RuntimeData.getInstance().getAppConfig().xCode
                        + "&fr="
                        + RuntimeData.getInstance().getFR()
                        + "&pf=android";
                WebForm form = new WebForm();
                form.setUrl(url);
                PageRouter.getInstance().startActivity(WebActivity.class, form);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.start_color));
            }
        };

        // 点击高亮，设置跳转不同的地址
        builder.setSpan(clickableSpanUserProtocol, agreementIndex, agreementIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans end 6 characters after their start, the length of each title including its
        // brackets, e.g. a title found at index 10 covers 10 to 16.
        builder.setSpan(clickableSpanPrivatePolicy, policyIndex, policyIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setTextSize(14); // 文字的大小
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setText(builder);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links would be
        // colored but not clickable.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }
}

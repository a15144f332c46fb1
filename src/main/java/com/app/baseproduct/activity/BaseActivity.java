/*
 * Base activity that other screens extend: it locks portrait, draws content under a transparent
 * status bar, and shows a loading dialog around data requests. It registers itself in
 * CardRuntimeData on create and removes itself from both CardRuntimeData and ActivityStack on
 * destroy. On each resume, except on the three web screens, it may fetch VIP status, store it,
 * call the getIsVip hook and show a VIP dialog. Results from other activities are also passed to
 * the Umeng share API.
 */
package com.app.baseproduct.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import base.net.callback.DataCallback;

import com.app.activity.SimpleCoreActivity;
import com.app.baseproduct.R;
import com.app.baseproduct.controller.VipController;
import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.model.protocol.ReturnBoxP;
import com.app.baseproduct.utils.AppUtils;
import com.app.baseproduct.utils.ActivityStack;
import com.app.model.RuntimeData;
import com.app.util.LogUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * 基类Activity
 */
public class BaseActivity extends SimpleCoreActivity implements IBaseView {
    private int calMinutes;
    private String calRemark;
    private long calStartMillis;
    private String calTitle;

    @Override
    protected void onResume() {
        super.onResume();
        // Classes are compared by simple name, so a subclass of a web activity under another name
        // still runs the VIP check.
        if (!TextUtils.equals(getClass().getSimpleName(), WebActivity.class.getSimpleName()) &&
                !TextUtils.equals(getClass().getSimpleName(), PayWebActivity.class.getSimpleName()) &&
                !TextUtils.equals(getClass().getSimpleName(), FullScreenWebActivity.class.getSimpleName()))
        {
            initIsVip();
        }
    }

    /**
     * Empty hook that runs after the fresh VIP flag is stored and before the VIP dialog opens;
     * subclasses override it to refresh their own views.
     */
    protected void getIsVip() {}

    /**
     * vip
     */
    protected void initIsVip() {
        if (isDestroyed() || isFinishing()){
            return;
        }
        // The flag is cleared before the request goes out, so later resumes do not start more
        // requests until something sets it true again.
        if (CardRuntimeData.getInstance().isGetPost()){
            CardRuntimeData.getInstance().setGetPost(false);
            VipController.getInstance().requestVipInfo(new DataCallback<ReturnBoxP>() {
                @Override
                public void dataCallback(ReturnBoxP object) {
                    super.dataCallback(object);
                    if (object!=null){
                        // The VIP flag is stored even when this activity has since closed, so
                        // other screens still see the new value.
                        CardRuntimeData.getInstance().setIsVip(object.getIs_vip());
                        // A destroyed or finishing activity shows no dialog on its dead window.
                        if (BaseActivity.this.isDestroyed()||BaseActivity.this.isFinishing()){
                            return;
                        }
                        getIsVip();
                        // The dialog opens only for a reply without an error; a null reply changes
                        // nothing and skips the hook.
                        if (object.isErrorNone())
                            VipController.getDialogInstance().showVipDialog(BaseActivity.this,object);
                    }
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share and login flows started through the Umeng SDK get their results here, after the
        // core class has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        CardRuntimeData.getInstance().removeActivity(this);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        this.hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // With no server URL set, requests run without a loading dialog.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getCurrentServerUrl())) {
            this.showProgress(true);
        }
    }

    /**
     * 显示进度框
     */
    public void showProgress() {
        // Any exception from opening the dialog is logged and swallowed, so a failed progress
        // dialog never breaks the caller.
        try {
            showStartProcess(true);
        } catch (Exception e) {
            LogUtil.error("XX", "BaseActivity:showProgress:" + e.toString());
        }
    }

    /**
     * 显示loading,可以取消
     */
    public void showProgress(boolean canCancel) {
        // Showing a dialog on a dying window would fail, so the call does nothing once the
        // activity is finishing or destroyed.
        if (isDestroyed()||isFinishing()){
            return;
        }
        showProcess("", R.layout.process_dialog_ios, canCancel);
    }


    /**
     * 设置返回按钮文本和点击事件
     */
    public void setBackBtn(View.OnClickListener listenerBack) {
        setLeftText("返回", listenerBack);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected ViewGroup getRootView() {
        // The first child of the content frame is the layout passed to setContentView.
        return (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 是否竖屏展示
     *
     */
    @Override
    protected void setRequestedOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 是否沉寂式状态栏
     * 只有再安卓5.0以上才有
     */
    protected void setStatusBar() {
        // 设置状态栏的颜色
        setStatusBarColor(R.color.mainColor);
    }

    protected void setStateBarTop(View view){
        if(view == null){
            return ;
        }
        int  statusBarHeight = AppUtils.getStatusBarHeight(this);
        // The view's own layout params are replaced: it spans the width, is 1 dp tall, and its top
        // margin equals the status bar height, so what follows starts below the bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this,1));
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        view.setLayoutParams(layoutParams);

    }

    /**
     *  设置状态栏颜色
     */
    protected void setStatusBarColor(int colorId) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = this.getWindow().getDecorView();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Light status bar gives dark icons on a light bar color, and layout fullscreen lets
            // content draw under the bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(this.getResources().getColor(colorId));
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }
    /**
     *  设置透明状态栏
     */
    protected void setStatusBarTransparent() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = this.getWindow().getDecorView();
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Layout stable keeps insets fixed while content draws under the now transparent bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // Runs before super so the window flags are set before the core class builds the content.
        setStatusBarTransparent();
        super.onCreateContent(savedInstanceState);
        CardRuntimeData.getInstance().addActivity(this);
        LogUtil.debug("XX", "手机型号:" + Build.MODEL);
    }
    /**
     * 设置标题view的上边距为状态栏的高度
     */
    protected void setViewPadding() {
        setStateBarTop(this.findViewById(R.id.view_layout_title));
    }

}

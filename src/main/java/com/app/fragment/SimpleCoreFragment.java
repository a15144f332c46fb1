/*
 * Adds to CoreFragment helpers for a title bar found in a root view, request failure handling,
 * positioned toasts and a network check. When the network is down, netUnable shows a dialog.
 * Choosing to open settings starts a Handler timer that repeatedly toasts and polls the
 * presenter's network state. It calls netCanUse on success, or offers the system settings after
 * too many tries. Timer state is the handler, the runnable and timerCount, reset by cancelTimer
 * and stopped in onDestroy. setRootView must be called before any title bar or findViewById
 * helper.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.mvp.presenter.FragmentPresenter;

import com.app.core.R;
import com.app.ui.DialogClickCallback;
import com.app.ui.ToastManager;

public abstract class SimpleCoreFragment extends CoreFragment{

    /**
     * Created lazily in initTimer on the calling thread's looper and reused afterwards; the
     * runnable is likewise built once.
     */
    private Handler handler = null;
    private Runnable runnable = null;
    private View rootView;
    private int timerCount = 0;

    /**
     * Removes pending posts of the runnable and resets the poll count to zero; before a timer
     * exists only the count is reset.
     */
    private void cancelTimer(){
        if(this.handler!=null&&this.runnable!=null){
            this.handler.removeCallbacks(this.runnable);
        }
        this.timerCount = 0;
    }

    private void initTimer(){
        // Cancelling first means a new poll restarts from a count of zero instead of overlapping a
        // running one.
        this.cancelTimer();
        if(this.handler==null){
            this.handler = new Handler();
        }
    }

    protected void setLeftPic(int pic, View.OnClickListener listener){
        TextView btn = (TextView) this.rootView.findViewById(R.id.btn_top_left);
        if(btn!=null) {
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(pic);
            if (listener != null) {
                // The listener goes on the surrounding view_top_left container, not the button;
                // setLeftTxt instead sets it on the button.
                this.rootView.findViewById(R.id.view_top_left).setOnClickListener(listener);
            }
        }
    }

    protected void setLeftTxt(String txt, View.OnClickListener listener){
        TextView btn = (TextView) this.rootView.findViewById(R.id.btn_top_left);
        if(btn !=null){
            btn.setVisibility(View.VISIBLE);
            btn.setText(txt);
            if(listener!=null){
                btn.setOnClickListener(listener);
            }
        }
    }

    protected void setRightPic(int pic,View.OnClickListener listener){
        ImageView btn = (ImageView) this.rootView.findViewById(R.id.iv_top_right);
        if(btn !=null){
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(pic);
            if(listener!=null){
                // As in setLeftPic, the click target is the container view_top_right.
                this.rootView.findViewById(R.id.view_top_right).setOnClickListener(listener);
            }
        }
    }

    protected void setRightTxt(String txt, View.OnClickListener listener){
        TextView btn = (TextView) this.rootView.findViewById(R.id.btn_top_right);
        if(btn !=null){
            btn.setVisibility(View.VISIBLE);
            btn.setText(txt);
            if(listener!=null){
                btn.setOnClickListener(listener);
            }
        }
    }

    protected void showLeftBack(View.OnClickListener listener){
        this.setLeftPic(R.mipmap.icon_title_back, listener);
    }

    protected void showRightClick(View.OnClickListener listener){
        // Sets only the listener, without changing the visibility of the right-hand views.
        this.rootView.findViewById(R.id.view_top_right).setOnClickListener(listener);
    }

    protected View findViewById(int id){
        return this.rootView.findViewById(id);
    }

    public void startRequestData() {

    }

    public void requestDataFail(String error) {
        hideProgress();
        // A null or empty error falls back to the generic request failure string.
        if (TextUtils.isEmpty(error)) {
            showToast(R.string.error_request_fail);
        } else {
            showToast(error);
        }
    }

    public void netUnable() {
        FragmentPresenter iPresenter = getPresenter();
        // Nothing happens without a presenter or while the network is available; only otherwise is
        // progress hidden and the dialog shown.
        if (iPresenter == null || iPresenter.isNetEnable()) {
            return;
        }
       hideProgress();
        this.openNetSettingDialog(R.string.dialog_title_err_net,
                R.string.net_unable,
                R.string.btn_open_net,
                R.string.btn_open_net_cancel,
                new DialogClickCallback() {
                    @Override
                    public void onClick(DialogInterface di, int index) {
                        // Index 0 is the positive button: the presenter opens network settings and
                        // the fragment polls up to 10 times for a working network. The negative
                        // index 1 only closes the dialog.
                        if (index == 0) {
                            getPresenter().openNetSetting();
                            showToast(R.string.net_unable_opening_net,10);
                            return;
                        }
                    }
                });
    }

    public void netUnablePrompt(){
        this.hideProgress();
        this.showToast(R.string.net_unable_prompt);
    }

    /**
     * 调用通用网络设置界面
     */
    protected void openNetSetting(){
        Intent intent ;
        // Above API level 10 the public wireless settings action is used; older versions start the
        // settings component directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent (android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction(Intent.ACTION_VIEW);
        }
        this.startActivity(intent);
    }

    /**
     * 显示吐司．
     * @param resId
     */
    @Override
    public void showToast(int resId){
        // Resolves the string through the activity's resources, so the fragment must be attached.
        this.showToast(activity.getResources().getString(resId));
    }

    @Override
    public void showToast(String msg){
        // Shows a centred toast with both offsets -1, the same values showToastBottom and
        // showToastTop use.
        showToast(msg,-1,-1);
    }

    /**
     * 显示吐司,并设置XY偏移量.
     * @param msg
     * @param xOffset
     * @param yOffset
     */
    protected void showToast(String msg, int xOffset, int yOffset) {
        // All three positioned variants share the toast_msg layout and its txt_toast_message text
        // view, differing only in gravity.
        ToastManager.getInstance().show(activity, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER,  xOffset,yOffset);
    }

    /**
     * 底部显示Toast
     * @param msg
     */
    protected void showToastBottom(String msg){
        showToastBottom(msg,-1,-1);
    }

    /**
     * 底部显示Toast,并设置XY偏移量
     * @param msg
     * @param xOffset
     * @param yOffset
     */
    protected void showToastBottom(String msg, int xOffset, int yOffset){
        ToastManager.getInstance().show(activity, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM,  xOffset,yOffset);
    }

    /**
     * 顶部显示Toast
     * @param msg
     */
    protected void showToastTop(String msg){
        showToastTop(msg,-1,-1);
    }

    /**
     * 顶部显示Toast,并设置XY偏移量
     * @param msg
     * @param xOffset
     * @param yOffset
     */
    protected void showToastTop(String msg, int xOffset, int yOffset){
        ToastManager.getInstance().show(activity, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP,  xOffset,yOffset);
    }

    /**
     * 反复显示提示，直到网络可用或达到最大次数
     * @param resId
     * @param maxCount
     */
    protected void showToast(final int resId, final int maxCount) {
        // Each call cancels any pending poll and resets the count. The runnable is built only
        // once, so resId and maxCount from the first call stay in effect for later calls. It runs
        // at once and then every 1200 ms. With maxCount 10, the first nine runs without network
        // show the toast, and the tenth, about 10.8 s in, shows the settings dialog instead.
        this.initTimer();
        if (this.runnable == null) {
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    FragmentPresenter iPresenter = getPresenter();
                    // Without a presenter the run ends without reposting, so polling stops
                    // silently.
                    if (iPresenter != null) {
                        if (iPresenter.isNetEnable()){
                            // On success the timer stops before netCanUse, so the subclass hook
                            // runs once per poll.
                            cancelTimer();
                            showToast(R.string.net_unable_open_net_success);
                            netCanUse();
                        } else {
                            timerCount++;
                            if(timerCount>=maxCount){
                                cancelTimer();
                                cancelToast();
                                // This dialog uses the context overload, whose callback receives a
                                // null dialog, so the null check below skips dismiss; the dialog
                                // has already closed itself.
                                openNetSettingDialog(R.string.dialog_title_err_net,
                                        R.string.net_unable_prompt,
                                        R.string.net_unable_open_netsetting,
                                        R.string.btn_open_net_cancel, activity, new DialogClickCallback() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int index) {
                                                if(dialog!=null) {
                                                    dialog.dismiss();
                                                }
                                                if(index==0){
                                                    openNetSetting();
                                                    return;
                                                }
                                            }
                                        });
                            } else {
                                showToast(resId);
                                handler.postDelayed(this,1200);
                            }
                        }
                    }
                }
            };
        }
        this.handler.postDelayed(this.runnable,0);
    }

    /**
     * Must be set before the title bar helpers, findViewById or setTitle, which all read rootView.
     */
    protected void setRootView(View rootView){
        this.rootView = rootView;
    }

    /**
     * 设置标题，同时返回该TextView
     * @param title_id
     * @return
     */
    protected TextView setTitle(int title_id){
        // Unlike the left and right helpers there is no null check, so the layout must contain
        // txt_top_center.
        TextView textView = (TextView) rootView.findViewById(R.id.txt_top_center);
        textView.setText(title_id);
        return textView;
    }

    protected TextView setTitle(String title){
        TextView textView = (TextView) rootView.findViewById(R.id.txt_top_center);
        textView.setText(title);
        return textView;
    }

    /**
     * 显示网络不可用提示对话框．
     * @param titleId
     * @param messageId
     * @param positiveId
     * @param negativeId
     * @param context
     * @param callback
     */
    private void openNetSettingDialog(int titleId, int messageId, int positiveId, int negativeId, Context context, final DialogClickCallback callback) {
        // As in the other variant: a dialog on a finishing Activity would fail to show.
        if (activity.isFinishing()) {
            return;
        }
        // The builder uses the given context rather than activity; the finishing check still reads
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageId);
        builder.setTitle(titleId);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // The callback gets a null dialog with index 0; an exception it throws
                            // is caught and printed.
                            callback.onClick(null, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton(negativeId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Index 1 marks the negative button; unlike the positive path, exceptions
                        // are not caught here.
                        callback.onClick(null, 1);
                    }
                });

        Dialog dialog = builder.create();
        dialog.show();
    }

    private void openNetSettingDialog(int titleId, int messageId, int positiveId, int negativeId, final DialogClickCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(messageId);
        builder.setTitle(titleId);
        // Not cancelable, so back presses and outside touches leave the dialog open until a button
        // is chosen.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // This overload passes the already dismissed dialog itself to the
                            // callback.
                            callback.onClick(dialog, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.setNegativeButton(negativeId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onClick(dialog, 1);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a network poll still in progress, so nothing is shown for a destroyed fragment.
        cancelTimer();
    }

    /**
     * 网络可以使用的回调
     */
    protected void netCanUse(){

    }

}

/*
 * Base fragment that forwards lifecycle events to an optional presenter and to a set of registered
 * widgets, and reports page start and end to MobclickAgent. It also offers progress dialogs,
 * toasts and navigation helpers. onCreate calls onBeforeCreate to fetch the presenter, and
 * onActivityCreated calls onAfterCreate, which creates, registers and initialises the main widget
 * and then runs addViewAction. Navigation passes a Form as a Serializable extra under the key
 * "param", which getParam reads back.
 */
package com.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import base.mvp.presenter.FragmentPresenter;

import com.app.core.R;
import com.app.model.form.Form;
import com.app.ui.ToastManager;
import com.app.util.LogUtil;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public abstract class CoreFragment extends Fragment {
    private FragmentPresenter presenter = null;
    private ProgressDialog proDialog = null;
    /**
     * Set in onAttach and used by the dialog, toast and navigation helpers, so those need the
     * fragment to be attached.
     */
    protected Activity activity = null;

    private CoreWidget iWidget = null;
    /**
     * Created on the first registration; null means no widget was ever registered, which every
     * loop checks before iterating.
     */
    private Set<CoreWidget> widgetSet = null;

    private ActivityProvider activityProvider = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Null widgets and widgets already in the set are ignored, so registering twice does not
     * double the lifecycle calls.
     */
    protected void registerWidget(CoreWidget iWidget){
        if(widgetSet==null){
            widgetSet = new HashSet<>();
        }
        if(iWidget!=null && !widgetSet.contains(iWidget)){
            widgetSet.add(iWidget);
        }
    }

    protected CoreWidget onCreateWidget(){
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onStart();
            }
        }

    }


    /**
     * 用于界面展示前做一些准备的工作.
     * @param savedInstanceState
     */
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // When a widget is already set, its presenter replaces the one from getPresenter.
        presenter = getPresenter();

        if (iWidget != null) {
            presenter = iWidget.getPresenter();
        }
    }

    protected abstract FragmentPresenter getPresenter();

    public String getFragmentTAG() {
        return this.getClass().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // The class name is the page tag, so start and end events pair up per fragment class.
        MobclickAgent.onPageStart(getFragmentTAG());

        if(widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any toast still showing is cancelled when the fragment leaves the foreground.
        this.cancelToast();
        if (presenter != null) {
            presenter.onPause();
        }
        MobclickAgent.onPageEnd(getFragmentTAG());
        if(widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onStop();
            }
        }
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
        // The widget is registered before init so it takes part in onStart and later callbacks;
        // init receives the hosting activity's launch intent.
        this.iWidget = onCreateWidget();
        registerWidget(iWidget);

        if(this.iWidget != null){
            this.iWidget.init(this.getActivity().getIntent());
        }
        this.addViewAction();
    }

    public void onNewIntent(Intent intent){
        if(widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onNewIntent(intent);
            }
        }
    }

    /**
     * 按键事件分发给所有Widget，返回是否有Widget已处理.
     */
    public boolean onKeyDownWidget(int keyCode, KeyEvent event){
        if(widgetSet==null){
            return false;
        }
        // The method returns true if any widget returns true. After the first true, the remaining
        // widgets are still called and their results are ignored. For example, with three widgets
        // answering false, true, false, all three run and the result is true. HashSet gives no
        // fixed order, so which widget handles the key first is not defined.
        boolean handled = false;
        for(CoreWidget iWidget:widgetSet){
            if(handled){
                iWidget.onKeyDown(keyCode, event);
            } else {
                handled = iWidget.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    public boolean onKeyUpWidget(int keyCode, KeyEvent event){
        if(widgetSet==null){
            return false;
        }
        // Same rule as onKeyDownWidget: all widgets are called, and the result is true if any of
        // them handled the key.
        boolean handled = false;
        for(CoreWidget iWidget:widgetSet){
            if(handled){
                iWidget.onKeyUp(keyCode, event);
            } else {
                handled = iWidget.onKeyUp(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing are counted as leaving and entering the page, matching onPause and
        // onResume.
        if (hidden) {
            MobclickAgent.onPageEnd(getFragmentTAG());
        } else {
            MobclickAgent.onPageStart(getFragmentTAG());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter is nulled after destroy so later null checks skip it.
            presenter.onDestroy();
            presenter = null;
        }
        cancelProgress();

        if(this.widgetSet!=null){
            for(CoreWidget iWidget:widgetSet){
                iWidget.onDestroy();
            }
        }
    }

    /**
     * Only tells each registered widget to cancel through onCancel; the progress dialog is closed
     * by hideProgress.
     */
    public void cancelProgress() {
        if(widgetSet==null){
            return;
        }
        for(CoreWidget iWidget:widgetSet){
            iWidget.onCancel();
        }
    }

    /**
     * 取消吐司
     */
    protected void cancelToast() {
        ToastManager.getInstance().cancel();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    protected void addViewAction() {


    }

    public void showProcess(String msg, int time, boolean cancelable) {
        if (activity.isFinishing()) {
            return;
        }
        // Any earlier dialog is dismissed first, so at most one progress dialog is held; nothing
        // is shown while the activity is finishing.
        hideProgress();
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage(getString(R.string.txt_loading));
        proDialog.setCancelable(cancelable);
        proDialog.show();
    }

    public void showProgress(String message){
        showProcess(message,-1,false);
    }

    public void showProgress(String msg, boolean cancelable) {
        showProcess(msg,-1,cancelable);
    }

    protected void showProgress(int strId, boolean cancelable) {
        showProgress(getResString(strId), cancelable);
    }
    protected void showProgress(int strId) {
        showProgress(getResString(strId));
    }

    protected String getResString(int strId) {
        return getString(strId);
    }

    public void hideProgress() {
        if (proDialog != null && proDialog.isShowing()) {
            try {
                // Dismissing on a finishing activity is skipped. An exception from dismiss is
                // printed only in debug builds, and the reference is cleared in every case.
                if(!activity.isFinishing ()){
                    proDialog.dismiss();
                    proDialog = null;
                }
            } catch (Exception e) {
                if(LogUtil.DEBUG){
                    e.printStackTrace();
                }
            }
        }
        proDialog = null;
    }

    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * 显示吐司.
     * @param msg
     */
    public void showToast(String msg){
        ToastManager.getInstance().show(activity, msg);
    }

    public void showToast(int strId) {
        showToast(getResString(strId));
    }

    /**
     * 跳转到指定页面
     * @param target
     */
    public void goTo(Class<? extends Activity> target){
        goTo(target, null);
    }

    public void goTo(Class<? extends Activity> target, Form form){
        goTo(target,form,-1);
    }

    public void goToForResult(Class<? extends Activity> target, Form form, int requestCode){
        Intent intent = new Intent();
        if (form != null) {
            Bundle bundle = new Bundle();
            // Uses the same extra layout as goTo, so the target reads the form with getParam.
            bundle.putSerializable("param", form);
            intent.putExtras(bundle);
        }
        intent.setClass(this.activity, target);
        startActivityForResult(intent, requestCode);
    }

    public void goTo(Class<? extends Activity> target, Form param, int flag){
        Intent intent = new Intent();
        if (param != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("param", param);
            intent.putExtras(bundle);
        }
        // -1 and any other negative flag leave the intent's flags unset; goTo(target, form) passes
        // -1.
        if (flag > -1) {
            intent.setFlags(flag);
        }
        intent.setClass(this.activity, target);
        startActivity(intent);
    }

    /**
     * 获取跳转参数.
     * @param intent
     * @param <T>
     * @return
     */
    public <T> T getParam(Intent intent){
        // The cast is unchecked, so a caller asking for the wrong type gets a ClassCastException
        // where the result is used. No extras, or no "param" entry, gives null.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            return (T) extras.getSerializable("param");
        }
        return null;
    }

    public <T> T getParam() {
        return getParam(activity.getIntent());
    }

    public void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }
}

package com.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import base.mvp.presenter.FragmentPresenter;

import com.app.core.R;
import com.app.fragment.ActivityProvider;
import com.app.model.form.Form;
import com.app.ui.ToastManager;
import com.app.widget.CoreWidget;

/**
 * Base activity. onCreate runs setRequestedOrientation(), getPresenter(), onCreateContent and then
 * onAfterCreate, which creates and inits the widget and calls addViewAction. Resume, pause and
 * destroy go on to the presenter and the widget, key presses to the widget first.
 */
public class SimpleCoreActivity extends FragmentActivity implements ActivityProvider {
    /**
     * Set per instance, so it names the subclass, not SimpleCoreActivity.
     */
    protected String TAG = getClass().getSimpleName();

    private FragmentPresenter presenter = null;
    private Dialog proDialog = null;
    private CoreWidget iWidget = null;
    private ActivityResultListener activityResultListener = null;

    /**
     * Receives the results of activities started for a result (see setActivityResult).
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation();
        // The presenter exists before onCreateContent, which may already use it.
        presenter = getPresenter();
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    /**
     * Sets the screen orientation; by default the manifest's.
     */
    protected void setRequestedOrientation() {
    }

    /**
     * The presenter that gets this screen's lifecycle; none by default.
     */
    protected FragmentPresenter getPresenter() {
        return null;
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
        // Runs after onCreateContent, so the layout is set when the widget is looked up.
        this.iWidget = onCreateWidget();
        if (this.iWidget != null) {
            // The widget gets the intent that started this screen, including the "param" extra.
            this.iWidget.init(getIntent());
        }
        addViewAction();
    }

    protected CoreWidget onCreateWidget() {
        return null;
    }

    protected void addViewAction() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (iWidget != null) {
            iWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        if (iWidget != null) {
            iWidget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            // Dropped, so nothing reaches the presenter after destroy.
            presenter = null;
        }
        // A dialog still open would outlive its window, so it is dismissed here.
        hideProgress();
        if (iWidget != null) {
            iWidget.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the widget handles never reaches FragmentActivity, so the widget can consume back,
        // for example.
        if (onKeyDownWidget(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Key down goes to the widget; true if it handled it.
     */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        return iWidget != null && iWidget.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the listener whatever its request code, so the listener must pick
        // out its own codes.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The listener gets every activity result of this screen from now on.
     */
    public void setActivityResult(ActivityResultListener listener) {
        // Replaces any earlier listener, and null stops delivery.
        this.activityResultListener = listener;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Shows a progress dialog: the given layout, or (layoutResId 0 or less) a standard one with msg.
     * Only one is open at a time.
     */
    public void showProcess(String msg, int layoutResId, boolean cancelable) {
        // A finishing activity gets no dialog, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // Closes any open dialog first, so at most one is tracked.
        hideProgress();
        if (layoutResId > 0) {
            proDialog = new Dialog(this);
            // Comes before setContentView, because a window feature must be requested first.
            proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            proDialog.setContentView(layoutResId);
            // Transparent, so only the layout's own drawing shows.
            proDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(msg);
            proDialog = dialog;
        }
        proDialog.setCancelable(cancelable);
        proDialog.show();
    }

    public void showStartProcess(boolean cancelable) {
        showProcess(getString(R.string.txt_loading), 0, cancelable);
    }

    public void showProgress(int strId, boolean cancelable) {
        showProcess(getString(strId), 0, cancelable);
    }

    public void hideProgress() {
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
        // Cleared even when not showing, so the next showProcess starts fresh.
        proDialog = null;
    }

    public void startRequestData() {
    }

    public void requestDataFinish() {
        // Ends the loading that showProcess started.
        hideProgress();
    }

    /**
     * The title bar's title view: tv_title_content or txt_top_center, if the layout has one.
     */
    private TextView getTitleView() {
        TextView view = findViewById(R.id.tv_title_content);
        // tv_title_content wins when a layout has both.
        return view != null ? view : (TextView) findViewById(R.id.txt_top_center);
    }

    /**
     * Also writes the title into the layout's title view, if it has one.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(int sizeSp, boolean bold) {
        TextView titleView = getTitleView();
        // The size is in sp, so it follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        titleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Sets the background of the title bar (the title view's parent).
     */
    public void setTitleBackgroundResource(int resId) {
        ((View) getTitleView().getParent()).setBackgroundResource(resId);
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        setBarText(R.id.btn_top_left, text, listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        setBarText(R.id.btn_top_right, text, listener);
    }

    private void setBarText(int id, String text, View.OnClickListener listener) {
        TextView view = findViewById(id);
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        view.setOnClickListener(listener);
    }

    /**
     * Shows the back arrow at the left of the title bar; a click on its area calls listener. A
     * layout without btn_top_left (activity_pay_web has its own back button) is left as it is.
     */
    public void showLeftBack(View.OnClickListener listener) {
        View button = findViewById(R.id.btn_top_left);
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.mipmap.icon_title_back);
        // The listener goes on view_top_left, so a layout with btn_top_left must have that view as
        // well.
        findViewById(R.id.view_top_left).setOnClickListener(listener);
    }

    public void showToast(String msg) {
        ToastManager.getInstance().show(this, msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, -1, -1);
    }

    public void showToast(int strId) {
        showToast(getString(strId));
    }

    public void goTo(Class<? extends Activity> target) {
        goTo(target, null);
    }

    /**
     * Opens target with form in the Serializable extra "param" (read there by getParam).
     */
    public void goTo(Class<? extends Activity> target, Form form) {
        Intent intent = new Intent(this, target);
        if (form != null) {
            // form is put as a Serializable, so everything it holds must be serializable too.
            intent.putExtra("param", form);
        }
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        Intent intent = getIntent();
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned. Returns null when there is no intent or no extra.
        return intent == null ? null : (T) intent.getSerializableExtra("param");
    }
}

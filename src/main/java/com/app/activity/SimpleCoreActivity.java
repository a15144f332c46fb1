package com.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base activity. onCreate runs setRequestedOrientation(), getPresenter(), onCreateContent and then
 * onAfterCreate, which creates, registers and inits the widget and calls addViewAction. Lifecycle
 * and key events go on to the presenter and the registered widgets, as in CoreFragment.
 */
public class SimpleCoreActivity extends FragmentActivity implements ActivityProvider {
    protected String TAG = getClass().getSimpleName();

    private FragmentPresenter presenter = null;
    private Dialog proDialog = null;
    private CoreWidget iWidget = null;
    private Set<CoreWidget> widgetSet = null;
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
        registerWidget(iWidget);
        if (this.iWidget != null) {
            this.iWidget.init(getIntent());
        }
        addViewAction();
    }

    protected CoreWidget onCreateWidget() {
        return null;
    }

    /**
     * Null and already registered widgets are ignored.
     */
    protected void registerWidget(CoreWidget widget) {
        if (widgetSet == null) {
            widgetSet = new LinkedHashSet<>();
        }
        if (widget != null) {
            widgetSet.add(widget);
        }
    }

    protected void addViewAction() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onStop();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        hideProgress();
        // Widgets are cancelled before they are destroyed.
        if (widgetSet != null) {
            for (CoreWidget widget : widgetSet) {
                widget.onCancel();
            }
            for (CoreWidget widget : widgetSet) {
                widget.onDestroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownWidget(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpWidget(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Key down goes to every widget; true if one of them handled it.
     */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) {
            return false;
        }
        boolean handled = false;
        for (CoreWidget widget : widgetSet) {
            if (handled) {
                widget.onKeyDown(keyCode, event);
            } else {
                handled = widget.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    protected boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (widgetSet == null) {
            return false;
        }
        boolean handled = false;
        for (CoreWidget widget : widgetSet) {
            if (handled) {
                widget.onKeyUp(keyCode, event);
            } else {
                handled = widget.onKeyUp(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The listener gets every activity result of this screen from now on.
     */
    public void setActivityResult(ActivityResultListener listener) {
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
        if (isFinishing()) {
            return;
        }
        hideProgress();
        if (layoutResId > 0) {
            proDialog = new Dialog(this);
            proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            proDialog.setContentView(layoutResId);
            if (proDialog.getWindow() != null) {
                proDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.txt_loading) : msg);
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
        proDialog = null;
    }

    public void startRequestData() {
    }

    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * The title bar's title view: tv_title_content or txt_top_center, if the layout has one.
     */
    private TextView getTitleView() {
        View view = findViewById(R.id.tv_title_content);
        if (view == null) {
            view = findViewById(R.id.txt_top_center);
        }
        return view instanceof TextView ? (TextView) view : null;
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
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            titleView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Sets the background of the title bar (the title view's parent).
     */
    public void setTitleBackgroundResource(int resId) {
        TextView titleView = getTitleView();
        if (titleView != null && titleView.getParent() instanceof View) {
            ((View) titleView.getParent()).setBackgroundResource(resId);
        }
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        setBarText(R.id.btn_top_left, text, listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        setBarText(R.id.btn_top_right, text, listener);
    }

    private void setBarText(int id, String text, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            view.setVisibility(View.VISIBLE);
            ((TextView) view).setText(text);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Shows the back arrow at the left of the title bar; a click on its area calls listener.
     */
    public void showLeftBack(View.OnClickListener listener) {
        View button = findViewById(R.id.btn_top_left);
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setBackgroundResource(R.mipmap.icon_title_back);
        View area = findViewById(R.id.view_top_left);
        (area != null ? area : button).setOnClickListener(listener);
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
            intent.putExtra("param", form);
        }
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        Intent intent = getIntent();
        return intent == null ? null : (T) intent.getSerializableExtra("param");
    }
}

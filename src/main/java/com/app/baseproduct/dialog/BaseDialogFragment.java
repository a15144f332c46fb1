/*
 * Abstract base for dialog fragments whose subclasses supply a layout id and a view setup hook.
 * onAttach keeps the host as an Activity, and onCreateView clears the window background, inflates
 * getLayoutRes and passes the view to initView. onActivityCreated then drops the title bar and
 * applies initConfig. show removes any earlier commit of the same instance before adding it again.
 */
package com.app.baseproduct.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

abstract public class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach; the cast throws ClassCastException if the host context is not an Activity.
     */
    protected Activity mContext;


	/**
	 * Runs after onActivityCreated so the dialog window exists; the window fills the width and wraps
	 * its content's height.
	 */
	protected void initConfig() {
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(lp);
	}

    protected abstract int getLayoutRes();
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	// Window features must be requested before the window's content is set, so this comes
    	// ahead of the superclass call rather than after it.
    	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	super.onActivityCreated(savedInstanceState);
    	initConfig();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = (Activity) context;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	// A transparent window background leaves only the inflated layout to draw a background.
    	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	View v = inflater.inflate(getLayoutRes(), container, false);
        initView(v);
        return v;
    }

    protected abstract void initView(View v);

    /**
     * Removes this instance, then adds it in a new transaction tagged with its simple class name.
     * Both commits allow state loss, so they can be lost if the host state is already saved, and
     * any exception is only printed.
     */
    public void show(FragmentManager manager) {
        try {
        	manager.beginTransaction().remove(this).commitAllowingStateLoss();
        	FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Base for expandable-list screens with the same request and loading behavior as BaseActivity: a
 * loading dialog opens when a request starts and closes when it ends. The screen is locked
 * portrait and added to CardRuntimeData on create. Here the dialog opens for every request, with
 * no server URL check and no check on a finishing activity.
 */
package com.app.baseproduct.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.baseproduct.R;
import com.app.baseproduct.iview.IBaseView;
import com.app.baseproduct.model.CardRuntimeData;
import com.app.baseproduct.utils.StatusBarUtils;
import com.app.util.LogUtil;

/**
 * 基类SimpleCoreExpandableListActivity
 *
 */
public class BaseExpandableListActivity extends SimpleCoreExpandableListActivity implements IBaseView {


	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		this.hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		this.showProgressDialog(true);
	}

	/**
	 * 显示进度
	 */
	public void showProgressDialog() {
		try {
			this.showStartProcess(true);
		} catch (NullPointerException e) {
			LogUtil.error("XX", "BaseActivity:showProgress:" + e.toString());
		}
	}

	/**
	 * 显示loading
	 */
	public void showProgressDialog(boolean canCancel) {
		this.showProcess("", R.layout.process_dialog_ios, canCancel);
	}

	@Override
	protected void setRequestedOrientation() {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected ViewGroup getRootView() {
		return (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		CardRuntimeData.getInstance().addActivity(this);
		// The status bar mode is set only on API 21 and later.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtils.setStatusBarMode(this, true);
		}
		LogUtil.info("XX", "手机型号:" + Build.MODEL);
	}

}

/*
 * Launch screen that shows a privacy policy dialog before the app starts on a first run. Once the
 * user agrees, the consent is saved in RuntimeData and the foreground permissions are requested on
 * API 23 and later. On older devices, or when consent was already given, appStart runs at once.
 * Refusing closes the activity.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.os.Build;

import com.app.activity.CoreLaunchActivity;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.dialog.PrivacyPolicyDialog;
import com.app.model.RuntimeData;

/**
 * 启动界面
 *
 */
public class BaseSplashActivity extends CoreLaunchActivity {

    /**
     * ACCESS_BACKGROUND_LOCATION exists only from API 29. It is not in needPermissions: asked
     * together with foreground location, the system ignores the request and grants neither.
     */
    protected static String BACK_LOCATION_PERMISSION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    /**
     * Location, storage and phone-state permissions, asked together in one request.
     */
    protected String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checkPermissions() {
        // With consent already saved, the app starts without asking for permissions again.
        final boolean agreePrivacy = RuntimeData.getInstance().isAgreePrivacy();
        if (!agreePrivacy) {
            //同意隐私政策
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
            privacyPolicyDialog.show();
            privacyPolicyDialog.setCallback(new ChoiceCallback() {
                @Override
                public void onChoice(int buttontype, Object object) {
                    // Button type 0 is the refusal; any other value counts as agreement.
                    if (buttontype == 0) {
                        finish();
                    } else {
                        // Consent is saved before the permission request, so the next launch skips
                        // the dialog even if permissions are refused.
                        RuntimeData.getInstance().setAgreePrivacy(true);
                        //申请权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(needPermissions, 20);
                        } else {
                            //无权限 启动app
                            appStart();
                        }
                    }
                }
            });
        } else {
            //启动app
            appStart();
        }

    }

}

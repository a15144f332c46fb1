/*
 * Lets subclasses get an image from the camera or the album through one CameraPresenter, created
 * once and registered with setActivityResult. takePicture, selectAlbum and camera all set the
 * result callback and crop class on the presenter first. takePicture then opens a dialog or a
 * bottom menu to choose the source, while the other two open the source directly. The bottom menu
 * asks for runtime permissions on API 23 and later, and onRequestPermissionsResult opens the
 * chosen source once the first permission is granted. The dialog and the direct calls ask for no
 * permissions.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import base.net.callback.DataCallback;
import base.mvp.iview.TakePictureHost;
import base.mvp.presenter.FragmentPresenter;
import base.mvp.presenter.CameraPresenter;

import com.app.baseproduct.R;

/**
 * 拍照activity
 *
 */
public abstract class BaseCameraActivity extends BaseActivity implements TakePictureHost {

    /**
     * Style values read by takePicture: 0 opens the bottom menu, 1 the dialog; any other value
     * sets the callback but shows nothing.
     */
    protected final int CAMERA_STYLE_MENU = 0;
    protected final int CAMERA_STYLE_DIALOG = 1;
    /**
     * Separate request codes tell camera answers from album answers in onRequestPermissionsResult.
     */
    private final int PERMS_REQUEST_CODE = 200;
    private final int PERMS_REQUEST_ALBUM_CODE = 201;
    private String[] perms = {Manifest.permission.CAMERA};
    /**
     * Both storage permissions are asked together, but only the first result, for write access,
     * decides whether the album opens.
     */
    private String[] permsAlbum = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    protected CameraPresenter cameraPresenter = null;

    /**
     * The presenter is created lazily here or in initPresenter, and registered for activity
     * results either way.
     */
    @Override
    protected FragmentPresenter getPresenter() {
        initPresenter();
        return cameraPresenter;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,
                                           int[] grantResults) {
        switch (permsRequestCode) {
            case PERMS_REQUEST_CODE:
                // An empty result array, as from a cancelled request, does nothing: no toast and
                // no camera.
                if (grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        cameraPresenter.openCamera();
                    } else {
                        showToast(R.string.no_permissions);
                    }
                }
                break;
            case PERMS_REQUEST_ALBUM_CODE:
                if (grantResults.length > 0) {
                    boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (granted) {
                        cameraPresenter.openAlbum();
                    } else {
                        showToast(R.string.no_permissions);
                    }
                }
                break;
        }

    }

    /**
     * 显示拍照框，照相机。图库，取消
     */
    public void showTakePictureDialog() {
        String[] names = getResources().getStringArray(R.array.array_takepic);
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes follow the order of R.array.array_takepic: camera, album, then
                        // cancel.
                        switch (which) {
                            case 0:
                                cameraPresenter.openCamera();
                                break;
                            case 1:
                                cameraPresenter.openAlbum();
                                break;
                            case 2:
                                dialog.cancel();
                                // The presenter is told of the cancel as well, since the dialog
                                // itself cannot be dismissed by back or an outside tap.
                                cameraPresenter.cancel();
                                break;
                        }
                    }
                }).setCancelable(false)
                .show();
    }


    /**
     * pop显示拍照框，照相机。图库，取消
     */
    @Override
    public void showTakePictureMenu() {
        View parent = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
        View contentView = LayoutInflater.from(this).inflate(R.layout.camera_pop_menu, null);
        Button cameraButton = (Button) contentView.findViewById(R.id.btn_camera_pop_camera);
        Button albumButton = (Button) contentView.findViewById(R.id.btn_camera_pop_album);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_camera_pop_cancel);
        int widthPixels = getResources().getDisplayMetrics().widthPixels; //屏幕宽度px
        int heightPixels = getResources().getDisplayMetrics().heightPixels; //屏幕高度px
        // The popup covers the whole screen, so its translucent background dims everything behind
        // the menu.
        final PopupWindow popupWindow = new PopupWindow(contentView, widthPixels, heightPixels);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // One listener serves all three buttons and tells them apart by identity; every tap closes
        // the popup afterwards.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == cameraButton) {
                    //判断android6.0权限分配
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.openCamera();
                    }
                } else if (v == albumButton) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(permsAlbum, PERMS_REQUEST_ALBUM_CODE);
                    } else {
                        cameraPresenter.openAlbum();
                    }
                } else if (v == cancelButton) {
                    cameraPresenter.cancel();
                }
                popupWindow.dismiss();
            }
        };
        cameraButton.setOnClickListener(onClickListener);
        albumButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

        // 设置PopupWindow背景半透明(需要放在showAtLocation()之前)
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        // 在底部显示
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 拍照
     *
     * @param cropClass   裁剪类
     * @param style    照片点击样式 CAMERA_STYLE_DIALOG,CAMERA_STYLE_MENU
     */
    public void takePicture(DataCallback<String> callback, Class<?> cropClass, int style) {
        this.initPresenter();
        // The callback and crop class replace any earlier ones before the source is chosen.
        cameraPresenter.setCallback(callback, cropClass);
        if (style == CAMERA_STYLE_DIALOG)
            showTakePictureDialog();
        else if (style == CAMERA_STYLE_MENU)
            showTakePictureMenu();
    }

    /**
     * 选择相册
     *
     * @param cropClass   裁剪类
     */
    public void selectAlbum(DataCallback<String> callback, Class<?> cropClass) {
        this.initPresenter();
        cameraPresenter.setCallback(callback, cropClass);
        cameraPresenter.openAlbum();
    }

    /**
     * 初始化
     */
    protected void initPresenter() {
        // The null check makes repeated calls cheap and registers the presenter for results only
        // once.
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
            setActivityResult(cameraPresenter);
        }
    }

    /**
     * 启动拍照
     *
     * @param callback 回调
     * @param cropClass   裁剪类
     */
    public void camera(DataCallback<String> callback, Class<?> cropClass) {
        this.initPresenter();
        cameraPresenter.setCallback(callback, cropClass);
        cameraPresenter.openCamera();
    }
}

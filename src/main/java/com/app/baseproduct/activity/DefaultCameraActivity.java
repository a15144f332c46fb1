/*
 * Provides camera-capable activities with one way to get an image path, either from the camera or
 * from the gallery, with an optional crop activity. A single CameraPresenter is built lazily and
 * shared by every entry point. Each public entry stores the result callback and crop class on that
 * presenter first. It then opens the camera or the album directly, or shows a chooser: the system
 * list dialog or the ChangePhotoDialog menu. Choosing the camera from a chooser on API levels
 * above LOLLIPOP_MR1 asks for CAMERA first, and onRequestPermissionsResult opens the camera once
 * the permission is granted.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import base.net.callback.DataCallback;
import base.mvp.iview.TakePictureHost;
import base.mvp.presenter.CameraPresenter;
import base.mvp.presenter.FragmentPresenter;

import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.dialog.ChangePhotoDialog;
import com.app.core.R;

/**
 * 实现Activity拍照/选取本地图片逻辑，同时实现TakePictureHost接口即可
 */
public abstract class DefaultCameraActivity extends BaseActivity implements TakePictureHost {

    /**
     * 需要进行检测的权限数组
     */
    private String[] perms = {Manifest.permission.CAMERA};

    /**
     * Links the requestPermissions calls in both choosers to the check in
     * onRequestPermissionsResult; results with any other request code are ignored here.
     */
    private final int PERMS_REQUEST_CODE = 200;
    /**
     * Values for the style argument of takePicture; any other value stores the callback but shows
     * no chooser.
     */
    protected final int CAMERA_STYLE_MENU=0;
    protected final int CAMERA_STYLE_DIALOG=1;

    /**
     * Created on first use and then reused, so the callback and crop class stored by one entry are
     * still set when a chooser item or a permission result opens the camera or album later.
     */
    private CameraPresenter cameraPresenter = null;

    /**
     * Builds and registers the presenter only once, so repeated calls neither replace it nor
     * register it twice with setActivityResult. The dialog and menu handlers and
     * onRequestPermissionsResult do not call this; they use the instance built by an earlier
     * entry.
     */
    private void initPresenter() {
        if (cameraPresenter == null) {
            cameraPresenter = new CameraPresenter(this, this);
            setActivityResult(cameraPresenter);
        }
    }

    /**
     * 拍照
     *
     * @param imageCallback 选中的图片路径
     * @param cropClass     裁剪activity 可传null
     */
    public void camera(DataCallback<String> imageCallback, Class<?> cropClass) {
        initPresenter();
        // Unlike the chooser paths, this opens the camera straight away with no runtime permission
        // request.
        cameraPresenter.setCallback(imageCallback, cropClass);
        cameraPresenter.openCamera();
    }

    @Override
    protected FragmentPresenter getPresenter() {
        // Whenever the base class asks for the presenter, it gets the same instance that camera,
        // selectAlbum and takePicture use.
        initPresenter();
        return cameraPresenter;
    }

    /**
     * 响应申请权限返回回调
     *
     * @param requestCode  申请码
     * @param permissions  所有的权限集合
     * @param grantResults 对应权限的申请返回值集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read, which matches perms holding the single CAMERA entry;
        // adding permissions to perms needs this check widened. A cancelled request (no results)
        // counts as refused.
        if (requestCode == PERMS_REQUEST_CODE) {
            //CAMERA权限是否通过
            boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (cameraAccepted) {
                //授权成功之后，调用系统相机进行拍照操作等
                cameraPresenter.openCamera();
            } else {
                //用户授权拒绝之后，友情提示一下就可以了
                showToast(R.string.no_permissions);
            }
        }
    }

    /**
     * 选择相册
     *
     * @param imageCallback 选中的图片路径
     * @param cropClass     裁剪activity 可传null 或 不需要裁剪的activity
     */
    public void selectAlbum(DataCallback<String> imageCallback, Class<?> cropClass) {
        initPresenter();
        cameraPresenter.setCallback(imageCallback, cropClass);
        // Opens the gallery directly, with no chooser and no permission request.
        cameraPresenter.openAlbum();
    }

    /**
     * 显示 拍照对话框
     */
    public void showTakePictureDialog() {
        // Item indices follow R.array.array_takepic: 0 camera, 1 album; 2 (cancel) only closes the
        // dialog.
        final String[] items = getResources().getStringArray(R.array.array_takepic);
        // setCancelable(false) keeps back presses and outside taps from closing the list, so it
        // closes only through an item.
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 1:
                        //调用系统相册
                        cameraPresenter.openAlbum();
                        break;
                    case 0:
                        //调用系统相机
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        } else {
                            cameraPresenter.openCamera();
                        }
                        break;
                }
            }
        }).setCancelable(false).show();

    }

    /**
     * 显示 拍照 Menu
     */
    @Override
    public void showTakePictureMenu() {
        // The menu reports a type: 1 opens the album, 2 takes the camera path with its permission
        // check, and any other type does nothing.
        final ChangePhotoDialog dialog = new ChangePhotoDialog(this);
        dialog.setCallback(new ChoiceCallback() {
            @Override
            public void onChoice(int type, Object data) {
                if (type == 1) {
                    cameraPresenter.openAlbum();
                } else if (type == 2) {
                    //调用系统相机
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(perms, PERMS_REQUEST_CODE);
                    } else {
                        cameraPresenter.openCamera();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 拍照、相册选择器入口
     *
     * @param callback  图片回调
     * @param cropClass 裁剪图片的activity,不裁剪 传null
     *                  <p>
     *                  CAMERA_STYLE_MENU=0;
     *                  CAMERA_STYLE_DIALOG=1;
     * @param style     使用dialog还是menu。为0时，采用menu
     */
    public void takePicture(DataCallback<String> callback, Class<?> cropClass, int style) {
        initPresenter();
        cameraPresenter.setCallback(callback, cropClass);
        // For example, style 1 shows the list dialog and style 0 shows the menu; style 2 stores
        // the callback but opens nothing.
        if (style == CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if (style == CAMERA_STYLE_MENU) {
            showTakePictureMenu();
        }
    }


}

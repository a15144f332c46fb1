/*
 * Base fragment that lets the user take a photo or pick one from the album, offering the choice as
 * a dialog or as a bottom popup menu. Every public entry point first lazily creates one
 * CameraPresenter bound to the activity and this fragment. It then hands the presenter the result
 * callback and target before the camera or album is opened. Subclasses supply setNormalImage,
 * which is reached from the menu's extra button.
 */
package com.app.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import base.net.callback.DataCallback;
import base.mvp.iview.TakePictureHost;
import base.mvp.presenter.CameraPresenter;

import com.app.core.R;

/**
 * Fragment启动系统相机以及本地相册
 */
public abstract class CameraFragment extends SimpleCoreFragment implements TakePictureHost {
    /**
     * Values for takePicture's displayMode; any other value sets the callback but shows nothing.
     */
    protected final int CAMERA_STYLE_MENU = 0;
    protected final int CAMERA_STYLE_DIALOG = 1;

    private CameraPresenter cameraPresenter = null;
    /**
     * Creates the presenter only on the first call, with compress ratio 1.0f, so a callback set
     * earlier survives later calls.
     */
    private void initPresenter(){
        if(this.cameraPresenter==null){
            this.cameraPresenter = new CameraPresenter(getActivity(),this);
            this.cameraPresenter.setCompressRatio(1.0f);
        }
    }

    /**
     * 启动系统相机拍照
     *
     * @param callback 拍照完毕后回调
     * @param target             目标页面
     */
    public void camera(DataCallback<String> callback, Class<?> target){
        initPresenter();
        this.cameraPresenter.setCallback(callback, target);
        this.cameraPresenter.openCamera();
    }

    /**
     * 启动相册
     *
     * @param callback  选择完毕后回调
     * @param target              目标页面
     */
    public void selectAlbum(DataCallback<String> callback, Class<?> target){
        initPresenter();
        this.cameraPresenter.setCallback(callback, target);
        this.cameraPresenter.openAlbum();
    }

    /**
     *  显示常规的拍照对话框
     */
    public void showTakePictureDialog(){
        initPresenter();
        // This method sets no callback itself, so the presenter keeps whatever callback was set
        // before, as takePicture does. The item order in the string array must match the switch
        // below: 0 opens the camera, 1 the album, 2 cancels.
        final String [] items = getResources().getStringArray(R.array.array_takepic);

        // The dialog is not cancelable, so choosing an item is the only way to close it; items
        // other than 2 close it through the standard item-click dismissal of AlertDialog.
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                cameraPresenter.openCamera();
                                break;
                            case 1:
                                cameraPresenter.openAlbum();
                                break;
                            case 2:
                                dialog.cancel();
                                break;
                            default:
                                break;
                        }
                    }
                }).setCancelable(false).show();
    }

    /**
     *  显示拍照弹出菜单
     */
    @Override
    public void showTakePictureMenu(){
        initPresenter();
        View pop = View.inflate(getActivity() , R.layout.camera_pop_menu_normal, null);
        final Button takePhoto;
        final Button fromAlbum;
        final Button cancel;
        final Button btnNormal;
        takePhoto = (Button) pop.findViewById(R.id.btn_camera_pop_camera);
        fromAlbum = (Button) pop.findViewById(R.id.btn_camera_pop_album);
        cancel = (Button) pop.findViewById(R.id.btn_camera_pop_cancel);
        btnNormal = (Button) pop.findViewById(R.id.btn_camera_pop_normal);

        // The popup takes the full screen width and height, and because it is focusable it
        // receives key input while shown.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popupWindow = new PopupWindow(pop,width,height);
        popupWindow.setAnimationStyle(R.style.animation_camera_pop_menu);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(v ==takePhoto){
                    cameraPresenter.openCamera();
                } else if(v==fromAlbum){
                    cameraPresenter.openAlbum();
                } else if(v ==cancel){
                    //取消：仅关闭菜单
                } else if(v == btnNormal){
                    setNormalImage();
                }
                // Every button dismisses the popup after its action; cancel does nothing else.
                popupWindow.dismiss();
            }
        };

        takePhoto.setOnClickListener(clickListener);
        fromAlbum.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        btnNormal.setOnClickListener(clickListener);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
        // getView must be non-null here, so the menu can only be shown once the fragment has a
        // view.
        popupWindow.showAtLocation(getView() , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL , 0, 0);
    }

    /**
     * 设置基准照片（正常照片)图片
     */
    protected abstract void setNormalImage();

    /**
     * 拍照, 按显示模式弹出对话框或菜单
     *
     * @param callback           :拍照完毕后回调
     * @param target            :目标页面
     * @param displayMode:显示模式
     */
    public void takePicture(DataCallback<String> callback, Class<?> target, int displayMode){
        initPresenter();
        cameraPresenter.setCallback(callback, target);
        // The callback is stored before either UI appears, so both the dialog and the menu deliver
        // results to it.
        if(displayMode==CAMERA_STYLE_DIALOG) {
            showTakePictureDialog();
        } else if(displayMode ==CAMERA_STYLE_MENU){
            showTakePictureMenu();
        }
    }
}

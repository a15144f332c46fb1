/*
 * Lets the user frame part of an image and saves that part as a JPEG. The caller passes the source
 * path, the output path and an aspect value "bili" (default 16/9) as extras. After a one-second
 * pause a main-thread handler checks write permission, decodes the image downsampled to roughly
 * MAX_SIZE, and puts it in the clip view. On confirm the framed part is written to the output path
 * and returned as the result Uri with RESULT_OK. Cancel or any failure just finishes.
 */
package com.app.baseproduct.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.baseproduct.R;
import com.app.baseproduct.views.BaseClipImageView;
import com.app.util.LogUtil;
import com.app.widget.ClipView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪
 *
 */
public class CropBaseActivity extends BaseActivity {

    private final int PERMS_REQUEST_CODE = 200;
    private String img_path;
    private String img_path_new;
    private BaseClipImageView imgClipView;
    private String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Longest side in pixels above which the image is decoded downsampled.
     */
    private final int MAX_SIZE = 2800;
    private Handler handler = null;
    private Bitmap mBitmap = null;
    /**
     * Aspect value given to both the image view and the frame; onAfterCreate always replaces it
     * with the intent extra.
     */
    private float bili = 16f / 9f;

    /**
     * 是否竖屏展示
     */
    @Override
    protected void setRequestedOrientation() {

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cropbase);
        // Built on the main thread, so handleMessage runs there and may touch views and dialogs.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress();
                if (msg.what == 0) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // 检查该权限是否已经获取
                        int i = CropBaseActivity.this.getPackageManager()
                                .checkPermission(perms[0], CropBaseActivity.this.getPackageName());
                        // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
                        if (i == PackageManager.PERMISSION_GRANTED) {
                            CropBaseActivity.this.getPermissionsSuccess();

                        } else {
                            requestPermissions(perms, PERMS_REQUEST_CODE);
                        }
                    } else {
                        CropBaseActivity.this.getPermissionsSuccess();
                    }
                }
            }
        };
        // This loading dialog cannot be cancelled; only message 0 from the handler closes it.
        showProgress(R.string.crop_loding, false);
        super.onAfterCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra always overwrites the value from the constructor or setBili; when it is
        // absent, 16/9 is used.
        bili = intent.getFloatExtra("bili", 16f / 9f);
        img_path = intent.getStringExtra("path");
        img_path_new = intent.getStringExtra("new_path");
        imgClipView = (BaseClipImageView) this
                .findViewById(R.id.src_pic);
        imgClipView.setBili(bili);
        ClipView clipView = (ClipView) this.findViewById(R.id.clipview);
        clipView.setBili(bili);
        imgClipView.setClipView(clipView);
        // The one-second wait runs on a worker thread so the main thread is not blocked; with no
        // path given, nothing is loaded.
        if (!TextUtils.isEmpty(img_path)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cropbase);
        super.onCreateContent(savedInstanceState);
        setTitle(R.string.crop_title);
        setTitleTextSize(14, false);
        setTitleBackgroundResource(R.mipmap.title_bg_black);
        LogUtil.info("XX", "裁剪图片:onCreateContent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgClipView.clearFocus();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            // The decoded bitmap may be large, so its pixels are freed at once.
            mBitmap.recycle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions,
                grantResults);
        // A cancelled request (no results) counts as refused.
        LogUtil.log("xxxx + permsRequestCode = " + permsRequestCode + "--- grantResults = " + grantResults.length);
        switch (permsRequestCode) {
            case PERMS_REQUEST_CODE:
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeAccepted) {
                    getPermissionsSuccess();
                } else {
                    // Without write access the screen closes, since the cropped file could not be
                    // saved.
                    finish();
                    showToast(R.string.no_permissions);
                }
                break;
        }
    }

    private void getPermissionsSuccess() {
        try {
            File f = new File(img_path);
            // Recycling first means a repeat call never keeps two decoded bitmaps at once.
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = decodeFile(f);
            // If decoding returns null, mBitmap stays null and the confirm button does nothing.
            imgClipView.setImageBitmap(mBitmap);

        } catch (Exception e) {
            if (LogUtil.isDebug) {
                LogUtil.error("XX", "裁剪图片:" + e.toString());
                e.printStackTrace();
            }
        }

    }

    @SuppressWarnings("resource")
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        FileInputStream fis = null;
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The bounds pass reads only the width and height into o2 and allocates no pixels.
            o2.inJustDecodeBounds = true;
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
            int scale = 1;
            // scale is 2 to the power round(log2(longest/MAX_SIZE)). For a 5600 px side that is 2,
            // which gives 2800. For 4000 px it is round(0.515)=1, so also 2, giving 2000. Below
            // about 3960 px the exponent rounds to 0, so a 3000 px image is decoded at full size.
            if (o2.outHeight > MAX_SIZE || o2.outWidth > MAX_SIZE) {
                scale = (int) Math.pow(2, (int) Math.round(Math.log(MAX_SIZE
                        / (double) Math.max(o2.outHeight, o2.outWidth))
                        / Math.log(0.5)));
            }
            // Decode with inSampleSize
            o.inSampleSize = scale;
            // The bounds pass used up the first stream, so the file is opened again for the real
            // decode.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            // After an OutOfMemoryError the sample size goes up by one on each try, up to 450
            // times. Each retry reads the file again from its start.
            for (int i = 0; i < 450; i++) {
                try {
                    // The stream that failed is partly read, so it is closed and the file reopened
                    // before each retry.
                    fis.close();
                    fis = new FileInputStream(f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                b = getBitmapViolence(fis, o);
                LogUtil.debug("XX", "getBitmapViolence: " + o.inSampleSize);
                if (b != null) {
                    break;
                }
            }
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    private Bitmap getBitmapViolence(FileInputStream fis, BitmapFactory.Options o) {
        // The sample size is raised in the shared options object, so each retry keeps the last
        // step. From a scale of 1, the first retry tries 2, then 3, and so on.
        o.inSampleSize = o.inSampleSize + 1;
        // Decode with inSampleSize
        Bitmap b = null;

        try {

            b = BitmapFactory.decodeStream(fis, null, o);
        } catch (OutOfMemoryError error) {

        }
        return b;
    }

    /**
     * 裁剪
     */
    public void crop() {
        try {
            // clip returns the part of the image inside the frame.
            Bitmap localBitmap = imgClipView.clip();
            if (LogUtil.isDebug) {
                LogUtil.debug("XX", "bitmap宽高:" + localBitmap.getWidth() + "," + localBitmap.getHeight());
            }
            FileOutputStream fos = new FileOutputStream(new File(img_path_new));
            // Quality 100 keeps JPEG loss as low as it goes; the bitmap is freed once written.
            localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            localBitmap.recycle();

            Intent data = new Intent();
            // The result Uri is parsed from the plain file path, so callers read it back as a
            // path.
            data.setData(Uri.parse(img_path_new));
            setResult(Activity.RESULT_OK, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on failure too; then no result is set and the caller gets RESULT_CANCELED.
        finish();

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();

        // The confirm button saves the framed part through crop(). If the bitmap is null, nothing
        // happens and the activity stays open.
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBitmap == null) {
                    LogUtil.error("XX", "CropBaseActivity:(mBitmap==null");
                    return;
                }
                showProgress();
                if (LogUtil.isDebug) {
                    LogUtil.debug("XX", "CropBaseActivity:bitmap宽高:" + mBitmap.getWidth() + "," + mBitmap.getHeight());

                }
                crop();
            }
        });
        setLeftText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setting a result, so the caller gets RESULT_CANCELED.
                CropBaseActivity.this.finish();

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void zoomIn() {
        imgClipView.scaleBig();
    }

    protected void zoomOut() {
        imgClipView.scaleSmall();
    }

    /**
     * The system builds activities with the no-argument constructor, and onAfterCreate overwrites
     * bili from the intent either way.
     */
    public CropBaseActivity(float bili) {
        super();
        this.bili = bili;
    }

    public CropBaseActivity() {
        super();
    }

    public void setBili(float bili) {
        this.bili = bili;
    }
}

package base.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import base.mvp.iview.TakePictureHost;
import base.net.callback.DataCallback;

import com.app.activity.SimpleCoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the album, hands it to the crop activity and
 * delivers the cropped file's path to the callback. The host activity must register it with
 * setActivityResult so the results arrive here.
 */
public class CameraPresenter extends FragmentPresenter implements SimpleCoreActivity.ActivityResultListener {
    /**
     * The codes are distinct because the host passes every activity result here, and others are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 1101;
    private static final int REQUEST_ALBUM = 1102;
    private static final int REQUEST_CROP = 1103;

    private final Activity activity;
    private DataCallback<String> callback;
    private Class<?> cropClass;
    /**
     * Width over height of the crop frame, passed to the crop activity as "bili".
     */
    private float compressRatio = 16f / 9f;
    /**
     * Set before the camera starts and read when its result comes back.
     */
    private String photoPath;

    /**
     * The host shows the camera/album menu itself; this presenter only does the picking.
     */
    public CameraPresenter(Activity activity, TakePictureHost host) {
        this.activity = activity;
    }

    /**
     * @param cropClass the crop activity the picture goes to before it is delivered
     */
    public void setCallback(DataCallback<String> callback, Class<?> cropClass) {
        this.callback = callback;
        this.cropClass = cropClass;
    }

    public void setCompressRatio(float compressRatio) {
        this.compressRatio = compressRatio;
    }

    public void openCamera() {
        // The camera writes to this file. newFile stamps each shot with the time, so every shot
        // gets a new name.
        photoPath = newFile("camera_").getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Nothing was chosen: the callback gets null.
     */
    public void cancel() {
        deliver(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        // A cancel at any of the three steps ends with null.
        if (resultCode != Activity.RESULT_OK) {
            deliver(null);
            return;
        }
        if (requestCode == REQUEST_CROP) {
            // The crop activity answers with the new path as the data Uri.
            deliver(data.getData().toString());
            return;
        }
        // Album pictures are copied first; a camera picture is already at photoPath.
        String path = requestCode == REQUEST_CAMERA ? photoPath : copyToFile(data == null ? null : data.getData());
        if (path == null) {
            deliver(null);
            return;
        }
        Intent intent = new Intent(activity, cropClass);
        intent.putExtra("path", path);
        intent.putExtra("new_path", newFile("crop_").getAbsolutePath());
        intent.putExtra("bili", compressRatio);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Each callback gets one answer: it is dropped once it has been called.
     */
    private void deliver(String path) {
        // Cleared before the call, so a callback that starts a new pick through setCallback is not
        // dropped.
        DataCallback<String> cb = callback;
        callback = null;
        if (cb != null) {
            cb.dataCallback(path);
        }
    }

    private File newFile(String prefix) {
        // Uses the external cache when there is one, else the internal one. Names look like
        // camera_<millis>.jpg.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies the picked picture into the cache, so the crop activity gets a plain file path.
     */
    private String copyToFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = newFile("album_");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, which counts as a failure.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any read or write error gives null, so the pick ends with null.
            return null;
        }
    }
}

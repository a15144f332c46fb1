/*
 * Single-method callback that hands a Bitmap back to its caller.
 */
package com.app.baseproduct.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    public void onBitmap(Bitmap bitmap);
}

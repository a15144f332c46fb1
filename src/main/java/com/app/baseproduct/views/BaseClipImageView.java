/*
 * A matrix-scaled ImageView that shows a bitmap under a separate ClipView frame. When a bitmap is
 * set, or at layout, the picture is fitted once to cover the frame; after that, touch gestures and
 * the zoom methods change only the shared matrix. clip() inverts that matrix to map the frame back
 * into bitmap pixels and draws that part into a new bitmap. The ClipView must be set before the
 * view has both a size and a bitmap, since fitting and clipping read its frame.
 */
package com.app.baseproduct.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.app.widget.ClipView;

/**
 * Image under the crop frame: drag to move, pinch or scaleBig/scaleSmall to zoom; clip() cuts out
 * the part of the picture inside the ClipView's frame.
 */
@SuppressLint("AppCompatCustomView")
public class BaseClipImageView extends ImageView {
    /**
     * Gesture state: NONE between gestures, DRAG with one finger, and ZOOM after a second finger
     * lands far enough from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    /**
     * The matrix at the start of the current gesture. Each move rebuilds from it, so offsets and
     * scale factors are measured from the gesture's start and do not compound per event.
     */
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private int mode = NONE;
    /**
     * Finger spacing when the pinch began.
     */
    private float oldDist = 1f;
    private Bitmap bitmap;
    private ClipView clipView;
    /** Frame aspect ratio (width / height). */
    private float bili = 16f / 9f;
    /**
     * Set after the first fit so later layouts keep the user's pan and zoom; setting a new bitmap
     * clears it.
     */
    private boolean fitted = false;

    public BaseClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setBili(float bili) {
        this.bili = bili;
    }

    public void setClipView(ClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        fitted = false;
        fitImage();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitImage();
    }

    /**
     * Scales the picture so it covers the frame and centres it. Before the ClipView has its size,
     * the frame is the largest of the set ratio that fits this view.
     */
    private void fitImage() {
        if (fitted || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float frameW = getWidth();
        // Example: a view 1080 px wide and 1500 px high with the 16:9 ratio gives a 1080 × 607.5
        // frame, which is not taller than the view, so it stands.
        float frameH = frameW / bili;
        if (frameH > getHeight()) {
            frameH = getHeight();
            frameW = frameH * bili;
        }
        Rect frame = getFrameInView();
        // When the ClipView reports a non-empty frame, that frame replaces the estimate.
        if (frame.width() > 0 && frame.height() > 0) {
            frameW = frame.width();
            frameH = frame.height();
        }
        // The larger factor makes the picture cover both sides of the frame. A 4000 × 3000 bitmap
        // on a 1080 × 607.5 frame gives max(0.27, 0.2025) = 0.27, so the width fits exactly and
        // the height overflows.
        float scale = Math.max(frameW / bitmap.getWidth(), frameH / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        // The picture is centred on this view, not on the frame rectangle.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        setImageMatrix(matrix);
        fitted = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers under 10 px apart are ignored, which keeps the later ratio newDist /
                // oldDist from blowing up.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    // The pinch pivots about the midpoint of the first two pointers.
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Example: fingers 200 px apart at the start and 300 px now give a scale
                        // of 1.5 about mid.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and the remaining finger does not drag
                // until a new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Every event is consumed so the rest of the gesture keeps coming to this view.
        return true;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void scaleBig() {
        scaleBy(1.25f);
    }

    public void scaleSmall() {
        scaleBy(0.8f);
    }

    private void scaleBy(float scale) {
        // Scales about the view centre on top of the current matrix, so scaleBig then scaleSmall
        // gives 1.25 × 0.8 = 1, the same size again.
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    /**
     * The ClipView's frame in this view's coordinates.
     */
    private Rect getFrameInView() {
        Rect frame = clipView.getClipRect();
        int[] clipLocation = new int[2];
        int[] myLocation = new int[2];
        clipView.getLocationInWindow(clipLocation);
        getLocationInWindow(myLocation);
        // Shifting by the difference of the two window positions moves the rect from the
        // ClipView's coordinates into this view's.
        frame.offset(clipLocation[0] - myLocation[0], clipLocation[1] - myLocation[1]);
        return frame;
    }

    /**
     * The part of the picture inside the frame, at the picture's own resolution; parts of the frame
     * the picture does not cover come out white. Null without a picture.
     */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        RectF area = new RectF(getFrameInView());
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        // The inverse takes the frame from view pixels back to bitmap pixels, so the output keeps
        // the picture's resolution. A 1080 × 607.5 frame on a picture scaled by 0.27 becomes about
        // 4000 × 2250.
        inverse.mapRect(area);
        // At least 1 px each way, because Bitmap.createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(area.width()));
        int height = Math.max(1, Math.round(area.height()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // The translation puts the bitmap's pixel at (area.left, area.top) at the output's origin.
        // Parts of the area outside the picture keep the white fill.
        canvas.translate(-area.left, -area.top);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

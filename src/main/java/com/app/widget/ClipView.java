package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame: a clear rectangle of the set width/height ratio in the middle of the view, the
 * rest dimmed. getClipRect gives the frame in this view's coordinates.
 */
public class ClipView extends View {
    private static final int MARGIN_DP = 16;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    /**
     * Width over height, 16:9 by default; it must be positive.
     */
    private float bili = 16f / 9f;

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 0x99 alpha is about 60% black over the image.
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, centered on the frame's edge.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBili(float bili) {
        this.bili = bili;
        invalidate();
    }

    /**
     * The frame rectangle for the current size of the view.
     */
    public Rect getClipRect() {
        // For example, a 1080x1920 view at density 3 gives margin 48, maxW 984, maxH 1824, w 984,
        // h 553 (984 / 1.78, truncated), left 48 and top 683.
        int margin = (int) (MARGIN_DP * getResources().getDisplayMetrics().density);
        // Clamped to 0 so a view smaller than its margins gives an empty rect rather than a
        // negative one.
        int maxW = Math.max(getWidth() - 2 * margin, 0);
        int maxH = Math.max(getHeight() - 2 * margin, 0);
        int w = maxW;
        int h = (int) (w / bili);
        // When the frame at full width is too tall, it is sized from the height instead, keeping
        // the ratio.
        if (h > maxH) {
            h = maxH;
            w = (int) (h * bili);
        }
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed on every draw so it follows size changes.
        Rect r = getClipRect();
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width and the side bands fill only between them,
        // so no area is dimmed twice.
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, framePaint);
    }
}

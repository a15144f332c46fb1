/*
 * Measures and draws danmaku comments for the DanmakuFlameMaster renderer as single lines of text.
 * Their height and text size are fixed and read from dimension resources. measure sets each item's
 * paint size, and drawDanmaku places the text after a square gap as wide as the height, centred
 * vertically.
 */
package com.seltetec.main.support;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.seltetec.main.R;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class DanmakuTextDrawer extends BaseCacheStuffer {

    private float paddingLeft ;
    private float paddingRight ;
    private float height;
    private float textSize;
    private int mode;
    public DanmakuTextDrawer(Activity context){

        paddingLeft = context.getResources().getDimension(R.dimen.DIMEN_LEFT);
        paddingRight = context.getResources().getDimension(R.dimen.DIMEN_RIGHT);
        height = context.getResources().getDimension(R.dimen.DIMEN_HEIGHT);
        textSize = context.getResources().getDimension(R.dimen.DIMEN_TEXT_SIZE);
    }

    @Override
    public void clearCaches() {

    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Empty or missing text leaves the item's size untouched.
        if (danmaku == null || TextUtils.isEmpty(danmaku.text)) {
            return;
        }
        paint.setTextSize(textSize);
        float measureText = paint.measureText(danmaku.text.toString());
        // Example: text 100 px wide, height 40 and paddings of 10 and 10 give a width of 160. The
        // extra height term reserves the square at the left.
        danmaku.paintWidth = measureText + height + paddingLeft + paddingRight;
        danmaku.paintHeight = height;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayer) {
        if (danmaku != null && !TextUtils.isEmpty(danmaku.text)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            paint.setColor(danmaku.textColor);

            float textLeft = left + height + paddingLeft;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs vertically. With top 0, height 40, fm.top -30 and fm.bottom 8,
            // the baseline is 20 + 15 - 4 = 31, truncated to an int.
            float baseline = (int) (top + height / 2 - fm.top / 2 - fm.bottom / 2);
            canvas.drawText(danmaku.text.toString(), textLeft, baseline, paint);
        }
    }
}

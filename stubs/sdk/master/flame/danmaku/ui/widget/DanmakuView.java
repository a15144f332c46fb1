// Stand-in for the DanmakuFlameMaster danmaku library's DanmakuView: a view that scrolls bullet-chat
// items from right to left, in as many rows as fit its height. The drawer set with setCacheStuffer
// sizes each item (a(item, paint, false)) when it enters and draws it on every frame; an item that
// has left the view on the left is dropped.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import d.a.a.d.a.d_2;
import master.flame.danmaku.danmaku.model.android.a_2;
import master.flame.danmaku.danmaku.model.android.b_2;

public class DanmakuView extends View {

    private static final float SPEED_DP_PER_SECOND = 90f;
    private static final float GAP_DP = 24f;

    private static class Item {
        final d_2 danmaku = new d_2();
        boolean placed;
        float left;
        float top;
    }

    private final List<Item> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final a_2.a_3 config = new a_2.a_3();
    private final float density;
    private b_2 stuffer;
    private boolean started;
    private long lastFrameTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setCacheStuffer(b_2 stuffer) {
        this.stuffer = stuffer;
    }

    public void addDanmaku(CharSequence text, int color) {
        Item item = new Item();
        item.danmaku.c = text;
        item.danmaku.g = color;
        items.add(item);
        invalidate();
    }

    public void start() {
        started = true;
        lastFrameTime = 0;
        postInvalidateOnAnimation();
    }

    public void release() {
        started = false;
        items.clear();
        if (stuffer != null) {
            stuffer.a();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stuffer == null || getWidth() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        float dx = started && lastFrameTime != 0 ? (now - lastFrameTime) * SPEED_DP_PER_SECOND * density / 1000f : 0f;
        lastFrameTime = started ? now : 0;
        Iterator<Item> it = items.iterator();
        while (it.hasNext()) {
            Item item = it.next();
            if (!item.placed) {
                place(item);
            } else {
                item.left -= dx;
            }
            if (item.left + item.danmaku.p < 0) {
                it.remove();
            } else if (item.left < getWidth()) {
                stuffer.a(item.danmaku, canvas, item.left, item.top, false, config);
            }
        }
        if (started && !items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** Sizes a new item and queues it at the right edge of the row whose last item ends first. */
    private void place(Item item) {
        stuffer.a(item.danmaku, paint, false);
        float rowHeight = Math.max(1f, item.danmaku.q);
        int rows = Math.max(1, (int) (getHeight() / rowHeight));
        int bestRow = 0;
        float bestEnd = Float.MAX_VALUE;
        for (int row = 0; row < rows; row++) {
            float end = 0;
            for (Item other : items) {
                if (other.placed && (int) (other.top / rowHeight) == row) {
                    end = Math.max(end, other.left + other.danmaku.p);
                }
            }
            if (end < bestEnd) {
                bestEnd = end;
                bestRow = row;
            }
        }
        item.left = Math.max(getWidth(), bestEnd + GAP_DP * density);
        item.top = bestRow * rowHeight;
        item.placed = true;
    }
}

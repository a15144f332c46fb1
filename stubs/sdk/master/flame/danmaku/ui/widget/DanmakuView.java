// Stand-in for the DanmakuFlameMaster danmaku library's DanmakuView: a view that scrolls bullet-chat
// items from right to left, in as many rows as fit its height. The drawer set with setCacheStuffer
// sizes each item (measure) when it enters and draws it on every frame; an item that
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

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

public class DanmakuView extends View {

    private static final float SPEED_DP_PER_SECOND = 90f;
    private static final float GAP_DP = 24f;

    private static class Item {
        final BaseDanmaku danmaku = new BaseDanmaku();
        boolean placed;
        float left;
        float top;
    }

    private final List<Item> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final AndroidDisplayer.DisplayerConfig config = new AndroidDisplayer.DisplayerConfig();
    private final float density;
    private BaseCacheStuffer stuffer;
    private boolean started;
    private long lastFrameTime;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * In DanmakuFlameMaster the drawer is set on the DanmakuContext through setCacheStuffer,
     * together with a proxy, not on the view as this stub does.
     */
    public void setCacheStuffer(BaseCacheStuffer stuffer) {
        this.stuffer = stuffer;
    }

    /**
     * This stub takes the text and colour and builds the item itself, whereas DanmakuFlameMaster's
     * addDanmaku takes a ready BaseDanmaku.
     */
    public void addDanmaku(CharSequence text, int color) {
        Item item = new Item();
        item.danmaku.text = text;
        item.danmaku.textColor = color;
        items.add(item);
        invalidate();
    }

    /**
     * This stub has no prepare step with a parser and a DanmakuContext; its items start scrolling
     * as soon as start is called.
     */
    public void start() {
        started = true;
        lastFrameTime = 0;
        postInvalidateOnAnimation();
    }

    public void release() {
        started = false;
        items.clear();
        if (stuffer != null) {
            stuffer.clearCaches();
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
            if (item.left + item.danmaku.paintWidth < 0) {
                it.remove();
            } else if (item.left < getWidth()) {
                stuffer.drawDanmaku(item.danmaku, canvas, item.left, item.top, false, config);
            }
        }
        if (started && !items.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    /** Sizes a new item and queues it at the right edge of the row whose last item ends first. */
    private void place(Item item) {
        stuffer.measure(item.danmaku, paint, false);
        float rowHeight = Math.max(1f, item.danmaku.paintHeight);
        int rows = Math.max(1, (int) (getHeight() / rowHeight));
        int bestRow = 0;
        float bestEnd = Float.MAX_VALUE;
        for (int row = 0; row < rows; row++) {
            float end = 0;
            for (Item other : items) {
                if (other.placed && (int) (other.top / rowHeight) == row) {
                    end = Math.max(end, other.left + other.danmaku.paintWidth);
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

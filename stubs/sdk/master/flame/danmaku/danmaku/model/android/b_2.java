// Stand-in for the DanmakuFlameMaster danmaku library's drawer base class, under its shipped name b_2:
// what DanmakuView calls to size and draw each item.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import d.a.a.d.a.d_2;

public abstract class b_2 {

    public abstract void a();

    public abstract void a(d_2 danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void a(d_2 danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, a_2.a_3 config);
}

// Stand-in for the DanmakuFlameMaster danmaku library's BaseDanmaku: one bullet-chat item as the
// drawer sees it (its text and colour, and the size the drawer measured).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public CharSequence text;
    public int textColor;
    public float paintWidth;
    public float paintHeight;
}

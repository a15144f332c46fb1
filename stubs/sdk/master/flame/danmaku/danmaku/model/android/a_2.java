// Stand-in for the DanmakuFlameMaster danmaku library's displayer class, under its shipped name a_2,
// with its display config a_3 (which DanmakuView hands to the drawer; it carries no settings here).
package master.flame.danmaku.danmaku.model.android;

public class a_2 {

    public static class a_3 {
    }
}

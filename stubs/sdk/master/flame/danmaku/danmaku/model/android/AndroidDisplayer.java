// Stand-in for the DanmakuFlameMaster danmaku library's AndroidDisplayer, with its DisplayerConfig
// (which DanmakuView hands to the drawer; it carries no settings here).
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {

    public static class DisplayerConfig {
    }
}

// Stand-in for the DanmakuFlameMaster danmaku library's item class, under its shipped name d_2: one
// bullet-chat item as the drawer sees it (c text, g colour, p and q the measured size).
package d.a.a.d.a;

public class d_2 {

    public CharSequence c;
    public int g;
    public float p;
    public float q;
}

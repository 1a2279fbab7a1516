// Stand-in for DanmakuFlameMaster (barrage renderer, not served): one barrage.
package master.flame.danmaku.danmaku.model;

/**
 * One barrage: text m, text size v, colour q, user data p, measured width C and height D, flags W,
 * and its time (set with d(long)). x, y, z, A are spacing values kept for the caller.
 */
public class d {
    public CharSequence m;
    public float v;
    public int q;
    public Object p;
    public int W;
    public float C;
    public float D;
    public int x;
    public int y;
    public int z;
    public int A;
    private long time;

    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}

// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the barrage source parser.
package master.flame.danmaku.danmaku.a;

import master.flame.danmaku.danmaku.model.m;

/**
 * The barrage source; a subclass gives the displayer (b()), which c() returns.
 */
public abstract class a_2 {
    private m displayer;

    protected abstract m b();

    public m c() {
        if (displayer == null) {
            displayer = b();
        }
        return displayer;
    }
}

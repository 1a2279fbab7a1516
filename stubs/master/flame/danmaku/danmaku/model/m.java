// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the displayer.
package master.flame.danmaku.danmaku.model;

/**
 * The surface barrages are drawn for; g() is its display density.
 */
public abstract class m {
    public abstract float g();
}

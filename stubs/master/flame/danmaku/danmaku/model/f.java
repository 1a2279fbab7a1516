// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the barrage timer.
package master.flame.danmaku.danmaku.model;

/**
 * The barrage clock handed to the view callback; the stand-in view keeps its own time.
 */
public class f {
}

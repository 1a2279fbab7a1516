// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the barrage settings.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.d;

/**
 * Settings of a barrage view and the factory of barrages (v). The stand-in draws plain text at
 * one speed, so of the settings it keeps only the style, the prepare hook and the row margin.
 */
public class DanmakuContext {
    /** Makes barrages: a(type, context). */
    public final Factory v = new Factory();
    public j style = new j();
    public master.flame.danmaku.danmaku.model.android.b.a cacheStuffer;
    public int margin;

    public static class Factory {
        public d a(int type, DanmakuContext context) {
            return new d();
        }
    }

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** Text outline style. */
    public DanmakuContext a(int styleType, float[] values) {
        return this;
    }

    /** Merging of equal barrages. */
    public DanmakuContext h(boolean enabled) {
        return this;
    }

    /** Scroll speed factor. */
    public DanmakuContext c(float factor) {
        return this;
    }

    /** Text scale. */
    public DanmakuContext b(float scale) {
        return this;
    }

    public DanmakuContext a(j style, master.flame.danmaku.danmaku.model.android.b.a cacheStuffer) {
        this.style = style;
        this.cacheStuffer = cacheStuffer;
        return this;
    }

    /** Most rows per barrage type. */
    public DanmakuContext a(HashMap<Integer, Integer> maxLines) {
        return this;
    }

    /** Overlap prevention per barrage type. */
    public DanmakuContext c(HashMap<Integer, Boolean> preventOverlapping) {
        return this;
    }

    /** Space between rows, in pixels. */
    public DanmakuContext a(int margin) {
        this.margin = margin;
        return this;
    }
}

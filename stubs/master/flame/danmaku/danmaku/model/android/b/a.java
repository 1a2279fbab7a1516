// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the hook that prepares barrages.
package master.flame.danmaku.danmaku.model.android.b;

import master.flame.danmaku.danmaku.model.d;

/**
 * Told when a barrage is about to be drawn (a(d, boolean)) and when it is done (a(d)).
 */
public abstract class a {
    public abstract void a(d danmaku, boolean fromWorkerThread);

    public abstract void a(d danmaku);
}

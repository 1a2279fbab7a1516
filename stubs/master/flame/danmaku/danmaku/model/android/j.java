// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the style of a barrage.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;

import master.flame.danmaku.danmaku.model.d;

/**
 * Draws behind a barrage before its text; by default nothing.
 */
public class j {
    public void a(d danmaku, Canvas canvas, float left, float top) {
    }
}

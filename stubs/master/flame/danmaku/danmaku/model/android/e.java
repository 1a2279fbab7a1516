// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the Android displayer.
package master.flame.danmaku.danmaku.model.android;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.m;

/**
 * The Android screen as displayer.
 */
public class e extends m {
    @Override
    public float g() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}

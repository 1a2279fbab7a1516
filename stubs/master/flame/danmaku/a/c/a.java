// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the barrage view's callback.
package master.flame.danmaku.a.c;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.danmaku.model.f;

/**
 * Told by the barrage view: prepared (f), the timer moved (a(f)), a barrage shown (a(d)), all
 * barrages drawn (e).
 */
public interface a {
    void f();

    void a(f timer);

    void a(d danmaku);

    void e();
}

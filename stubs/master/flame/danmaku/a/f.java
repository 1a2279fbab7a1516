// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the barrage view's calls.
package master.flame.danmaku.a;

import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;

/**
 * What a barrage view offers: prepare, start, pause, resume, seek, add and redraw barrages.
 */
public interface f {
    void setCallback(master.flame.danmaku.a.c.a callback);

    /** Prepares the view with a parser and settings; the callback's f() follows. */
    void a(a_2 parser, DanmakuContext context);

    /** Drawing through a bitmap cache; the stand-in always draws directly. */
    void a(boolean enabled);

    /** Prepared. */
    boolean a();

    /** Paused. */
    boolean b();

    /** Start. */
    void e();

    /** Pause. */
    void g();

    /** Resume. */
    void h();

    /** Release. */
    void i();

    /** Seek to a time in ms. */
    void a(Long time);

    /** Add a barrage. */
    void a(d danmaku);

    /** A barrage's content changed: draw it again. */
    void a(d danmaku, boolean remeasure);
}

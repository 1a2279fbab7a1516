// Stand-in for DanmakuFlameMaster (barrage renderer, not served): the view barrages run across.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.f;
import master.flame.danmaku.danmaku.a.a_2;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.d;

/**
 * Keeps its barrages and, once started, runs each one right to left across the view in
 * CROSS_TIME ms from its time, drawing the style's background and then the text, in the row its
 * place in the list gives. The clock is the barrage time: it runs while started and not paused.
 */
public class DanmakuView extends View implements f {
    private static final long CROSS_TIME = 4000;
    private static final long FRAME_TIME = 16;

    private final List<d> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private master.flame.danmaku.a.c.a callback;
    private DanmakuContext settings;
    private boolean prepared;
    private boolean running;
    private boolean paused;
    private boolean touchEnabled = true;
    private long baseTime;
    private long baseUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The barrage clock in ms. */
    public long getCurrentTime() {
        return running && !paused ? baseTime + SystemClock.uptimeMillis() - baseUptime : baseTime;
    }

    @Override
    public void setCallback(master.flame.danmaku.a.c.a callback) {
        this.callback = callback;
    }

    @Override
    public void a(a_2 parser, DanmakuContext context) {
        settings = context;
        prepared = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) {
                    callback.f();
                }
            }
        });
    }

    @Override
    public void a(boolean enabled) {
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public boolean b() {
        return paused;
    }

    @Override
    public void e() {
        baseUptime = SystemClock.uptimeMillis();
        running = true;
        paused = false;
        invalidate();
    }

    @Override
    public void g() {
        baseTime = getCurrentTime();
        paused = true;
    }

    @Override
    public void h() {
        baseUptime = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    @Override
    public void i() {
        prepared = false;
        running = false;
        items.clear();
        mainHandler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    public void a(Long time) {
        baseTime = time;
        baseUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void a(d danmaku) {
        items.add(danmaku);
        if (settings.cacheStuffer != null) {
            settings.cacheStuffer.a(danmaku, false);
        }
        invalidate();
    }

    @Override
    public void a(d danmaku, boolean remeasure) {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running || settings == null) {
            return;
        }
        long now = getCurrentTime();
        boolean more = false;
        for (int index = 0; index < items.size(); index++) {
            d item = items.get(index);
            long elapsed = now - item.getTime();
            more |= elapsed < CROSS_TIME;
            if (elapsed < 0 || elapsed > CROSS_TIME || item.m == null) {
                continue;
            }
            paint.setTextSize(item.v);
            paint.setColor(item.q);
            StaticLayout layout = new StaticLayout(item.m, paint,
                    (int) Math.ceil(Layout.getDesiredWidth(item.m, paint)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            item.C = layout.getWidth();
            item.D = layout.getHeight();
            float pitch = item.D + settings.margin;
            // Rows come from the barrage's place in the list and wrap at the number of rows that
            // fit the view, so barrages can overlap. For example, height 500 and pitch 50 give 10
            // rows, so index 12 is drawn at top 100. DanmakuFlameMaster itself looks for a free
            // line for each barrage.
            float top = (index % Math.max(1, (int) (getHeight() / pitch))) * pitch;
            // Every barrage here moves right to left. The library also shows barrages fixed at the
            // top or bottom and ones that scroll left to right.
            float left = getWidth() - (getWidth() + item.C) * elapsed / CROSS_TIME;
            settings.style.a(item, canvas, left, top);
            canvas.save();
            canvas.translate(left, top);
            layout.draw(canvas);
            canvas.restore();
        }
        if (more && !paused) {
            postInvalidateDelayed(FRAME_TIME);
        }
    }
}

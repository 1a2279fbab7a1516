/*
 * Draws a rounded background behind danmaku items whose m is Spanned, the kind BarrageUtils
 * builds; DanmakuHelper installs it together with the cache adapter.
 */
package com.welnolio.nfvideo.Barrage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;

import master.flame.danmaku.danmaku.model.android.j;
import master.flame.danmaku.danmaku.model.d;

public class SpannedBackgroundStyle extends j {
	
	final Paint backgroundPaint = new Paint();

    public SpannedBackgroundStyle() {
    	backgroundPaint.setColor(0x26ffffff);
    }

    @Override
    public void a(d danmaku, Canvas canvas, float left, float top) {
    	if (danmaku.m instanceof Spanned) {
        	// The radius D / 2 makes the ends along D fully round; items that are not Spanned get
        	// no background.
        	canvas.drawRoundRect(left, top, left + danmaku.C, top + danmaku.D, danmaku.D / 2.0f, danmaku.D / 2.0f, backgroundPaint);
        }
    }
}

/*
 * Draws a coloured circle behind centred white text. The colour is chosen once, in the
 * constructor, from a six-entry palette. It therefore stays fixed for the view's life but may
 * differ between views or when a view is recreated.
 */
package com.welnolio.nfvideo.UI.Views.TextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Random;

/**
 * A letter in a filled circle whose colour is picked at random for each view, as a stand-in
 * avatar.
 */
public class CircleRandomColorTextView extends TextView {
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleRandomColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Random per view; nextInt(COLORS.length) yields an index from 0 to 5.
        circlePaint.setColor(COLORS[new Random().nextInt(COLORS.length)]);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the circle fits: an 80×60 view gets radius 30, centred at (40,
        // 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        // The base text is drawn after the circle so the letters sit on top of it.
        super.onDraw(canvas);
    }
}

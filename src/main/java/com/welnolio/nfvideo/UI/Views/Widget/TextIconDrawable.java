/*
 * Sizes itself from the text size. The padding is a quarter of the text size; the width is the
 * measured text plus padding on each side, and the height is the font's line height plus one
 * padding. draw strokes a rounded frame inside the bounds and centres the text in it. Alpha and
 * colour filter are applied to both paints.
 */
package com.welnolio.nfvideo.UI.Views.Widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A short text in a rounded outline, as a label at the start of a line (set its bounds to its
 * intrinsic size before use in a span).
 */
public class TextIconDrawable extends Drawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public TextIconDrawable(String text, int textSize, int textColor, int borderColor) {
        this.text = text;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke a twelfth of the text size, at least 1: text size 24 gives 2 px.
        borderPaint.setStrokeWidth(Math.max(1, textSize / 12f));
        borderPaint.setColor(borderColor);
        // Integer division: text size 30 gives 7.
        padding = textSize / 4;
    }

    @Override
    public int getIntrinsicWidth() {
        // For text measuring 40 px with padding 6, the width is 52.
        return (int) textPaint.measureText(text) + padding * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Ascent is negative, so descent - ascent is the full line height; the padding is added
        // once, not per side.
        return fm.descent - fm.ascent + padding;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is centred on its path, so insetting by half its width keeps the whole frame
        // inside the bounds.
        float inset = borderPaint.getStrokeWidth() / 2;
        RectF frame = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        canvas.drawRoundRect(frame, padding, padding, borderPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Lowers the baseline by half the glyph box: with ascent -20 and descent 5, it sits 7.5
        // below the centre, so the glyphs are centred vertically.
        canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the outline and glyphs are painted and the rest stays transparent, hence
        // TRANSLUCENT.
        return PixelFormat.TRANSLUCENT;
    }
}

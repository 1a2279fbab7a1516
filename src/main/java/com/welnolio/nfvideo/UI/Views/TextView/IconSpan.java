/*
 * Only the drawing of ImageSpan is changed; the space the span takes on the line still comes from
 * the base class. The text's vertical middle is found from the paint's font metrics, and the
 * drawable is shifted so its middle lines up with it.
 */
package com.welnolio.nfvideo.UI.Views.TextView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the line's text rather than on its baseline.
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative and descent positive. With ascent -28, descent 8 and baseline y 100,
        // the centre is 90, so a 20-tall drawable gets its top at 80.
        int textCentre = y + (fm.descent + fm.ascent) / 2;
        // save and restore undo the translate so later spans draw from the canvas's own origin.
        canvas.save();
        canvas.translate(x, textCentre - drawable.getBounds().height() / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}

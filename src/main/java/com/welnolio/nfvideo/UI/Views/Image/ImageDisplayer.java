/*
 * Wraps each bitmap that Universal Image Loader delivers in a RoundedImageDrawable and gives it to
 * the target view. The drawable works out in its constructor which part of the bitmap to show. On
 * each bounds change it maps that part onto the bounds, shrunk by the margin, through the shader's
 * matrix. Drawing is one rounded rectangle painted by the bitmap shader, so nothing shows until
 * the bounds have been set.
 */
package com.welnolio.nfvideo.UI.Views.Image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal-image-loader displayer that shows the middle part of the image in the proportion
 * ratioWidth : ratioHeight (the proportion of the view), with rounded corners and a margin.
 */
public class ImageDisplayer implements BitmapDisplayer {
    private final int cornerRadius;
    private final int margin;
    private final int ratioWidth;
    private final int ratioHeight;

    public ImageDisplayer(int cornerRadius, int margin, int ratioWidth, int ratioHeight) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Each call wraps the delivered bitmap in a new drawable with the same settings.
        imageAware.setImageDrawable(new RoundedImageDrawable(bitmap, cornerRadius, ratioWidth, ratioHeight, margin));
    }

    /**
     * Draws a bitmap in its bounds less the margin, with rounded corners. With both ratio parts
     * above 0 only the middle part of that proportion is used; otherwise the whole bitmap.
     */
    public static class RoundedImageDrawable extends Drawable {
        protected final float cornerRadius;
        protected final RectF rect = new RectF();
        protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final int margin;
        private final RectF bitmapRect;
        private final BitmapShader shader;

        public RoundedImageDrawable(Bitmap bitmap, int cornerRadius, int ratioWidth, int ratioHeight, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            bitmapRect = new RectF(0, 0, width, height);
            // A ratio part of 0 or less keeps the whole bitmap, as the source rectangle.
            if (ratioWidth > 0 && ratioHeight > 0) {
                float wanted = (float) ratioWidth / ratioHeight;
                // A 1000x500 bitmap at 16:9 is wider than wanted (2 > 1.78), so about 55.6 px are
                // cut from each side. A 400x400 one is taller, so 87.5 px are cut from top and
                // bottom.
                if (width / height > wanted) {
                    float cut = (width - height * wanted) / 2;
                    bitmapRect.inset(cut, 0);
                } else {
                    float cut = (height - width / wanted) / 2;
                    bitmapRect.inset(0, cut);
                }
            }
            // Parts of the bitmap outside the chosen rectangle map outside rect, so the round rect
            // never paints them.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            rect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
            Matrix matrix = new Matrix();
            // FILL scales each axis on its own. If rect's proportion differs from the ratio, the
            // image is stretched.
            matrix.setRectToRect(bitmapRect, rect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public int getOpacity() {
            // The rounded corners and the margin leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}

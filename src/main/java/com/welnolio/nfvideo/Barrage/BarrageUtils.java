/*
 * Builds danmaku text spans with an avatar image in front, and scales sizes by a shared factor
 * that DanmakuHelper resets in its f() callback.
 */
package com.welnolio.nfvideo.Barrage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;

public class BarrageUtils {

	/**
	 * Shared by all callers; at the default 1.2, scaleToInt(30) gives 36.
	 */
	public static float scale = 1.2f;
	
	public static class BarrageAvatarDrawable extends ImageDisplayer.RoundedImageDrawable {
		
        public BarrageAvatarDrawable(Bitmap bitmap, int cornerRadius) {
        	super(bitmap, cornerRadius, 15, 0, 0x00000000);
        }
        
        @Override
        public void draw(Canvas canvas) {
        	// save and restore keep the 10-pixel downward shift from affecting whatever the canvas
        	// draws next.
        	canvas.save();
        	canvas.translate(0.0f, 10.0f);
        	canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        	canvas.restore();
        }
	}
	
	public static float getScale() {
		return scale;
	}

	public static void setScale(float union) {
		scale = union;
	}
	
	public static float scaleFloat(float orgin) {
		return orgin * scale;
	}
	
	public static int scaleToInt(float orgin) {
		// The cast truncates: 14 * 1.2 = 16.8 becomes 16 here, while scaleFloat keeps 16.8.
		return (int) (orgin * scale);
	}
	
	/**
	 * Returns null for empty content. The ImageSpan covers the first of the two spaces and the
	 * second separates the image from the text, so "hi" becomes "  hi" with the image at index 0.
	 */
	public static SpannableStringBuilder createBarrageSpan(Drawable drawable, String content) {
        SpannableStringBuilder spannable = null;
        if (content.length() > 0) {
        	spannable = new SpannableStringBuilder();
        	spannable.append("  ");
        	ImageSpan span = new ImageSpan(drawable);
        	spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        	spannable.append(content);
        }

        return spannable;
	}
	
	/**
	 * Rebuilds the builder in place so the item's existing reference shows the new image; content
	 * must not be null, and empty content or a null builder changes nothing.
	 */
	public static void updateBarrageSpan(SpannableStringBuilder spannable, Drawable drawable, String contetn) {
		if (contetn.length() <= 0 || spannable == null) {
			return;
		}
		
		spannable.clear();
		spannable.append("  ");
		ImageSpan span = new ImageSpan(drawable);
		spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.append(contetn);
	}
}

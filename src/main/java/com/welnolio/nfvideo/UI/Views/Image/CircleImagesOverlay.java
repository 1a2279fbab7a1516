package com.welnolio.nfvideo.UI.Views.Image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A row of round avatars, each laid half over the one before it.
 */
public class CircleImagesOverlay extends LinearLayout {

    public CircleImagesOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows one avatar per URL; null or an empty list clears the row.
     */
    public void setImage(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.size(); i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setBorderWidth(2);
            avatar.setBorderColor(0xFFFFFFFF);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : -size / 2;
            addView(avatar, params);
            ImageLoader.getInstance().displayImage(urls.get(i), avatar);
        }
    }
}

package com.welnolio.nfvideo.UI.Views.Banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image into its page. The banner holds no image library of its own, so each
 * screen supplies one.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

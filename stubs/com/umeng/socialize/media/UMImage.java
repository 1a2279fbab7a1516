// Stand-in for the Umeng share SDK (not served): an image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, by url or bitmap; the stand-in sends it nowhere.
 */
public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}

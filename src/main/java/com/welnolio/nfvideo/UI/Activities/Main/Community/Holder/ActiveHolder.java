/*
 * Shows one community activity image in a list row. The constructor builds loader options and caps
 * the image view at the screen width, and its height at three times that. showImage loads a URL
 * into the view with those options.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

/**
 * 社区活动项
 */
public class ActiveHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private DisplayImageOptions imageOptions;

    public ActiveHolder(View itemView) {
        super(itemView);
        setupViews(itemView.getContext());
    }

    private void setupViews(Context context) {
        // Shows a gray rectangle for an empty URI, a failure and loading; caches in memory and on
        // disk, scales exactly and decodes as RGB_565.
        imageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        int maxWidth = DensityUtils.getScreenWidth(context);
        imageView= itemView.findViewById(R.id.ylia_iv);
        imageView.setMaxWidth(maxWidth);
        // On a 1080-pixel-wide screen, this caps the height at 3240 pixels.
        imageView.setMaxHeight(maxWidth*3);
    }
    /**
     * A null or empty URL shows the gray placeholder instead of an image.
     */
    public void showImage(String imgUrl) {
        ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions);
    }
}

/*
 * Shows a cover image inset 16 dp from each screen edge at a 16:9 ratio. createView inflates the
 * layout into this view, then getViews finds and sizes the image. A cover URL can be supplied
 * either through bindData with a String or directly through setCoverImage, and both load with the
 * same options.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

/**
 * 用来显示封面图片的UI
 */
public class Model_F006 extends BaseModel {
    private ImageView imageView;
    private DisplayImageOptions displayOptions;

    public Model_F006(Context context) {
        super(context);
    }

    public Model_F006(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_F006(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The layout is attached straight into this view, so getViews must run after it:
        // findViewById returns null before the children exist.
        View.inflate(context, R.layout.view_f006, this);
        getViews();
        return this;
    }

    private void getViews(){
        imageView = findViewById(R.id.img_film);
        setImageWidth(imageView);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);
        // Non-String data is ignored, so the previous image stays.
        if (dataObj instanceof String) {
            String imageUrl = (String) dataObj;
            ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions);
        }
    }

    /**
     * Does the same load as bindData but takes a typed argument and skips super.bindData.
     */
    public void setCoverImage(String coverUrl){
        ImageLoader.getInstance().displayImage(coverUrl, imageView, displayOptions);
    }

    private void setImageWidth(View view) {
        // With a 1080-pixel screen and dip2px(16) returning 48, the width is 984 and the height is
        // 984*9/16 = 553.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getContext(), 16.0F)*2;
        int height = width * 9 / 16;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}

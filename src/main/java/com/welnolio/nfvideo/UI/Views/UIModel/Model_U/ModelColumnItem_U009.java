/*
 * Column card built from yf_model_column: createView builds the image options, inflates the layout
 * into this view and caches the title, content and image views. Both setColumnInfo and bindData
 * funnel into the same three setters, setColumnTitle, setColumnContent and loadImage, so either
 * entry point gives the same card. The setters depend on createView having run, since they use the
 * cached views and options.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Column card with a title, content and image. setColumnInfo fills it from a Data.Column.ColumnInfo,
 * and bindData fills it from the inner ColumnInfo.
 */
public class ModelColumnItem_U009 extends BaseModel {

    private TextView contentView;
    private TextView titleView;
    private DisplayImageOptions imageOptions;
    private ImageView imageView;

    public ModelColumnItem_U009(Context context) {
        super(context);
    }

    public ModelColumnItem_U009(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelColumnItem_U009(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks the views up on this view itself, so it works only after the layout has been inflated
     * into it; createView calls it right after inflate.
     */
    private void getViews() {
        contentView = findViewById(R.id.ymc_content_tv);
        titleView = findViewById(R.id.ymc_title_tv);
        imageView = findViewById(R.id.ymc_iv);
    }

    @Override
    protected View createView(Context context) {
        // The same gray drawable shows while loading, on failure and for an empty URI. RGB_565
        // decodes without alpha at two bytes per pixel, and both memory and disk caching are on.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,109,82))
                .build();
        // Passing this as the root attaches the layout's contents directly to this view, which is
        // why createView returns this rather than a separate child.
        inflate(context, R.layout.yf_model_column, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setColumnInfo(BaseData viewData){
        // viewData must be a Data.Column.ColumnInfo. Null or any other type fails at the cast or
        // the getter calls.
        com.welnolio.nfvideo.Data.Column.ColumnInfo itemData = (com.welnolio.nfvideo.Data.Column.ColumnInfo) viewData;
        setColumnTitle(itemData.getName());
        setColumnContent(itemData.getDesc());
        loadImage(itemData.getCoverImage());
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // data must be this class's inner ColumnInfo; a Data.Column.ColumnInfo or any other type
        // throws ClassCastException here.
        ColumnInfo info = (ColumnInfo) data;
        setColumnTitle(info.title);
        setColumnContent(info.content);
        loadImage(info.imageUrl);
    }

    public void setColumnTitle(String title){
        titleView.setText(title);
    }

    public void setColumnContent(String content){
        contentView.setText(content);
    }

    public void loadImage(String url){
        // A null or empty url makes the loader show the empty-URI placeholder instead of fetching.
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }
    /************************* <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Inner Classes ********************************/
    public class ColumnInfo{

        /**
         * ColumnInfo is a non-static inner class, so an instance is created through a card, as in
         * card.new ColumnInfo().
         */
        public String imageUrl;
        public String content;
        public String title;


    }

}

/*
 * Builds a topic item from a cover image, a name and a participant count, filled through three
 * setters rather than bindData. createView inflates the layout straight into this view, looks up
 * the three child views and returns this view itself. The setters then write into those children,
 * so they must only be called after createView. Cover loads use loader options that carry a custom
 * ImageDisplayer.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

/**
 * 话题UI
 */
public class Model_F005 extends BaseModel {
    private ImageView coverImage;
    private TextView nameView;
    private TextView countView;
    private DisplayImageOptions displayOptions;

    public Model_F005(Context context) {
        super(context);
    }

    public Model_F005(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Model_F005(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {

        // These are the same placeholder, caching and RGB_565 settings as the other image models,
        // plus an ImageDisplayer given a 3 dp value converted to pixels and three fixed integers.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(DensityUtils.dip2px(mContext, 3.0F), 3, 21, 9))
                .build();

        // Passing this as the root attaches the layout's views directly to this view. That is why
        // findViewById on this finds them, and why this, not a separate child, is returned.
        inflate(context, R.layout.view_f005, this);

        coverImage = findViewById(R.id.atd_topic_cover);
        nameView = findViewById(R.id.atd_topic_name_tv);
        countView = findViewById(R.id.atd_topic_people_cnt);

        // CENTER_CROP fills the cover view and crops any overflow.
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return this;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * A null or empty URL shows the background drawable configured for empty URIs.
     */
    public void setTopicImage(String url){
        loadImage(url, coverImage);
    }

    public void setTopicTitle(String title){
        // The title goes through CountFormatter.truncate with 21 before display; the count below is
        // shown as passed.
        nameView.setText(CountFormatter.truncate(title, 21));
    }

    public void setTopicCnt(String cnt){
        countView.setText(cnt);
    }

    /**
     * Every load goes through the shared options, so cover images get the placeholder and
     * displayer set in createView.
     */
    private void loadImage(String url, ImageView iv){
        ImageLoader.getInstance().displayImage(url, iv, displayOptions);
    }
}

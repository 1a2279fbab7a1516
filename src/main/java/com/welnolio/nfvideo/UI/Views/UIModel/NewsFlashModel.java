/*
 * Shows one news flash entry. createView inflates yf_model_newsflash, keeps five child views and
 * builds the image display options. bindWithTime then fills the children from a NewsFlashData. It
 * shows or hides the time row as the caller asks, and hides the image view when there is no image
 * URL. createView must run before bindWithTime, which dereferences the child fields.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W003;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W004;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W018;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.Model_X001;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NewsFlashModel extends BaseModel {

    private Model_W004 timeView;
    private Model_W003 titleView;
    private Model_W018 sourceView;
    private Model_X001 linkView;
    private Model_F002 imageView;

    /**
     * Built in createView. The article_background drawable is shown while loading, on failure and
     * for an empty URI. Images are cached in memory and on disk and decoded as RGB_565, which
     * takes 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions imageOptions;

    public NewsFlashModel(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        View baseView = LayoutInflater.from(context).inflate(R.layout.yf_model_newsflash, null);
        timeView = baseView.findViewById(R.id.layout_mode_1);
        titleView = baseView.findViewById(R.id.layout_mode_2);
        sourceView = baseView.findViewById(R.id.layout_mode_3);
        linkView = baseView.findViewById(R.id.layout_mode_4);
        imageView = baseView.findViewById(R.id.layout_mode_5);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        addView(baseView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return baseView;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * isShowTime decides whether the time view is bound and shown or simply hidden. Data that is
     * not a NewsFlashData, including null, changes nothing.
     */
    public void bindWithTime(Object data, boolean isShowTime) {
        if (data instanceof NewsFlashData) {
            NewsFlashData info = (NewsFlashData)data;
            if (isShowTime) {
                // An exception from binding the time is caught and printed, so the image, title,
                // source and link are still bound, and the time view is still made visible.
                try {
                    timeView.bindData(info.time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeView.setVisibility(VISIBLE);
            } else {
                timeView.setVisibility(GONE);
            }
            String imgUrl = info.imageUrl;
            // A null or empty URL hides the image view. For example, "" gives GONE, while any
            // non-empty string is shown and passed on to bind.
            if (imgUrl != null && imgUrl.length() > 0) {
                imageView.setVisibility(VISIBLE);
                imageView.bindData(imgUrl);
            } else {
                imageView.setVisibility(GONE);
            }
            titleView.bindData(info.title);
            sourceView.bindData(info.summary);
            // The link view is bound with the title, not with a separate link field.
            linkView.bindData(info.title);
        }
    }


    /**
     * This is an inner class, not a static one, so each instance needs an enclosing
     * NewsFlashModel, as in model.new NewsFlashData(). Its public fields are not checked, and null
     * values are passed straight to the child views.
     */
    public class NewsFlashData {
        public String time;
        public String title;
        public String summary;
        public String imageUrl;
    }
}

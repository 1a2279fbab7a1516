/*
 * Shows one scrolling item made of a round icon and a line of text. createView inflates the
 * layout, finds both children and builds the icon's image options. setScrollPlayInfo then copies a
 * ScrollPlayerInfo's icon path and comment into them through setIcon and setComment.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Common.ScrollPlayerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Model_ScrollItem extends BaseModel {

    private ImageView iconView;
    private TextView commentView;
    private DisplayImageOptions displayOptions;

    public Model_ScrollItem(Context context) {
        super(context);
    }

    public Model_ScrollItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_ScrollItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_scrollitem, this);
        iconView = findViewById(R.id.icon);
        commentView = findViewById(R.id.comment);

        // Icons show the default avatar while loading, on failure and for an empty URI. They are
        // cached in memory and on disk and drawn with a 360 px corner radius, so square icons
        // appear round.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_default_avatar)
                .showImageOnFail(R.drawable.yf_default_avatar)
                .showImageOnLoading(R.drawable.yf_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setIcon(String path) {
        // displayOptions is assigned only in createView, so this relies on that having run.
        ImageLoader.getInstance().displayImage(path, iconView, displayOptions);
    }

    public void setComment(String txt) {
        commentView.setText(txt);
    }

    public void setScrollPlayInfo(ScrollPlayerInfo info) {
        // A null info leaves the icon and the text as they were.
        if (null != info) {
            setIcon(info.iconPath);
            setComment(info.comment);
        }
    }
}

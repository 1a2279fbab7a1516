/*
 * Row that shows a name next to a round letter badge. createView builds image display options,
 * inflates the layout and finds the badge and the name text. setName then fills both views from
 * one string.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.TextView.CircleRandomColorTextView;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Model_H003 extends BaseModel {

    private CircleRandomColorTextView iconText;

    private TextView nameText;

    /**
     * Options for rounded images cached in memory and on disk, with one placeholder drawable for
     * the empty, failed and loading states.
     */
    private DisplayImageOptions displayOptions;

    public Model_H003(Context context) {
        super(context);
    }

    public Model_H003(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        inflate(context, R.layout.yf_model_h003, this);
        iconText = findViewById(R.id.icon);
        nameText = findViewById(R.id.name);
        return this;
    }

    @Override
    protected void setupViews() {
    }

    /**
     * Null or empty names are ignored, and both views keep their previous text. For "Anna", the
     * badge shows "A" and the name text shows "Anna".
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Exceptions from setting the badge are printed and swallowed, so the name text below
            // is still set.
            try {
                char aChar = name.charAt(0);
                iconText.setText(String.valueOf(aChar));
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameText.setText(name);
        }
    }
}

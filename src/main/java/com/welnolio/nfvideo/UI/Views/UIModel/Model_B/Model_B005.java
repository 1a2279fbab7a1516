/*
 * Lays out a cover image with title and duration labels, and createView sizes the cover container
 * to half the screen width less 40 dp, at a 16:9 ratio. The three views are public fields for the
 * caller to fill, and setupViews adds no behaviour.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.yunfan.base.utils.DensityUtils;

/**
 * Model B005: 标题+封面图16:9
 */
public class Model_B005 extends BaseModel {

    public ImageView coverImage;
    public TextView titleText;
    public TextView durationText;

    public Model_B005(Context context) {
        super(context);
    }

    public Model_B005(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B005(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_b005, this);
        coverImage = findViewById(R.id.cover);
        titleText = findViewById(R.id.tv_name);
        durationText = findViewById(R.id.tv_duration);

        RelativeLayout container_cover = findViewById(R.id.container_cover);
        int screenWith = DensityUtils.getScreenWidth(context);
        // If the screen is 1080 px and dip2px gives 120 px for 40 dp, the width is (1080 - 120) /
        // 2 = 480 and the height is 480 * 9 / 16 = 270.
        int mImgWith = (screenWith - DensityUtils.dip2px(context, 40f)) / 2;
        container_cover.getLayoutParams().width = mImgWith;
        container_cover.getLayoutParams().height = (int) (mImgWith * 9 / 16f);
        return this;
    }

    @Override
    protected void setupViews() {

    }

}

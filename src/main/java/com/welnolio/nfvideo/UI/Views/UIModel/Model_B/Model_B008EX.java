/*
 * Binds a cover image and two text labels from yf_model_b008ex into the view itself and exposes
 * them as public fields for the caller to fill. It sizes nothing, and setupViews adds no
 * behaviour.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * Model B008EX: 封面+主标签
 */
public class Model_B008EX extends BaseModel{

    public ImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;

    public Model_B008EX(Context context) {
        super(context);
    }

    public Model_B008EX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B008EX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Inflating with this as the root attaches the layout directly, which is why createView
        // returns this rather than a separate child.
        inflate(context, R.layout.yf_model_b008ex, this);
        coverImage = findViewById(R.id.img_b008_1);
        titleText = findViewById(R.id.lbl_b008_1_1);
        subtitleText = findViewById(R.id.lbl_b008_1_2);
        return this;
    }

    @Override
    protected void setupViews() {
    }

}

/*
 * Holds a text line, a duration label and a cover image inflated from its layout; it has no
 * binding logic, so callers set the public fields directly once createView has assigned them.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_U008 extends BaseModel {

    public TextView content;
    public TextView duration;
    public ImageView cover;

    public Model_U008(Context context) {
        super(context);
    }

    public Model_U008(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U008(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {
        // Inflating with this as root attaches the layout's children here, so findViewById on this
        // view finds them and createView can return this.
        inflate(context, R.layout.yf_model_u008, this);
        content = (TextView) findViewById(R.id.content);
        duration = findViewById(R.id.duration);
        cover = findViewById(R.id.cover);
        return this;
    }

    @Override
    protected void setupViews() {

    }
}

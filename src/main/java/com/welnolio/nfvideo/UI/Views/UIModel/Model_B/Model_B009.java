/*
 * Inflates the fixed layout yf_model_b009 into the view itself and keeps no references to its
 * children, so nothing can be bound or updated afterwards; setupViews is empty.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_B009 extends BaseModel {

    public Model_B009(Context context) {
        super(context);
    }

    public Model_B009(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B009(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_b009, this);
        return this;
    }

    @Override
    protected void setupViews() {
    }

}

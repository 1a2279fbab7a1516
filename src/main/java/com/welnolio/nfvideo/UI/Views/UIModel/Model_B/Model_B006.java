/*
 * A model with no content: createView inflates nothing and returns null, and setupViews does
 * nothing.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * Model B006: Empty
 */
public class Model_B006 extends BaseModel {
    public Model_B006(Context context) {
        super(context);
    }

    public Model_B006(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B006(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected View createView(Context context) {
        // No layout is inflated and no child is added, so this view stays empty.
        return null;
    }

    @Override
    protected void setupViews() {

    }

}

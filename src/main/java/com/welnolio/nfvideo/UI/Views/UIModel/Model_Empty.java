/*
 * A placeholder model with no content: its constructors only pass through, and createView returns
 * the view itself without inflating any children.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 空的Model
 */
public class Model_Empty extends BaseModel {

    public Model_Empty(Context context) {
        super(context);
    }

    public Model_Empty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_Empty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Returning this without inflating leaves the view empty.
        return this;
    }

    @Override
    protected void setupViews() {

    }
}

/*
 * Holds two public text views for the ask count and the answer count, found after the layout is
 * inflated into this view. The class has no setters, so callers set the text on the fields
 * directly.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_X;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * 提问与回答个数
 */

public class Model_X006 extends BaseModel {
    /**************************** Views *****************************/
    public TextView askCountView;
    public TextView answerCountView;

    public Model_X006(Context context) {
        super(context);
    }

    public Model_X006(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_X006(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {
        // Both count views are looked up from this inflated layout, so they stay null until
        // createView has run.
        inflate(mContext, R.layout.view_x006, this);

        answerCountView = findViewById(R.id.x006_answer_cnt);
        askCountView = findViewById(R.id.x006_ask_cnt);
        return this;
    }

    @Override
    protected void setupViews() {
    }


}

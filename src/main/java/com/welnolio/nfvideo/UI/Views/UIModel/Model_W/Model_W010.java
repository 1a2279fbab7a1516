/*
 * Title-and-content block that inflates its layout into itself, exposes both text views as public
 * fields, and uses setTitle and setContent as plain writers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W010 extends BaseModel {
    public TextView titleTv;
    public TextView contentTv;

    public Model_W010(Context context) {
        super(context);
    }

    public Model_W010(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W010(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Uses the base class's context field rather than the parameter, so that field must
        // already be set when createView runs.
        View.inflate(this.context, R.layout.yf_model_w010, this);
        titleTv = findViewById(R.id.w010_title);
        contentTv = findViewById(R.id.w010_content);
        return this;
    }
    @Override
    protected void setupViews() {

    }

    public void setTitle(String name) {
        titleTv.setText(name);
    }


    /**
     * Like setTitle, this needs createView to have cached the view first.
     */
    public void setContent(String name) {
        contentTv.setText(name);
    }

}

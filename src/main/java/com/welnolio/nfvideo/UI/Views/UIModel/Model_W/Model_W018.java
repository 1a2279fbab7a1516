/*
 * Content row that inflates its layout into itself and takes its text from either bindData or
 * setContent.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W018 extends BaseModel {
    private TextView contentTv;

    public Model_W018(Context context) {
        super(context);
    }

    public Model_W018(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W018(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.view_w018, this);
        contentTv = findViewById(R.id.lbl_w018);
        return this;
    }

    @Override
    protected void setupViews() {

    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (data instanceof String) {
            contentTv.setText(data.toString());
        }
    }

    /**
     * Direct writer that sets the text without going through bindData.
     */
    public void setContent(String content) {
        contentTv.setText(content);
    }

}

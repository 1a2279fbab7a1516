/*
 * Content-text row that inflates its layout into itself and shows a string given through either
 * bindData or setContent.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W003 extends BaseModel {
    private TextView contentTv;

    public Model_W003(Context context) {
        super(context);
    }

    public Model_W003(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Attaches the children directly to this view, so the lookup below can use this view's own
        // findViewById.
        View.inflate(context, R.layout.view_w003, this);
        contentTv = findViewById(R.id.lbl_w003);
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

    public void setContent(String content) {
        contentTv.setText(content);
    }
}

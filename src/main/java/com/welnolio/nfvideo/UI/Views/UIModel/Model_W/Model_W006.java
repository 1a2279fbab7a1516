/*
 * Plain text row that inflates its layout into itself and shows whatever setContent passes to its
 * content view.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W006 extends BaseModel {

    private TextView contentTv;

    public Model_W006(Context context) {
        super(context);
    }

    public Model_W006(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W006(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.view_w006, this);
        contentTv = findViewById(R.id.tv_content);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Writes directly to the cached view, so createView must already have set contentTv.
     */
    public void setContent(String text) {
        contentTv.setText(text);
    }
}

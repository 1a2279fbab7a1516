/*
 * Free-text row with an adjustable line limit; both setters act on the single content view cached
 * in createView.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * 显示任意文本，行数可设置
 */
public class Model_W019 extends BaseModel {
    private TextView contentTv;

    public Model_W019(Context context) {
        super(context);
    }

    public Model_W019(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W019(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.view_w019, this);
        contentTv = findViewById(R.id.tv_contetn);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setContent(String text) {
        contentTv.setText(text);
    }

    /**
     * Caps the view's height at maxLine lines; only the display is limited, and the full string
     * stays set on the view.
     */
    public void setMaxLine(int maxLine) {
        contentTv.setMaxLines(maxLine);
    }
}

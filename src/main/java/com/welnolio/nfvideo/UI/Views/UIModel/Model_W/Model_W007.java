/*
 * Clickable text row. createView inflates the layout and caches the content view, setupViews makes
 * the whole view clickable, and each tap is forwarded to an optional ClickCallback.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W007 extends BaseModel {
    private TextView contentTv;

    public Model_W007(Context context) {
        super(context);
    }

    public Model_W007(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W007(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.view_w007, this);
        contentTv = findViewById(R.id.tv_content);
        return this;
    }

    @Override
    protected void setupViews() {
        // The listener sits on this view itself, so a tap anywhere on the row counts. The callback
        // is read when clicked, so it may be set before or after setup.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onClick2();
                }
            }
        });

    }

    public void setContent(String text) {
        contentTv.setText(text);
    }

    /**
     * Holds one callback; setting a new one replaces it, and null silences taps.
     */
    private ClickCallback callback;

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public interface ClickCallback{
        void onClick2();
    }
}

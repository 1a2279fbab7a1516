/*
 * A tap on the exit view is forwarded to the CloseCallback set through setmCallBack, and is
 * ignored while none is set. createView inflates the layout into this view, caches the title text
 * and registers this class as the exit view's click listener. setTitle and onClick therefore need
 * createView to have run first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_N;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * description 带有关闭按钮的标题条
 */
public class Model_N011 extends BaseModel implements View.OnClickListener {
    private CloseCallback callback;
    private TextView titleText;


    public interface CloseCallback {
        void onCloseClick();
    }

    public void setmCallBack(CloseCallback mCallBack) {
        this.callback = mCallBack;
    }

    public Model_N011(Context context) {
        super(context);
    }

    public Model_N011(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_N011(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_n011, this);
        findViewById(R.id.exit).setOnClickListener(this);
        titleText = findViewById(R.id.title);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Only the exit id is handled, since it is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                if (callback != null) {
                    callback.onCloseClick();
                }
                break;
        }
    }

    /**
     * A null or empty title is ignored, keeping the current text rather than clearing it.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
}

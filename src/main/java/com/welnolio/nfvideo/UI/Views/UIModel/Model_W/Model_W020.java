/*
 * Question row with a question line and a count line. The setters write text, and the two getters
 * hand out the cached views so callers can change them directly.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W020 extends BaseModel {
    private TextView questionTv;
    private TextView countTv;

    private static final String TAG = "Model_W020";

    public Model_W020(Context context) {
        // Passes null attributes to the two-argument base constructor instead of calling the
        // one-argument one.
        super(context, null);
    }

    public Model_W020(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W020(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createView(Context context) {
        // Both views are looked up after inflating into this view, so the getters return null if
        // called before createView.
        View.inflate(context, R.layout.yf_model_w020, this);
        questionTv = findViewById(R.id.ymqaai_question_tv);
        countTv = findViewById(R.id.ymqaai_count_tv);
        return this;
    }

    public void setContentText(String text) {
        questionTv.setText(text);
    }

    public void setCountText(String text) {
        countTv.setText(text);
    }

    public TextView getYmqaai_question_tv() {
        return questionTv;
    }

    public TextView getYmqaai_count_tv() {
        return countTv;
    }
}

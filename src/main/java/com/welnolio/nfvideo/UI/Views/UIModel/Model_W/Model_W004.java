/*
 * Content row. createView inflates its layout detached, adds it with full width and wrapped
 * height, and caches the label. bindData is the only method here that sets the label's text.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W004 extends BaseModel {
    private TextView contentTv;

    public Model_W004(Context context) {
        super(context);
    }

    public Model_W004(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W004(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A null root means the layout's own root params are ignored, which is why addView below
        // is given explicit MATCH_PARENT by WRAP_CONTENT params.
        View rootView = layoutInflater.inflate(R.layout.view_w004, null);
        contentTv = rootView.findViewById(R.id.lbl_w004);
        this.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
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

}

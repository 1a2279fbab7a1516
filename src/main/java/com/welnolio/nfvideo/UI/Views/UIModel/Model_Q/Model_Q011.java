/*
 * Single-label card: createView inflates view_q011, keeps its one TextView and attaches the layout
 * at full width and wrapped height. bindData writes the bound object straight into that label as
 * text.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_Q;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_Q011 extends BaseModel {
    private TextView lbl_q011;
    public Model_Q011(Context context) {
        super(context);
    }

    public Model_Q011(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_Q011(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // A null parent drops the XML root's layout params; the addView below supplies them
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_q011, null);
        lbl_q011 = view.findViewById(R.id.lbl_q011);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // data must be a String or null; any other type throws ClassCastException at this cast.
        lbl_q011.setText((String)data);
    }

    public TextView getLbl_q011() {
        return lbl_q011;
    }
}

/*
 * Image-only card: createView inflates view_q010, keeps its single ImageView and attaches the
 * layout at full width and wrapped height. bindData adds nothing beyond the base call, so callers
 * load the image through getImg_q010.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_Q;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_Q010 extends BaseModel {
    private ImageView img_q010;
    public Model_Q010(Context context) {
        super(context);
    }

    public Model_Q010(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_Q010(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // A null parent drops the XML root's layout params; the addView below supplies them
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_q010, null);
        img_q010 = view.findViewById(R.id.img_q010);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        // The data argument only goes to the base class; nothing in this card reads it.
        super.bindData(data);
    }

    public ImageView getImg_q010() {
        return img_q010;
    }
}

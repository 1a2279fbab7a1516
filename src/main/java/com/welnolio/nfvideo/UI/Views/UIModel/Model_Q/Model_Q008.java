/*
 * Tag row card: createView inflates view_q008, keeps its tag row and image, and attaches the
 * layout to this view at full width and wrapped height. bindData then fills the tag row from a
 * list of strings, one inflated TextView per tag. The image is not filled here; callers reach it
 * through getImg_q008_1.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_Q;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.yunfan.base.utils.DensityUtils;

import java.util.List;

public class Model_Q008 extends BaseModel {
    private LinearLayout layoutTag;
    private ImageView img_q008_1;
    public Model_Q008(Context context) {
        super(context);
    }

    public Model_Q008(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_Q008(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // With a null parent the XML root's own layout params are dropped, which is why the
        // addView below supplies them explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.view_q008, null);
        layoutTag = view.findViewById(R.id.layoutTag);
        img_q008_1 = view.findViewById(R.id.img_q008_1);
        addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Unchecked cast: a non-List argument throws ClassCastException here, while element types
        // are only checked as each one is read as a String in the loop.
        List<String> listTag = (List<String>) data;

        // A null or empty list skips removeAllViews, so tags from an earlier bind stay on screen.
        if (listTag != null && !listTag.isEmpty()) {
            layoutTag.removeAllViews();
            for (String str : listTag) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView t = (TextView) View.inflate(getContext(), R.layout.view_q008_textview, null);
                t.setText(str);
                // The 8dp right margin spaces the tags apart; the last tag gets it too.
                p.setMargins(0, 0, DensityUtils.dip2px(getContext(),8),0);
                p.gravity = Gravity.CENTER_VERTICAL;
                layoutTag.addView(t, p);
            }
        }

    }

    public LinearLayout getLayoutTag() {
        return layoutTag;
    }

    public ImageView getImg_q008_1() {
        return img_q008_1;
    }
}

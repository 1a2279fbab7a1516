/*
 * Question line that inflates its layout into itself and caches a single content view. setContent
 * shows the text behind a 问 icon drawn as an image span.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.Widget.TextIconDrawable;
import com.yunfan.base.utils.DensityUtils;

public class Model_W013 extends BaseModel {

    private TextView contentTv;

    public Model_W013(Context context) {
        super(context);
    }

    public Model_W013(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.view_w013, this);
        // Runs after the inflate, so the lookup finds the newly attached child.
        getViews();
        return this;
    }

    private void getViews() {
        contentTv = findViewById(R.id.tv_content);
    }


    @Override
    protected void setupViews() {
    }

    public void setContent(String content) {
        // Index 0 of the two leading spaces becomes the icon and index 1 stays as a gap, so
        // content Q shows as icon, space, Q. A null content is concatenated as the word null.
        SpannableString spannableString = new SpannableString("  " + content);
        // The icon's text size: 12dp converted to pixels for this screen.
        int textSize = DensityUtils.dip2px(this.context, 12.0F);
        TextIconDrawable drawable = new TextIconDrawable("问", textSize,
                getResources().getColor(R.color.colorTextApp11Red), getResources().getColor(
                R.color.colorTextApp11Red));
        // Bounds are set to the intrinsic size because the span places the drawable by its bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Exclusive flags keep text typed at either edge of index 0 out of the icon span.
        spannableString.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
    }
}

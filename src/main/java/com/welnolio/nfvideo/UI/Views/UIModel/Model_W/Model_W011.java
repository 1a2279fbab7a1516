/*
 * Question card. createView inflates the layout detached, adds it with full width and wrapped
 * height, and caches the content view and two count views; setCuriousnessInfo then fills them from
 * a CuriousnessInfo. setContent puts a drawn 问 icon in front of the question text, passing the
 * same red colour resource for both colour arguments.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.Widget.TextIconDrawable;
import com.yunfan.base.utils.DensityUtils;

public class Model_W011 extends BaseModel {
    private TextView contentTv;
    public TextView askCntTv;
    public TextView answerCntTv;

    public Model_W011(Context context) {
        super(context);
    }

    public Model_W011(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W011(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.view_w011, null);
        this.addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // getViews searches this view's children, so it only finds them once addView above has
        // attached the inflated root.
        getViews();
        return rootView;
    }

    private void getViews() {
        contentTv = findViewById(R.id.tv_content);
        askCntTv = findViewById(R.id.tv_ask_cnt);
        answerCntTv = findViewById(R.id.tv_answer_cnt);
    }

    @Override
    protected void setupViews() {

    }

    public void setCuriousnessInfo(CuriousnessInfo curiousnessInfo) {
        // A null info leaves every view unchanged. The answer and follow counts go to separate
        // views, each passed through CountFormatter.formatCount.
        if (curiousnessInfo != null) {
            setContent(curiousnessInfo.title);
            answerCntTv.setText("回答 " + CountFormatter.formatCount(curiousnessInfo.answerCount));
            askCntTv.setText(" · 关注此问题 " + CountFormatter.formatCount(curiousnessInfo.followCount));
        }
    }

    public void setContent(String content) {
        // Two leading spaces: the first character is replaced by the icon span and the second
        // keeps a gap before the text. For content Q the text is two spaces then Q, with index 0
        // drawn as the icon. A null content is concatenated as the word null.
        SpannableString spannableString = new SpannableString("  " + content);
        // 12dp converted to pixels for the current screen density, used as the icon's text size.
        int textSize = DensityUtils.dip2px(this.context, 12.0F);
        TextIconDrawable drawable = new TextIconDrawable("问", textSize,
                getResources().getColor(R.color.colorTextApp11Red), getResources().getColor(
                R.color.colorTextApp11Red));
        // The span lays the drawable out by its bounds, so they are set to the drawable's
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Exclusive on both ends, so text inserted at either edge of index 0 does not join the
        // icon span.
        spannableString.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
    }
}

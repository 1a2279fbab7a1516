/*
 * Shows one question-and-answer entry. createView inflates the layout into this view and caches
 * its text views and nodes, and setCuriousnessInfo then fills the question, the answer and the
 * count line from a CuriousnessInfo. The setters write straight to the cached views, so createView
 * must have run before any of them is called.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * 组件单个问题与答案相关子项
 */
public class ModelQuestionAndAnswerItem_W011 extends BaseModel {
    /**
     * Public, so code outside this class can reach the question and answer text views directly.
     */
    public TextView questionTv;
    public TextView answerTv;
    //答案所在节点
    public RelativeLayout answerItem;
    //问题所在节点
    public RelativeLayout questionItem;

    /**
     * Exposed as a public field; this class only looks it up and never changes it afterwards.
     */
    public View bandGrayView;
    private TextView countTv;

    public ModelQuestionAndAnswerItem_W011(Context context) {
        super(context);
    }

    public ModelQuestionAndAnswerItem_W011(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelQuestionAndAnswerItem_W011(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createView(Context context) {
        // Inflates with this view as parent, so the children are attached before the findViewById
        // calls below search for them.
        inflate(context, R.layout.yf_model_question_and_answer_item, this);
        questionTv = findViewById(R.id.ymqaai_question_tv);
        answerTv = findViewById(R.id.ymqaai_answer_tv);
        countTv = findViewById(R.id.ymqaai_count_tv);
        answerItem = findViewById(R.id.ymqaai_answer_item);
        questionItem = findViewById(R.id.ymqaai_question_item);
        bandGrayView = findViewById(R.id.ymaii_band_gray_dp8);
        return null;
    }

    /**
     * A null info changes nothing. The answer is only written when answer is a ShortCommentDetail,
     * so any other answer type leaves the answer view showing its previous text, which matters
     * when the view is reused.
     */
    public void setCuriousnessInfo(CuriousnessInfo curiousnessInfo) {
        if (curiousnessInfo != null) {
            if (curiousnessInfo.answer != null && curiousnessInfo.answer instanceof ShortCommentDetail) {
                ShortCommentDetail shortCommentDetail = (ShortCommentDetail) curiousnessInfo.answer;
                setAnswerText(shortCommentDetail.content);
                UiLogger.debug("22", "shortCommentDetail.content:" + shortCommentDetail.content);
            }

            setQuestionText(curiousnessInfo.title);
            UiLogger.info("22", "curiousnessInfo.title:" + curiousnessInfo.title);
            // Produces 回答 <answers> · 关注此问题 <follows>, with each count passed through
            // CountFormatter.formatCount first.
            setSameQuestionAndAnswerCntText("回答 " + CountFormatter.formatCount(curiousnessInfo.answerCount) + " · 关注此问题 " + CountFormatter.formatCount(curiousnessInfo.followCount));

        }
    }

    public void setSameQuestionAndAnswerCntText(String text) {
        countTv.setText(text);
    }

    public void setQuestionText(String text) {
        questionTv.setText(text);
    }

    public void setAnswerText(String text) {
        answerTv.setText(text);
    }
}

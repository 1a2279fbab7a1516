/*
 * Renders a question-and-answer card in the community feed: the question, one answer text, the
 * answer and follower counts, and a comment/like bar with the asker's avatar and name.
 * setCuriousnessInfo fills all of this from a CuriousnessInfo. showAllText and bottomGrayBar are
 * public for callers to set, since nothing here touches them.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelQuestionAndAnswerItem_W011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;

public class ModelQuestionAndAnswerInCommunity extends BaseModel {

    public ModelCommentAndLike_X002 commentAndLike;
    private ModelQuestionAndAnswerItem_W011 questionAndAnswerItem;

    public TextView showAllText;
    public View bottomGrayBar; // 社区中的底部灰色

    public ModelQuestionAndAnswerInCommunity(Context context) {
        super(context);
    }

    public ModelQuestionAndAnswerInCommunity(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelQuestionAndAnswerInCommunity(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        commentAndLike = findViewById(R.id.ymqaa_comment_like);
        questionAndAnswerItem = findViewById(R.id.ymqaa_question_and_answer);
        showAllText = findViewById(R.id.ymqaa_show_all_tv);
        bottomGrayBar = findViewById(R.id.bottom_gray_bar);


    }

    @Override
    protected View createView(Context context) {
        View.inflate(context, R.layout.yf_model_question_and_answer, this);
        getViews();

        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setCuriousnessInfo(CuriousnessInfo curiousnessInfo) {
        // A null argument returns before any view changes. userInfo, though, is used unchecked and
        // must be non-null.
        if (curiousnessInfo == null) {
            return;
        }

        // 点赞 和评论
        commentAndLike.setLikeCnt(curiousnessInfo.likeCount);
        commentAndLike.setCommentCnt(curiousnessInfo.commentCnt);
        commentAndLike.loadAvatar(curiousnessInfo.userInfo.avatarUrl);
        commentAndLike.setUserName(curiousnessInfo.userInfo.nickName);

        // 问题和回答
        if (curiousnessInfo.answer != null && curiousnessInfo.answer instanceof ShortCommentDetail) {
            ShortCommentDetail shortCommentDetail = (ShortCommentDetail) curiousnessInfo.answer;
            questionAndAnswerItem.setAnswerText(shortCommentDetail.content);
        }

        questionAndAnswerItem.setQuestionText(curiousnessInfo.title);
        // Visibility depends on answerCount, not on whether answer text was set: a count of 0 or
        // less hides the item, and a count of 3 shows it.
        if (curiousnessInfo.answerCount <= 0) {
            questionAndAnswerItem.answerItem.setVisibility(View.GONE);
        } else {
            questionAndAnswerItem.answerItem.setVisibility(View.VISIBLE);
        }

        // Both counts share one string, separated by a middle dot, and each goes through
        // CountFormatter.formatCount.
        questionAndAnswerItem.setSameQuestionAndAnswerCntText("回答数 " + CountFormatter.formatCount(curiousnessInfo.answerCount) + " · 关注此问题 " + CountFormatter.formatCount(curiousnessInfo.followCount));
    }

    // ****************************************************
    // *                  Getter  Setter                  *
    // ****************************************************
    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentAndLike;
    }

    public ModelQuestionAndAnswerItem_W011 getModelQuestionAndAnswerItem() {
        return questionAndAnswerItem;
    }
}

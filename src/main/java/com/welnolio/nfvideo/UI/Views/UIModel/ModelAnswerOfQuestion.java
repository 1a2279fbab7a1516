/*
 * Feed card for one answer to a question. getViews finds a user header, a comment-and-like bar, a
 * related-film item, a curiosity panel and the answer text, and setData fills them from a
 * ShortCommentDetail. Unlike the detail-page answer card, the bar here also gets the author's
 * avatar and name, and the header gets a fixed activity label. setData never touches the
 * related-film item; it is exposed only through its getter.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;

public class ModelAnswerOfQuestion extends BaseModel {
    private ModelUserItem_H004 userItemView;
    private ModelCommentAndLike_X002 commentLikeView;
    private ModelRelatedFilmItem_U011 relatedFilmView;
    public Model_W011 curiosityView;
    public TextView answerText;

    public ModelAnswerOfQuestion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModelAnswerOfQuestion(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelAnswerOfQuestion(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_answer_of_question, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        userItemView = findViewById(R.id.ymaoq_user_item);
        commentLikeView = findViewById(R.id.ymaoq_comment_like);
        relatedFilmView = findViewById(R.id.ymaoq_relate_film);
        curiosityView = findViewById(R.id.ymaoq_w011);
        answerText = findViewById(R.id.ymaoq_answer);
    }

    public void setData(BaseData data) {
        // Other types and null fall through, and nothing changes.
        if (data != null && data instanceof ShortCommentDetail) {
            ShortCommentDetail answerInfo = (ShortCommentDetail) data;
            answerText.setText(answerInfo.content);
            // resInfo reaches the curiosity panel only when it is a CuriousnessInfo; otherwise the
            // panel keeps its previous content.
            if (answerInfo.resInfo instanceof CuriousnessInfo) {
                curiosityView.setCuriousnessInfo((CuriousnessInfo) answerInfo.resInfo);
            }
            commentLikeView.setCommentCnt(answerInfo.commentCount);
            commentLikeView.setLikeCnt(answerInfo.likeCount);
            // userInfo is dereferenced with no check, so it must be non-null here or a
            // NullPointerException is thrown.
            commentLikeView.loadAvatar(answerInfo.userInfo.avatarUrl);
            commentLikeView.setUserName(answerInfo.userInfo.nickName);
            userItemView.setData(answerInfo.userInfo);
            userItemView.setActiveTime(CountFormatter.formatTime(answerInfo.createTime));
            // Sets a fixed activity label for every answer bound through this method.
            userItemView.setUserActiveText("回答问题");
        }
    }

    public void setAnswerText(String content) {
        answerText.setText(content);
    }

    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentLikeView;
    }

    public ModelRelatedFilmItem_U011 getRelatedFilmItem() {
        return relatedFilmView;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItemView;
    }
}

/*
 * Answer card for a question detail page. createView inflates the layout, and getViews finds a
 * user header, a comment-and-like bar and the answer text. bindData fills all three from a
 * ShortCommentDetail, and the getters hand out the header and bar so callers can reach them
 * directly.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;

public class ModelAnswerInQADetailPage extends BaseModel {
    private ModelUserItem_H004 userItemView;
    private ModelCommentAndLike_X002 commentLikeView;
    public TextView contentText;

    public ModelAnswerInQADetailPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModelAnswerInQADetailPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelAnswerInQADetailPage(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_answer_in_qa_page, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        userItemView = findViewById(R.id.ymaiqp_user_item);
        commentLikeView = findViewById(R.id.ymaiqp_comment_like);
        // The bar's user info is hidden once at inflation, and bindData never shows it again.
        commentLikeView.setUserInfoVisible(false);
        contentText = findViewById(R.id.ymaiqp_text);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Any other type, or null, is ignored, and the views keep what they showed before; this
        // matters when the card is reused in a list.
        if (data != null && data instanceof ShortCommentDetail) {
            ShortCommentDetail commentInfo = (ShortCommentDetail) data;
            setContent(commentInfo.content);
            commentLikeView.setCommentCnt(commentInfo.commentCount);
            commentLikeView.setLikeCnt(commentInfo.likeCount);
            userItemView.setData(commentInfo.userInfo);
            // createTime becomes display text through CountFormatter.formatTime.
            userItemView.setActiveTime(CountFormatter.formatTime(commentInfo.createTime));
            // The active text is set to empty so that a label from an earlier binding does not
            // remain; only the time is shown.
            userItemView.setUserActiveText("");

        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentLikeView;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItemView;
    }
}

/*
 * Renders a feed card for a posted question: the asker's header, the question text, answer and
 * follower counts, an optional related film and a comment/like bar. createView inflates the layout
 * and looks up the parts. setData then fills all of them from a CuriousnessInfo and ignores every
 * other data type.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W013;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.Model_X006;

public class ModelPublishQuestion extends BaseModel {

    private ModelUserItem_H004 userItem; // 发表问题的人
    private ModelCommentAndLike_X002 commentAndLike;
    private ModelRelatedFilmItem_U011 relatedFilmItem; // 相关影片显示
    public Model_W013 questionContent;
    public Model_X006 answerCount; //回答数 和 关注问题数


    public ModelPublishQuestion(Context context) {
        super(context);
    }

    public ModelPublishQuestion(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPublishQuestion(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        userItem = findViewById(R.id.ymaq_user_item);
        commentAndLike = findViewById(R.id.ymaq_comment_like);
        relatedFilmItem = findViewById(R.id.ymaq_relate_film);
        questionContent = findViewById(R.id.ymaq_w013);
        answerCount = findViewById(R.id.ymaq_x006_answer_ask_cnt);
    }

    @Override
    protected View createView(Context context) {
        // Inflation must precede getViews, whose lookups search the children this call attaches.
        View.inflate(context, R.layout.yf_model_ask_question, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setData(BaseData baseData) {
        if (baseData == null) {
            return;
        }

        // Other BaseData types fall through and leave the card unchanged. userInfo and resources
        // are dereferenced without checks, so both must be non-null.
        if (baseData instanceof CuriousnessInfo) {
            CuriousnessInfo curiousnessInfo = (CuriousnessInfo) baseData;
            setQuestionText(curiousnessInfo.title);
            commentAndLike.setCommentCnt(curiousnessInfo.commentCnt);
            commentAndLike.setLikeCnt(curiousnessInfo.likeCount);
            commentAndLike.loadAvatar(curiousnessInfo.userInfo.avatarUrl);
            commentAndLike.setUserName(curiousnessInfo.userInfo.nickName);
            // 回答数和关注数
            answerCount.answerCountView.setText("回答 " + CountFormatter.formatCount(curiousnessInfo.answerCount));
            answerCount.askCountView.setText(" · 关注此问题 " + CountFormatter.formatCount(curiousnessInfo.followCount));

            // 影片情况
            if (curiousnessInfo.resources.size() > 0 && curiousnessInfo.resources.get(0) instanceof FilmInfo) {
                FilmInfo filmInfo = curiousnessInfo.resources.get(0);
                relatedFilmItem.setData(filmInfo);
                // The poster URL comes from the film's simpleImage field img_1_1, so simpleImage
                // must be non-null.
                relatedFilmItem.loadImage(filmInfo.simpleImage.img_1_1);
                relatedFilmItem.setVisibility(View.VISIBLE);
            } else {
                relatedFilmItem.setVisibility(View.GONE);
            }

            // 用户视图
            userItem.setData(curiousnessInfo.userInfo);
            userItem.setActiveTime(CountFormatter.formatTime(curiousnessInfo.createTime));
            // The action label is the same fixed text on every question card.
            userItem.setUserActiveText("发表问题");
        }
    }

    // ****************************************************
    // *                  Getter  Setter                  *
    // ****************************************************

    public void setQuestionText(String questionText) {
        this.questionContent.setContent(questionText);
    }

    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentAndLike;
    }

    public ModelRelatedFilmItem_U011 getRelatedFilmItem() {
        return relatedFilmItem;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItem;
    }
}

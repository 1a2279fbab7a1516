/*
 * Renders a feed item for a user answering a question. createView inflates the layout and collects
 * the content and footer views, and setupViews routes their clicks through the inherited click
 * listener. bindDataAt fills the header, content, footer and action bar from a CommunityBaseData
 * that wraps a ShortCommentDetail. Like and comment counts are read from resStateMgr under type
 * key 11 and written back into the detail before display, so the data and the screen agree.
 * onLikeChanged can run again on its own to refresh only the like state.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W019;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W020;

public class ModelAnswerQuection extends Model_BaseDynamics {
    //回答问题
    public static final int TYPE_ANSWER_QUESTION = 1330;

    /****************************Views ****************************/
    private Model_W019 contentView;
    private Model_W020 footerView;

    public ModelAnswerQuection(Context context) {
        super(context);
    }

    public ModelAnswerQuection(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelAnswerQuection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Runs after the inherited init, so this value replaces whatever the base set.
        paperType = TYPE_ANSWER_QUESTION;
    }

    @Override
    protected void getViews() {
        super.getViews();
        contentView = findViewById(R.id.mode_w019);
        footerView = findViewById(R.id.mode_w020);
        // The answer text is cut to at most four lines.
        contentView.setMaxLine(4);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_answerquection, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(contentView);
        setViewClickListener(footerView);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        // Every step below needs the inherited header view, so without it nothing is bound.
        if (headView == null) {
            return;
        }
        if (data != null && data instanceof CommunityBaseData) {
            CommunityBaseData datas = (CommunityBaseData) data;
            if (datas.getData() instanceof ShortCommentDetail) {
                ShortCommentDetail info = (ShortCommentDetail) ((CommunityBaseData) data).getData();
                if (info != null) {
                    // An inherited userInfo that is already set takes priority; the detail's own
                    // user is used only when none is set yet.
                    if (userInfo == null && info.userInfo != null) {
                        userInfo = info.userInfo;
                    }
                    if (userInfo != null) {
                        headView.setUserName(userInfo.nickName);
                        headView.setAvatar(userInfo.avatarUrl);
                        headView.setAvatarLevel(userInfo.level);
                    }

                    // The activity time comes from the wrapper, not from the detail.
                    headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
                    headView.setUserActiveText("回答问题");
                    contentView.setContent(info.content);
                    // When relatedData is not a question, the footer is cleared.
                    if (info.resInfo != null && info.resInfo instanceof CuriousnessInfo){
                        CuriousnessInfo resInfo = (CuriousnessInfo) info.resInfo;
                        footerView.setContentText(resInfo.title);
                        // Example: an answerCount of 1200 and a followCount of 35 give the answers
                        // label, then formatted 1200, a dot, the follow label and formatted 35.
                        String text = "回答 " + CountFormatter.formatCount(resInfo.answerCount) + " · 关注此问题 " + CountFormatter.formatCount(resInfo.followCount);
                        footerView.setCountText(text);
                    } else {
                        // Clearing both texts stops a view bound earlier to a question from
                        // keeping that question's title and counts.
                        footerView.setContentText("");
                        footerView.setCountText("");
                    }
                    // The count from resStateMgr replaces whatever the detail held. It is keyed by
                    // the comment id turned into a string.
                    int commentcnt = resStateMgr.getCommentCount(11, info.commentId + "");
                    info.commentCount = commentcnt;
                    actionBar.setCommentCnt(info.commentCount);
                    // Like state is applied last, through the same method that handles later like
                    // changes.
                    onLikeChanged(info);
                }
            }
        }

    }

    @Override
    public void onLikeChanged(BaseData data) {
        // Any other data type is ignored, and the action bar stays unchanged.
        if (data instanceof ShortCommentDetail) {
            ShortCommentDetail dInfo = (ShortCommentDetail) data;
            boolean bLike = resStateMgr.isLiked(11, dInfo.commentId + "");
            int nLike = resStateMgr.getLikeCount(11, dInfo.commentId + "");
            dInfo.likeCount = nLike;
            // A liked item never shows zero. For example, liked with a stored count of 0 shows 1,
            // while an unliked count of 0 stays 0.
            if (bLike && dInfo.likeCount <= 0) {
                dInfo.likeCount = 1;
            }
            actionBar.getLikeCntCb().setChecked(bLike);
            // Enabled on every refresh, whatever its previous state.
            actionBar.getLikeCntCb().setEnabled(true);
            actionBar.setLikeCnt(dInfo.likeCount);
        }
    }
}

/*
 * Renders a feed item for a user joining a topic. createView inflates the layout and finds the
 * content and topic views, and setupViews routes their clicks through the inherited listener.
 * bindDataAt reads a ShortCommentDetail wrapped in a CommunityBaseData and fills the header, the
 * four-line content and, when the detail's resource is a TopicInfo, the topic card. Comment and
 * like counts come from resStateMgr under type key 11 and are written back into the detail before
 * display.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W019;

public class ModelJoinTopic extends Model_BaseDynamics {
    //参与话题
    public static final int TYPE_JOIN_TOPIC = 1332;

    /****************************Views ****************************/
    private Model_W019 contentView;
    private Model_F005 topicView;

    public ModelJoinTopic(Context context) {
        super(context);
    }

    public ModelJoinTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelJoinTopic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_JOIN_TOPIC;
    }

    @Override
    protected void getViews() {
        super.getViews();
        contentView = findViewById(R.id.mode_w019);
        topicView = findViewById(R.id.mode_f005);
        // The content text is cut to at most four lines.
        contentView.setMaxLine(4);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_jointopic, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(contentView);
        setViewClickListener(topicView);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        // All binding below needs the inherited header view, so a null header skips it.
        if (headView == null) {
            return;
        }
        if (data != null && data instanceof CommunityBaseData) {
            CommunityBaseData datas = (CommunityBaseData) data;
            if (datas.getData() instanceof ShortCommentDetail) {
                ShortCommentDetail info = (ShortCommentDetail) ((CommunityBaseData) data).getData();
                if (info != null) {
                    // The detail's user fills the inherited userInfo only when none was set
                    // before.
                    if (userInfo == null && info.userInfo != null) {
                        userInfo = info.userInfo;
                    }
                    if (userInfo != null) {
                        headView.setUserName(userInfo.nickName);
                        headView.setAvatar(userInfo.avatarUrl);
                        headView.setAvatarLevel(userInfo.level);
                    }
                    headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
                    headView.setUserActiveText("参与话题");
                    contentView.setContent(info.content);
                    // Without a TopicInfo, the topic card keeps its earlier image, count and
                    // title.
                    if (info.resInfo != null && info.resInfo instanceof TopicInfo) {
                        TopicInfo topicInfo = (TopicInfo) info.resInfo;
                        topicView.setTopicImage(topicInfo.cover);
                        // Example: a userCount of 25 shows "25" followed by the fixed participants
                        // suffix.
                        topicView.setTopicCnt(topicInfo.userCount + "人参与");
                        topicView.setTopicTitle(topicInfo.name);
                    }
                    // The comment count from resStateMgr overwrites the detail's own count before
                    // it is shown.
                    int commentcnt = resStateMgr.getCommentCount(11, info.commentId + "");
                    info.commentCount = commentcnt;
                    actionBar.setCommentCnt(info.commentCount);
                    onLikeChanged(info);
                }
            }
        }
    }

    @Override
    protected void onLikeChanged(BaseData data) {
        if (data instanceof ShortCommentDetail) {
            ShortCommentDetail dInfo = (ShortCommentDetail) data;
            boolean bLike = resStateMgr.isLiked(11, dInfo.commentId + "");
            int nLike = resStateMgr.getLikeCount(11, dInfo.commentId + "");
            dInfo.likeCount = nLike;
            // If the item is liked but the stored count is 0 or below, 1 is shown instead.
            if (bLike && dInfo.likeCount <= 0) {
                dInfo.likeCount = 1;
            }
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);
            actionBar.setLikeCnt(dInfo.likeCount);
        }
    }
}

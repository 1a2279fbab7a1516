/*
 * Renders a short-video entry in a user activity feed: the video description, its cover image, and
 * the shared header and action bar. bindDataAt expects a CommunityBaseData wrapping UserVideoInfo.
 * It takes the header user from the video's author when none is held, and fills the like and
 * comment counts from resStateMgr. There is no related film, so favorite events reach the base
 * getFilmInfo, get null and leave the row unchanged.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F006;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W003;

/**
 * FileName: com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperShortViedo
 */

public class ModelPaperShortViedo extends Model_BaseDynamics {
    /**
     * Sent as paperType with each click to mark short-video rows.
     */
    public static final int TYPE_PAPER_SHORT_VIDEO = 1336;
    private Model_W003 contentCard;
    private Model_F006 coverView;

    public ModelPaperShortViedo(Context context) {
        super(context);
    }

    public ModelPaperShortViedo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPaperShortViedo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_PAPER_SHORT_VIDEO;
    }

    @Override
    protected void getViews() {
        super.getViews();
        contentCard = findViewById(R.id.mode_w003);
        coverView = findViewById(R.id.mode_f006);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_papershortvideo, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(contentCard);
        // The text and the cover both report to the same onClick; the callback tells them apart by
        // the view argument.
        setViewClickListener(coverView);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        if(null == headView) return;
        if(null == data) return;
        if(!(data instanceof CommunityBaseData)) return;
        CommunityBaseData datas = (CommunityBaseData) data;
        if(!(datas.getData() instanceof UserVideoInfo)) return;
        UserVideoInfo info = (UserVideoInfo)datas.getData();
        if(info == null) return;
        // Here the fallback user comes from author rather than userInfo; a user passed to
        // registerEvents still takes precedence.
        if((userInfo == null) && (info.author != null)) {
            userInfo = info.author;
        }
        if(userInfo != null) {
            headView.setUserName(userInfo.nickName);
            headView.setAvatar(userInfo.avatarUrl);
            headView.setAvatarLevel(userInfo.level);
        }
        headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
        headView.setUserActiveText("发表短视频");

        contentCard.setContent(info.desc);
        coverView.setCoverImage(info.cover);

        // Like state is settled before the comment count; both read resStateMgr, so registerEvents
        // must have run first.
        onLikeChanged(info);

        // Comment count is keyed by 5 and the video id, and it overwrites info.commentCount before
        // display.
        int commentcnt = resStateMgr.getCommentCount(5, "" + info.id);
        info.commentCount = commentcnt;
        actionBar.setCommentCnt(info.commentCount);
    }


    @Override
    protected void onLikeChanged(BaseData data) {
        if(data instanceof UserVideoInfo) {
            UserVideoInfo info = (UserVideoInfo) data;
            boolean bLike = resStateMgr.isLiked(5, "" + info.id);
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);

            int nLike = resStateMgr.getLikeCount(5, "" + info.id);
            info.likeCount = nLike;
            // A liked video with a stored count of 0 displays 1, so the checked state and the
            // number always agree.
            if(bLike == true && info.likeCount <= 0) {
                info.likeCount = 1;
            }
            actionBar.setLikeCnt(info.likeCount);
        }
    }
}

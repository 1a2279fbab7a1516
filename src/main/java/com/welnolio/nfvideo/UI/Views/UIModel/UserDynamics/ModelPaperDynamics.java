/*
 * Renders one short-comment entry in a user activity feed: a header with the poster, the comment
 * text, the attached film with a save checkbox, and the inherited like and comment action bar.
 * bindDataAt unwraps a CommunityBaseData whose payload must be a ShortCommentDetail and fills the
 * views. It then reads the comment count, like state and favorite state from the shared
 * resStateMgr. The same onLikeChanged and onFavoriteChanged hooks run again when
 * Model_BaseDynamics receives like or favorite events. getFilmInfo tells the base class which film
 * a favorite event concerns.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W019;

/**
 * FileName: com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperDynamics
 */

public class ModelPaperDynamics extends Model_BaseDynamics {
    /**
     * Passed to the click callback as paperType, so the receiver can tell this row kind from the
     * other dynamics rows.
     */
    public static final int TYPE_PAPER_DYNAMICS = 1335;
    private Model_W019 dynamicCard;
    private ModelRelatedFilmItem_U011 relatedFilm;

    public ModelPaperDynamics(Context context) {
        super(context);
    }

    public ModelPaperDynamics(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPaperDynamics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_PAPER_DYNAMICS;
    }

    @Override
    protected void getViews() {
        super.getViews();
        dynamicCard = (Model_W019) findViewById(R.id.mode_w019);
        relatedFilm = findViewById(R.id.mode_u011);
        // The four-line limit is applied once, when the views are looked up, so it holds for every
        // item later bound to this view.
        dynamicCard.setMaxLine(4);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_paperdynamics, this);
        // getViews must run after inflation, because findViewById finds the layout's children only
        // once they have been added.
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(dynamicCard);
        // The save checkbox and the film row are registered separately, so onClick reports which
        // of the two was tapped through its view argument.
        setViewClickListener(relatedFilm.getSaveCb());
        setViewClickListener(relatedFilm);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        if(null == headView) return;
        if(null == data) return;
        if(!(data instanceof CommunityBaseData)) return;
        CommunityBaseData datas = (CommunityBaseData) data;
        if(!(datas.getData() instanceof ShortCommentDetail)) return;
        ShortCommentDetail info = (ShortCommentDetail)datas.getData();
        if(info == null) return;
        // A user already held, such as the one passed to registerEvents, takes precedence; the
        // comment's own author fills in only while no user is held.
        if((userInfo == null) && (info.userInfo != null)) {
            userInfo = info.userInfo;
        }
        if(userInfo != null) {
            headView.setUserName(userInfo.nickName);
            headView.setAvatar(userInfo.avatarUrl);
            headView.setAvatarLevel(userInfo.level);
        }
        headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
        headView.setUserActiveText("发表短评");

        dynamicCard.setContent(info.content);

        // Only the first attached work is shown; when it is missing or is not a FilmInfo, the film
        // row is left as it was.
        if(info.userWorks != null && info.userWorks.size() > 0) {
            ShortCommentUserWork resInfo = info.userWorks.get(0);
            if(resInfo.resource != null && resInfo.resource instanceof FilmInfo) {
                FilmInfo filmInfo = (FilmInfo) resInfo.resource;
                relatedFilm.loadImage(filmInfo.simpleImage.img_1_1);
                relatedFilm.setFilmName(filmInfo.name);
                relatedFilm.setFilmScore(ToastUtils.getGradeText(filmInfo));
                onFavoriteChanged(filmInfo);
            }
        }

        // The count from resStateMgr replaces the payload's value and is written back into info,
        // so later reads of info.commentCount see the displayed number.
        int commentcnt = resStateMgr.getCommentCount(11, "" + info.commentId);
        info.commentCount = commentcnt;
        actionBar.setCommentCnt(info.commentCount);

        onLikeChanged(info);
    }

    @Override
    protected void onLikeChanged(BaseData data) {
        if(data instanceof ShortCommentDetail) {
            ShortCommentDetail info = (ShortCommentDetail) data;
            boolean bLike = resStateMgr.isLiked(11, "" + info.commentId);
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);

            int nLike = resStateMgr.getLikeCount(11, "" + info.commentId);
            info.likeCount = nLike;
            // Keeps a liked comment from showing zero: liked with a stored count of 0 displays 1,
            // while liked with a count of 5 stays 5.
            if(bLike == true && info.likeCount <= 0) {
                info.likeCount = 1;
            }
            actionBar.setLikeCnt(info.likeCount);
        }
    }

    @Override
    protected void onFavoriteChanged(BaseData data) {
        if(data instanceof FilmInfo) {
            FilmInfo info = (FilmInfo) data;
            // Favorite state is looked up under key 3 with the film id as text; the checkbox is
            // re-enabled after each refresh.
            boolean bFavorite = resStateMgr.isSaved(3, "" + info.fid);
            relatedFilm.getSaveCb().setChecked(bFavorite);
            relatedFilm.getSaveCb().setEnabled(true);
        }
    }

    @Override
    protected FilmInfo getFilmInfo(BaseData data) {
        // Picks the film the same way bindDataAt does, from the first attached work only, so a
        // favorite event refreshes the film the row shows. A null result makes onFavoriteChanged
        // do nothing.
        if(data instanceof ShortCommentDetail) {
            ShortCommentDetail info = (ShortCommentDetail) data;
            if(info.userWorks != null && info.userWorks.size() > 0) {
                ShortCommentUserWork resInfo = info.userWorks.get(0);
                if(resInfo.resource != null && resInfo.resource instanceof FilmInfo) {
                    FilmInfo filmInfo = (FilmInfo) resInfo.resource;
                    return filmInfo;
                }
            }
        }
        return null;
    }
}

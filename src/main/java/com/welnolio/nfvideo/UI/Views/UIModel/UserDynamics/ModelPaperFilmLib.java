/*
 * Renders a film-list entry in a user activity feed: a title card with the list's name,
 * description, cover and film count, up to three film previews and a see-all button, above the
 * shared action bar. bindDataAt expects a CommunityBaseData wrapping FilmCardInfo2 and reads the
 * list's like and comment counts from resStateMgr. Only likes are refreshed on events. Favorite
 * events reach the base getFilmInfo, which returns null for this row, so they change nothing.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U018;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W007;

import java.util.List;

/**
 * FileName: com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperFilmLib
 */

public class ModelPaperFilmLib extends Model_BaseDynamics {
    /**
     * Sent as paperType with every click, so listeners can tell film-list rows apart.
     */
    public static final int TYPE_PAPER_FILM_LIB = 1333;
    private Model_U001 titleCard;
    private Model_U018 filmSlot1;
    private Model_U018 filmSlot2;
    private Model_U018 filmSlot3;
    private Model_W007 moreButton;

    public ModelPaperFilmLib(Context context) {
        super(context);
    }

    public ModelPaperFilmLib(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPaperFilmLib(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_PAPER_FILM_LIB;
    }

    @Override
    protected void getViews() {
        super.getViews();
        // filmSlot1 through filmSlot3 hold the three preview positions, filled in list order.
        filmSlot1 = (Model_U018)findViewById(R.id.model_u018_1);
        filmSlot2 = findViewById(R.id.model_u018_2);
        filmSlot3 = findViewById(R.id.model_u018_3);

        titleCard = findViewById(R.id.mode_u001);
        moreButton = findViewById(R.id.mode_w007);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_paperfilmlib, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(titleCard);
        setViewClickListener(filmSlot1);
        setViewClickListener(filmSlot2);
        setViewClickListener(filmSlot3);
        // All five child views report through the same onClick, differing only in the view
        // argument.
        setViewClickListener(moreButton);

    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        if(null == headView) return;
        if(null == data) return;
        if(!(data instanceof CommunityBaseData)) return;
        CommunityBaseData datas = (CommunityBaseData) data;
        if(!(datas.getData() instanceof FilmCardInfo2)) return;
        FilmCardInfo2 info = (FilmCardInfo2)datas.getData();
        if(info == null) return;
        // The user given to registerEvents takes precedence; the list owner is used only while no
        // user is held.
        if((userInfo == null) && (info.userInfo != null)) {
            userInfo = info.userInfo;
        }
        if(userInfo != null) {
            headView.setUserName(userInfo.nickName);
            headView.setAvatar(userInfo.avatarUrl);
            headView.setAvatarLevel(userInfo.level);
        }
        headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
        headView.setUserActiveText("发表片单");

        titleCard.setTitle(info.name);
        titleCard.setContent(info.desc);
        titleCard.loadImage(info.surface);
        titleCard.setFilmNum(info.filmNum);
        moreButton.setContent("查看全部");

        titleCard.setFilmCardFilmNumAreaVisible(true);

        onLikeChanged(info);

        // Comment counts for lists are keyed by 4 and the list id; the fetched value overwrites
        // info.commentCount before it is displayed.
        int commentcnt = resStateMgr.getCommentCount(4, "" + info.id);
        info.commentCount = commentcnt;
        actionBar.setCommentCnt(info.commentCount);

        // Slots fill in list order and hide when the list is shorter. With two films, slots 1 and
        // 2 show, slot 3 is gone and the see-all button shows. With an empty list, slot 1 and the
        // button are both hidden. A null list leaves every slot as the previous bind left it.
        List<FilmInfo> filmInfos = info.filmInfos;
        if(filmInfos != null) {
            if(filmInfos.size() > 0) {
                filmSlot1.setFilmInfo(filmInfos.get(0));
                filmSlot1.setVisibility(View.VISIBLE);
                moreButton.setVisibility(View.VISIBLE);
            } else {
                filmSlot1.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }
            if(filmInfos.size() > 1) {
                filmSlot2.setFilmInfo(filmInfos.get(1));
                filmSlot2.setVisibility(View.VISIBLE);
            } else {
                filmSlot2.setVisibility(View.GONE);
            }
            if(filmInfos.size() > 2) {
                filmSlot3.setFilmInfo(filmInfos.get(2));
                filmSlot3.setVisibility(View.VISIBLE);
            } else {
                filmSlot3.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onLikeChanged(BaseData data) {
        if(data instanceof FilmCardInfo2) {
            FilmCardInfo2 info = (FilmCardInfo2) data;
            boolean bLike = resStateMgr.isLiked(4, "" + info.id);
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);

            int nLike = resStateMgr.getLikeCount(4, "" + info.id);
            info.likeCount = nLike;
            // A liked list never shows zero likes: liked with a stored count of 0 displays 1.
            if(bLike == true && info.likeCount <= 0) {
                info.likeCount = 1;
            }
            actionBar.setLikeCnt(info.likeCount);
        }
    }
}

/*
 * Renders a question entry in a user activity feed: the question text, an optional related film
 * with a save checkbox, an answer and follower count line, and the shared header and action bar.
 * bindDataAt expects a CommunityBaseData wrapping CuriousnessInfo, and it hides the film row when
 * the question's resInfo is not a FilmInfo. Like and favorite refreshes arrive through the base
 * class event hooks, with getFilmInfo handing the related film to onFavoriteChanged.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W013;

/**
 * FileName: com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperQuection
 */

public class ModelPaperQuection extends Model_BaseDynamics {
    /**
     * Sent as paperType with clicks to identify question rows.
     */
    public static final int TYPE_PAPER_QUESTION = 1334;
    private Model_W013 answerCard;
    private ModelRelatedFilmItem_U011 relatedFilm;
    private TextView countText;

    public ModelPaperQuection(Context context) {
        super(context);
    }

    public ModelPaperQuection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPaperQuection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_PAPER_QUESTION;
    }

    @Override
    protected void getViews() {
        super.getViews();
        answerCard = findViewById(R.id.mode_w013);
        relatedFilm = findViewById(R.id.mode_u011);
        countText = (TextView) findViewById(R.id.ymqaai_count_tv);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_paperquection, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(answerCard);
        setViewClickListener(relatedFilm.getSaveCb());
        setViewClickListener(relatedFilm);
        // The count line is clickable too, so a tap on it reaches the click callback with
        // countText as the view.
        setViewClickListener(countText);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        if(null == headView) return;
        if(null == data) return;
        if(!(data instanceof CommunityBaseData)) return;
        CommunityBaseData datas = (CommunityBaseData) data;
        if(!(datas.getData() instanceof CuriousnessInfo)) return;
        CuriousnessInfo info = (CuriousnessInfo)datas.getData();
        if(info == null) return;
        // The user given to registerEvents takes precedence; the question's own user is used only
        // while no user is held.
        if((userInfo == null) && (info.userInfo != null)) {
            userInfo = info.userInfo;
        }
        if(userInfo != null) {
            headView.setUserName(userInfo.nickName);
            headView.setAvatar(userInfo.avatarUrl);
            headView.setAvatarLevel(userInfo.level);
        }
        headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
        headView.setUserActiveText("发表问题");

        answerCard.setContent(info.content);

        // The related film comes from relatedRes; without a film the row is hidden.
        relatedFilm.setVisibility(info.resInfo instanceof FilmInfo ? View.VISIBLE : View.GONE);
        // Only a non-null FilmInfo passes this check. The image uses the img_1_1 entry of
        // simpleImage, and the save state comes from onFavoriteChanged.
        if(info.resInfo != null && info.resInfo instanceof FilmInfo) {
            FilmInfo fInfo = (FilmInfo) info.resInfo;
            relatedFilm.setFilmScore(fInfo);
            relatedFilm.setFilmName(fInfo.name);
            relatedFilm.loadImage(fInfo.simpleImage.img_1_1);
            onFavoriteChanged(fInfo);
        }

        // For example, 1200 answers and 35 followers give the answer label, the formatted 1200,
        // two spaces, the follow label and the formatted 35. The exact number format comes from
        // CountFormatter.formatCount.
        String text = "回答 " + CountFormatter.formatCount(info.answerCount) + "  关注此问题 " + CountFormatter.formatCount(info.followCount);
        countText.setText(text);
    }

    @Override
    public void onLikeChanged(BaseData data) {
        if(data instanceof CuriousnessInfo) {
            CuriousnessInfo info = (CuriousnessInfo) data;
            // Question likes are keyed by 15 and the question id; the fetched count overwrites
            // info.likeCount.
            boolean bLike = resStateMgr.isLiked(15, "" + info.curiousnessId);

            int nLike = resStateMgr.getLikeCount(15, "" + info.curiousnessId);
            info.likeCount = nLike;

            // a liked question shows at least one like
            if(bLike == true && info.likeCount <= 0) {
                info.likeCount = 1;
            }

            // The checkbox is updated only after the count is settled, and it is re-enabled on
            // every refresh.
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);

            actionBar.setLikeCnt(info.likeCount);
        }
    }

    @Override
    protected void onFavoriteChanged(BaseData data) {
        if(data instanceof FilmInfo) {
            FilmInfo info = (FilmInfo) data;
            // Uses the same favorite lookup as the other film rows: key 3 with the film id, then
            // the checkbox is re-enabled.
            boolean bFavorite = resStateMgr.isSaved(3, "" + info.fid);
            relatedFilm.getSaveCb().setChecked(bFavorite);
            relatedFilm.getSaveCb().setEnabled(true);
        }
    }

    @Override
    protected FilmInfo getFilmInfo(BaseData data) {
        // Returns null for anything but a question whose resInfo is a FilmInfo, which makes a
        // favorite event a no-op for this row.
        if(data instanceof CuriousnessInfo) {
            CuriousnessInfo info = (CuriousnessInfo) data;
            if(info.resInfo != null && info.resInfo instanceof FilmInfo) {
                return (FilmInfo) info.resInfo;
            }
        }
        return null;
    }
}

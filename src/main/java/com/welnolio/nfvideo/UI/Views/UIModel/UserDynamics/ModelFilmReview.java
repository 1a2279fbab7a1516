/*
 * Renders a feed item for a user reviewing a film. bindDataAt takes a CommunityBaseData that wraps
 * a CommentInfo and fills the header and the two-line review text. When the comment's related data
 * is a FilmInfo, it also fills a film card with poster, name, score and save state. Likes are read
 * from resStateMgr under type key 2 and film saves under key 3, each keyed by an id turned into a
 * string. getFilmInfo overrides the inherited lookup of a comment's related film.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W019;

public class ModelFilmReview extends Model_BaseDynamics {
    public static final int TYPE_FILM_REVIEW = 1331;
    /****************************Views ****************************/
    private ModelRelatedFilmItem_U011 filmView;
    private Model_W019 contentView;


    public ModelFilmReview(Context context) {
        super(context);
    }

    public ModelFilmReview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelFilmReview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_FILM_REVIEW;
    }

    @Override
    protected void getViews() {
        super.getViews();
        contentView = findViewById(R.id.mode_w019);
        filmView = findViewById(R.id.mode_u011);
        // The review text is cut to at most two lines.
        contentView.setMaxLine(2);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_filmreview, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(contentView);
        // The save check box inside the film card gets its own listener, separate from the one on
        // the card.
        setViewClickListener(filmView.getSaveCb());
        setViewClickListener(filmView);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        if (headView == null) {
            return;
        }
        if (data != null && data instanceof CommunityBaseData) {
            CommunityBaseData datas = (CommunityBaseData) data;
            if (datas.getData() instanceof CommentInfo) {
                CommentInfo info = (CommentInfo) ((CommunityBaseData) data).getData();
                if (info != null) {
                    // The header uses only the inherited userInfo. When that is null, the name,
                    // avatar and level keep their earlier values.
                    if (userInfo != null) {
                        headView.setUserName(userInfo.nickName);
                        headView.setAvatar(userInfo.avatarUrl);
                        headView.setAvatarLevel(userInfo.level);
                    }
                    headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
                    headView.setUserActiveText("评论影片");
                    contentView.setContent(info.comment);
                    // Without a FilmInfo, the film card keeps whatever it showed before.
                    if (info.relatedData != null && info.relatedData instanceof FilmInfo) {
                        FilmInfo fInfo = (FilmInfo) info.relatedData;
                        // simpleImage must be non-null here, because it is used without a check.
                        filmView.loadImage(fInfo.simpleImage.img_1_1);
                        filmView.setFilmName(fInfo.name);
                        filmView.setFilmScore(fInfo);
                        // Save state is refreshed through the same method used when the favorite
                        // changes later.
                        onFavoriteChanged(fInfo);
                    }
                    onLikeChanged(info);
                }
            }
        }
    }

    @Override
    public void onLikeChanged(BaseData data) {
        if (data instanceof CommentInfo) {
            CommentInfo dInfo = (CommentInfo) data;
            boolean bLike = resStateMgr.isLiked(2, dInfo.commentId + "");
            int nLike = resStateMgr.getLikeCount(2, dInfo.commentId + "");
            // The stored count replaces likeCnt on the comment. For example, isLiked true with
            // getLikeCount 0 gives a displayed 1.
            dInfo.likeCnt = nLike;
            if (bLike && dInfo.likeCnt <= 0) {
                dInfo.likeCnt = 1;
            }
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);
            actionBar.setLikeCnt(dInfo.likeCnt);
            // Film reviews show no comment count, so the count view is hidden on each like
            // refresh.
            actionBar.setCommentCntVisible(false);
        }
    }

    @Override
    protected void onFavoriteChanged(BaseData data) {
        if (data instanceof FilmInfo) {
            FilmInfo filmInfo = (FilmInfo)data;
            // Keyed by type 3 and the film id as a string.
            boolean bFavorite = resStateMgr.isSaved(3, filmInfo.fid + "");
            filmView.getSaveCb().setChecked(bFavorite);
            filmView.getSaveCb().setEnabled(true);
        }

    }

    @Override
    protected FilmInfo getFilmInfo(BaseData data) {
        // Returns null for data that is not a comment, or for a comment whose related data is not
        // a film, so callers must handle null.
        if (data instanceof CommentInfo) {
            CommentInfo dInfo = (CommentInfo) data;
            if (dInfo.relatedData != null && dInfo.relatedData instanceof FilmInfo) {
                return (FilmInfo) dInfo.relatedData;
            }
        }
        return null;
    }
}

/*
 * Renders a feed item for a user publishing an article. createView inflates the layout and finds
 * the article card with its mask turned off. bindDataAt reads an ArticleInfo wrapped in a
 * CommunityBaseData and fills the header, the cover and the content. Likes and comments are both
 * read from resStateMgr under type key 1 with the article id, then written back into the
 * ArticleInfo and shown on the action bar.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U006;

public class ModelPaperAirtcle extends Model_BaseDynamics {
    //文章
    public static final int TYPE_PAPER_ARTICLE = 1337;

    /****************************Views ****************************/
    private Model_U006 articleView;

    public ModelPaperAirtcle(Context context) {
        super(context);
    }

    public ModelPaperAirtcle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelPaperAirtcle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        paperType = TYPE_PAPER_ARTICLE;
    }

    @Override
    protected void getViews() {
        super.getViews();
        articleView = findViewById(R.id.mode_u006);
        // The mask is switched off once, when the views are found, not on each bind.
        articleView.setMaskVisible(false);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_paperairticle, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setViewClickListener(articleView);
    }

    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        // A null inherited header view stops binding here.
        if (headView == null) {
            return;
        }
        if (data != null && data instanceof CommunityBaseData) {
            CommunityBaseData datas = (CommunityBaseData) data;
            if (datas.getData() instanceof ArticleInfo) {
                ArticleInfo info = (ArticleInfo) ((CommunityBaseData) data).getData();
                if (info != null) {
                    // An already-set inherited userInfo is kept, and the article's user is used
                    // only when none is set.
                    if (userInfo == null && info.userInfo != null) {
                        userInfo = info.userInfo;
                    }
                    if (userInfo != null) {
                        headView.setUserName(userInfo.nickName);
                        headView.setAvatar(userInfo.avatarUrl);
                        headView.setAvatarLevel(userInfo.level);
                    }
                    headView.setActiveTime(CountFormatter.formatTime(datas.getTime()));
                    headView.setUserActiveText("发表文章");
                    articleView.loadImage(info.cover);
                    articleView.setContentText(info.content);
                    onLikeChanged(info);
                    // The comment count uses the same type key 1 and article id as the likes.
                    int commentcnt = resStateMgr.getCommentCount(1, info.articleId + "");
                    info.commentCount = commentcnt;
                    actionBar.setCommentCnt(info.commentCount);
                }
            }
        }
    }

    @Override
    protected void onLikeChanged(BaseData data) {
        if (data instanceof ArticleInfo) {
            ArticleInfo info = (ArticleInfo) data;
            boolean bLike = resStateMgr.isLiked(1, info.articleId + "");
            // The check box state is set before the count is read, and both come from resStateMgr.
            actionBar.getLikeCntCb().setChecked(bLike);
            actionBar.getLikeCntCb().setEnabled(true);
            int likeCnt = resStateMgr.getLikeCount(1, info.articleId + "");
            info.likeCount = likeCnt;
            // A liked article with a stored count of 0 shows 1, and an unliked one with 0 shows 0.
            if (bLike && info.likeCount <= 0) {
                info.likeCount = 1;
            }
            actionBar.setLikeCnt(info.likeCount);
        }
    }
}

/*
 * Binds article rows in a list. createViewHolder builds each row as a ModelArticle wrapped in an
 * ArticleHolder. bindItem fills the row from an ArticleInfo and then sets its like box from
 * likedMap. The map is keyed by article id, setLikedMap can swap it, and every later bind reads
 * the new map.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListAdapter extends BaseListAdapter<ArticleInfo> {

    /**
     * Maps an article id to whether the user liked it; an id with no entry, or with false, shows
     * the box unchecked.
     */
    private Map<String, Boolean> likedMap = new HashMap<String, Boolean>();
    private Context context;

    public ArticleListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindItem(ViewHolder holder, ArticleInfo data, int pos) {
        if (null == data||holder==null){
            return;
        }
        if(holder instanceof  ArticleHolder) {
            final ArticleInfo articleInfo = data;
            // createViewHolder only ever returns ArticleHolder, so this branch runs for every
            // non-null holder and data pair.
            final ArticleHolder articleHodler = (ArticleHolder) holder;
            articleHodler.articleView.bindData(articleInfo);
            final ModelCommentAndLike_X002 modelCommentAndLike = articleHodler.articleView.getModelCommentAndLike();
            final Boolean liked = likedMap.get(articleInfo.articleId);
            updateLikeState(modelCommentAndLike.likeCheckBox, liked, articleInfo.likeCount);
        }
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ModelArticle modelArticle = new ModelArticle(context);
        ArticleHolder articlerHolder = new ArticleHolder(modelArticle);
        return articlerHolder;
    }

    @Override
    public void setData(List<ArticleInfo> datas) {
        super.setData(datas);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Keeps the given map itself, not a copy, so later changes to it show on the next bind; it
     * must not be null, since bindItem calls get on it.
     */
    public void setLikedMap(Map<String, Boolean> map) {
        likedMap = map;
    }

    /**
     * With liked true and lc 0 the box is checked and its text set to "1"; with liked true and lc
     * 12 it is checked and its text left as is; null or false only unchecks it. The box is enabled
     * in every case.
     */
    private void updateLikeState(CheckBox likeCntCb, Boolean liked, int lc) {
        if(liked != null && liked) {
            likeCntCb.setChecked(true);
            if(lc <= 0) {
                likeCntCb.setText("1");
            }
        } else {
            likeCntCb.setChecked(false);
        }
        likeCntCb.setEnabled(true);
    }
    /**
     * 文章
     */
    public class ArticleHolder extends ViewHolder {
        public ModelArticle articleView;
        /**
         * Hides the user and related-film parts of the row, then passes the like box, avatar,
         * content area and comment count to addClickView.
         */
        public ArticleHolder(View itemView) {
            super(itemView);
            articleView=(ModelArticle)itemView;
            articleView.getModelUserItem().setVisibility(View.GONE);
            articleView.getRelatedFilmItem().setVisibility(View.GONE);
            addClickView(articleView.getModelCommentAndLike().getLikeCntCb());
            addClickView(articleView.getModelCommentAndLike().avatarView);
            addClickView(articleView.contentContainer);
            addClickView(articleView.getModelCommentAndLike().getmCommentCntTv());
        }
    }
}

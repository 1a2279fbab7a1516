/*
 * Shows related creator content (articles, film lists and user videos) in one card type,
 * Model_U002. bindViewHolder reads RelatedResource.type to decide which concrete object data.data
 * holds and casts it. It then fills the card's cover, labelled title, creation date and author
 * nickname from that object. The play button and the film-count area are switched on or off
 * depending on the kind.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U002;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class AdapterUserCreator extends BaseRecyclerViewAdapter<RelatedResource> {
    public AdapterUserCreator(Context context) {
        super(context);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        Model_U002 model_u002 = new Model_U002(context);
        return new UserCreatorViewHolder(model_u002);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, RelatedResource data) {
        if (holder == null) {
            return;
        }
        // The holder is cast without a check, because onCreateHolder only ever builds
        // UserCreatorViewHolder and getViewType always returns 0.
        if (data != null) {
            UserCreatorViewHolder viewHolder = (UserCreatorViewHolder) holder;

            // Type 1 means data.data is an ArticleInfo; this kind shows no play button and no film
            // count.
            if (data.type == 1) {
                ArticleInfo articleInfo = (ArticleInfo) data.data;
                UserInfo userInfo = data.user;
                viewHolder.card.setPlayBtnVisible(false);
                viewHolder.card.loadImage(articleInfo.cover);
                // The title carries a small label, here 文章 on teal 0xff4db6ac; the other kinds use
                // 片单 on blue and 视频 on indigo.
                viewHolder.card.setTitleWithIcon(articleInfo.title, "文章", 2, 0xff4db6ac);
                // The creation time is handed to CountFormatter together with two patterns, the
                // full yyyy-MM-dd and the short MM-dd.
                viewHolder.card.setCreateTime(CountFormatter.formatDate(articleInfo.createTime, "yyyy-MM-dd", "MM-dd"));
                viewHolder.card.setUserName(userInfo.nickName);
                viewHolder.card.setFilmCardFilmNumAreaVisible(false);

            } else if (data.type == 4) {
                FilmCardInfo2 filmCardInfo2 = (FilmCardInfo2) data.data;
                UserInfo userInfo = data.user;
                viewHolder.card.setPlayBtnVisible(false);
                viewHolder.card.loadImage(filmCardInfo2.surface);
                viewHolder.card.setTitleWithIcon(filmCardInfo2.name, "片单", 2, 0xff64b5f6);
                viewHolder.card.setCreateTime(CountFormatter.formatDate(filmCardInfo2.createTime, "yyyy-MM-dd", "MM-dd"));
                viewHolder.card.setUserName(userInfo.nickName);
                viewHolder.card.setFilmCardFilmNumAreaVisible(true);
                viewHolder.card.setFilmNum(filmCardInfo2.filmNum);

            } else if (data.type == 5) {
                UserVideoInfo userVideoInfo = (UserVideoInfo) data.data;
                UserInfo userInfo = data.user;
                viewHolder.card.setPlayBtnVisible(true);
                viewHolder.card.loadImage(userVideoInfo.cover);
                viewHolder.card.setTitleWithIcon(userVideoInfo.title, "视频", 2, 0xff7986cb);
                viewHolder.card.setCreateTime(CountFormatter.formatDate(userVideoInfo.createTime, "yyyy-MM-dd", "MM-dd"));
                viewHolder.card.setUserName(userInfo.nickName);
                viewHolder.card.setFilmCardFilmNumAreaVisible(false);
            }
        }
    }

    private class UserCreatorViewHolder extends BaseViewHolder {
        Model_U002 card;

        public UserCreatorViewHolder(View itemView) {
            super(itemView);
            card = (Model_U002) itemView;
            addClickView(card);
        }
    }
}

/*
 * Turns home feed entries into card views for a RecyclerView list. getViewType reads each entry's
 * card type and, for type 3, its sub type, and picks one of six view type codes. onCreateHolder
 * builds the matching model view and wraps it in a private holder class. bindViewHolder then
 * dispatches on the holder's class to fill the view from the entry's main info and data list.
 * Like, comment and saved state are not taken from the entry but looked up in the shared
 * ResStateManager, keyed by a type number and an id string.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Home.HomeEntry;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelActive;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelCommentsFilminfo;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortComment;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the cards of the home feed.
 */
public class HomeAdapter extends BaseRecyclerViewAdapter<HomeEntry> {
    /**
     * View type codes for the holders. onCreateHolder and getViewType must use the same values,
     * and none may be 0, because getViewType returns 0 for entries it cannot map.
     */
    private final int filmCardType = 12;
    private final int activeType = 15;
    private final int articleType = 10;
    private final int shortVideoType = 11;
    private final int commentsType = 13;
    private final int shortCommentType = 14;
    /**
     * Looked up once in the constructor and shared by every bind; all like counts, comment counts,
     * liked flags and saved flags shown on the cards come from it rather than from the entry data.
     */
    private ResStateManager stateManager;

    HomeAdapter(Context context) {
        super(context);
        // The plugin registered under the name ResStateMgr is cast to ResStateManager, so that
        // registration must hold an object of that type or construction fails with a
        // ClassCastException.
        stateManager = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, HomeEntry data) {
        // A null holder, such as the one onCreateHolder returns for an unmapped view type, or a
        // null entry binds nothing.
        if (holder == null || data == null) {
            return;
        }
        // The branch is chosen by holder class, which onCreateHolder fixed from getViewType, so
        // the entry's main info and items must be of the types each branch casts to, or a
        // ClassCastException is thrown.
        if (holder instanceof FilmCardHolder) {
            FilmCardHolder filmCardHolder = (FilmCardHolder) holder;
            List<BaseData> datas = data.getDataList();
            // A film card with no items binds nothing at all, not even its main info.
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data.getMainInfo();
            if (filmCardInfo != null) {
                // Every item is cast to FilmInfo, and the new list replaces filmInfos on the
                // entry's main info object before the model reads it; for example, an entry with
                // three items gives a card bound to those three films.
                List<FilmInfo> filmInfos = new ArrayList<>();
                for (BaseData bd : datas) {
                    filmInfos.add((FilmInfo) bd);
                }
                filmCardInfo.filmInfos = filmInfos;
                filmCardHolder.model.bindData(filmCardInfo);
                // The state key is the card type 4 from getViewType plus the id turned into a
                // String.
                filmCardHolder.model.getModelCommentAndLike().likeCheckBox.setChecked(stateManager.isLiked(4, "" + filmCardInfo.id));
                int likeCnt = stateManager.getLikeCount(4, "" + filmCardInfo.id);
                filmCardHolder.model.getModelCommentAndLike().setLikeCnt(likeCnt);
                filmCardHolder.model.getModelCommentAndLike().setCommentCnt(stateManager.getCommentCount(4, "" + filmCardInfo.id));
            }
        } else if (holder instanceof ArticleHolder) {
            ArticleHolder articleFilmHolder = (ArticleHolder) holder;
            // The related film is bound before the item check, so an article entry with an empty
            // data list still shows its film and saved flag.
            FilmInfo filmInfo = ((FilmInfo) data.getMainInfo());
            if (filmInfo != null) {
                articleFilmHolder.model.getRelatedFilmItem().setData(filmInfo);
                // Saved state of a film is keyed by type 3 and the fid turned into a String; the
                // short comment, short video and comments branches use the same key.
                articleFilmHolder.model.getRelatedFilmItem().getSaveCb().setChecked(stateManager.isSaved(3, "" + filmInfo.fid));
                articleFilmHolder.model.getRelatedFilmItem().loadImage(filmInfo.simpleImage.img_1_1);
            }
            List<BaseData> datas = data.getDataList();
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            // Only the first item is shown; any further items in the list are ignored.
            ArticleInfo articleInfo = (ArticleInfo) datas.get(0);
            articleFilmHolder.model.bindData(articleInfo);
            // The key type 1 matches the article sub type in getViewType.
            articleFilmHolder.model.getModelCommentAndLike().setCommentCnt(stateManager.getCommentCount(1, articleInfo.articleId));
            articleFilmHolder.model.getModelCommentAndLike().setLikeCnt(stateManager.getLikeCount(1, articleInfo.articleId));
            articleFilmHolder.model.getModelCommentAndLike().likeCheckBox.setChecked(stateManager.isLiked(1, articleInfo.articleId));
        } else if (holder instanceof ShortCommentHolder) {
            ShortCommentHolder shortCmtFilmHolder = (ShortCommentHolder) holder;
            // As in the article branch, the film part is bound even when there are no items, and
            // only the first item, here a ShortCommentDetail, is used.
            FilmInfo filmInfo = ((FilmInfo) data.getMainInfo());
            if (filmInfo != null) {
                shortCmtFilmHolder.model.getRelatedFilmItem().setData(filmInfo);
                shortCmtFilmHolder.model.relatedFilmItem.loadImage(filmInfo.simpleImage.img_1_1);
                shortCmtFilmHolder.model.getRelatedFilmItem().getSaveCb().setChecked(stateManager.isSaved(3, "" + filmInfo.fid));
            }

            List<BaseData> datas = data.getDataList();
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            ShortCommentDetail shortComment = (ShortCommentDetail) datas.get(0);
            shortCmtFilmHolder.model.bindData(shortComment);
            // The key type 11 matches the short comment sub type in getViewType.
            shortCmtFilmHolder.model.getModelCommentAndLike().setCommentCnt(stateManager.getCommentCount(11, shortComment.commentId));
            shortCmtFilmHolder.model.getModelCommentAndLike().setLikeCnt(stateManager.getLikeCount(11, shortComment.commentId));
            shortCmtFilmHolder.model.getModelCommentAndLike().likeCheckBox.setChecked(stateManager.isLiked(11, shortComment.commentId));
        } else if (holder instanceof ShortVideoHolder) {
            ShortVideoHolder mediaFilmHolder = (ShortVideoHolder) holder;
            // Same order as the short comment branch: film part first, then the first item bound
            // as a UserVideoInfo.
            FilmInfo filmInfo = ((FilmInfo) data.getMainInfo());
            if (filmInfo != null) {
                mediaFilmHolder.model.getRelatedFilmItem().setData(filmInfo);
                mediaFilmHolder.model.getRelatedFilmItem().loadImage(filmInfo.simpleImage.img_1_1);
                mediaFilmHolder.model.getRelatedFilmItem().getSaveCb().setChecked(stateManager.isSaved(3, "" + filmInfo.fid));
            }

            List<BaseData> datas = data.getDataList();
            if (CollectionUtils.isEmpty(datas)) {
                return;
            }
            UserVideoInfo userVideoInfo = (UserVideoInfo) datas.get(0);
            mediaFilmHolder.model.bindData(userVideoInfo);
            // The key type 5 matches the short video sub type in getViewType.
            mediaFilmHolder.model.getModelCommentAndLike().setCommentCnt(stateManager.getCommentCount(5, userVideoInfo.id));
            mediaFilmHolder.model.getModelCommentAndLike().setLikeCnt(stateManager.getLikeCount(5, userVideoInfo.id));
            mediaFilmHolder.model.getModelCommentAndLike().likeCheckBox.setChecked(stateManager.isLiked(5, userVideoInfo.id));
        } else if (holder instanceof CommentsFilmHolder) {
            FilmInfo filmInfo = ((FilmInfo) data.getMainInfo());
            List<BaseData> datas = data.getDataList();
            CommentsFilmHolder commentFilmHolder = (CommentsFilmHolder) holder;
            // The film info and the whole item list go to the model unchecked, so this branch does
            // not skip a null film or an empty list; only the saved flag below needs a non-null
            // film.
            commentFilmHolder.model.bindFilmInfo(filmInfo, datas);
            if (filmInfo != null) {
                commentFilmHolder.model.getmRelatedFilmItem().getSaveCb().setChecked(stateManager.isSaved(3, "" + filmInfo.fid));
            }
        } else if (holder instanceof ActiveHolder) {
            // Only the main info is used; an ads card needs no like, comment or saved lookup.
            AdsInfo info = (AdsInfo) data.getMainInfo();
            if (info != null) {
                ActiveHolder adHolder = (ActiveHolder) holder;
                adHolder.model.loadImage(info.getImageUrl());
            }
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // An unknown viewType, including the 0 that getViewType returns for unmapped entries,
        // falls through the switch and returns null.
        BaseViewHolder holder = null;
        switch (viewType) {
            // The type codes can be case labels because they are final fields with constant
            // initializers, which Java treats as constant expressions.
            case filmCardType:
                ModelFilmCard modelFilmCard = new ModelFilmCard(context);
                holder = new FilmCardHolder(modelFilmCard);
                break;
            case articleType:
                ModelArticle modelArticle = new ModelArticle(context);
                holder = new ArticleHolder(modelArticle);
                break;
            case commentsType:
                ModelCommentsFilminfo modelCommentsFilminfo = new ModelCommentsFilminfo(context);
                holder = new CommentsFilmHolder(modelCommentsFilminfo);
                break;
            case shortCommentType:
                ModelShortComment modell = new ModelShortComment(context);
                holder = new ShortCommentHolder(modell);
                break;
            case shortVideoType:
                ModelShortVideo modelm = new ModelShortVideo(context);
                holder = new ShortVideoHolder(modelm);
                break;
            case activeType:
                ModelActive model2 = new ModelActive(context);
                holder = new ActiveHolder(model2);
                break;

        }
        return holder;
    }

    /**
     * Maps the entry's card type and sub type to a view type; a header shifts positions by one.
     */
    @Override
    protected int getViewType(int position) {
        // Adapter positions count the header while data indexes do not; for example, with a
        // header, position 3 reads dataList index 2, and position 0 becomes -1 and keeps view type
        // 0.
        if (headerView != null) {
            position--;
        }
        int viewType = 0;
        // Negative positions, positions past the end and a null list all keep the default 0.
        if (position >= 0 && dataList != null && dataList.size() > position) {
            switch (dataList.get(position).getType()) {
                case 4:
                    viewType = filmCardType;
                    break;
                case 3:
                    // Type 3 entries are split by sub type: 2 comments, 5 short video, 1 article,
                    // 11 short comment; for example, sub type 5 gives view type 11, and any other
                    // sub type leaves 0.
                    switch (dataList.get(position).getResType()) {
                        case 2:
                            viewType = commentsType;
                            break;
                        case 5:
                            viewType = shortVideoType;
                            break;
                        case 1:
                            viewType = articleType;
                            break;
                        case 11:
                            viewType = shortCommentType;
                            break;
                    }
                    break;
                case 18:
                    viewType = activeType;
                    break;
            }
        }

        return viewType;
    }

    private class FilmCardHolder extends BaseViewHolder {
        ModelFilmCard model;

        /**
         * itemView must be a ModelFilmCard, as onCreateHolder passes; the user item row is hidden
         * and the like, comment, avatar, title, show all text and image list views are registered
         * through addClickView.
         */
        FilmCardHolder(View itemView) {
            super(itemView);
            model = (ModelFilmCard) itemView;
            model.getModelUserItem().setVisibility(View.GONE);
            addClickView(model.getModelCommentAndLike().getLikeCntCb());
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.showAllText);
            addClickView(model.getModelCommentAndLike().getmCommentCntTv());
            addClickView(model.getModelCommentAndLike().avatarView);
            addClickView(model.filmCardTitleModel);
            addClickView(model.imageListContainer);
        }
    }

    private class ArticleHolder extends BaseViewHolder {
        ModelArticle model;

        /**
         * Casts the view to ModelArticle, hides its user item row and registers the film image,
         * content, like box, comment count, save box, film container and avatar through
         * addClickView.
         */
        ArticleHolder(View itemView) {
            super(itemView);
            model = (ModelArticle) itemView;
            model.getModelUserItem().setVisibility(View.GONE);
            addClickView(model.getRelatedFilmItem().getmFilmImg());
            addClickView(model.contentContainer);
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getModelCommentAndLike().getmCommentCntTv());
            addClickView(model.getRelatedFilmItem().getSaveCb());
            addClickView(model.getRelatedFilmItem().container);
            addClickView(model.getModelCommentAndLike().avatarView);
        }
    }

    private class ShortCommentHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ModelShortComment model;

        /**
         * Same setup as ArticleHolder, applied to a ModelShortComment.
         */
        ShortCommentHolder(View itemView) {
            super(itemView);
            model = (ModelShortComment) itemView;
            model.getModelUserItem().setVisibility(View.GONE);
            addClickView(model.contentContainer);
            addClickView(model.getRelatedFilmItem().getmFilmImg());
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getRelatedFilmItem().getSaveCb());
            addClickView(model.getModelCommentAndLike().getmCommentCntTv());
            addClickView(model.getRelatedFilmItem().container);
            addClickView(model.getModelCommentAndLike().avatarView);
        }
    }


    private class ShortVideoHolder extends BaseViewHolder {
        ModelShortVideo model;

        /**
         * Registers the cover image where the article and short comment holders register a content
         * container; the other click views are the same set.
         */
        ShortVideoHolder(View itemView) {
            super(itemView);
            model = (ModelShortVideo) itemView;
            model.getModelUserItem().setVisibility(View.GONE);
            addClickView(model.coverImage);
            addClickView(model.relatedFilmItem.getmFilmImg());
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getModelCommentAndLike().likeCheckBox);
            addClickView(model.getModelCommentAndLike().getmCommentCntTv());
            addClickView(model.getRelatedFilmItem().getSaveCb());
            addClickView(model.relatedFilmItem.container);
            addClickView(model.getModelCommentAndLike().avatarView);
        }
    }

    private class CommentsFilmHolder extends BaseViewHolder {
        ModelCommentsFilminfo model;

        /**
         * Unlike the other content holders, it hides no user row and registers only the film
         * image, cover image, save box and film container.
         */
        CommentsFilmHolder(View itemView) {
            super(itemView);
            model = (ModelCommentsFilminfo) itemView;
            addClickView(model.getmRelatedFilmItem().getmFilmImg());
            addClickView(model.coverImage);
            addClickView(model.getmRelatedFilmItem().getSaveCb());
            addClickView(model.getmRelatedFilmItem().container);
        }
    }

    private class ActiveHolder extends BaseViewHolder {
        ModelActive model;

        /**
         * The whole item view is the only view registered through addClickView, rather than
         * individual child views as in the other holders.
         */
        public ActiveHolder(View itemView) {
            super(itemView);
            model = (ModelActive) itemView;
            addClickView(itemView);
        }
    }

}

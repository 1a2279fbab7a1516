/*
 * Binds community feed items, each a CommunityBaseData wrapping a BaseData payload, to rows.
 * getViewType turns the item's numeric type into a view type, onCreateHolder builds the matching
 * model view inside a holder, and bindViewHolder fills it when both the holder class and the
 * payload class match. The like checkbox is set on every bind from the liked map, keyed by the
 * resource id as a string. While justLikeAndSave is set, rows refresh only their like state and
 * keep their content, which lets a like change redraw without a full rebind.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelActive;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortComment;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class FeaturedContentsAdapter extends BaseRecyclerViewAdapter<CommunityBaseData> {

    /**
     * Row view type ids used by getViewType. TYPE_SPECIAL and the unknown type 0 have no case in
     * onCreateHolder, so both produce an EmptyHolder.
     */
    private static final int TYPE_ADS = 5;
    private static final int TYPE_ARTICLE = 10;
    private static final int TYPE_SHORT_VIDEO = 11;
    private static final int TYPE_FILM_CARD = 12;
    private static final int TYPE_SPECIAL = 13;
    private static final int TYPE_SHORT_COMMENT = 14;

    private static final String TAG = "FeaturedContentsAdapter";

    private Map<String, Boolean> savedResources = new HashMap<>();
    /**
     * A missing key reads as null, which bindLikeState treats the same as false (unchecked); the
     * map is replaced wholesale by setLikedResources.
     */
    private Map<String, Boolean> likedResources = new HashMap<>();

    /**
     * When true, bindViewHolder skips the full bindData and refreshes only the like checkbox, so a like
     * change does not rebind the whole row.
     */
    private boolean justLikeAndSave = false;

    public FeaturedContentsAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, CommunityBaseData item) {
        BaseData data = item.getData();
        UiLogger.debug("22", "mJustLikeAndSave:" + justLikeAndSave);
        if (viewHolder instanceof ArticleHolder && data instanceof ArticleInfo) {
            ArticleInfo mInfo = (ArticleInfo) item.getData();
            ArticleHolder mHodler = (ArticleHolder) viewHolder;
            if (!justLikeAndSave) {
                mHodler.articleView.bindData(mInfo);
            }
            ModelCommentAndLike_X002 modelInfo = mHodler.articleView.getModelCommentAndLike();
            // 设置Liked
            Boolean likedInfo = likedResources.get(mInfo.articleId);
            // Like state is applied even while justLikeAndSave is set, because it is the only part
            // such a refresh updates.
            bindLikeState(modelInfo.likeCheckBox, likedInfo, mInfo.likeCount);
        } else if (viewHolder instanceof FilmCardHolder && data instanceof FilmCardInfo2) {
            FilmCardInfo2 mInfo = (FilmCardInfo2) item.getData();
            FilmCardHolder mHodler = (FilmCardHolder) viewHolder;
            if (!justLikeAndSave) {
                mHodler.filmCardView.bindData(mInfo);
            }
            ModelCommentAndLike_X002 modelInfo = mHodler.filmCardView.getModelCommentAndLike();
            // 设置Liked
            Boolean likedInfo = likedResources.get(String.valueOf(mInfo.id));
            bindLikeState(modelInfo.likeCheckBox, likedInfo, mInfo.likeCount);
        } else if (viewHolder instanceof ShortCommentHolder && data instanceof ShortCommentDetail) {
            ShortCommentDetail mInfo = (ShortCommentDetail) item.getData();
            ShortCommentHolder mHodler = (ShortCommentHolder) viewHolder;
            if (!justLikeAndSave) {
                mHodler.shortCommentView.bindData(mInfo);
            }
            ModelCommentAndLike_X002 modelInfo = mHodler.shortCommentView.getModelCommentAndLike();
            // 设置Liked
            Boolean likedInfo = likedResources.get(mInfo.commentId);
            bindLikeState(modelInfo.likeCheckBox, likedInfo, mInfo.likeCount);
        } else if (viewHolder instanceof ShortVideoHolder && data instanceof UserVideoInfo) {
            UserVideoInfo mInfo = (UserVideoInfo) item.getData();
            ShortVideoHolder mHodler = (ShortVideoHolder) viewHolder;
            if (!justLikeAndSave) {
                mHodler.shortVideoView.bindData(mInfo);
            }
            ModelCommentAndLike_X002 modelInfo = mHodler.shortVideoView.getModelCommentAndLike();
            // 设置Liked
            Boolean likedInfo = likedResources.get(mInfo.id);
            bindLikeState(modelInfo.likeCheckBox, likedInfo, mInfo.likeCount);
        } else if (viewHolder instanceof ActiveHolder && data instanceof AdsInfo) {
            AdsInfo mInfo = (AdsInfo) item.getData();
            ActiveHolder mHodler = (ActiveHolder) viewHolder;
            if (!justLikeAndSave) {
                mHodler.activeView.bindActive(mInfo);
            }
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // TYPE_SPECIAL and type 0 have no case here and reach the default branch.
        switch (viewType) {
            case TYPE_ARTICLE:
                ModelArticle modelArticle = new ModelArticle(context);
                ArticleHolder articleHodler = new ArticleHolder(modelArticle);
                holder = articleHodler;
                break;
            case TYPE_SHORT_COMMENT:
                ModelShortComment modelShortComment = new ModelShortComment(context);
                ShortCommentHolder shortCommentHodler = new ShortCommentHolder(modelShortComment);
                holder = shortCommentHodler;
                break;
            case TYPE_SHORT_VIDEO:
                ModelShortVideo modelShortVideo = new ModelShortVideo(context);
                ShortVideoHolder shortVideoHolder = new ShortVideoHolder(modelShortVideo);
                holder = shortVideoHolder;
                break;
            case TYPE_FILM_CARD:
                ModelFilmCard modelFilmCard = new ModelFilmCard(context);
                FilmCardHolder filmCardHodler = new FilmCardHolder(modelFilmCard);
                holder = filmCardHodler;
                break;
            case TYPE_ADS:
                ModelActive modelActive = new ModelActive(context);
                ActiveHolder activeHodler = new ActiveHolder(modelActive);
                holder = activeHodler;
                break;
            default: {
                UiLogger.error(TAG, "onCreateViewHolder  不识别的type   viewType:" + viewType);
                // Passing the parent with attachToRoot false gives the root proper layout params
                // without adding it to the parent, which RecyclerView does itself.
                View v = LayoutInflater.from(context).inflate(R.layout.yf_item_none, parent, false);
                holder = new EmptyHolder(v);
            }
            break;
        }
        return holder;
    }

    @Override
    protected int getViewType(int position) {
        int viewtype = 0;
        // the header occupies the first position
        if (null != headerView) {
            // With a header, adapter position 1 maps to dataList index 0, position 2 to index 1,
            // and so on.
            position -= 1;
        }
        // Positions past the end of the data, after the header shift, keep type 0.
        if (position < dataList.size()) {
            UiLogger.debug("21", "position:" + position + "type:" + dataList.get(position).getType());
            // Item type codes map 1→10, 3→13, 4→12, 5→11, 11→14 and 18→5; any other code stays 0
            // and becomes an empty row.
            switch (dataList.get(position).getType()) {
                case 1:
                    viewtype = TYPE_ARTICLE;
                    break;
                case 3:
                    viewtype = TYPE_SPECIAL;
                    break;
                case 4:
                    viewtype = TYPE_FILM_CARD;
                    break;
                case 5:
                    viewtype = TYPE_SHORT_VIDEO;
                    break;
                case 11:
                    viewtype = TYPE_SHORT_COMMENT;
                    break;
                case 18: {
                    viewtype = TYPE_ADS;
                }
                break;
            }
        }
        return viewtype;
    }

    public void setSavedResources(Map<String, Boolean> resourcesSavedData) {
        this.savedResources = resourcesSavedData;
    }

    public void setLikedResources(Map<String, Boolean> resourcesLikedData) {
        this.likedResources = resourcesLikedData;
    }

    private void bindLikeState(CheckBox likeCntCb, Boolean liked, int likeCnt) {
        // The text comes from the server count first and is overridden below only for a liked item
        // with no count.
        likeCntCb.setText(CountFormatter.formatCount(likeCnt));
        if (null != liked && liked) {
            likeCntCb.setChecked(true);
            // This keeps the user's own like visible: liked with a count of 0 shows "1" checked,
            // while not liked with a count of 12 stays unchecked with 12 run through
            // CountFormatter.
            if (likeCnt <= 0) {
                likeCntCb.setText("1");
            }
        } else {
            likeCntCb.setChecked(false);
        }
        // Each bind re-enables the box, so one disabled elsewhere becomes clickable again after
        // the next refresh.
        likeCntCb.setEnabled(true);
    }

    public void enableJustLikeAndSave() {
        // The flag stays set until disableJustLikeAndSave is called, so every bind until then
        // skips full content binding.
        justLikeAndSave = true;
        notifyDataSetChanged();
    }

    public void disableJustLikeAndSave() {
        // Clearing the flag and notifying rebinds every row in full.
        justLikeAndSave = false;
        notifyDataSetChanged();
    }


    /**
     * Fallback row for unrecognised view types; bindViewHolder has no branch for it, so it stays
     * blank.
     */
    private class EmptyHolder extends BaseViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }

    }

    public void setJustLikeAndSave(boolean justLikeAndSave) {
        // Unlike the enable and disable methods, this does not notify, so the change applies only
        // from the next bind.
        this.justLikeAndSave = justLikeAndSave;
    }

    private class ActiveHolder extends BaseViewHolder {
        public ModelActive activeView;

        /**
         * The item view must be the ModelActive built in onCreateHolder, or the cast fails.
         */
        public ActiveHolder(View itemView) {
            super(itemView);
            activeView = (ModelActive) itemView;
            // Only the image is registered for clicks on ad rows.
            addClickView(activeView.imageView);
        }
    }

    /**
     * Each holder casts the item view to the model view built in onCreateHolder and registers
     * the like box, avatar and comment count for clicks.
     */
    private class ShortCommentHolder extends BaseViewHolder {
        public ModelShortComment shortCommentView;

        public ShortCommentHolder(View itemView) {
            super(itemView);
            shortCommentView = (ModelShortComment) itemView;
            // The user row and related-film row are hidden in this feed for short comments, as
            // they are for articles and short videos.
            shortCommentView.getModelUserItem().setVisibility(View.GONE);
            shortCommentView.getRelatedFilmItem().setVisibility(View.GONE);
            addClickView(shortCommentView.getModelCommentAndLike().getLikeCntCb());
            addClickView(shortCommentView.getModelCommentAndLike().avatarView);
            addClickView(shortCommentView.getModelCommentAndLike().getmCommentCntTv());
        }
    }

    private class ShortVideoHolder extends BaseViewHolder {
        public ModelShortVideo shortVideoView;

        public ShortVideoHolder(View itemView) {
            super(itemView);
            shortVideoView = (ModelShortVideo) itemView;
            shortVideoView.getModelUserItem().setVisibility(View.GONE);
            shortVideoView.getRelatedFilmItem().setVisibility(View.GONE);
            addClickView(shortVideoView.getModelCommentAndLike().getLikeCntCb());
            addClickView(shortVideoView.getModelCommentAndLike().avatarView);
            // Short videos also register their content container, so a tap on the body is
            // reported.
            addClickView(shortVideoView.contentContainer);
            addClickView(shortVideoView.getModelCommentAndLike().getmCommentCntTv());
        }
    }

    private class FilmCardHolder extends BaseViewHolder {
        public ModelFilmCard filmCardView;

        public FilmCardHolder(View itemView) {
            super(itemView);
            filmCardView = (ModelFilmCard) itemView;
            // Film cards hide only the user row and register more targets: the show-all text, the
            // title model and the image list container.
            filmCardView.getModelUserItem().setVisibility(View.GONE);
            addClickView(filmCardView.getModelCommentAndLike().getLikeCntCb());
            addClickView(filmCardView.getModelCommentAndLike().avatarView);
            addClickView(filmCardView.showAllText);
            addClickView(filmCardView.getModelCommentAndLike().getmCommentCntTv());
            addClickView(filmCardView.filmCardTitleModel);
            addClickView(filmCardView.imageListContainer);
        }
    }

    private class ArticleHolder extends BaseViewHolder {
        public ModelArticle articleView;

        public ArticleHolder(View itemView) {
            super(itemView);
            articleView = (ModelArticle) itemView;
            articleView.getModelUserItem().setVisibility(View.GONE);
            articleView.getRelatedFilmItem().setVisibility(View.GONE);
            addClickView(articleView.getModelCommentAndLike().getLikeCntCb());
            addClickView(articleView.getModelCommentAndLike().avatarView);
            // Articles register the content container in addition to the like box, avatar and
            // comment count.
            addClickView(articleView.contentContainer);
            addClickView(articleView.getModelCommentAndLike().getmCommentCntTv());
        }
    }

}

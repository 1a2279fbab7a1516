/*
 * Binds film cards into a list and sets each card's like checkbox from a map of liked flags keyed
 * by the card id in decimal string form. Every row uses one holder type built around a
 * ModelFilmCard. bindViewHolder fills the card, then reads the map to set the checkbox. The map is
 * supplied from outside through setLikedStates and is read again on every bind.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.Map;

public class FilmCardAdapter extends BaseRecyclerViewAdapter<FilmCardInfo2> {
    /**
     * setLikedStates stores the caller's map itself, not a copy, so entries the caller adds later
     * show up the next time a row is bound.
     */
    private Map<String, Boolean> likedStates = new HashMap<>();


    public FilmCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final FilmCardInfo2 data) {
        if(data != null && holder != null && holder instanceof FilmCardHodler) {
            FilmCardHodler filmCardHodler = (FilmCardHodler) holder;
            filmCardHodler.filmCard.bindData(data);

            ModelCommentAndLike_X002 modelCommentAndLike = filmCardHodler.filmCard.getModelCommentAndLike();
            // 点赞
            Boolean liked = likedStates.get(String.valueOf(data.id));
            updateLikeState(modelCommentAndLike.likeCheckBox, liked, data.likeCount);
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ModelFilmCard  modelFilmCard = new ModelFilmCard(context);
        FilmCardHodler filmCardHodler = new FilmCardHodler(modelFilmCard);
        return filmCardHodler;
    }

    @Override
    protected int getViewType(int position) {
        // Only one row layout exists, so every position reports type 0.
        return 0;
    }


    public void setLikedStates(Map<String, Boolean> resourcesLikedData) {
        this.likedStates = resourcesLikedData;
    }

    /**
     * Only true counts as liked; null and false both uncheck. A liked card whose count is 0 or
     * below shows "1", so a liked card never reads zero. Other counts keep whatever text binding
     * already set.
     */
    private void updateLikeState(CheckBox likeCntCb, Boolean liked, int likeCnt) {
        if(liked != null && liked.booleanValue()) {
            likeCntCb.setChecked(true);
            if(likeCnt <= 0) {
                likeCntCb.setText("1");
            }
        } else {
            likeCntCb.setChecked(false);
        }
        // The box is re-enabled on every bind, whatever the liked state.
        likeCntCb.setEnabled(true);
    }


    public class FilmCardHodler extends BaseViewHolder {
        public ModelFilmCard filmCard;


        public FilmCardHodler(View itemView) {
            super(itemView);
            // Holders must be built around a ModelFilmCard, as onCreateHolder does; any other
            // view fails this cast.
            filmCard = ((ModelFilmCard)itemView);


            // The user header is hidden on every card in this list.
            filmCard.getModelUserItem().setVisibility(View.GONE);

            // These children are registered as click targets, so a tap on them reaches the
            // adapter's click handling separately from a tap on the row.
            addClickView(filmCard.getModelCommentAndLike().avatarView);//用户头像
            addClickView(filmCard.showAllText);//展示全文
            addClickView(filmCard.getModelCommentAndLike().likeCheckBox);//点赞按钮
            addClickView(filmCard.getModelCommentAndLike().getmCommentCntTv());//评论按钮
            addClickView(filmCard.filmCardTitleModel);//电影海报
            addClickView(filmCard.imageListContainer);//影评图
        }
    }

}

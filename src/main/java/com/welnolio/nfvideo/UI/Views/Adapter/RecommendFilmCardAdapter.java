/*
 * Lists recommended film cards, each drawn by a Model_U001 view whose whole area is the click
 * target. setData can cut the list to a count chosen earlier with setMode. Binding fills the
 * cover, name, description and film count, and hides the play button.
 */
package com.welnolio.nfvideo.UI.Views.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U001;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Recommended film cards, one Model_U001 row each (cover, name, description, film count).
 */
public class RecommendFilmCardAdapter extends BaseRecyclerViewAdapter<FilmCardInfo2> {
    /**
     * The default -1 means no cap.
     */
    private int mode = -1;

    public RecommendFilmCardAdapter(Context context) {
        super(context);
    }

    /**
     * The most cards shown: -1 shows them all, n the first n of each list given to setData.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setData(List<FilmCardInfo2> data) {
        // The cap is applied only when setData runs, so calling setMode later changes nothing
        // until the next setData. With mode 3 and five cards, the first three are shown. Mode 0
        // gives an empty list, and null passes through unchanged.
        super.setData(mode >= 0 && data != null && data.size() > mode ? data.subList(0, mode) : data);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmCardInfo2 data) {
        Model_U001 card = (Model_U001) holder.itemView;
        card.setTitle(data.name);
        card.setContent(data.desc);
        card.loadImage(data.surface);
        card.setFilmNum(data.filmNum);
        // Cards in this list never show the play button.
        card.setPlayBtnVisible(false);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new CardHolder(new Model_U001(parent.getContext()));
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    private static class CardHolder extends BaseViewHolder {
        CardHolder(Model_U001 card) {
            super(card);
            addClickView(card);
        }
    }
}

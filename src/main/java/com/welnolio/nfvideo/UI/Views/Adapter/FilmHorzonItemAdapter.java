package com.welnolio.nfvideo.UI.Views.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * The horizontal strip of a recommended block: one poster cell per film, about three and a half
 * to a screen width. Items of other kinds show as empty cells.
 */
public class FilmHorzonItemAdapter extends BaseRecyclerViewAdapter<BaseData> {

    public FilmHorzonItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, BaseData data) {
        if (data instanceof FilmInfo) {
            ((FilmAdapter.PosterHolder) holder).bind((FilmInfo) data);
        }
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FilmAdapter.PosterHolder(parent.getContext(), DensityUtils.getScreenWidth(context) * 2 / 7);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }
}

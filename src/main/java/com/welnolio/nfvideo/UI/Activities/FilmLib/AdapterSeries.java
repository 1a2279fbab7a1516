/*
 * Shows series as cards built in code as Model_B008EX views. Each card gets the series name, its
 * recommendation line and the vertical cover, which is loaded through Universal Image Loader.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_B.Model_B008EX;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class AdapterSeries extends BaseRecyclerViewAdapter<FilmInfo>{
    public AdapterSeries(Context context) {
        super(context);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the card itself becomes the item view, and SeriesViewHolder casts
        // it back to reach its title, subtitle and cover views.
        Model_B008EX model_b008EX = new Model_B008EX(context);
        return new SeriesViewHolder(model_b008EX);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmInfo data) {
        // Null holders or null items are skipped, and the card keeps whatever it showed before.
        if(holder==null || data==null){
            return;
        }

        if(holder instanceof SeriesViewHolder){
            SeriesViewHolder viewHolder= (SeriesViewHolder) holder;

            viewHolder.card.titleText.setText(data.name);
            viewHolder.card.subtitleText.setText(data.recommend);
            ImageLoader.getInstance().displayImage(data.thumb_url_vertical,viewHolder.card.coverImage);
        }

    }

    private class SeriesViewHolder extends BaseViewHolder{
        Model_B008EX card;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            card= (Model_B008EX) itemView;
            // The whole card is registered as the clickable area.
            addClickView(itemView);
        }
    }
}

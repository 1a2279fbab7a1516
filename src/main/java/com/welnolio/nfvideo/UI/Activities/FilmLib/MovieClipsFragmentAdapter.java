/*
 * Binds movie clips to Model_U006 cover views in a single-type list. Each row gets the clip's
 * short title, its 16:9 phone image and a visible mask. Rows are click views, so item clicks reach
 * the listener set on the base adapter.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U006;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class MovieClipsFragmentAdapter extends BaseRecyclerViewAdapter<PublishFileEx> {

    public MovieClipsFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, PublishFileEx data) {
        // Null items and holders of another type are skipped.
        if (data == null || holder == null || !(holder instanceof MovieClipsFragmentAdapter.ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (MovieClipsFragmentAdapter.ViewHolder) holder;
        viewHolder.clipCoverView.setContentText(data.short_title);
        viewHolder.clipCoverView.loadImage(data.images_phone.img_16_9);
        // Set on every bind, so a recycled row always shows its mask.
        viewHolder.clipCoverView.setMaskVisible(true);
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yf_item_movieclips_fragment_adapter, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public Model_U006 clipCoverView;

        public ViewHolder(View itemView) {
            super(itemView);
            clipCoverView = (Model_U006) findView(R.id.m_u006_movie_clips);
            // The whole row is the click target.
            addClickView(itemView);
        }
    }
}

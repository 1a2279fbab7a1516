/*
 * Builds every cell in code with no layout file: a vertical LinearLayout holding a cropped cover
 * image over a title of at most two lines, both the same width. bindViewHolder sets the title and
 * loads the cover by URL.
 */
package com.welnolio.nfvideo.UI.Activities.WeMedia;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * The short videos recommended under a short video, in a row: cover (16:9) and title; the whole
 * cell reports clicks.
 */
public class RecommendAdapter extends BaseRecyclerViewAdapter<UserVideoInfo> {

    public RecommendAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, UserVideoInfo data) {
        VideoHolder videoHolder = (VideoHolder) holder;
        videoHolder.title.setText(data.title);
        ImageLoader.getInstance().displayImage(data.cover, videoHolder.cover);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The parent's context builds the cell, since this holder inflates nothing.
        return new VideoHolder(parent.getContext());
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    private static class VideoHolder extends BaseViewHolder {
        private final ImageView cover;
        private final TextView title;

        VideoHolder(Context context) {
            super(new LinearLayout(context));
            int width = DensityUtils.dip2px(context, 160);
            int margin = DensityUtils.dip2px(context, 8);
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            // Padding goes on the left, top and bottom only, so neighbouring cells are spaced by a
            // single margin.
            cell.setPadding(margin, margin, 0, margin);
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            title = new TextView(context);
            title.setMaxLines(2);
            // Height is width * 9 / 16 in integer math: a 480 px width gives a 270 px cover.
            cell.addView(cover, new LinearLayout.LayoutParams(width, width * 9 / 16));
            cell.addView(title, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The whole cell is the click view, not the cover or the title alone.
            addClickView(cell);
        }
    }
}

/*
 * Shows films in a grid of three poster cells to a row. The constructor works out one cell width
 * from the screen, and every holder that onCreateHolder builds gets that same width, so all cells
 * match. Binding a film sets its name and loads its vertical thumbnail into the poster.
 */
package com.welnolio.nfvideo.UI.Views.Adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * Films as posters with their names, three to a row; the whole cell reports clicks.
 */
public class FilmAdapter extends BaseRecyclerViewAdapter<FilmInfo> {
    /**
     * Width of each cell in pixels, worked out once in the constructor.
     */
    private final int itemWidth;

    /**
     * dpScreenPadding: the width in dp left outside the three columns (screen edges and gaps).
     */
    public FilmAdapter(Context context, int dpScreenPadding) {
        super(context);
        // Example: a 1080 px screen with 30 dp of padding at density 3 (90 px) gives (1080 - 90) /
        // 3 = 330 px. Integer division drops the remainder.
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, dpScreenPadding)) / 3;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmInfo data) {
        ((PosterHolder) holder).bind(data);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Every holder gets the width computed in the constructor.
        return new PosterHolder(parent.getContext(), itemWidth);
    }

    @Override
    protected int getViewType(int position) {
        // There is a single view type, so every holder is a PosterHolder, and the cast in
        // bindViewHolder relies on that.
        return 0;
    }

    /** A poster (3:4) of the given width with the film's name under it. */
    static class PosterHolder extends BaseViewHolder {
        private final ImageView poster;
        private final TextView name;

        /**
         * FilmHorzonItemAdapter also builds this holder, passing its own width.
         */
        PosterHolder(Context context, int width) {
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = new TextView(context);
            name.setSingleLine(true);
            // The multiplication comes before the division so that 4/3 is not cut to 1 in integer
            // math. A 330 px width gives a 440 px poster.
            cell.addView(poster, new LinearLayout.LayoutParams(width, width * 4 / 3));
            cell.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The whole cell, not only the poster, is registered as the holder's click view.
            addClickView(cell);
        }

        void bind(FilmInfo film) {
            name.setText(film.name);
            // Universal Image Loader's shared instance loads the image asynchronously into the
            // reused ImageView.
            ImageLoader.getInstance().displayImage(film.thumb_url_vertical, poster);
        }
    }
}

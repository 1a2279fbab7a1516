/*
 * Binds related films into fixed-size cells built in code, with a single view type. The second
 * text line is chosen by the category handed in for the page's film, not by each film's own
 * category.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * Films related to the one on the details page, in a row: poster (3:4), name and, under it, the
 * episode count when the page's film is a series (category 2), else the film's score. The whole
 * cell reports clicks.
 */
public class FilmListAdapter extends BaseRecyclerViewAdapter<FilmInfo> {
    /**
     * Read only at bind time; calling setCategory alone does not redraw cells already shown.
     */
    private int category;

    public FilmListAdapter(Context context) {
        super(context);
    }

    /** The category of the page's film. */
    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmInfo data) {
        FilmHolder filmHolder = (FilmHolder) holder;
        filmHolder.name.setText(data.name);
        // On a series page each film shows its episode count through the format string; any other
        // category shows the grade text from ToastUtils.
        filmHolder.info.setText(category == FilmInfo.FILM_CATEGORY_TV
                ? String.format(context.getString(R.string.yf_film_details_serials_count), data.episodes)
                : ToastUtils.getGradeText(data));
        ImageLoader.getInstance().displayImage(data.thumb_url_vertical, filmHolder.poster);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder builds its own views, so no layout is inflated and the parent serves only for
        // its context.
        return new FilmHolder(parent.getContext());
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    private static class FilmHolder extends BaseViewHolder {
        private final ImageView poster;
        private final TextView name;
        private final TextView info;

        FilmHolder(Context context) {
            super(new LinearLayout(context));
            // Cells are 100dp wide and the poster is 4/3 of that high; e.g. 300px wide gives 300 *
            // 4 / 3 = 400px.
            int width = DensityUtils.dip2px(context, 100);
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = new TextView(context);
            name.setSingleLine(true);
            info = new TextView(context);
            info.setSingleLine(true);
            cell.addView(poster, new LinearLayout.LayoutParams(width, width * 4 / 3));
            cell.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.addView(info, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The whole cell is the only click view registered, so a click anywhere in it reaches
            // the listener as a click on the cell.
            addClickView(cell);
        }
    }
}

/*
 * Builds each film cell in code as a vertical LinearLayout: a cropped poster, a one-line name, and
 * a CheckBox drawn with the yf_btn_collect_love drawable. On each bind it sets the box from
 * stateMap and installs fresh click listeners that capture that row's film, so a recycled cell
 * reports the film it now shows. FilmHolder registers no click views with the base adapter; both
 * taps go to the RelateAdapterListener set by setRelateListener.
 */
package com.welnolio.nfvideo.UI.Activities.WeMedia;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.Map;

/**
 * Films related to a short video, in a row: poster, name and a collect box checked from the state
 * map (film id -> collected). A tap on the poster opens the film; the box has already flipped
 * when the listener hears of it.
 */
public class RelateAdapter extends BaseRecyclerViewAdapter<FilmInfo> {
    /**
     * Maps the film id as a string to whether it is collected. It may stay null, in which case
     * every box binds unchecked. The map itself is kept, and getStateMap returns that same object.
     */
    private Map<String, Boolean> stateMap;
    private RelateAdapterListener relateListener;

    public interface RelateAdapterListener {
        void onFilmClick(FilmInfo item);

        void onFilmFavorite(FilmInfo item, View ck);

        void onFilmUnfavorite(FilmInfo item, View ck);
    }

    public RelateAdapter(Context context) {
        super(context);
    }

    public void setRelateListener(RelateAdapterListener listener) {
        relateListener = listener;
    }

    public Map<String, Boolean> getStateMap() {
        return stateMap;
    }

    public void setStateMap(Map<String, Boolean> map) {
        stateMap = map;
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final FilmInfo data) {
        FilmHolder filmHolder = (FilmHolder) holder;
        filmHolder.name.setText(data.name);
        ImageLoader.getInstance().displayImage(data.thumb_url_vertical, filmHolder.poster);
        // Checked only when the map holds TRUE for the id; a missing key, a FALSE value or a null
        // map all give unchecked. fid 7 is looked up as "7".
        filmHolder.collect.setChecked(stateMap != null && Boolean.TRUE.equals(stateMap.get("" + data.fid)));
        filmHolder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relateListener != null) {
                    relateListener.onFilmClick(data);
                }
            }
        });
        // Without a listener the box still flips on screen, but nothing is reported.
        filmHolder.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relateListener == null) {
                    return;
                }
                // isChecked reads the state after the flip, so checked means the user has just
                // collected the film.
                if (((CheckBox) v).isChecked()) {
                    relateListener.onFilmFavorite(data, v);
                } else {
                    relateListener.onFilmUnfavorite(data, v);
                }
            }
        });
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FilmHolder(parent.getContext());
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    private static class FilmHolder extends BaseViewHolder {
        private final ImageView poster;
        private final TextView name;
        private final CheckBox collect;

        FilmHolder(Context context) {
            super(new LinearLayout(context));
            int width = DensityUtils.dip2px(context, 100);
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            poster = new ImageView(context);
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            name = new TextView(context);
            name.setSingleLine(true);
            collect = new CheckBox(context);
            collect.setButtonDrawable(R.drawable.yf_btn_collect_love);
            // Poster height is width * 4 / 3 in integer math: 300 px wide gives 400 px, and 301 px
            // gives 401.
            cell.addView(poster, new LinearLayout.LayoutParams(width, width * 4 / 3));
            cell.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.addView(collect);
        }
    }
}

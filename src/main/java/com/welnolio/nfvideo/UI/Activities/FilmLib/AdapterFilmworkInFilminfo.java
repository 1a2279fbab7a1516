/*
 * Binds film crew members into a grid of three equal columns, each showing a round photo, a name
 * and a role line. The column width is computed once per adapter from the screen width minus the
 * padding given in dp. Every view holder sizes its photo and name to that width when it is
 * created, so binding only has to fill in content.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterFilmworkInFilminfo extends BaseRecyclerViewAdapter<FilmWorkerInfo> {

    /**
     * Field initializers run after super(context) returns, so this holds the full screen width in
     * pixels until the constructor reduces it to one column.
     */
    private int itemWidth = DensityUtils.getScreenWidth(context);

    public AdapterFilmworkInFilminfo(Context context, int dpScreenPadding) {
        super(context);
        // Example: a 1080 px screen with 30 dp padding at density 3 gives (1080 - 90) / 3 = 330 px
        // per column.
        itemWidth = (itemWidth - DensityUtils.dip2px(this.context, dpScreenPadding)) / 3;

    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film_worker_filminfo, null);
        return new FilmworkViewHolder(view);
    }


    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmWorkerInfo workerInfo) {
        if (holder == null) return;
        if (!(holder instanceof FilmworkViewHolder)) return;
        if (workerInfo == null) return;
        FilmworkViewHolder viewHolder = (FilmworkViewHolder) holder;
        ImageLoader.getInstance().displayImage(workerInfo.getThumb_vertical(), viewHolder.cover);
        viewHolder.nameText.setText(workerInfo.getName());
        // Type 100 labels the member as director. Type 101 shows the role played after a 饰:
        // prefix, or a single space when no role name is set.
        switch (workerInfo.type) {
            case 100:
                viewHolder.roleText.setText("导演");
                break;
            case 101:
                if (TextUtils.isEmpty(workerInfo.roleName)) {
                    viewHolder.roleText.setText(" ");
                } else {
                    viewHolder.roleText.setText("饰:" + workerInfo.roleName);
                }
                break;
        }
    }

    class FilmworkViewHolder extends BaseViewHolder {
        CircleImageView cover;
        TextView nameText;
        TextView roleText;

        public FilmworkViewHolder(View itemView) {
            super(itemView);
            addClickView(itemView);
            cover = (CircleImageView) findView(R.id.RecMovieCover);
            nameText = (TextView) findView(R.id.RecMovieName);
            roleText = (TextView) findView(R.id.role);
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = (int) (itemWidth * 1.3333334f);
            ViewGroup.LayoutParams textviewParams = nameText.getLayoutParams();
            textviewParams.width = itemWidth;
            // Using dip rather than sp keeps the name at 14 dp whatever the system font scale is.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            layoutParams.height = itemWidth;
            addClickView(itemView);
        }
    }
}

/*
 * Displays FilmInfo entries in a RecyclerView as cards with a cover image, name, score and
 * recommendation. Each cover is a third of the screen width after a 32dp margin, and its height is
 * 4/3 of its width. Covers load through Universal Image Loader with shared placeholder and cache
 * options.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class FilmCardDetailListAdapter extends BaseRecyclerViewAdapter<FilmInfo> {
    /**
     * Field initializers run after super(context), so context is already set here.
     */
    private int itemWidth = DensityUtils.getScreenWidth(context); //屏幕的宽度
    /**
     * Built once and shared by every bind: one placeholder for empty, failed and loading states,
     * memory and disk caching, and RGB_565 decoding to use two bytes per pixel.
     */
    private DisplayImageOptions imageOptions;

    public FilmCardDetailListAdapter(Context context) {
        super(context);
        // For example, on a 1080px-wide screen at density 3, 32dp is 96px, so 1080 - 96 = 984, and
        // dividing by 3 gives 328px.
        itemWidth -= DensityUtils.dip2px(context, 32.0F); // 减去左右的边距
        itemWidth /= 3; // 一列占三分之一

        imageOptions = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, FilmInfo data) {
        if (data == null && !(holder instanceof FilmHodle)) {
            return;
        }
        FilmHodle filmHodle = (FilmHodle) holder;

        ImageLoader.getInstance().displayImage(data.thumb_url_vertical, filmHodle.coverImage, imageOptions);

        filmHodle.nameText.setText(data.name);
        // ToastUtils.showFilmScore fills gradeText from the film data.
        ToastUtils.showFilmScore(filmHodle.gradeText, data);

        filmHodle.descText.setText(data.recommend);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new FilmHodle(LayoutInflater.from(context).inflate(R.layout.yf_list_item_film_card_film, null));
    }

    @Override
    protected int getViewType(int position) {
        // Every row uses the same view type, so onCreateHolder always builds a FilmHodle.
        return 0;
    }

    public class FilmHodle extends BaseViewHolder {
        LinearLayout background;
        ImageView coverImage;
        TextView nameText, gradeText, descText;

        public FilmHodle(View itemView) {
            super(itemView);
            background = (LinearLayout) findView(R.id.ll_background);
            coverImage = (ImageView) findView(R.id.img_film_cover);
            nameText = (TextView) findView(R.id.tv_film_name);
            gradeText = (TextView) findView(R.id.tv_dou_grade);
            descText = (TextView) findView(R.id.tv_film_des);

            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = itemWidth;
            // With a width of 328, the height is 328 * 4 / 3 = 437.33, truncated to 437, giving a
            // 3:4 portrait cover.
            layoutParams.height = (int) (itemWidth * 4.0f / 3.0f);

            // Registers the card background with the base adapter's addClickView.
            addClickView(background);
        }
    }


}

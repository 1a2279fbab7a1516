/*
 * Binds movie clip items to cards with a cover image and a short title, and sizes each cover so
 * two fit across the screen at 16:9. Images load through Universal Image Loader, with one gray
 * bordered drawable for loading, failure and empty URIs. Each whole item view is a click view, so
 * clicks reach the base adapter's item listener.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class MovieClipsAdapter extends BaseRecyclerViewAdapter<PublishFileEx> {

    /**
     * Read once in the constructor; every holder sizes its cover from this value.
     */
    private int screenWidth = 0;
    private DisplayImageOptions imageOptions;

    public MovieClipsAdapter(Context context) {
        super(context);
        screenWidth = DensityUtils.getScreenWidth(context);
        // Images are cached in memory and on disk, and RGB_565 decodes at two bytes per pixel with
        // no alpha.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void bindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, PublishFileEx data) {
        // Null items and holders of another type are skipped without binding.
        if (data == null || holder == null || !(holder instanceof MovieClipsAdapter.ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (MovieClipsAdapter.ViewHolder) holder;
        // Only the 16:9 phone image is used for the cover.
        ImageLoader.getInstance().displayImage(data.images_phone.img_16_9, viewHolder.coverImage, imageOptions);
        viewHolder.nameText.setText(data.short_title);
    }

    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yf_item_movieclips_adapter, null);
        MovieClipsAdapter.ViewHolder holder = new MovieClipsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    protected int getViewType(int position) {
        // Single view type for every position.
        return 0;
    }

    public class ViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        public ImageView coverImage;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) findView(R.id.img_movieclips_cover);
            // Two 16:9 covers per row with 40dp of horizontal spacing
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            // Example: on a 1080px screen where 40dp is 120px, width is (1080 - 120) / 2 = 480 and
            // height is 480 / (16/9) = 270; integer division and the int cast drop fractions.
            layoutParams.width = (screenWidth - DensityUtils.dip2px(context, 40)) / 2;
            layoutParams.height = (int) (layoutParams.width / (16.f / 9.f));

            nameText = (TextView) findView(R.id.tv_movieclips_name);
            addClickView(itemView);
        }
    }
}

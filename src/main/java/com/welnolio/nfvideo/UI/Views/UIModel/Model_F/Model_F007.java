/*
 * Draws a film card from a FilmCardInfo: a 16:9 image inset by 16 dp margins, with a title and a
 * subtitle. createView inflates the layout, keeps direct references to the container, the image
 * and the two labels, and sizes the image and the container from the same computed dimensions.
 * bindData then tags the container and fills the three views through those references, rather than
 * looking children up by position as the Model_F003 card does.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

/**
 * 图文Card
 */
public class Model_F007 extends BaseModel {
    /**
     * Non-static inner class, so instances are made through an enclosing Model_F007, for example
     * model.new FilmCardInfo().
     */
    public class FilmCardInfo {
        public String imageUrl;
        public String title;
        public String subtitle;
    }

    private RelativeLayout container;
    private ImageView imageView;
    private TextView titleView;
    private TextView subtitleView;
    private DisplayImageOptions displayOptions;

    public Model_F007(Context context) {
        super(context);
    }

    public Model_F007(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_F007(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_f007, null);
        container = view.findViewById(R.id.layout_f007_1);
        imageView = view.findViewById(R.id.img_f007);
        titleView = view.findViewById(R.id.lbl_f007_1);
        subtitleView = view.findViewById(R.id.lbl_f007_2);

        // The image width is the screen width minus both 16 dp margins. That matches the width the
        // margined container gets when its parent spans the screen, so the image fills the
        // container across.
        int widthAndHeight[] = getImageWidth();
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]));
        // The height is pinned to the image height, so the card is exactly as tall as the image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, widthAndHeight[1]);
        params.setMargins(DensityUtils.dip2px(mContext, 16.0F), 0, DensityUtils.dip2px(mContext, 16.0F), 0);
        container.setLayoutParams(params);

        addView(view, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);
        // Only FilmCardInfo is handled; a plain String or a Model_F003 CardInfo is ignored here.
        if(dataObj instanceof FilmCardInfo){
            FilmCardInfo cardInfo = (FilmCardInfo) dataObj;
            // The tag is title plus image URL, as ChannelFragment matches an ad entry. Null fields
            // become "null".
            container.setTag(cardInfo.title +cardInfo.imageUrl);
            // A null URL shows the empty-URI background, and a null title or subtitle leaves that
            // label empty.
            ImageLoader.getInstance().displayImage(cardInfo.imageUrl, imageView, displayOptions);
            titleView.setText(cardInfo.title);
            subtitleView.setText(cardInfo.subtitle);
        }
    }

    private int[] getImageWidth(){
        // With dip2px(16) returning 48 on a 1080-pixel screen, the result is {984, 553}, since
        // 984*9/16 = 553.5 is truncated.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getContext(), 16.0F)*2;
        int height = width * 9 / 16;
        return new int[]{width, height};
    }
}

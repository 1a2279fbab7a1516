/*
 * Film card built from yf_model_u001: createView builds the image options, inflates the layout
 * into this view and caches the title, content, image, play button, film count and their
 * containers. Callers then drive the card through small setters for text, text colors, the image,
 * the film count and the visibility of the play button and the count area. contentView and
 * textContainer are public, so callers can also reach them directly.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Model_U001 extends BaseModel{

    public TextView contentView;
    private TextView titleView;
    private DisplayImageOptions imageOptions;
    private ImageView imageView;
    private ImageView playBtn;
    private TextView filmNumView;
    public RelativeLayout textContainer;//本控件包含文字内容的父容器
    private LinearLayout filmNumArea;

    public Model_U001(Context context) {
        super(context);
    }

    public Model_U001(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U001(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        contentView = findViewById(R.id.u001_film_card_text);
        titleView = findViewById(R.id.u001_film_card_title);
        imageView = findViewById(R.id.u001_img);
        playBtn = findViewById(R.id.u001_play);

        filmNumArea = findViewById(R.id.ll_filmcard_film_num_area);
        textContainer = findViewById(R.id.u001_text_content_container);
        filmNumView = findViewById(R.id.tv_filmcard_film_num);
    }

    @Override
    protected View createView(Context context) {
        // A white background drawable stands in while loading, on failure and for an empty URI;
        // images scale EXACTLY and decode as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_btn_background_white)
                .showImageOnFail(R.drawable.yf_btn_background_white)
                .showImageOnLoading(R.drawable.yf_btn_background_white)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,100,56))
                .build();
        inflate(context, R.layout.yf_model_u001, this);
        // Must follow inflate, since the lookups search this view's children.
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setData(BaseData data) {

    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    public void loadImage(String url){
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    /**
     * num + "" gives the decimal text, for example 12 becomes "12" and -1 becomes "-1".
     */
    public void setFilmNum(int num){filmNumView.setText(num+"");}
    public void setPlayBtnVisible(boolean isVisible){
        // GONE, unlike INVISIBLE, also takes the button out of layout, so it keeps no space.
        if(isVisible){
            playBtn.setVisibility(View.VISIBLE);
        }else{
            playBtn.setVisibility(View.GONE);
        }
    }
    public void setFilmCardFilmNumAreaVisible(boolean isVisible){
        // The same GONE rule applies to the film count area: when hidden, no space is kept for it.
        if(isVisible){
            filmNumArea.setVisibility(View.VISIBLE);
        }else{
            filmNumArea.setVisibility(View.GONE);
        }
    }
    /**
     * Takes a resolved color value, not a color resource id; passing an id gives an unrelated
     * color.
     */
    public void setTitleTextColor(int textColor) {
        titleView.setTextColor(textColor);
    }

    public void setContentColor(int textColor) {
        contentView.setTextColor(textColor);
    }
}

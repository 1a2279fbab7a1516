/*
 * Film card variant built from yf_model_u002, with a title, image, play button, film count, user
 * name and creation time. createView builds the image options, inflates the layout into this view
 * and caches the views, which callers then fill through setters. Only the title gets an inline
 * icon. setTitleWithIcon hands off to setTextWithIcon, which prefixes the text with four spaces
 * and covers the first characters with a drawable built from the icon text.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.TextView.IconSpan;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.Widget.TextIconDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;

public class Model_U002 extends BaseModel {

    private TextView titleView;
    private DisplayImageOptions imageOptions;
    private ImageView imageView;
    private ImageView playBtn;
    private TextView filmNumView;
    public LinearLayout textContent;//本控件包含文字内容的父容器
    private LinearLayout filmNumArea;
    private TextView userNameView;
    private TextView createTimeView;

    public Model_U002(Context context) {
        super(context);
    }

    public Model_U002(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U002(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        titleView = (TextView) findViewById(R.id.u001_film_card_title);
        imageView = findViewById(R.id.u001_img);
        playBtn = findViewById(R.id.u001_play);

        filmNumArea = findViewById(R.id.ll_filmcard_film_num_area);
        textContent = findViewById(R.id.u001_text_content_container);
        filmNumView = findViewById(R.id.tv_filmcard_film_num);

        userNameView = findViewById(R.id.tv_user_name);
        createTimeView = findViewById(R.id.tv_create_time);
    }

    @Override
    protected View createView(Context context) {
        // A gray border shows while loading, on failure and for an empty URI; no custom displayer
        // or scale type is set.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        inflate(context, R.layout.yf_model_u002, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void setData(BaseData data) {

    }

    public void setTitleWithIcon(String title, String iconText, int iconSize, int ioncolor) {
        // iconSize becomes the end index of the icon span, not a text size; a value of 4 covers
        // exactly the four padding spaces.
        setTextWithIcon(titleView, title, iconText, iconSize, ioncolor);
    }

    public void loadImage(String url){
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    /**
     * num + "" turns, for example, 7 into "7".
     */
    public void setFilmNum(int num){filmNumView.setText(num+"");}

    public void setUserName(String name){
        userNameView.setText(name);
    }

    public void setCreateTime(String time){
        createTimeView.setText(time);
    }
    public void setPlayBtnVisible(boolean isVisible){
        if(isVisible){
            playBtn.setVisibility(View.VISIBLE);
        }else{
            playBtn.setVisibility(View.GONE);
        }
    }
    public void setFilmCardFilmNumAreaVisible(boolean isVisible){
        if(isVisible){
            filmNumArea.setVisibility(View.VISIBLE);
        }else{
            filmNumArea.setVisibility(View.GONE);
        }
    }

    /**
     * 富文本设置，在文字前加文字图标：第一个参数表示textView，第二个参数表示设置的文字，第三个参数表示图标文字，第四个参数表示图标所占的字符数，第五个参数表示图标文字的颜色
     */
    public void setTextWithIcon(TextView mTextView, String text, String iconText, int textSize, int tvColor) {
        // Four leading spaces reserve room for the icon. For example, text "Hi" gives "    Hi",
        // length 6; with textSize 4 the span covers indices 0 to 4, the four spaces, and "Hi"
        // stays visible after the icon.
        SpannableString ss = new SpannableString("    " + text);
        // The icon text size is fixed at 10 converted through DensityUtils.dip2px; the textSize
        // parameter does not affect it.
        int textSizePx = DensityUtils.dip2px(context, 10);
        // tvColor is passed as both color arguments of the drawable.
        TextIconDrawable iconDrawable = new TextIconDrawable(iconText, textSizePx, tvColor, tvColor);
        // Bounds set to the drawable's intrinsic size at the origin give the span a size to
        // measure and draw.
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        // The end index textSize must not exceed the string's length, or setSpan throws
        // IndexOutOfBoundsException. Values below 4 leave some of the padding spaces visible.
        ss.setSpan(new IconSpan(iconDrawable), 0, textSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(ss);
    }
}

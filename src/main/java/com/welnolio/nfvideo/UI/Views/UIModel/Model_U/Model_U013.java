/*
 * Binds a film summary row: name, score, vertical cover and a release line, plus a delete icon and
 * a save checkbox that callers wire up through the public fields or getters. createView builds the
 * image options, inflates the layout and caches the children; bindData then fills every field from
 * a FilmInfo, and the individual setters let callers override the name, score or cover afterward.
 * Score rendering goes through ToastUtils.showFilmScore in both bindData and
 * setFilmScore(FilmInfo), so the two display the score the same way.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.StringUtils;

public class Model_U013 extends BaseModel {

    private TextView filmName, score, publishTime;
    private ImageView cover;
    public ImageView deleteIcon;
    public CheckBox saveCheck;
    private DisplayImageOptions options;

    public Model_U013(Context context) {
        super(context);
    }

    public Model_U013(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U013(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        filmName = findViewById(R.id.ymu013_film_name);
        score = (TextView) findViewById(R.id.ymu013_film_scroe);
        publishTime = (TextView) findViewById(R.id.ymu013_film_publish_time);
        cover = (ImageView) findViewById(R.id.ymu013_iv);
        deleteIcon = findViewById(R.id.ymu013_delete);
        saveCheck = findViewById(R.id.ymu013_save);
    }

    @Override
    protected View createView(Context context) {

        // Shared by every loadImage call on this view; the gray border drawable covers loading,
        // failure and an empty URL.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.border_bg_rectange_gray) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.border_bg_rectange_gray) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.border_bg_rectange_gray) // 设置图片在加载或解码过程中的图片显示
                .cacheInMemory(true).cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 60, 80))
                .build();
        inflate(context, R.layout.yf_model_u013, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void bindData(BaseData data) {
        // Null or non-FilmInfo input changes nothing.
        if (data != null && data instanceof FilmInfo) {
            FilmInfo filmInfo = (FilmInfo) data;
            filmName.setText(filmInfo.name);

            ToastUtils.showFilmScore(score, filmInfo);
            loadImage(filmInfo.thumb_url_vertical);
            // The area part is added only when the first area entry exists and is non-empty; for
            // example area ["US"] yields the formatted date, then " / US", then the release
            // suffix, while an empty list yields only the date and the suffix. area itself must be
            // non-null.
            if (filmInfo.area.size() == 0 || TextUtils.isEmpty(filmInfo.area.get(0))) {
                publishTime.setText(StringUtils.formatDate(filmInfo.pubdate) + "上映");
            } else {
                publishTime.setText(StringUtils.formatDate(filmInfo.pubdate) + " / " + filmInfo.area.get(0) + "上映");
            }
        }
    }

    public void setFilmScore(FilmInfo filmInfo) {
        ToastUtils.showFilmScore(score, filmInfo);
    }

    /**
     * Writes the text exactly as given, bypassing the formatting that showFilmScore applies.
     */
    public void setFilmScore(String scoreI) {
        score.setText(scoreI);
    }


    public void setFilmName(String name) {
        filmName.setText(name);
    }


    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, cover, options);
    }

    /**
     * 获取CB
     */
    public CheckBox getSaveCb() {
        return saveCheck;
    }

    /**
     * 获取电影Image
     */
    public ImageView getmFilmImg() {
        return cover;
    }
}

/*
 * Related-film item built from yf_model_item_related_film: createView builds the image options,
 * inflates the layout into this view and caches the name, score, image, save checkbox and info
 * container. setData fills the name and score from a FilmInfo, while the poster is loaded
 * separately through loadImage. The score can also be set on its own, from a FilmInfo or from a
 * ready string. The checkbox and image are exposed by getters so callers can attach their own
 * handling.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ModelRelatedFilmItem_U011 extends BaseModel{

    private CheckBox saveCheckBox;
    private TextView nameView;
    private ImageView imageView;
    private TextView scoreView;
    /**
     * Public so callers can reach the info container directly; getViews sets it once.
     */
    public ViewGroup container;

    private DisplayImageOptions imageOptions;

    public ModelRelatedFilmItem_U011(Context context) {
        super(context);
    }

    public ModelRelatedFilmItem_U011(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelRelatedFilmItem_U011(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        nameView = findViewById(R.id.ymirf_film_name);
        scoreView = findViewById(R.id.ymirf_film_scroe);
        imageView = findViewById(R.id.ymirf_iv);
        saveCheckBox = findViewById(R.id.ymirf_save);
        container = findViewById(R.id.container_info);
    }

    @Override
    protected View createView(Context context) {
        // A gray border drawable shows while loading, on failure and for an empty URI; no scale
        // type is set here, so the loader's default applies.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Inflated into this view, so getViews can find the children on this and createView
        // returns this.
        inflate(context, R.layout.yf_model_item_related_film, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }



    public void setData(BaseData data) {
        // Null or any type other than FilmInfo leaves the item unchanged. The image is never
        // loaded here, so callers also call loadImage.
        if(data != null && data instanceof FilmInfo){
            FilmInfo filmInfo = (FilmInfo) data;
            nameView.setText(filmInfo.name);
            // Score formatting is left to ToastUtils.showFilmScore, the same as in
            // setFilmScore(FilmInfo).
            ToastUtils.showFilmScore(scoreView, filmInfo);
        }

    }

    public void setFilmScore(FilmInfo filmInfo){
        ToastUtils.showFilmScore(scoreView, filmInfo);
    }

    /**
     * Shows the string as given, without the showFilmScore formatting.
     */
    public void setFilmScore(String scoreInfo){
        scoreView.setText(scoreInfo);
    }

    public void setFilmName(String name){
        nameView.setText(name);
    }

    public void loadImage(String url){
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);

    }

    //////////    getter   //////////////
    public CheckBox getSaveCb() {
        return saveCheckBox;
    }

    public ImageView getmFilmImg() {
        return imageView;
    }
}

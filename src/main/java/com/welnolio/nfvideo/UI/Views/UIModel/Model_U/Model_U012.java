/*
 * Shows a film's square image inside a small card. createView builds the image options, inflates
 * the layout and then looks up the child views, in that order because getViews can only find views
 * after inflation. bindData accepts a FilmInfo and forwards its img_1_1 URL to loadImage, which
 * hands it to the shared ImageLoader with those options; getmFilmImg exposes the image view to
 * callers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**简易电影信息
 */
public class Model_U012 extends BaseModel {

    private ImageView filmImg,button;
    private DisplayImageOptions options ;
    public Model_U012(Context context) {
        super(context);
    }

    public Model_U012(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U012(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflate; before it, both lookups would return null.
     */
    private void getViews(){
        filmImg  = findViewById(R.id.u012_img);
        button   = (ImageView) findViewById(R.id.u012_btn);
    }

    @Override
    protected View createView(Context context) {

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.border_bg_rectange_gray) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.drawable.border_bg_rectange_gray) // 设置图片在加载或解码过程中的图片显示
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,62,62))
                .build();
        inflate(context, R.layout.model_u012, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }
    public void bindData(BaseData dataObj) {
        // Null or any non-FilmInfo object is ignored and leaves the previous image in place; for a
        // FilmInfo, simpleImage must be non-null.
        if(dataObj != null && dataObj instanceof FilmInfo){
            FilmInfo filmInfo = (FilmInfo) dataObj;
            loadImage(filmInfo.simpleImage.img_1_1);
        }
    }


    /**
     * Calls before createView would pass a null target view, since filmImg is only set in
     * getViews.
     */
    public void loadImage(String url){
        ImageLoader.getInstance().displayImage(url,filmImg,options);
    }
    public ImageView getmFilmImg(){
        return filmImg;
    }
}

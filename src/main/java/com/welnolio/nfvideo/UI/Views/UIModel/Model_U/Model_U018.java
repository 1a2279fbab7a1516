/*
 * Shows a film's title and recommendation text beside an image view. createView builds image
 * options, inflates the layout into this view and then caches the children, which must follow
 * inflation for findViewById to find them. setFilmInfo copies the film's name into the title and
 * its recommend text into the content through the two plain setters, which callers may also use on
 * their own.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Model_U018 extends BaseModel {

    private ImageView image;
    private TextView title;
    private TextView content;

    private DisplayImageOptions options;

    public Model_U018(Context context) {
        super(context);
    }

    public Model_U018(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U018(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews(){
        content  = findViewById(R.id.u018_content_tv);
        title   = findViewById(R.id.u018_title_tv);
        image   = findViewById(R.id.u018_iv);
    }


    @Override
    protected View createView(Context context) {

        // SimpleBitmapDisplayer sets the bitmap with no transition, unlike the custom displayers
        // in the sibling views.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        inflate(context, R.layout.yf_model_u018, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
    }

    public void bindData(BaseData data){

    }
    /**
     * filmInfo must be non-null; both setters also require createView to have run, since title and
     * content are set only in getViews.
     */
    public void setFilmInfo(FilmInfo filmInfo){
        setTitle(filmInfo.name);
        setContent(filmInfo.recommend);
    }
    public void setTitle(String Title){
        title.setText(Title);
    }

    public void setContent(String content1){
        content.setText(content1);
    }
}

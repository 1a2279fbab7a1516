/*
 * Shows one remote image in a full-width banner whose height is fixed at 7/25 of the screen width.
 * createView builds the shared image-loader options, inflates the layout, sizes the image and
 * attaches the layout as a child. bindData later loads a URL into that image with those options,
 * so it relies on createView having already set the image field and options.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

//图片
public class Model_F001 extends BaseModel {
    private ImageView imageView;
    private DisplayImageOptions displayOptions;

    public Model_F001(Context context) {
        super(context);
    }

    public Model_F001(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_F001(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Every load shows the same background drawable while loading, on failure and for an empty
        // URI. Caching in memory and on disk plus RGB_565 (two bytes per pixel) keeps repeated
        // binds cheap.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Inflating with a null root drops the layout's own root parameters, so the parameters
        // passed to addView below decide its size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_f001,null);
        imageView = view.findViewById(R.id.img_f001);
        setImageWidth(imageView);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);
        // Any non-String data is ignored here, leaving whatever image was last shown.
        if (dataObj instanceof String) {
            String imageUrl = (String) dataObj;
            ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions);
        }
    }

    private void setImageWidth(View view) {
        // Height follows width in a 7:25 ratio with integer division: a 1080-pixel-wide screen
        // gives 1080*7/25 = 302 pixels, with the fraction dropped.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * 7 / 25;
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }
}

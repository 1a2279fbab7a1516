/*
 * Shows one remote image inset from both screen edges at a 16:9 aspect ratio. createView builds
 * the loader options, inflates the layout and sizes the image once from the display width.
 * bindData then loads a String URL into that image, so the image field and options must already be
 * set by createView. Unlike the full-width banner variant, the size subtracts a 16 dp margin per
 * side and uses LinearLayout parameters.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

//图片
public class Model_F002 extends BaseModel {
    private ImageView imageView;
    private DisplayImageOptions displayOptions;

    public Model_F002(Context context) {
        super(context);
    }

    public Model_F002(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_F002(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // With a null root the layout's root parameters are dropped, and the MATCH_PARENT by
        // WRAP_CONTENT parameters given to addView apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_f002, null);
        imageView = view.findViewById(R.id.img);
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
        // Only a String is treated as an image URL; other data leaves the image unchanged.
        if (dataObj instanceof String) {
            String imageUrl = (String) dataObj;
            ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions);
        }
    }

    private void setImageWidth(View view) {
        // Two 16 dp gutters are taken off the screen width, converted to pixels by DensityUtils.
        // If dip2px returns 48, a 1080-pixel screen gives 1080 - 96 = 984 wide and 984*9/16 = 553
        // high, with integer division dropping the half.
        int width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(getContext(), 16.0F) * 2;
        int height = width * 9 / 16;
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}

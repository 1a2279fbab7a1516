/*
 * Full-width banner card showing one image at a 25:7 shape. createView inflates the layout, and
 * initImage builds the display options and sets the image view's height. After that, loadImage
 * fetches a URL into the image view through the shared ImageLoader; bindActive and setupViews do
 * nothing.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

public class ModelActive extends BaseModel{
    public ImageView imageView;
    private DisplayImageOptions displayOptions;

    public ModelActive(Context context) {
        super(context);
    }

    public ModelActive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelActive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_list_item_active,this);
        initImage(context);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void bindActive(BaseData data) {

    }


    /**
     * The gray shape is shown while loading, for an empty URL and on failure. Images are cached in
     * memory and on disk, and RGB_565 stores two bytes per pixel instead of four.
     */
    private void initImage(Context context) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 25, 7))
                .build();
        imageView = findViewById(R.id.ylia_iv);
        // full screen width at a 25:7 aspect ratio
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // For example, a 1080px-wide screen gives 1080 * 7 / 25 = 302.4, which the int cast
        // truncates to 302px.
        layoutParams.height = (int)(DensityUtils.getScreenWidth(this.context) * 7.0f / 25.0f);
        imageView.setLayoutParams(layoutParams);
    }


    public void loadImage(String imageUrl) {
        // Loads asynchronously with the options from initImage, so the gray placeholder stays
        // until the bitmap arrives.
        ImageLoader.getInstance().displayImage(imageUrl,imageView,displayOptions);
    }
}

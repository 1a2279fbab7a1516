/*
 * Shows a video cover with a shade overlay and a title, with the cover sized to a 16:9 box
 * spanning the screen width minus a fixed margin. createView inflates the layout, builds the image
 * options, gives the cover and the shade the same box so the overlay lines up exactly, and caches
 * the title view; setTitle and setCoverImg then fill it.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;

/**视频封面
 */
public class Model_U017 extends BaseModel {
    private TextView title;
    private ImageView cover;
    private View shade;
    private DisplayImageOptions options;

    public Model_U017(Context context){
        super(context,null);
    }

    public Model_U017(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Model_U017(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.view_u017, this);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        cover = findViewById(R.id.img_background);
        shade = findViewById(R.id.img_background_shade);
        //设置16:9的高度
        int w = DensityUtils.getScreenWidth(context);
        int img_w = w - DensityUtils.dip2px(context, 32.0f);
        // 1.7777778 is 16/9, so the height is the width times 9/16, truncated; for example a 1080
        // px screen with 32 dp converting to 96 px gives a width of 984 and a height of 553.
        int img_h = (int) ((float) img_w / 1.7777778f);
        ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
        // The existing LayoutParams objects are changed in place; they exist because inflating
        // into this view gave each child its parameters.
        layoutParams.width = img_w;
        layoutParams.height = img_h;
        ViewGroup.LayoutParams lp1 = shade.getLayoutParams();
        lp1.width = img_w;
        lp1.height = img_h;
        title = findViewById(R.id.tv_title);
        return this;
    }

    @Override
    protected void setupViews() {
    }

    public void setTitle(String str){
        title.setText(str);
    }

    public void setCoverImg(String url) {
        ImageLoader.getInstance().displayImage(url, cover, options);
    }
}

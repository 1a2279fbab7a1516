/*
 * Renders a list cell with a thumbnail, a title and an optional mask overlay for either an article
 * or a user video. createView inflates the layout into this view, builds the image options and
 * caches the child views, so every setter here relies on it having run first. setData picks the
 * title out of whichever data type it gets, loadImage fetches the thumbnail through the shared
 * ImageLoader, and callers toggle or reach the mask directly.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Model_U006 extends BaseModel {
    private static final String TAG = "Model_U006";
    private ImageView image;
    private ImageView mask;
    private TextView title;
    public LinearLayout textContainer;
    private DisplayImageOptions options;
    public Model_U006(Context context){
        super(context,null);
    }

    public Model_U006(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Model_U006(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_u006, this);

        // Built once per view and reused by every loadImage call; the gray border drawable stands
        // in while loading, on failure and for an empty URL, and RGB_565 halves bitmap memory
        // compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,109,62))
                .build();

        textContainer = findViewById(R.id.text_container);
        image = (ImageView) findViewById(R.id.u006_image);
        mask = findViewById(R.id.iv_mask);
        title = (TextView) findViewById(R.id.u006_tv_title);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * A null input is logged and ignored; any type other than ArticleInfo or UserVideoInfo leaves
     * the current title unchanged without logging.
     */
    public void setData(BaseData data){
        if(data == null) {
            UiLogger.error(TAG, "setData()  data == null");
            return;
        }
        if(data instanceof ArticleInfo) {
            ArticleInfo articleInfo = (ArticleInfo) data;
            setContentText(articleInfo.title);
        }else if(data instanceof UserVideoInfo){
            UserVideoInfo userVideoInfo = (UserVideoInfo) data;
            setContentText(userVideoInfo.title);
        }
    }

    public void setContentText(String str){
        title.setText(str);
    }

    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, image, options);
    }

    public ImageView getImageMask(){
        return mask;
    }

    /** 显示或隐藏遮罩
     * @param visible true显示，false则隐藏
     */
    public void setMaskVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden mask takes no layout space.
        mask.setVisibility(visible ? VISIBLE : GONE);
    }
}

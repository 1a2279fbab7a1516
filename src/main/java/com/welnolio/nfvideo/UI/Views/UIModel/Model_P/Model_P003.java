/*
 * Row holding a comment text, avatar and menu images, collect frame and checkbox, and a share
 * frame. Callers reach these through public fields or getters and setters, and the class attaches
 * no listeners itself. createView builds the avatar image options and inflates the layout into
 * this view, so loadAvatar and the getters need it to have run.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_P;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Model_P003 extends BaseModel {


    private TextView commentText;
    public ImageView menuImage, avatarImage;
    private FrameLayout collectLayout;
    public FrameLayout shareLayout;
    private CheckBox collectCheckBox;
    private DisplayImageOptions displayOptions;

    public Model_P003(Context context) {
        super(context);
    }

    public Model_P003(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_P003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // dm_a is shown while loading, on failure and for an empty url. Images are cached in
        // memory and on disk, decoded as RGB_565 and drawn with a corner radius of 360 so avatars
        // come out round.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

        // inflates with the context stored in BaseModel, not the parameter
        inflate(mContext, R.layout.view_p003, this);

        // All of these stay null until this point of createView.
        commentText = findViewById(R.id.tv_fake_open_comment);
        collectLayout = findViewById(R.id.fl_collect_layout);
        shareLayout = findViewById(R.id.fl_share_layout);
        menuImage = (ImageView) findViewById(R.id.p003_menu);
        avatarImage = (ImageView) findViewById(R.id.img_fake_autor_avatar);
        collectCheckBox = findViewById(R.id.ck_collect);

        return this;
    }

    @Override
    protected void setupViews() {
    }

    /**
     * Only defers to BaseModel; nothing here is filled from obj.
     */
    @Override
    public void bindData(Object obj) {
        super.bindData(obj);

    }

    public ImageView getImg_fake_autor_avatar() {
        return avatarImage;
    }

    /**
     * Setters replace only the cached reference, leaving the laid-out view untouched.
     */
    public void setImg_fake_autor_avatar(ImageView img_fake_autor_avatar) {
        this.avatarImage = img_fake_autor_avatar;
    }

    public TextView getTv_fake_open_comment() {
        return commentText;
    }

    public void setTv_fake_open_comment(TextView tv_fake_open_comment) {
        this.commentText = tv_fake_open_comment;
    }

    public FrameLayout getFl_collect_layout() {
        return collectLayout;
    }

    public void setFl_collect_layout(FrameLayout fl_collect_layout) {
        this.collectLayout = fl_collect_layout;
    }

    /**
     * shareLayout is also a public field and has no setter, so callers may read it either way.
     */
    public FrameLayout getFl_share_layout() {
        return shareLayout;
    }

    public CheckBox getCk_collect() {
        return collectCheckBox;
    }

    public void setCk_collect(CheckBox ck_collect) {
        this.collectCheckBox = ck_collect;
    }

    /**
     * Fetches asynchronously through the shared ImageLoader, which must already be initialised; a
     * null or empty url shows dm_a.
     */
    public void loadAvatar(String avatarUrl) {
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, displayOptions);
    }


    /**
     * Holder of a title, a url and a checked flag. Being non-static, it needs a Model_P003
     * instance to be created.
     */
    public class AvatarItem {
        public String title;
        public String url;
        public boolean checked;
    }


}

/*
 * Action bar offering avatar, comment, like, collect, download, share and setting actions, each
 * reported to an ItemClickCallback as one of the int constants. createView builds the avatar image
 * options, inflates the layout into this view and caches the children. setupViews then attaches
 * one shared listener to seven of those views, so it relies on createView having run first. Like
 * and collect are CheckBoxes whose checked state callers can read and set. The hide and visibility
 * methods remove whole frames from the row.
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

public class Model_P002 extends BaseModel {

    /**
     * Item ids passed to onItemClick; ViewClickListener ties each one to exactly one clicked view.
     */
    public static final int AVATAR = 1;
    public static final int COMMENT = 2;
    public static final int LIKE = 3;
    public static final int COLLECT = 4;
    public static final int DOWNLOAD = 5;
    public static final int SHARE = 6;
    public static final int SETTING = 7;

    private ItemClickCallback callback;
    private CheckBox collectCheckBox, likeCheckBox;
    private FrameLayout collectLayout, shareLayout, settingLayout, downloadLayout, likeLayout;
    private DisplayImageOptions displayOptions;
    private ImageView avatarImage;
    private TextView commentText;

    public Model_P002(Context context) {
        super(context);
    }

    public Model_P002(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_P002(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setmCallBack(ItemClickCallback mCallBack) {
        this.callback = mCallBack;
    }

    @Override
    protected View createView(Context context) {

        // For avatar loading, dm_a shows while loading, on failure and for an empty url. Results
        // are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel, no alpha) and
        // drawn with a corner radius of 360 so avatars come out round.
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
        inflate(context, R.layout.yf_model_p002, this);

        collectCheckBox = findViewById(R.id.ck_collect);
        likeCheckBox = (CheckBox) findViewById(R.id.ck_like);
        downloadLayout = (FrameLayout) findViewById(R.id.fl_download_layout);
        likeLayout = (FrameLayout) findViewById(R.id.fl_like_layout);
        collectLayout = findViewById(R.id.fl_collect_layout);
        shareLayout = (FrameLayout) findViewById(R.id.fl_share_layout);
        settingLayout = (FrameLayout) findViewById(R.id.fl_setting_layout);
        avatarImage = findViewById(R.id.img_fake_autor_avatar);
        commentText = findViewById(R.id.tv_fake_open_comment);
        return this;
    }

    @Override
    protected void setupViews() {
        // Only these seven views report clicks. likeLayout and collectLayout themselves get no
        // listener, so like and collect are reported only from their checkboxes.
        ViewClickListener viewClick = new ViewClickListener();
        likeCheckBox.setOnClickListener(viewClick);
        collectCheckBox.setOnClickListener(viewClick);
        shareLayout.setOnClickListener(viewClick);
        downloadLayout.setOnClickListener(viewClick);
        settingLayout.setOnClickListener(viewClick);
        avatarImage.setOnClickListener(viewClick);
        commentText.setOnClickListener(viewClick);
    }


    /**
     * GONE, so both frames stop taking space; nothing here shows them again.
     */
    public void hideCollectAndDownload() {
        collectLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.GONE);
    }


    public void hideCollectAndDownloadAlt() {
        collectLayout.setVisibility(GONE);
        downloadLayout.setVisibility(GONE);
    }

    public void hideLikeAndSetting() {
        likeLayout.setVisibility(GONE);
        settingLayout.setVisibility(GONE);
    }

    /**
     * Returns false, instead of failing, if the checkbox was never cached.
     */
    public boolean getLikeBtnStatus() {
        if (likeCheckBox != null) {
            return likeCheckBox.isChecked();
        }
        return false;
    }

    public boolean getCollectBtnStatus() {
        if (collectCheckBox != null) {
            return collectCheckBox.isChecked();
        }
        return false;
    }

    /**
     * setChecked changes the state without a click, so no callback fires.
     */
    public void setLikeBtnStatus(boolean status) {
        if (likeCheckBox != null) {
            likeCheckBox.setChecked(status);
        }
    }

    public void setCollectBtnStatus(boolean status) {
        if (collectCheckBox != null) {
            collectCheckBox.setChecked(status);
        }
    }

    /**
     * Loads asynchronously through the shared ImageLoader, which must already be initialised. A
     * null or empty url shows dm_a through showImageForEmptyUri.
     */
    public void setUserIcon(String url) {
        ImageLoader.getInstance().displayImage(url, avatarImage, displayOptions);
    }

    public CheckBox getLikeCheckBox() {
        return likeCheckBox;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden share frame takes no space.
     */
    public void setShareViewVisible(boolean visible){
        shareLayout.setVisibility(visible ? VISIBLE : GONE);
    }


    /**
     * A CheckBox toggles its checked state before this click arrives. For LIKE and COLLECT, the
     * callback can therefore read the new state through getLikeBtnStatus or getCollectBtnStatus.
     */
    private class ViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

            // Ids not listed are ignored, and with no callback set every click is dropped.
            switch (v.getId()) {
                case R.id.img_fake_autor_avatar:
                    if (callback != null) {
                        callback.onItemClick(AVATAR);
                    }
                    break;

                case R.id.tv_fake_open_comment:
                    if (callback != null) {
                        callback.onItemClick(COMMENT);
                    }
                    break;

                case R.id.ck_collect:
                    if (callback != null) {
                        callback.onItemClick(COLLECT);
                    }
                    break;
                case R.id.fl_share_layout:
                    if (callback != null) {
                        callback.onItemClick(SHARE);
                    }
                    break;
                case R.id.ck_like:
                    if (callback != null) {
                        callback.onItemClick(LIKE);
                    }
                    break;
                case R.id.fl_download_layout:
                    if (callback != null) {
                        callback.onItemClick(DOWNLOAD);
                    }
                    break;
                case R.id.fl_setting_layout:
                    if (callback != null) {
                        callback.onItemClick(SETTING);
                    }
                    break;
            }
        }

    }

    /**
     * itemId is one of AVATAR through SETTING, that is 1 to 7.
     */
    public interface ItemClickCallback {
        void onItemClick(int itemId);
    }
}

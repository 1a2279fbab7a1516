/*
 * Row for a user action entry. createView builds rounded-avatar display options, inflates the user
 * item layout and collects its five views through getViews. The setters then fill the name, action
 * text, time, avatar and level badge. setAvatar hands the URL to Universal Image Loader with the
 * options built in createView, and getHeadImageView exposes the avatar view to callers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Model_H004 extends BaseModel {

    private TextView userNameText;
    private TextView activeText;
    private TextView timeText;
    private ImageView avatarImage;
    private ImageView levelIcon;

    /**
     * Used for every avatar load: a placeholder drawable for an empty URL, a failure and the
     * loading state, memory and disk caching, RGB_565 bitmaps and a rounded displayer with radius
     * 360.
     */
    private DisplayImageOptions displayOptions;

    public Model_H004(Context context) {
        super(context);
    }

    public Model_H004(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H004(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private void getViews() {
        userNameText = findViewById(R.id.ymui_user_name);
        activeText = findViewById(R.id.ymui_user_action);
        avatarImage = findViewById(R.id.ymui_user_avatar);
        timeText = findViewById(R.id.ymui_time);
        levelIcon = findViewById(R.id.iv_user_level);
    }

    @Override
    protected View createView(Context context) {
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        inflate(context, R.layout.yf_model_user_item, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public View getHeadImageView() {
        return avatarImage;
    }

    public void setUserActiveText(String text) {
        activeText.setText(text);
    }

    public void setUserName(String name) {
        userNameText.setText(name);
    }

    public void setActiveTime(String time) {
        // Appends a fixed suffix to the given text, so "10:30" becomes "10:30" followed by that
        // suffix. A null time becomes "null" plus the suffix, through string concatenation.
        timeText.setText(time + "发布");
    }

    public void setAvatar(String avatarUrl) {
        loadAvatar(avatarUrl);
    }

    public void setAvatarLevel(int user_type) {
        // Shows the level icon for a non-zero level and hides it for a value of 0.
        if (user_type != 0) {
            levelIcon.setVisibility(VISIBLE);
        } else {
            levelIcon.setVisibility(GONE);
        }
    }

    public void setActiveVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so a hidden action text takes no space in the layout.
        activeText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void loadAvatar(String avatarUrl) {
        // displayImage returns at once, and the image is placed into avatarImage when loading
        // finishes.
        ImageLoader.getInstance().displayImage(avatarUrl,
                avatarImage,
                displayOptions
        );
    }
}

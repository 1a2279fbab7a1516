/*
 * Shows a user row with an avatar, a name, a level icon, an action label and a time. It can be
 * filled two ways: bindData takes a ModelUserItemData with name, action label and avatar URL,
 * while setData takes a UserInfo with name, avatar and level. Neither sets the time, which callers
 * pass through setActiveTime. createView builds the avatar options and inflates the layout before
 * any setter can be used.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 这个类用来表示一个带有头像，名字，活动的用户信息
 */
public class ModelUserItem_H004 extends BaseModel {
    public TextView userNameView;
    public ImageView avatarView;
    public ImageView levelIcon;
    private TextView actionView;
    private TextView timeView;
    private DisplayImageOptions avatarOptions;

    public ModelUserItem_H004(Context context) {
        super(context);
    }

    public ModelUserItem_H004(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelUserItem_H004(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Avatars use one drawable for loading, failure and empty URIs, and are cached in memory
        // and on disk. They are drawn by RoundedBitmapDisplayer with a 360 px radius, which turns
        // any square avatar up to 720 px wide into a circle.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        inflate(context, R.layout.yf_model_user_item, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        userNameView = findViewById(R.id.ymui_user_name);
        actionView = findViewById(R.id.ymui_user_action);
        avatarView = findViewById(R.id.ymui_user_avatar);
        levelIcon = findViewById(R.id.iv_user_level);
        timeView = findViewById(R.id.ymui_time);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        do {
            // Only a ModelUserItemData is accepted. Because it is an inner class, callers create
            // it through an instance of this view, as in userItem.new ModelUserItemData().
            if (null==data || !(data instanceof ModelUserItemData)) {
                break;
            }
            ModelUserItemData itemData = (ModelUserItemData) data;
            setUserName(itemData.userName);
            setUserActiveText(itemData.activeText);
            loadAvatar(itemData.avatarUrl);
        } while (false);
    }

    public void setData(BaseData baseData) {
        do {
            if (null==baseData || !(baseData instanceof UserInfo)) {
                break;
            }
            UserInfo itemData = (UserInfo) baseData;
            setUserName(itemData.nickName);
            loadAvatar(itemData.avatarUrl);
            // Level 0 hides the level icon, and every other value, negative ones included, shows
            // it; the icon image itself is not changed here.
            if(itemData.level == 0){
                levelIcon.setVisibility(View.GONE);
            }else{
                levelIcon.setVisibility(View.VISIBLE);
            }
        } while (false);
    }

    public ImageView getmAvatarIv(){
        return avatarView;
    }

    public void setUserActiveText(String text) {
        actionView.setText(text);
    }
    public void setUserName(String text) {
        userNameView.setText(text);
    }

    public void setActiveTime(String text) {
        timeView.setText(text);
    }

    /**
     * Passes the stored avatarOptions, so the avatar is shown rounded, with the default drawable
     * while loading.
     */
    public void loadAvatar(String avatarLink) {
        ImageLoader.getInstance().displayImage(avatarLink,avatarView,avatarOptions);
    }



    // 以下类中存放外部数据
    public class ModelUserItemData {
        public String userName;
        public String avatarUrl;
        public String activeText;
    }

}

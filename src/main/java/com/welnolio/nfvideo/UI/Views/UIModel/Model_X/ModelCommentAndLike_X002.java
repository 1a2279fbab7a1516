/*
 * Builds a comment-and-like row. createView sets up rounded-avatar image options, inflates the row
 * layout into this view and looks up its children; callers then fill the row through the setters.
 * setUserInfo passes a user's nickname and avatar URL on to setUserName and loadAvatar, and the
 * count setters format numbers through CountFormatter. createView must run before any setter,
 * because the views and the options are only assigned there.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_X;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ModelCommentAndLike_X002 extends BaseModel {
    /*************************** View ***************************************/
    public CheckBox likeCheckBox;
    public ImageView avatarView;

    /*************************** 变 量 ***************************************/
    private TextView commentCountView, userNameView;
    private DisplayImageOptions imageOptions;

    public ModelCommentAndLike_X002(Context context) {
        super(context);
    }

    public ModelCommentAndLike_X002(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelCommentAndLike_X002(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the layout is inflated into this view, because before that every lookup
     * returns null.
     */
    private void getViews() {
        commentCountView = findViewById(R.id.ymicl_tv_comment_count);
        userNameView = (TextView) findViewById(R.id.ymicl_user_name);
        avatarView = findViewById(R.id.ymicl_user_avatar);

        likeCheckBox = findViewById(R.id.ymicl_ck_like);
    }
    @Override
    protected View createView(Context context) {
        // Every avatar load shares this one options object. One placeholder covers a missing URL,
        // a failed load and the loading state. Images are cached in memory and on disk. RGB_565
        // drops alpha to use two bytes per pixel, and the large corner radius rounds the image.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        // Inflating with this view as the root attaches the layout's children directly to it,
        // which is why this view is returned.
        inflate(context, R.layout.yf_model_item_comment_like, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void bindLikeInfo(BaseData likeInfo){

    }

    /**
     * A null user leaves the current name and avatar in place.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            setUserName(userInfo.nickName);
            UserInfo uInfo = userInfo;
            loadAvatar(uInfo.avatarUrl);
        }
    }

    public void setUserName(String userName) {
        userNameView.setText(userName);
    }

    /**
     * A null or empty URL shows the placeholder set in imageOptions instead of loading.
     */
    public void loadAvatar(String url){
        ImageLoader.getInstance().displayImage(url, avatarView, imageOptions);
    }

    public void setLikeCnt(int likeCnt) {
        likeCheckBox.setText(CountFormatter.formatCount(likeCnt));
    }

    public void setCommentCnt(int commentCnt) {
        commentCountView.setText(CountFormatter.formatCount(commentCnt));
    }

    public CheckBox getLikeCntCb() {
        return likeCheckBox;
    }

    public void release() {

    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden avatar and name give up their space in the row.
     */
    public void setUserInfoVisible(boolean visible) {
        if (visible) {
            avatarView.setVisibility(VISIBLE);
            userNameView.setVisibility(VISIBLE);
        } else {
            avatarView.setVisibility(GONE);
            userNameView.setVisibility(GONE);
        }
    }

    public TextView getmCommentCntTv(){
        return commentCountView;
    }
}

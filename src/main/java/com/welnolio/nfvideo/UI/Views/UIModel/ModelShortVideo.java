/*
 * Renders one short-video entry: an author row, a title, a 16:9 cover image and comment and like
 * counts. createView builds the cover image options before inflating; getViews then finds the
 * children and sizes the cover to the screen width. bindData reads a UserVideoInfo and fills these
 * parts, leaving relatedFilmItem as the layout defines it. The getters hand the child views to
 * callers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

/**
 * 这个类用来表示短视频的item
 */
public class ModelShortVideo extends BaseModel {
    private View grayLayout;
    private ModelCommentAndLike_X002 commentAndLike;
    private ModelUserItem_H004 userItem;
    private TextView titleView;
    public ModelRelatedFilmItem_U011 relatedFilmItem;
    public ImageView coverImage;
    public LinearLayout contentContainer;
    private DisplayImageOptions coverOptions;

    public ModelShortVideo(Context context) {
        super(context);
    }

    public ModelShortVideo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelShortVideo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Covers show a gray rectangle while loading, on failure and for an empty URI. They are
        // cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel and
        // no alpha.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,16,9))
                .build();
        // Inflates into this view so getViews can look up the children right after; coverOptions
        // is set first so loadCover has its options once the view exists.
        inflate(context, R.layout.yf_model_short_video, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        userItem = findViewById(R.id.ymsv_user_item);
        commentAndLike = findViewById(R.id.ymsv_comment_like);
        relatedFilmItem = findViewById(R.id.ymsv_relate_film);
        contentContainer = findViewById(R.id.ymsv_short_video_content_container);
        titleView = findViewById(R.id.ymsv_short_comment_title);
        coverImage = findViewById(R.id.ymsv_cover_img);
        grayLayout = findViewById(R.id.layout_gray);
        // The cast assumes the cover's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The height is the screen width minus 32 dp, times 9/16, truncated. On a 1080 px screen
        // where 32 dp is 96 px, (1080 − 96) × 9 / 16 = 553.5, so the height is 553 px.
        params.height = (int) (( DensityUtils.getScreenWidth(context)- DensityUtils.dip2px(context,32.0F) )*9.0F/16.0F);
        coverImage.setLayoutParams(params);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        do {
            if (null == data ) {
                break;
            }
            if (!(data instanceof UserVideoInfo)) {
                break;
            }
            // detail.author must be non-null because its avatar, its name and the whole object are
            // read below.
            UserVideoInfo detail = (UserVideoInfo) data;
            setTitle(detail.title);
            loadCover(detail.cover);
            commentAndLike.setCommentCnt(detail.commentCount);
            commentAndLike.setLikeCnt(detail.likeCount);
            commentAndLike.loadAvatar(detail.author.avatarUrl);
            commentAndLike.setUserName(detail.author.nickName);
            userItem.setData(detail.author);
            userItem.setActiveTime(CountFormatter.formatTime(detail.createTime));
            userItem.setUserActiveText("发表短视频");
        }  while (false);
    }

    public void setTitle(String txt) {
        titleView.setText(txt);
    }

    public void loadCover(String uri) {
        // Uses the shared ImageLoader instance, which must be initialized before any display call.
        ImageLoader.getInstance().displayImage(uri, coverImage, coverOptions);
    }


    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentAndLike;
    }

    public ModelRelatedFilmItem_U011 getRelatedFilmItem() {
        return relatedFilmItem;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItem;
    }

    public View getLayout_gray() {
        return grayLayout;
    }
}

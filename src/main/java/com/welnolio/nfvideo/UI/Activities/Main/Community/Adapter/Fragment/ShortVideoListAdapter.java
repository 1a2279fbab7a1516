/*
 * Binds short-video rows. createViewHolder builds a ModelShortVideo, and ShortVideoHolder adds an
 * OutlookMeMediaWrapper to the cover image's parent. bindItem fills the view from a UserVideoInfo,
 * gives the wrapper the current player presenter and the same info, then sets the like box from
 * likedMap keyed by video id. The constructor works out an image width from the screen and builds
 * two image-loader option sets, one plain and one rounded. setPresenter and setLikedMap change
 * state that each bind reads, so they only affect rows bound afterwards.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.Player.widget.OutlookMeMediaWrapper;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoListAdapter extends BaseListAdapter<UserVideoInfo> {
    /**
     * Maps a video id to a liked flag; a missing id or false leaves the box unchecked.
     */
    private Map<String, Boolean> likedMap = new HashMap<String, Boolean>();
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions roundedImageOptions;
    /**
     * Screen width less 16dp in pixels; on a 1080-pixel screen where 16dp is 48 pixels, it is
     * 1032.
     */
    private int imageWidth;
    private Context context;
    private VideoPlayerPresenter presenter;

    public ShortVideoListAdapter(Context context){
        super(context);
        this.context=context;
        imageWidth= DensityUtils.getScreenWidth(this.context);
        imageWidth-=DensityUtils.dip2px(this.context,16.0F);
        // Uses one placeholder for an empty URI, a failure and loading. Images are cached in
        // memory and on disk, scaled exactly to the target, and decoded as RGB_565, two bytes per
        // pixel with no alpha.
        imageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // RoundedBitmapDisplayer rounds the corners with a 360-pixel radius, so any image whose
        // short side is at most 720 pixels shows as a circle or a full pill.
        roundedImageOptions=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    @Override
    protected void bindItem(ViewHolder holder, UserVideoInfo data, int pos) {
        if(null == data||holder==null){
            return;
        }
        // createViewHolder only builds ShortVideoHolder, and this unchecked cast relies on that.
        ShortVideoHolder shortVideoHodler = (ShortVideoHolder) holder;
        shortVideoHodler.videoView.bindData((data));
        // The presenter is read at bind time and is null until setPresenter is called; rows bound
        // before a change keep the old presenter until they are rebound.
        shortVideoHodler.mediaWrapper.setVideoPlayerPresenter(presenter);
        shortVideoHodler.mediaWrapper.setUserVideoInfo(data);
        ModelCommentAndLike_X002 modelCommentAndLike = shortVideoHodler.videoView.getModelCommentAndLike();
        Boolean liked = likedMap.get(data.id);
        updateLikeState(modelCommentAndLike.likeCheckBox, liked, data.likeCount);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ModelShortVideo modelShortVideo = new ModelShortVideo(context);
        ShortVideoHolder shortVideoHolder=new ShortVideoHolder(modelShortVideo);
        return shortVideoHolder;
    }

    @Override
    public void setData(List<UserVideoInfo> datas) {
        super.setData(datas);
    }

    /**
     * Keeps the given map itself; it must not be null, because bindItem calls get on it.
     */
    public void setLikedMap(Map<String, Boolean> map) {
        likedMap = map;
    }

    /**
     * Takes effect only in bindItem, so call this before rows are bound.
     */
    public void setPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * With liked true and lc at or below 0, the box is checked and shows "1". With liked true and
     * a positive lc, it is checked and keeps its current text. With null or false, it is
     * unchecked. In each case it ends up enabled.
     */
    private void updateLikeState(CheckBox likeCntCb, Boolean liked, int lc) {
        if(liked != null && liked) {
            likeCntCb.setChecked(true);
            if(lc <= 0) {
                likeCntCb.setText("1");
            }
        } else {
            likeCntCb.setChecked(false);
        }
        likeCntCb.setEnabled(true);
    }
    public class ShortVideoHolder extends ViewHolder {
        public ModelShortVideo videoView;
        public OutlookMeMediaWrapper mediaWrapper;

        /**
         * Hides the user and related-film parts of the row before the media wrapper is added.
         */
        public ShortVideoHolder(View itemView) {
            super(itemView);
            videoView=(ModelShortVideo)itemView;
            videoView.getModelUserItem().setVisibility(View.GONE);
            videoView.getRelatedFilmItem().setVisibility(View.GONE);
            // The video plays over the cover, in its place.
            mediaWrapper = new OutlookMeMediaWrapper(context);
            ((ViewGroup) videoView.coverImage.getParent()).addView(mediaWrapper, -1, videoView.coverImage.getLayoutParams().height);
            // The like box, avatar, comment count and content area are passed to addClickView.
            addClickView(videoView.getModelCommentAndLike().getLikeCntCb());
            addClickView(videoView.getModelCommentAndLike().avatarView);
            addClickView(videoView.getModelCommentAndLike().getmCommentCntTv());
            addClickView(videoView.contentContainer);
        }
    }
}

/*
 * Card pairing a film with a scrolling strip of its comments. createView inflates the layout, sets
 * the cover container's height and finds the related-film item, the name text and the
 * ScrollPlayer1. bindFilmInfo fills the film views and turns the comments into ScrollPlayerInfo
 * items for the player. The attachListener starts and stops that player, so the host must call
 * onAttached and onDetached; binding alone does not start scrolling.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Common.ScrollPlayerInfo;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.Widget.ScrollPlayer1;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelCommentsFilminfo extends BaseModel {
    private TextView nameText;
    public ImageView coverImage;
    private ModelRelatedFilmItem_U011 relatedFilmView;
    public ScrollPlayer1 scrollPlayer;
    /** Called by the list as this card enters and leaves the window: runs the comment scroller only while shown. */
    public final AttachListener attachListener = new AttachListener() {
        @Override
        public void onAttached() {
            scrollPlayer.startScroll();
        }

        @Override
        public void onDetached() {
            scrollPlayer.stopScroll();
        }
    };

    /**
     * Attach and detach hooks for the host list; the card only exposes an instance and never calls
     * these itself.
     */
    public interface AttachListener {
        void onAttached();

        void onDetached();
    }

    public ModelCommentsFilminfo(Context context) {
        super(context);
    }

    public ModelCommentsFilminfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelCommentsFilminfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // this.context is already set, because init stores it before calling createView.
        inflate(this.context, R.layout.yf_model_filminfo_comments, this);
        relatedFilmView = findViewById(R.id.yma_relate_film);
        nameText = findViewById(R.id.name);
        RelativeLayout containerCover = findViewById(R.id.container_cover);
        int width = DensityUtils.getScreenWidth(context);
        // Height is 16:9 of the screen width minus 32dp; on a 1080px screen where 32dp is 96px,
        // 984 * 9 / 16 = 553.5 becomes 553px.
        width = width - DensityUtils.dip2px(context, 16 * 2);
        float originWidth = 16.0f;
        float originHeight = 9.0f;
        int targetHeight = (int) (width * originHeight / originWidth);
        coverImage = findViewById(R.id.cover);
        // The height goes on the cover container, not the image, and the params are changed in
        // place. This takes effect because it runs before the first layout pass.
        containerCover.getLayoutParams().height = targetHeight;
        scrollPlayer = findViewById(R.id.scrollPlayer);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public void bindFilmInfo(FilmInfo filmDetea, List<BaseData> broadcastComents) {
        // A null film leaves the cover, name and related item as they were.
        if (filmDetea!=null){
            ImageLoader.getInstance().displayImage(filmDetea.thumb_url_horizontal,coverImage);
            nameText.setText(filmDetea.recommend);
            relatedFilmView.setData(filmDetea);
            // simpleImage must be non-null, or a NullPointerException is thrown.
            relatedFilmView.loadImage(filmDetea.simpleImage.img_1_1);
        }
        // A null or empty list skips the update, so the player keeps its previous items.
        if (!CollectionUtils.isEmpty(broadcastComents)){
            List<ScrollPlayerInfo> scrollPlayerInfos = new ArrayList<>();
            for (BaseData data:broadcastComents){
                // Only CommentInfo entries become items, and other types are skipped. For example,
                // 5 entries with 3 comments give a list of 3, and a list with no comments passes
                // an empty list.
                if (data instanceof CommentInfo){
                    CommentInfo commentInfo = (CommentInfo) data;
                    ScrollPlayerInfo scrollPlayerInfo = new ScrollPlayerInfo();
                    // Each comment's user must be non-null, or a NullPointerException is thrown.
                    scrollPlayerInfo.iconPath = commentInfo.user.avatarUrl;
                    scrollPlayerInfo.comment = commentInfo.comment;
                    scrollPlayerInfos.add(scrollPlayerInfo);
                }
            }
            UiLogger.debug("22","ModelCommentsFilminfo    playerArrayList.size() " + scrollPlayerInfos.size());
            scrollPlayer.setScrollPlayerInfos(scrollPlayerInfos);
        }
    }

    public ModelRelatedFilmItem_U011 getmRelatedFilmItem() {
        return relatedFilmView;
    }
}

/*
 * Renders one short-comment entry: an author row, the comment text, comment and like counts, and
 * an optional related film. createView inflates the layout into this view and then looks up the
 * children, so every setter depends on that order. bindData reads a ShortCommentDetail and spreads
 * its fields over the user row, the comment-and-like bar and the related film view, picking the
 * action label and the film source from refType.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;

/**
 * 这个类用来表示短评的item
 */
public class ModelShortComment extends BaseModel {
    private ModelCommentAndLike_X002 commentAndLike;
    private ModelUserItem_H004 userItem;
    public ModelRelatedFilmItem_U011 relatedFilmItem;
    public LinearLayout contentContainer;
    private TextView shortCommentContent;
    private TextView unusedTextView;

    public ModelShortComment(Context context) {
        super(context);
    }

    public ModelShortComment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelShortComment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        userItem = findViewById(R.id.ymsc_user_item);
        commentAndLike = findViewById(R.id.ymsc_comment_like);
        relatedFilmItem = findViewById(R.id.ymsc_relate_film);
        contentContainer = findViewById(R.id.ymsc_content_container);
        shortCommentContent = findViewById(R.id.ymsc_short_comment_content);

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createView(Context context) {
        // Inflating with this view as root attaches the children directly, which is why getViews
        // can find them here right after.
        inflate(context, R.layout.yf_model_short_comment, this);
        getViews();
        return this;
    }

    /**
     * Takes BaseData rather than Object, so it is a separate overload; anything other than a
     * ShortCommentDetail is ignored. detail.userInfo must be non-null because both the bar and the
     * user row read from it.
     */
    public void bindData(BaseData data) {
        do {
            if (null == data ) {
                break;
            }
            if (!(data instanceof ShortCommentDetail)) {
                break;
            }
            ShortCommentDetail detail = (ShortCommentDetail) data;
            setShortCommentText(detail.content);
            commentAndLike.setCommentCnt(detail.commentCount);
            commentAndLike.setLikeCnt(detail.likeCount);
            commentAndLike.loadAvatar(detail.userInfo.avatarUrl);
            commentAndLike.setUserName(detail.userInfo.nickName);
            userItem.setData(detail.userInfo);
            userItem.setActiveTime(CountFormatter.formatTime(detail.createTime));
            // This label is the default and is overwritten when refType is 10 or 3.
            userItem.setUserActiveText("发表短评");
            // For refType 10 no film is bound, so relatedFilmItem keeps whatever it last showed.
            if (detail.refType == 10) {
                userItem.setUserActiveText("参与话题");
            } else if (detail.refType == 3) {
                userItem.setUserActiveText("评论影片");

                // Both film branches need simpleImage on the FilmInfo to be non-null, since its
                // img_1_1 field is read for the image.
                if (detail.resInfo instanceof FilmInfo) {
                    FilmInfo item = (FilmInfo) detail.resInfo;
                    relatedFilmItem.setData(item);
                    relatedFilmItem.loadImage(item.simpleImage.img_1_1);
                }
            } else {
                // For any other refType the film comes from the first entry of userWorks, and only
                // when that list is non-empty and the entry's resource is a FilmInfo.
                if (null != detail.userWorks &&
                        detail.userWorks.size() >0 && detail.userWorks.get(0).resource instanceof FilmInfo) {
                    FilmInfo item= (FilmInfo) detail.userWorks.get(0).resource;
                    relatedFilmItem.setData(item);
                    relatedFilmItem.loadImage(item.simpleImage.img_1_1);
                }
            }

        }  while (false);
    }

    public void setShortCommentText(String txt) {
        shortCommentContent.setText(txt);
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

}

/*
 * Chooses one of two row layouts for each comment by whether it has any resource URLs, then fills
 * the matching holder. Like and saved states come from maps the owner passes in through
 * setLikedStates and setSavedStates. The adapter only reads those maps while binding, so a changed
 * state shows once the row is bound again. setTopicInfo supplies the topic name shown in comment
 * rows, and setCommentList hands the comments to the base adapter.
 */
package com.welnolio.nfvideo.UI.Activities.Topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comments (short comments, type 11) that joined a topic. A comment with pictures shows its
 * user, words and pictures; any other shows its user, words, the first film it names (with its
 * save box), its like box and comment count. Like states are keyed by comment id, saved states by
 * film id.
 */
public class TopicCommentListAdapter extends BaseRecyclerViewAdapter<ShortCommentDetail> {
    /**
     * View type for rows with no resource URLs; TYPE_MEDIA is for rows with at least one.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_MEDIA = 1;

    private TopicInfo topicInfo;
    /**
     * Both maps start empty, so rows bound before the setters run show every like and save box
     * unchecked. The setters keep the caller's map itself, not a copy.
     */
    private Map<String, Boolean> likedStates = new HashMap<>();
    private Map<String, Boolean> savedStates = new HashMap<>();

    public TopicCommentListAdapter(Context context) {
        super(context);
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    public void setCommentList(List<ShortCommentDetail> comments) {
        setData(comments);
    }

    public void setLikedStates(Map<String, Boolean> likedStates) {
        this.likedStates = likedStates;
    }

    public void setSavedStates(Map<String, Boolean> savedStates) {
        this.savedStates = savedStates;
    }

    @Override
    protected int getViewType(int position) {
        // dataList holds only the comments, while position also counts the header row when there
        // is one; with a header, position 1 reads dataList index 0.
        ShortCommentDetail data = dataList.get(position - (headerView != null ? 1 : 0));
        return data.resUrls.isEmpty() ? TYPE_COMMENT : TYPE_MEDIA;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MEDIA) {
            return new MediaHolder(inflater.inflate(R.layout.yf_list_item_topic_comment_media, parent, false));
        }
        return new CommentHolder(inflater.inflate(R.layout.yf_list_item_topic_comment, parent, false));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, ShortCommentDetail data) {
        if (holder instanceof MediaHolder) {
            MediaHolder media = (MediaHolder) holder;
            bindUser(media.avatarImg, media.userNameTv, data);
            media.contentTv.setText(data.content);
            // Each child of imagesLayout must be an ImageView. With three children and two URLs,
            // children 0 and 1 show and load those URLs and child 2 is hidden; URLs beyond the
            // child count are not shown.
            for (int i = 0; i < media.imagesLayout.getChildCount(); i++) {
                ImageView image = (ImageView) media.imagesLayout.getChildAt(i);
                image.setVisibility(i < data.resUrls.size() ? View.VISIBLE : View.GONE);
                if (i < data.resUrls.size()) {
                    ImageLoader.getInstance().displayImage(data.resUrls.get(i).resUrl, image);
                }
            }
            return;
        }
        CommentHolder comment = (CommentHolder) holder;
        bindUser(comment.avatarImg, comment.userNameTv, data);
        comment.timeTv.setText(CountFormatter.formatTime(data.createTime));
        // Wrapped in hashes, so a topic named Film reads "#Film#"; the view is left empty until
        // setTopicInfo has been called.
        comment.topicNameTv.setText(topicInfo == null ? "" : "#" + topicInfo.name + "#");
        comment.contentTv.setText(data.content);
        // A comment id missing from the map reads as null and so as unchecked, which avoids
        // unboxing a null.
        Boolean liked = likedStates.get(data.commentId);
        comment.likeCb.setChecked(liked != null && liked);
        // Set on every bind, whatever state the recycled box was left in.
        comment.likeCb.setEnabled(true);
        // CountFormatter shortens counts of 10000 or more: 25000 becomes 25000 / 1000 = 25.0,
        // shown as "25.0k".
        comment.likeCb.setText(CountFormatter.formatCount(data.likeCount));
        comment.commentCountTv.setText(CountFormatter.formatCount(data.commentCount));
        // Only the first user work counts, and only when its resource is a FilmInfo; an empty list
        // or another resource kind gives null and hides the film block.
        FilmInfo film = !data.userWorks.isEmpty() && data.userWorks.get(0).resource instanceof FilmInfo
                ? (FilmInfo) data.userWorks.get(0).resource : null;
        comment.relateFilmLayout.setVisibility(film == null ? View.GONE : View.VISIBLE);
        if (film != null) {
            ImageLoader.getInstance().displayImage(film.thumb_url_vertical, comment.filmCoverImg);
            comment.filmNameTv.setText(film.name);
            // Saved states are keyed by the film id as a string, so fid 42 looks up "42".
            Boolean saved = savedStates.get(String.valueOf(film.fid));
            comment.saveCb.setChecked(saved != null && saved);
            comment.saveCb.setEnabled(true);
        }
    }

    /**
     * Shared by both holders; when the comment has no userInfo, neither view is touched.
     */
    private void bindUser(ImageView avatarImg, TextView userNameTv, ShortCommentDetail data) {
        if (data.userInfo != null) {
            ImageLoader.getInstance().displayImage(data.userInfo.avatarUrl, avatarImg);
            userNameTv.setText(data.userInfo.nickName);
        }
    }

    /**
     * Row for comments without pictures; its five click views are the avatar, the comment area,
     * the like box, the film info area and the save box.
     */
    private static class CommentHolder extends BaseViewHolder {
        ImageView avatarImg;
        TextView userNameTv;
        TextView timeTv;
        TextView topicNameTv;
        TextView contentTv;
        CheckBox likeCb;
        TextView commentCountTv;
        View relateFilmLayout;
        ImageView filmCoverImg;
        TextView filmNameTv;
        CheckBox saveCb;

        CommentHolder(View itemView) {
            super(itemView);
            avatarImg = (ImageView) findView(R.id.ylitc_user_avatar);
            userNameTv = (TextView) findView(R.id.ylitc_user_name);
            timeTv = (TextView) findView(R.id.ylitc_time);
            topicNameTv = (TextView) findView(R.id.ylitc_topic_name);
            contentTv = (TextView) findView(R.id.ylitc_comment_content);
            likeCb = (CheckBox) findView(R.id.ylitc_ck_like);
            commentCountTv = (TextView) findView(R.id.ylitc_tv_comment_count);
            relateFilmLayout = findView(R.id.ylitc_relate_film);
            filmCoverImg = (ImageView) findView(R.id.yirf_flim_cover);
            filmNameTv = (TextView) findView(R.id.yirf_flim_name);
            saveCb = (CheckBox) findView(R.id.yirf_save);
            addClickView(avatarImg);
            addClickView(findView(R.id.ylitc_comment_area));
            addClickView(likeCb);
            addClickView(findView(R.id.flim_info_container));
            addClickView(saveCb);
        }
    }

    /**
     * Row for comments with pictures; only the avatar is a click view here.
     */
    private static class MediaHolder extends BaseViewHolder {
        ImageView avatarImg;
        TextView userNameTv;
        TextView contentTv;
        LinearLayout imagesLayout;

        MediaHolder(View itemView) {
            super(itemView);
            avatarImg = (ImageView) findView(R.id.ylitcm_user_avatar);
            userNameTv = (TextView) findView(R.id.ylitcm_user_name);
            contentTv = (TextView) findView(R.id.ylitcm_comment_content);
            imagesLayout = (LinearLayout) findView(R.id.ylitcm_images);
            addClickView(avatarImg);
        }
    }
}

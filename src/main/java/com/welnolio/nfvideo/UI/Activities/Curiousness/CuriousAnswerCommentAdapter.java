package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows under an answer's header: first the answer's bar (author avatar, its film with the save
 * box, the like box with the like count, the comment count, the menu), then its comments. Clicks on
 * those views go to the OnItemClickListener, with a null item for the answer's bar. Like and save
 * boxes show the states handed in by resource id.
 */
class CuriousAnswerCommentAdapter extends BaseRecyclerViewAdapter<CommentInfo> {
    private static final int TYPE_ANSWER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int[] ANSWER_CLICK_VIEWS = {R.id.ylisc_user_avatar, R.id.flim_info_container, R.id.yirf_save,
            R.id.ylisc_ck_like, R.id.ylisc_tv_comment_count, R.id.ylisc_pop_menu};
    private static final int[] COMMENT_CLICK_VIEWS = {R.id.container, R.id.img_comment_avatar, R.id.container_ref_comment,
            R.id.cb_comment_zan, R.id.cmt_setting};

    private ShortCommentDetail detail = new ShortCommentDetail();
    private Map<String, Boolean> savedStates = new HashMap<>();
    private Map<String, Boolean> likedStates = new HashMap<>();

    CuriousAnswerCommentAdapter(Context context) {
        super(context);
    }

    void setDetail(ShortCommentDetail detail) {
        this.detail = detail;
    }

    /** The answer's bar first, then these comments (the list is kept: later changes show). */
    void setComments(final List<CommentInfo> comments) {
        setData(new AbstractList<CommentInfo>() {
            @Override
            public CommentInfo get(int index) {
                return index == 0 ? null : comments.get(index - 1);
            }

            @Override
            public int size() {
                return comments.size() + 1;
            }
        });
    }

    /** Saved states of films by film id. */
    void setSavedStates(Map<String, Boolean> states) {
        savedStates = states;
    }

    /** Like states of the answer and the comments by id, merged into the ones kept. */
    void updateLikedStates(Map<String, Boolean> states) {
        likedStates.putAll(states);
    }

    void clearStates() {
        likedStates.clear();
    }

    @Override
    protected int getViewType(int position) {
        return position == (headerView != null ? 1 : 0) ? TYPE_ANSWER : TYPE_COMMENT;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        boolean answer = viewType == TYPE_ANSWER;
        View row = LayoutInflater.from(context).inflate(answer ? R.layout.yf_item_curious_answer_bar
                : R.layout.yf_list_item_comment, parent, false);
        return new RowHolder(row, answer ? ANSWER_CLICK_VIEWS : COMMENT_CLICK_VIEWS);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, CommentInfo data) {
        View row = holder.itemView;
        if (data == null) {
            ImageLoader.getInstance().displayImage(detail.userInfo == null ? null : detail.userInfo.avatarUrl,
                    (ImageView) row.findViewById(R.id.ylisc_user_avatar));
            bindCheck(row, R.id.ylisc_ck_like, likedStates.get(detail.commentId), CountFormatter.formatCount(detail.likeCount));
            ((TextView) row.findViewById(R.id.ylisc_tv_comment_count)).setText(CountFormatter.formatCount(detail.commentCount));
            FilmInfo film = detail.userWorks.isEmpty() || !(detail.userWorks.get(0).resource instanceof FilmInfo)
                    ? null : (FilmInfo) detail.userWorks.get(0).resource;
            row.findViewById(R.id.ylisc_film_area).setVisibility(film == null ? View.GONE : View.VISIBLE);
            if (film != null) {
                ImageLoader.getInstance().displayImage(film.thumb_url_vertical, (ImageView) row.findViewById(R.id.yirf_flim_cover));
                ((TextView) row.findViewById(R.id.yirf_flim_name)).setText(film.name);
                bindCheck(row, R.id.yirf_save, savedStates.get(String.valueOf(film.fid)), null);
            }
            return;
        }
        ImageLoader.getInstance().displayImage(data.user.avatarUrl, (ImageView) row.findViewById(R.id.img_comment_avatar));
        ((TextView) row.findViewById(R.id.tv_comment_name)).setText(data.user.nickName);
        ((TextView) row.findViewById(R.id.tv_comment_time)).setText(CountFormatter.formatTime(data.createTime));
        ((TextView) row.findViewById(R.id.tv_comment_content)).setText(data.comment);
        row.findViewById(R.id.container_ref_comment).setVisibility(data.refComment != null ? View.VISIBLE : View.GONE);
        if (data.refComment != null) {
            ((TextView) row.findViewById(R.id.tv_ref_comment)).setText(data.refComment.user.nickName + ": " + data.refComment.comment);
        }
        bindCheck(row, R.id.cb_comment_zan, likedStates.get(data.commentId), CountFormatter.formatCount(data.likeCnt));
    }

    /** A box is enabled again on each bind (a tap disables it until the reply). */
    private void bindCheck(View row, int id, Boolean checked, String text) {
        CheckBox box = row.findViewById(id);
        box.setChecked(checked != null && checked);
        box.setEnabled(true);
        if (text != null) {
            box.setText(text);
        }
    }

    private static class RowHolder extends BaseViewHolder {
        RowHolder(View itemView, int[] clickViews) {
            super(itemView);
            for (int id : clickViews) {
                addClickView(findView(id));
            }
        }
    }
}

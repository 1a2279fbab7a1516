package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

/**
 * ListView rows of comments (yf_list_item_comment): author, time, text, the quoted comment, the
 * like box with the count, and the menu button. The like box shows the signed-in user's state as
 * ResStateMgr keeps it. Clicks on the row, avatar, quote, like box and menu go to the
 * OnItemViewClickListener; CommentRecycleAdapter shows the same rows in a RecyclerView.
 */
public class CommentAdapter extends BaseListAdapter<CommentInfo> {
    /** The views of a row whose clicks are reported. */
    static final int[] CLICK_VIEWS = {R.id.container, R.id.img_comment_avatar, R.id.container_ref_comment,
            R.id.cb_comment_zan, R.id.cmt_setting};

    private DisplayImageOptions avatarOptions;
    private boolean friendMode;

    public CommentAdapter(Context context) {
        super(context);
    }

    /** Sets up round avatars. */
    public void init() {
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a).showImageForEmptyUri(R.drawable.dm_a)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(360)).build();
    }

    /** Drops the rows when the page goes away. */
    public void release() {
        setData(null);
    }

    /** In the friends' list every author is marked as a friend. */
    public void setFriendMode(boolean friendMode) {
        this.friendMode = friendMode;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_comment, parent, false));
    }

    @Override
    protected void bindItem(ViewHolder holder, CommentInfo data, int position) {
        bindComment(holder.itemView, data, avatarOptions);
        holder.itemView.findViewById(R.id.tv_comment_friend).setVisibility(friendMode ? View.VISIBLE : View.GONE);
    }

    /** Fills a yf_list_item_comment row. */
    static void bindComment(View row, CommentInfo data, DisplayImageOptions avatarOptions) {
        ImageLoader.getInstance().displayImage(data.user.avatarUrl, (ImageView) row.findViewById(R.id.img_comment_avatar), avatarOptions);
        ((TextView) row.findViewById(R.id.tv_comment_name)).setText(data.user.nickName);
        ((TextView) row.findViewById(R.id.tv_comment_time)).setText(CountFormatter.formatTime(data.createTime));
        ((TextView) row.findViewById(R.id.tv_comment_content)).setText(data.comment);
        row.findViewById(R.id.container_ref_comment).setVisibility(data.refComment != null ? View.VISIBLE : View.GONE);
        if (data.refComment != null) {
            ((TextView) row.findViewById(R.id.tv_ref_comment)).setText(data.refComment.user.nickName + ": " + data.refComment.comment);
        }
        ResStateManager states = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
        CheckBox like = row.findViewById(R.id.cb_comment_zan);
        like.setChecked(states.isLiked(2, data.commentId));
        like.setText(CountFormatter.formatCount(data.likeCnt));
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
            for (int id : CLICK_VIEWS) {
                addClickView(findView(id));
            }
        }
    }
}

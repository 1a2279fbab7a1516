package com.welnolio.nfvideo.UI.Activities.Common.ShortComment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelAnswerInQADetailPage;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * ListView rows of short comments (the answers of a question): author, text, comment count, the
 * like box checked from the like states given, and the menu button. Clicks on the row, text,
 * count, like box, menu and avatar go to the OnItemViewClickListener.
 */
public class ShortCommentAdapter extends BaseListAdapter<ShortCommentDetail> {
    private static final int[] CLICK_VIEWS = {R.id.container, R.id.ymaiqp_text, R.id.ymicl_tv_comment_count,
            R.id.ymicl_ck_like, R.id.cmt_setting, R.id.ymui_user_avatar};

    private Map<String, Boolean> likeStates = new HashMap<String, Boolean>();

    public ShortCommentAdapter(Context context) {
        super(context);
    }

    /** The signed-in user's like state of each short comment, by its id. */
    public void setLikeStates(Map<String, Boolean> likeStates) {
        this.likeStates = likeStates;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_short_comment, parent, false));
    }

    @Override
    protected void bindItem(ViewHolder holder, ShortCommentDetail data, int position) {
        ModelAnswerInQADetailPage answer = holder.itemView.findViewById(R.id.short_comment_answer);
        answer.bindData(data);
        answer.getModelCommentAndLike().getLikeCntCb().setChecked(Boolean.TRUE.equals(likeStates.get(data.commentId)));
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

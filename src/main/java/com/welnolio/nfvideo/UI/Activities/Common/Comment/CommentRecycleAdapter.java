package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * The comment rows of CommentAdapter in a RecyclerView; clicks on the row, avatar, quote, like box
 * and menu go to the OnItemClickListener. Show type 1 puts the rows on the page's own background.
 */
public class CommentRecycleAdapter extends BaseRecyclerViewAdapter<CommentInfo> {
    private int showType;

    public CommentRecycleAdapter(Context context) {
        super(context);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.yf_list_item_comment, parent, false);
        if (showType == 1) {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return new RowHolder(row);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, CommentInfo data) {
        CommentAdapter.bindComment(holder.itemView, data, null);
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    private static class RowHolder extends BaseViewHolder {
        RowHolder(View itemView) {
            super(itemView);
            for (int id : CommentAdapter.CLICK_VIEWS) {
                addClickView(findView(id));
            }
        }
    }
}

/*
 * Lists professional comments, one row per comment, showing the source name and the comment text.
 * The item count shows at most two comments. Header and footer rows from the base adapter are
 * counted only when there is at least one comment.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Review.ProComment;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H003;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W019;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class ProfessionalCommentAdapter extends BaseRecyclerViewAdapter<ProComment> {

    /**
     * Keeps the constructor's context; onCreateHolder uses it to inflate rows.
     */
    private Context context;

    public ProfessionalCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void bindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, ProComment data) {
        if (holder == null || data == null
                || !(holder instanceof CommentViewHolder)) {
            return;
        }
        CommentViewHolder vieHolder = (CommentViewHolder) holder;
        vieHolder.platformView.setName(data.name);
        vieHolder.contentView.setContent(data.comment);
    }


    @Override
    protected BaseRecyclerViewAdapter.BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row's XML layout params are
        // resolved for the list.
        View view = LayoutInflater.from(context).inflate(R.layout.yf_professional_comment_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    // Shows at most two comments, plus header and footer when present
    @Override
    public int getItemCount() {
        int itemCount = dataList == null ? 0 : dataList.size();
        // With no comments the count is 0, so the header and footer disappear too. Five comments
        // with a header and a shown footer give 2 + 1 + 1 = 4 rows, and one comment with only a
        // header gives 2.
        if (itemCount == 0) {
            return 0;
        } else if (itemCount > 2) {
            itemCount = 2;
        }
        if (headerView != null) {
            itemCount++;
        }
        if (footerView != null && showFooter) {
            itemCount++;
        }
        return itemCount;
    }

    private class CommentViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        Model_H003 platformView;
        Model_W019 contentView;

        CommentViewHolder(View itemView) {
            super(itemView);
            platformView = itemView.findViewById(R.id.platform);
            contentView = itemView.findViewById(R.id.content);
            // The whole row is registered for item clicks.
            addClickView(itemView);
        }
    }
}

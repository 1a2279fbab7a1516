/*
 * Adapter that shows each ArticleInfo as one full-width ModelArticle view, all rows of a single
 * view type. The row view itself is the registered click view, so the base adapter's item click
 * listener fires on a tap anywhere on the row.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleDetails;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * The related articles under an article, one ModelArticle row each; a tap on a row goes to the
 * OnItemClickListener.
 */
public class RelateArticleAdapter extends BaseRecyclerViewAdapter<ArticleInfo> {

    public RelateArticleAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ModelArticle row = new ModelArticle(context);
        // RecyclerView.LayoutParams are needed because the row is built in code, not inflated with
        // the parent, so it would otherwise get no width to fill.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RowHolder(row);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, ArticleInfo data) {
        ((ModelArticle) holder.itemView).bindData(data);
    }

    @Override
    protected int getViewType(int position) {
        // Every row is the same ModelArticle view, so one type is enough.
        return 0;
    }

    private static class RowHolder extends BaseViewHolder {
        RowHolder(ModelArticle row) {
            super(row);
            // Registers the whole row as the click target that reports to the item click listener.
            addClickView(row);
        }
    }
}

/*
 * Supplies rows for a list of ColumnInfo items. Every row shares one view type and is inflated
 * from the yf_model_column layout into a ColumnViewHolder, which looks up its title, content and
 * icon views once when it is created.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Column.ColumnInfo;
import com.welnolio.nfvideo.R;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

public class ColumnListAdapter extends BaseRecyclerViewAdapter<ColumnInfo> {


    public ColumnListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder viewHolder, ColumnInfo info) {

    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // With a null root, the inflater has no parent to build layout params from, so the
        // layout_* attributes on the layout's root element are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_model_column, null);
        return new ColumnViewHolder(itemView);
    }

    @Override
    protected int getViewType(int position) {
        // One constant type for every position means all rows draw from a single pool of recycled
        // ColumnViewHolders.
        return 0;
    }

    private class ColumnViewHolder extends BaseViewHolder {
        public TextView titleTv;
        public TextView contentTv;
        public ImageView iconIv;

        /**
         * The view lookups happen once per holder, not on every bind.
         */
        public ColumnViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) findView(R.id.ymc_title_tv);
            contentTv = (TextView) findView(R.id.ymc_content_tv);
            iconIv = (ImageView) findView(R.id.ymc_iv);
        }
    }
}

// Stand-in for the maker's unpublished list library: base adapter of RecyclerViews.
package com.yunfan.base.widget.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items with an optional header view (first) and footer
 * view (last, while shown). Subclasses create and bind the item holders; clicks on the views a
 * holder registers go to the OnItemClickListener; binding the last item asks the
 * OnLoadMoreListener for more, once per list size.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    protected View headerView;
    protected View footerView;
    protected boolean showFooter;
    private int headerHeight;
    private int footerHeight;
    private int loadMoreSize = -1;
    private OnItemClickListener<T> onItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data, BaseViewHolder viewHolder);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder of an item view; addClickView registers the views whose clicks are reported.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final List<View> clickViews = new ArrayList<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected View findView(int id) {
            return itemView.findViewById(id);
        }

        protected void addClickView(View view) {
            clickViews.add(view);
        }
    }

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** Shows the given list (kept, not copied). */
    public void setData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        loadMoreSize = -1;
        notifyDataSetChanged();
    }

    /** height in pixels or a ViewGroup.LayoutParams constant such as WRAP_CONTENT. */
    public void addHeaderView(View view, int height) {
        headerView = view;
        headerHeight = height;
        notifyDataSetChanged();
    }

    public void addFooterView(View view, int height) {
        footerView = view;
        footerHeight = height;
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (headerView != null ? 1 : 0) + (footerView != null && showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == TYPE_HEADER ? headerHeight : footerHeight));
            return new BaseViewHolder(view);
        }
        // an item type the subclass builds no holder for shows as an empty row
        BaseViewHolder created = onCreateHolder(parent, viewType);
        final BaseViewHolder holder = created != null ? created : new BaseViewHolder(new View(context));
        for (View view : holder.clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition() - (headerView != null ? 1 : 0);
                    if (onItemClickListener != null && index >= 0 && index < dataList.size()) {
                        onItemClickListener.onItemClick(v, dataList.get(index), holder);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        int index = position - (headerView != null ? 1 : 0);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER || index >= dataList.size()) {
            return;
        }
        bindViewHolder(holder, dataList.get(index));
        if (index == dataList.size() - 1 && onLoadMoreListener != null && loadMoreSize != dataList.size()) {
            loadMoreSize = dataList.size();
            onLoadMoreListener.onLoadMore();
        }
    }

    protected abstract void bindViewHolder(BaseViewHolder holder, T data);

    protected abstract BaseViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /** The view type of the item at this adapter position (the header counts as position 0). */
    protected abstract int getViewType(int position);
}

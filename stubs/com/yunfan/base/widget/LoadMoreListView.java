// Stand-in for the maker's unpublished widget library: a ListView that asks for more at its end.
package com.yunfan.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that calls OnLoadMoreListener once when the last row comes into view (again only
 * after onLoadMoreComplete, and once per list size), and tells OnTopCanLoadListener whether the
 * list sits at its top.
 * A scroll listener set by the caller still gets every scroll event.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnTopCanLoadListener {
        void onTopCanLoad(boolean bIsCanLoad);
    }

    private OnLoadMoreListener onLoadMoreListener;
    private OnTopCanLoadListener onTopCanLoadListener;
    private OnScrollListener userScrollListener;
    private boolean loading;
    private int loadMoreSize = -1;
    private Boolean atTop;

    public LoadMoreListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnTopCanLoadListener(OnTopCanLoadListener listener) {
        onTopCanLoadListener = listener;
    }

    /** The requested page has arrived (or failed): the end of the list may ask again. */
    public void onLoadMoreComplete() {
        loading = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        boolean top = firstVisibleItem == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
        if (onTopCanLoadListener != null && (atTop == null || atTop != top)) {
            atTop = top;
            onTopCanLoadListener.onTopCanLoad(top);
        }
        if (!loading && onLoadMoreListener != null && totalItemCount > 0 && totalItemCount != loadMoreSize
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadMoreSize = totalItemCount;
            onLoadMoreListener.onLoadMore();
        }
    }
}

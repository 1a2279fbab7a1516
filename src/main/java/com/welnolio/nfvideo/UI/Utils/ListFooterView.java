/*
 * Builds a loading footer for a ListView or a BaseRecyclerViewAdapter and switches it between
 * hidden, loading, retry, no-more and show-more states. Each constructor inflates the layout in
 * init and then attaches the footer to the list. After that, setShowType shows one child area at a
 * time. Taps on the retry button and the show-more area go through one inner click listener, which
 * forwards them to whichever OnRetryListener or OnShowMoreListener has been set.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * 带有footerview的view
 */
public class ListFooterView {

    /**
     * Values for setShowType. TYPE_HIDE hides only the footer itself, while TYPE_NONE and any
     * value not listed here also hide every child area.
     */
    public static final int TYPE_HIDE = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_RETRY = 2;
    public static final int TYPE_NO_MORE = 3;
    public static final int TYPE_SHOW_MORE = 4;
    public static final int TYPE_NONE = 5;

    private View footerView;

    private View rootView;
    private View retryButton;   // 重试按钮
    private View noMoreView;    // 没有更多
    private View loadingView;    // 加载中view
    private View showMoreArea;
    private TextView showMoreText;

    private OnRetryListener retryListener;
    private OnShowMoreListener showMoreListener;

    /**
     * -1 means the default footer layout is used; init reads this, so it must be set before init
     * runs.
     */
    private int  layoutId =-1;

    public ListFooterView(Context ctx, @NonNull ListView listView) {
        init(ctx);
        listView.addFooterView(footerView);
    }

    public ListFooterView(Context ctx, @NonNull BaseRecyclerViewAdapter adapter) {
        init(ctx);
        // The footer is given a height of 62dp, converted to pixels for the current screen density
        // by DensityUtils.
        adapter.addFooterView(footerView, DensityUtils.dip2px(ctx, 62.0F));
        adapter.setShowFooter(true);
    }

    public ListFooterView(Context ctx, @NonNull BaseRecyclerViewAdapter adapter, int resId) {
        // Assigned before init so that init inflates resId instead of the default layout.
        layoutId=resId;
        init(ctx);
        adapter.addFooterView(footerView, DensityUtils.dip2px(ctx, 62.0F));
        adapter.setShowFooter(true);
    }

    /**
     * A custom layout must still contain views with all the ids looked up here. The retry button
     * and show-more area get click listeners straight away, so if either is missing findViewById
     * returns null and setOnClickListener throws NullPointerException.
     */
    private void init(Context ctx) {
        if (layoutId == -1) {
            footerView = LayoutInflater.from(ctx).inflate(R.layout.yf_view_footer_loading, null);
        } else {
            footerView = LayoutInflater.from(ctx).inflate(layoutId, null);
        }
        rootView = footerView.findViewById(R.id.fl_footer_loading_view_root);
        retryButton = footerView.findViewById(R.id.tv_list_footer_retry_btn);
        noMoreView = footerView.findViewById(R.id.tv_list_footer_load_more_none);
        loadingView = footerView.findViewById(R.id.ll_list_footer_loding);
        showMoreArea = footerView.findViewById(R.id.ll_list_footer_show_more_area);
        showMoreText = footerView.findViewById(R.id.tv_list_footer_show_more);
        FooterClickListener clickView = new FooterClickListener();
        retryButton.setOnClickListener(clickView);
        showMoreArea.setOnClickListener(clickView);
    }

    public void setShowType(int showType) {
       // TYPE_HIDE leaves the child areas as they were, so showing the footer again later restores
       // whichever area was last visible.
       if (showType == TYPE_HIDE) {
            footerView.setVisibility(View.GONE);
        }  else if (showType == TYPE_LOADING) {
            footerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
           showMoreArea.setVisibility(View.GONE);
       }  else if (showType == TYPE_RETRY) {
            footerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
           showMoreArea.setVisibility(View.GONE);
       }  else if (showType == TYPE_NO_MORE) {
            footerView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
           showMoreArea.setVisibility(View.GONE);
       }  else if (showType == TYPE_SHOW_MORE) {
           footerView.setVisibility(View.VISIBLE);
           retryButton.setVisibility(View.GONE);
           noMoreView.setVisibility(View.GONE);
           loadingView.setVisibility(View.GONE);
           showMoreArea.setVisibility(View.VISIBLE);
       } else {
           footerView.setVisibility(View.GONE);
           retryButton.setVisibility(View.GONE);
           noMoreView.setVisibility(View.GONE);
           loadingView.setVisibility(View.GONE);
           showMoreArea.setVisibility(View.GONE);
       }
    }

    /**
     * 设置已加载完成文本
     * @param endName
     */
    public void setEndText(String endName){
        // The no-more view must be a TextView in the inflated layout, or this cast throws
        // ClassCastException.
        TextView tv = (TextView)noMoreView;
        tv.setText(endName);
    }

    /**
     * 设置加载中的文字
     */
    public void setLoadingText(String text) {
        ((TextView) footerView.findViewById(R.id.tv_list_footer_loading)).setText(text);
    }

    /**
     * 设置“点击展开更多”上面的文字
     * @param text
     */
    public void setShowMoreText(String text) {
        // Guarded because a custom layout may lack the show-more text view; setRootBackground has
        // no such guard for the root view.
        if (showMoreText != null) {
            showMoreText.setText(text);
        }
    }

    public TextView getShowMoreText() {
        return showMoreText;
    }

    /**
     * 设置footer view root 的背景
     * @param resId
     */
    public void setRootBackground(int resId) {
        rootView.setBackgroundResource(resId);
    }

    private class FooterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; a tap while the matching listener is unset is ignored.
            switch (v.getId()) {
                case R.id.tv_list_footer_retry_btn:
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                    break;
                case R.id.ll_list_footer_show_more_area:
                    if (showMoreListener != null) {
                        showMoreListener.onShowMore();
                    }
                    break;
            }
        }
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setShowMoreListener(OnShowMoreListener listener) {
        showMoreListener = listener;
    }

    public interface OnRetryListener {
        public void onRetry();
    }

    public interface OnShowMoreListener {
        public void onShowMore();
    }

}

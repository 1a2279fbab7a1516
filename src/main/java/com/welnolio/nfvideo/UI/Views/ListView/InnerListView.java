package com.welnolio.nfvideo.UI.Views.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.yunfan.base.widget.LoadMoreListView;

/**
 * A load-more list inside a scroll view. By default it is as tall as all its rows (maxHeight 0);
 * with a max height it scrolls by itself. While a parent scroll view is set, the list keeps the
 * touches it gets from that parent, so it scrolls instead of the page.
 */
public class InnerListView extends LoadMoreListView {
    private ScrollView parentScrollView;
    private int maxHeight;

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    /**
     * 0 (or less) means no limit: the list shows every row.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int limit = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE >> 2;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            parentScrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}

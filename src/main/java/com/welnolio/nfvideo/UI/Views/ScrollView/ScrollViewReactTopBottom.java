package com.welnolio.nfvideo.UI.Views.ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that tells when it reaches or leaves its top and bottom, every scroll offset, and
 * (OriScrollListener) when a drag starts and each time the content turns to move up or down.
 */
public class ScrollViewReactTopBottom extends ScrollView {
    private ScrollListener scrollListener;
    private OriScrollListener oriScrollListener;
    private boolean atTop = true;
    private boolean atBottom;
    /** 1 content moving up, -1 moving down, 0 not known since the drag began. */
    private int direction;

    public ScrollViewReactTopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollTopBottomListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setOriScrollListener(OriScrollListener listener) {
        oriScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            direction = 0;
            if (oriScrollListener != null) {
                oriScrollListener.onScrollStart();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int newDirection = t > oldt ? 1 : (t < oldt ? -1 : direction);
        if (newDirection != direction && oriScrollListener != null) {
            if (newDirection == 1) {
                oriScrollListener.onScrollUp();
            } else {
                oriScrollListener.onScrollDown();
            }
        }
        direction = newDirection;
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScroll(t);
        boolean top = t <= 0;
        boolean bottom = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight();
        if (top != atTop) {
            atTop = top;
            scrollListener.onTop(top);
        }
        if (bottom != atBottom) {
            atBottom = bottom;
            scrollListener.onBottom(bottom);
        }
    }

    public interface ScrollListener {
        void onBottom(boolean isBottom);

        void onScroll(int YOffset);

        void onTop(boolean isTop);
    }

    public interface OriScrollListener {
        void onScrollStart();

        /** The content moves up (the page is read further down). */
        void onScrollUp();

        void onScrollDown();
    }
}

package com.welnolio.nfvideo.UI.Views.Widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The play group at the top of a details page (player and its "play now" title). It shrinks to a
 * thin strip while the page is read further down and expands back to its full height. While it
 * is shrunk the title and the top bar are hidden and pull-to-refresh is off.
 */
public class FlexLinearLayout extends LinearLayout {
    private static final long ANIMATION_TIME = 250;

    private View title;
    private int titleVisibility = VISIBLE;
    private int shrinkedHeight;
    private ScrollView scrollView;
    private PlayToolBarRelativeLayout topBar;
    private SwipeRefreshLayout refreshLayout;
    private MeasuredListener measuredListener;
    private ValueAnimator animator;
    private boolean shrunk;
    private boolean hidden;

    public FlexLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(View title) {
        this.title = title;
    }

    public void setShrinkedHeight(int px) {
        shrinkedHeight = px;
    }

    /** The page's scroll view: a page too short to scroll never shrinks the group. */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void bindTopBar(PlayToolBarRelativeLayout topBar) {
        this.topBar = topBar;
    }

    public void setmRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /** Told the full height each time it is laid out at rest (not while animating or shrunk). */
    public void setMeasuredListener(MeasuredListener listener) {
        measuredListener = listener;
    }

    public void shrink() {
        if (hidden || shrunk || (scrollView != null && !scrollView.canScrollVertically(1) && scrollView.getScrollY() == 0)) {
            return;
        }
        shrunk = true;
        if (title != null) {
            titleVisibility = title.getVisibility();
            title.setVisibility(GONE);
        }
        if (topBar != null) {
            topBar.setBarVisible(false);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(false);
        }
        animateTo(shrinkedHeight);
    }

    /** Back to fullHeight (the last measured height); 0 or less is ignored. */
    public void expand(int fullHeight) {
        if (hidden || !shrunk || fullHeight <= 0) {
            return;
        }
        shrunk = false;
        if (title != null) {
            title.setVisibility(titleVisibility);
        }
        if (topBar != null) {
            topBar.restoreBar();
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
        }
        animateTo(fullHeight);
    }

    /** For a page without a video: the group goes away and stays away. */
    public void hideGroupPlay() {
        hidden = true;
        setVisibility(GONE);
    }

    private void animateTo(int height) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getHeight(), height);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (measuredListener != null && !shrunk && (animator == null || !animator.isRunning())) {
            measuredListener.onMeasured(h);
        }
    }

    public interface MeasuredListener {
        void onMeasured(int height);
    }
}

/*
 * Lets pull-to-refresh take only gestures that are not sideways. The down event records where the
 * finger started and clears the sideways flag. Each move checks whether the finger has gone
 * farther sideways than both the touch slop and its vertical travel. Once a gesture counts as
 * sideways, its remaining moves return false so the child keeps them; otherwise the base class
 * decides as usual.
 */
package com.welnolio.nfvideo.UI.Views.SwipeRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves sideways drags to its content (banners, horizontal lists).
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is a density-scaled pixel distance that sideways travel must exceed before it
        // counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // The flag stays set until the next ACTION_DOWN. With a slop of 16, dx 30 and dy
                // 10 mark the gesture sideways, while dx 30 and dy 40 leave it to the base class.
                if (horizontalDrag || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

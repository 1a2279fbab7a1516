/*
 * onMeasure walks the children that are not GONE to find how many rows they fill and how tall
 * those rows are. onLayout repeats the same walk to place them, so both loops must keep one wrap
 * rule or children land outside the measured height. Each child sits at the top of its row.
 */
package com.welnolio.nfvideo.UI.Views.Widget.searchTag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new row when the next one does not fit, with
 * an 8dp gap between children and between rows.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Converted to pixels and truncated: at a density of 2.75 the gap is 22 px.
     */
    private final int gap = (int) (8 * getResources().getDisplayMetrics().density);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The first child of a row never wraps, so a child wider than the room gets a row of
            // its own. With room 300, gap 22 and widths 120, 120, 100, x runs 0, 142, 284, and 284
            // + 100 > 300 opens row two.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // Drops the trailing gap, so the first row in that example is 262 wide, not 284.
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Only an UNSPECIFIED width shrinks to the content; AT_MOST and EXACTLY both take the full
        // spec size.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? usedWidth + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Same rule as in onMeasure, shifted by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}

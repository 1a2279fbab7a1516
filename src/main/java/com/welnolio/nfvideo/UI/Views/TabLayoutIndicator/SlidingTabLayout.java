/*
 * Shows a row of title tabs, held in a LinearLayout inside a horizontal scroll view, that tracks a
 * ViewPager. The row is attached only by setup(), so the tabs appear once that has run.
 * setViewPager installs a fragment adapter, a page listener and one TextView per title. While a
 * page scrolls, the listener stores the tab and offset and redraws the indicator; when a page is
 * selected, it recolours the tabs and scrolls the strip to centre the chosen tab. The style
 * setters either reapply text styling to every tab through updateTabs or just redraw, and onDraw
 * places the line using the stored tab and offset.
 */
package com.welnolio.nfvideo.UI.Views.TabLayoutIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A strip of title tabs bound to a ViewPager of fragments, with a line under (or over) the
 * current tab that follows the pages as they are swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentTab;
    /**
     * Fraction from 0 to 1 of the way from currentTab's page to the next one, as reported by
     * onPageScrolled.
     */
    private float pageOffset;
    /**
     * In sp, since TextView.setTextSize(float) reads its value as sp; the indicator height and
     * width are in dp and are turned into pixels in onDraw.
     */
    private float textSize = 14;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private float indicatorHeight = 2;
    private float indicatorWidth;
    private int indicatorGravity = Gravity.BOTTOM;
    private boolean tabSpaceEqual;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabsContainer = new LinearLayout(context);
        indicatorPaint.setColor(Color.RED);
    }

    /**
     * Prepares the strip: the tab row fills the width, no scroll bar, and the indicator is drawn.
     */
    public void setup() {
        removeAllViews();
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
    }

    /**
     * Fills viewPager with the fragments (titles[i] names fragments.get(i)) and makes one tab per
     * title; a tap on a tab opens its page.
     */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        viewPager = vp;
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, ViewPager reports the left page of the visible pair, so
                // currentTab follows that page rather than the selected one.
                currentTab = position;
                pageOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                // Centres the tab. For a tab at left 300, 100 wide, in a 400-wide strip, the
                // scroll is 300 - 150 = 150, so the visible window 150–550 has the tab at 300–400,
                // around its middle 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Clearing first makes a repeated call replace the tabs instead of appending more.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Each click listener captures its own final copy of the index, so a tap opens that
            // tab's page.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            int pad = dp(12);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabsContainer.addView(tab);
        }
        // Matches the highlight to the pager's current page; for example, a pager already on page
        // 2 highlights tab 2.
        currentTab = viewPager.getCurrentItem();
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTextsize(float sp) {
        textSize = sp;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(float dp) {
        indicatorHeight = dp;
        invalidate();
    }

    /** 0 makes the indicator as wide as its tab. */
    public void setIndicatorWidth(float dp) {
        indicatorWidth = dp;
        invalidate();
    }

    /** Gravity.TOP or Gravity.BOTTOM of the strip. */
    public void setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        invalidate();
    }

    /** Tabs share the width equally instead of taking their text's width. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabs();
    }

    private int dp(float value) {
        // The cast drops the fraction: 12 dp at density 1.5 gives 18 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(textSize);
            tab.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            // Width 0 with weight 1 splits the row evenly among the tabs; otherwise each tab is as
            // wide as its padded text.
            tab.setLayoutParams(tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for an index with no child, such as before any tabs exist, so
        // nothing is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && pageOffset > 0) {
            // Interpolates both edges toward the next tab: with the current tab at 0–100, the next
            // at 100–260 and offset 0.5, left becomes 50 and right 180.
            left += (next.getLeft() - left) * pageOffset;
            right += (next.getRight() - right) * pageOffset;
        }
        // A fixed width is capped at the span and centred in it: 20 dp at density 2 is 40 px, so
        // inside a 130 px span it sits from 45 to 85 past left.
        float width = indicatorWidth > 0 ? Math.min(dp(indicatorWidth), right - left) : right - left;
        float start = (left + right - width) / 2;
        float height = dp(indicatorHeight);
        // Any gravity other than TOP puts the line along the bottom edge.
        float top = indicatorGravity == Gravity.TOP ? 0 : getHeight() - height;
        canvas.drawRect(start, top, start + width, top + height, indicatorPaint);
    }
}

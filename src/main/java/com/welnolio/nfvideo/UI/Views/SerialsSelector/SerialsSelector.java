/*
 * Keeps the whole episode list in items and shows one page of PAGE_SIZE at a time. page selects
 * the slice, buildTabs redraws the tab row with one tab per page and refreshes the grid, and
 * EpisodeAdapter maps grid positions into that slice. Each styling setter stores its value and
 * then rebuilds the tabs or refreshes the grid. setData returns to the first page, and
 * setPlayingItemByIdxOncreate jumps to the page holding the playing episode.
 */
package com.welnolio.nfvideo.UI.Views.SerialsSelector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode picker: a row of range tabs ("1-30", "31-60", ...) above a grid of the episodes in the
 * chosen range. The playing episode is marked; a tap on an episode is reported to the callback.
 */
public class SerialsSelector extends LinearLayout {
    /**
     * Both the tab labels and the adapter offsets are derived from this page size.
     */
    private static final int PAGE_SIZE = 30;

    private final LinearLayout tabRow;
    private final View separator;
    private final GridView grid;
    private final EpisodeAdapter adapter = new EpisodeAdapter();
    private final List<SerialsItem> items = new ArrayList<>();
    private ItemClickCallBack callBack;
    private int page;
    /**
     * -1 matches no episode; it is compared with local indexes, not with idx.
     */
    private int playingLocalIndex = -1;
    private boolean fullScreenMode;
    private float tabTextSize = 14;
    private float tabPadding = 12;
    private int tabTextColorSelected = Color.RED;
    private int tabTextColorNormal = Color.GRAY;
    private float itemTextSize = 14;
    private int itemTextColor = Color.DKGRAY;
    private Drawable itemDefaultDrawable;
    private Drawable itemPlayingDrawable;
    /**
     * Sizes are in dp and converted to pixels at each use.
     */
    private int itemWidth = 48;
    private int itemHeight = 48;

    public SerialsSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabRow = new LinearLayout(context);
        tabScroll.addView(tabRow);
        // The tabs sit in their own sideways scroll view so many ranges fit in one row.
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        separator = new View(context);
        separator.setBackgroundColor(Color.LTGRAY);
        addView(separator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        grid.setAdapter(adapter);
        // Height 0 with weight 1 lets the grid fill whatever height the tabs and separator leave.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Gives the AUTO_FIT grid a column width before any setter runs.
        applyItemSize();
    }

    public void setItemClickCallBackToUI(ItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(List<SerialsItem> list) {
        items.clear();
        // Elements are copied, so adding to or removing from the caller's list later changes
        // nothing here until setData runs again.
        items.addAll(list);
        // Back to the first page, since the old page may lie past the end of the new list.
        page = 0;
        buildTabs();
    }

    /** Marks the episode with this local index as playing. */
    public void setPlayingItemByIdx(int localIndex) {
        playingLocalIndex = localIndex;
        adapter.notifyDataSetChanged();
    }

    /** Marks the playing episode and opens the range tab that holds it. */
    public void setPlayingItemByIdxOncreate(int localIndex) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLocalIndex() == localIndex) {
                // There is no break, so if a local index repeats, the last match decides the page;
                // with no match, page stays as it was. For example, position 65 gives page 2,
                // labelled 61-90 when idx runs from 1.
                page = i / PAGE_SIZE;
            }
        }
        setPlayingItemByIdx(localIndex);
        // Rebuilding recolours the selected tab and refreshes the grid for the new page.
        buildTabs();
    }

    /** Full screen: the selector lies over the video and closes itself after a pick. */
    public void setFullScreenMode(boolean fullScreenMode) {
        this.fullScreenMode = fullScreenMode;
    }

    public void setTabLayoutBackgroundColor(int color) {
        tabRow.setBackgroundColor(color);
    }

    public void setContentBackGroundColor(int color) {
        grid.setBackgroundColor(color);
    }

    public void setTabTextSize(float sp) {
        tabTextSize = sp;
        buildTabs();
    }

    public void setTabPadding(float dp) {
        tabPadding = dp;
        buildTabs();
    }

    public void setTabTextColorSelected(int color) {
        tabTextColorSelected = color;
        buildTabs();
    }

    public void setTabTextColorNormal(int color) {
        tabTextColorNormal = color;
        buildTabs();
    }

    public void setmContentBackGroundDefaultDrawable(Drawable drawable) {
        itemDefaultDrawable = drawable;
        adapter.notifyDataSetChanged();
    }

    public void setmContentBackGroundSelectiveDrawable(Drawable drawable) {
        itemPlayingDrawable = drawable;
        adapter.notifyDataSetChanged();
    }

    public void setContentItemTextSize(float sp) {
        itemTextSize = sp;
        adapter.notifyDataSetChanged();
    }

    public void setSeparatorColor(int color) {
        separator.setBackgroundColor(color);
    }

    public void setSeparatorHeight(int px) {
        // Edits the separator's existing layout params; requestLayout makes the new height apply.
        separator.getLayoutParams().height = px;
        separator.requestLayout();
    }

    public void setmItemWidth(int dp) {
        itemWidth = dp;
        applyItemSize();
    }

    public void setmItemHeight(int dp) {
        itemHeight = dp;
        applyItemSize();
    }

    public void setmItemTxtNumDefaultColor(int color) {
        itemTextColor = color;
        adapter.notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyItemSize() {
        grid.setColumnWidth(dp(itemWidth));
        grid.setVerticalSpacing(dp(8));
        adapter.notifyDataSetChanged();
    }

    private void buildTabs() {
        tabRow.removeAllViews();
        // Ceiling division: 61 items give 3 pages. An empty list gives none, and only the grid
        // refresh runs.
        int pages = (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        for (int i = 0; i < pages; i++) {
            final int tabPage = i;
            // The last page may be short: with 61 items, page 2 holds only item 60, so its label
            // repeats one idx, such as 61-61.
            int last = Math.min(items.size(), (i + 1) * PAGE_SIZE) - 1;
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i * PAGE_SIZE).getIdx() + "-" + items.get(last).getIdx());
            tab.setTextSize(tabTextSize);
            tab.setTextColor(i == page ? tabTextColorSelected : tabTextColorNormal);
            tab.setPadding(dp(tabPadding), dp(8), dp(tabPadding), dp(8));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilding every tab leaves only the tapped one in the selected colour.
                    page = tabPage;
                    buildTabs();
                }
            });
            tabRow.addView(tab);
        }
        adapter.notifyDataSetChanged();
    }

    private class EpisodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The items left from the page start, capped at PAGE_SIZE and at least 0: with 61
            // items, page 2 gives min(30, 1) = 1.
            return Math.max(0, Math.min(PAGE_SIZE, items.size() - page * PAGE_SIZE));
        }

        @Override
        public SerialsItem getItem(int position) {
            // position counts within the page, so the page start is added to reach the list.
            return items.get(page * PAGE_SIZE + position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every property is set again below, because a recycled cell may have shown the
            // playing episode.
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            final SerialsItem item = getItem(position);
            boolean playing = item.getLocalIndex() == playingLocalIndex;
            view.setLayoutParams(new GridView.LayoutParams(dp(itemWidth), dp(itemHeight)));
            view.setGravity(Gravity.CENTER);
            view.setText(String.valueOf(item.getIdx()));
            view.setTextSize(itemTextSize);
            view.setTextColor(playing ? tabTextColorSelected : itemTextColor);
            Drawable background = playing ? itemPlayingDrawable : itemDefaultDrawable;
            // A new drawable from the constant state gives each cell its own instance instead of
            // one object shared by many views.
            view.setBackground(background == null ? null : background.getConstantState().newDrawable());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fullScreenMode) {
                        // In full screen the selector hides itself before the callback runs.
                        setVisibility(GONE);
                    }
                    if (callBack != null) {
                        callBack.onItemClick(item);
                    }
                }
            });
            return view;
        }
    }

    public interface ItemClickCallBack {
        void onItemClick(SerialsItem item);
    }
}

// Stand-in for the maker's unpublished list library: the row holder of BaseListAdapter.
package com.yunfan.base.widget.list.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list row's view, its current position, and the child views that report clicks.
 */
public class ViewHolder {
    public final View itemView;
    private int position;
    private final List<View> clickViews = new ArrayList<>();

    public ViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    protected View findView(int id) {
        return itemView.findViewById(id);
    }

    /** Clicks on this view go to the adapter's OnItemViewClickListener. */
    protected void addClickView(View view) {
        clickViews.add(view);
    }
}

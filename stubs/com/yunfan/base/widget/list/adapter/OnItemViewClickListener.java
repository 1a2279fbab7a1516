// Stand-in for the maker's unpublished list library: click listener of list rows.
package com.yunfan.base.widget.list.adapter;

import android.view.View;

/**
 * Told when a registered child view of a row is clicked, with the row's data and holder.
 */
public interface OnItemViewClickListener<T> {
    void onItemViewClick(View view, T data, ViewHolder viewHolder);
}

// Stand-in for the maker's unpublished list library: base adapter of ListViews.
package com.yunfan.base.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items: subclasses create and bind ViewHolders; clicks on the
 * views a holder registers go to the OnItemViewClickListener.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    private OnItemViewClickListener<T> onItemViewClickListener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /** Shows the given list (kept, not copied). */
    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<T> listener) {
        onItemViewClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = createViewHolder(parent, getItemViewType(position));
            holder.itemView.setTag(holder);
            for (View view : holder.getClickViews()) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClickListener != null && holder.getPosition() < getCount()) {
                            onItemViewClickListener.onItemViewClick(v, getItem(holder.getPosition()), holder);
                        }
                    }
                });
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setPosition(position);
        bindItem(holder, getItem(position), position);
        return holder.itemView;
    }

    protected abstract void bindItem(ViewHolder holder, T data, int position);

    protected abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);
}

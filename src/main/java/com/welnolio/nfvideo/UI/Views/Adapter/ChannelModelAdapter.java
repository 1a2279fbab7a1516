package com.welnolio.nfvideo.UI.Views.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Feed.ListWrapper;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFactory;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel feed: each item is a ListWrapper whose layout type (ModelFactory's names, e.g.
 * "film_three") picks the model that shows it. Unknown layout types show as empty rows.
 */
public class ChannelModelAdapter extends BaseRecyclerViewAdapter<BaseData> {
    /** View type i stands for layoutTypes.get(i). */
    private final List<String> layoutTypes = new ArrayList<>();

    public ChannelModelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getViewType(int position) {
        BaseData data = dataList.get(position - (headerView != null ? 1 : 0));
        String layoutType = ((ListWrapper) data).getLayoutType();
        if (!layoutTypes.contains(layoutType)) {
            layoutTypes.add(layoutType);
        }
        return layoutTypes.indexOf(layoutType);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return ModelFactory.createHolder(parent.getContext(), layoutTypes.get(viewType));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, BaseData data) {
        if (holder.itemView instanceof BaseModel) {
            ((BaseModel) holder.itemView).bindData(data);
        }
    }
}

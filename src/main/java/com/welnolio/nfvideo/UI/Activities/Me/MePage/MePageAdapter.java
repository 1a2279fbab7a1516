/*
 * Binds each DynamicInfo into a ModelInfoAboutMeItem created for each holder. The liker goes to
 * the item's user row, and the resource type and data go to the item itself. The holder registers
 * the avatar, the name and the resource areas with addClickView.
 */
package com.welnolio.nfvideo.UI.Activities.Me.MePage;

import android.content.Context;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.dynamic.DynamicInfo;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelInfoAboutMeItem;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

/**
 * Rows of the likes I received (LikeMeFragment): who liked, and the liked resource of each
 * DynamicInfo, in a ModelInfoAboutMeItem whose user row and resource areas report clicks.
 */
public class MePageAdapter extends BaseListAdapter<DynamicInfo> {

    public MePageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(ViewHolder holder, DynamicInfo data, int position) {
        // Every holder built by createViewHolder wraps a ModelInfoAboutMeItem, so the cast holds
        // for all rows.
        ModelInfoAboutMeItem item = (ModelInfoAboutMeItem) holder.itemView;
        item.getModelUserItem().setData(data.userInfo);
        item.setInfoType(data.resType);
        item.setData(data.resData);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new LikeHolder(new ModelInfoAboutMeItem(context));
    }

    /**
     * Registers six click views: the liker's avatar and name, plus four resource containers of the
     * item.
     */
    private static class LikeHolder extends ViewHolder {
        LikeHolder(ModelInfoAboutMeItem item) {
            super(item);
            addClickView(item.userItem.avatarView);
            addClickView(item.userItem.userNameView);
            addClickView(item.articleItem);
            addClickView(item.filmCardItem);
            addClickView(item.shortCommentContainer);
            addClickView(item.curiousnessContainer);
        }
    }
}

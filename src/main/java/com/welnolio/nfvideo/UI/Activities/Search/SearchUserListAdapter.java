/*
 * Binds user search results into list rows: each UserSearchItem gets its nickname, a rounded
 * avatar loaded through ImageLoader, three formatted counts and a level badge. The constructor
 * builds one set of image options that every row reuses. createViewHolder inflates the row layout
 * and SearchUserViewHolder looks up its views once. bindItem then fills those views for each
 * position.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.search.UserSearchItem;
import com.welnolio.nfvideo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.List;

public class SearchUserListAdapter extends BaseListAdapter<UserSearchItem> {

    /**
     * Built once in the constructor and shared by every bindItem call, so each avatar load uses
     * the same placeholder, caching and rounding settings.
     */
    private DisplayImageOptions displayOptions;
    private Context context;

    SearchUserListAdapter(Context context) {
        super(context);
        this.context = context;
        // The same drawable covers an empty URL, a failed load and loading in progress. RGB_565
        // stores 2 bytes per pixel instead of 4. A 360 px corner radius makes a square avatar up
        // to 720 px across into a circle.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
    }

    @Override
    protected void bindItem(ViewHolder holder, UserSearchItem data, int position) {
        // With no item or no holder there is nothing to bind, so the row is left unchanged.
        if (data == null || holder == null) {
            return;
        }
        SearchUserViewHolder viewHolder = (SearchUserViewHolder) holder;
        // Html.fromHtml lets markup inside the nickname show as styled text rather than as literal
        // tags.
        viewHolder.userNameView.setText(Html.fromHtml(data.userInfo.nickName));
        ImageLoader.getInstance().displayImage(data.userInfo.avatarUrl, viewHolder.avatarView,
                displayOptions);

        String fans, follows, works;
        // Each string resource serves as a format pattern that receives one count, so the wording
        // around the number comes from the resource.
        fans = String.format(context.getString(R.string.yf_search_fans_num), data.fansCount);
        follows = String.format(context.getString(R.string.yf_search_follows_num), data.followCount);
        works = String.format(context.getString(R.string.yf_search_works_num), data.worksCount);
        viewHolder.fansNumView.setText(fans);
        viewHolder.followNumView.setText(follows);
        viewHolder.worksNumView.setText(works);

        // Level 0 hides the badge with GONE, which also frees its space, and any other level shows
        // it. Setting both states keeps the badge correct whatever it showed before.
        if (data.userInfo.level == 0) {
            viewHolder.levelView.setVisibility(View.GONE);
        } else {
            viewHolder.levelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the list straight to the base adapter with no extra handling.
     */
    @Override
    public void setData(List<UserSearchItem> data) {
        super.setData(data);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the row's root element have
        // no parent to apply to.
        return new SearchUserViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.yf_list_item_search_userinfo, null));
    }

    /**
     * Looks up the row's views once, so bindItem only sets content. titleView is looked up here,
     * but bindItem never touches it.
     */
    class SearchUserViewHolder extends ViewHolder {

        View titleView;
        RelativeLayout itemClickLayout;
        TextView userNameView;
        ImageView avatarView;
        TextView fansNumView, followNumView,worksNumView;
        View levelView;

        SearchUserViewHolder(View itemView) {
            super(itemView);
            titleView = findView(R.id.view_title);
            itemClickLayout = (RelativeLayout)findView(R.id.ll_item_click);
            userNameView = (TextView) findView(R.id.tv_user_name);
            avatarView = (ImageView) findView(R.id.img_user_avatar);

            fansNumView = (TextView) findView(R.id.tv_fans_num);
            followNumView = (TextView) findView(R.id.tv_follow_num);
            worksNumView = (TextView)  findView(R.id.tv_works_num);
            levelView = findView(R.id.iv_user_level);
            // Registers the whole-row layout with the base holder's addClickView.
            addClickView(itemClickLayout);
        }
    }

}

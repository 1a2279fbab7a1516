/*
 * Binds each TopicInfo to one tile layout. onCreateHolder inflates the tile and finds its cover
 * and name views once. bindViewHolder then fills them on every bind with the name and with the
 * cover image loaded by URL.
 */
package com.welnolio.nfvideo.UI.Activities.Topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.R;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * The recommended topics in a horizontal row: each tile shows the topic's cover and name; taps on
 * either go to the item click listener.
 */
public class RecomTopicListAdapter extends BaseRecyclerViewAdapter<TopicInfo> {

    public RecomTopicListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, TopicInfo data) {
        // The cast holds because onCreateHolder makes only TopicHolder and getViewType reports a
        // single type.
        TopicHolder topicHolder = (TopicHolder) holder;
        topicHolder.nameView.setText(data.name);
        ImageLoader.getInstance().displayImage(data.cover, topicHolder.coverView);
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so it gets its layout params, but not attached, because the
        // RecyclerView adds the row itself.
        return new TopicHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_recomment_topic_item, parent, false));
    }

    @Override
    protected int getViewType(int position) {
        // Every position is type 0, so all rows share one holder kind and recycle into each other.
        return 0;
    }

    private static class TopicHolder extends BaseViewHolder {
        ImageView coverView;
        TextView nameView;

        TopicHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) findView(R.id.ylirt_iv);
            nameView = (TextView) findView(R.id.ylirtt_tpoic_text);
            addClickView(coverView);
            addClickView(nameView);
        }
    }
}

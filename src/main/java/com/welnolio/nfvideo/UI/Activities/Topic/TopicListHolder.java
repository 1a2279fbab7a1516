/*
 * The constructor builds the horizontal list and registers the holder with the event manager
 * straight away, so a list can arrive before the row is bound. The owner calls unregisterListeners
 * when the row is discarded so the manager stops notifying it.
 */
package com.welnolio.nfvideo.UI.Activities.Topic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;

import java.util.List;

/**
 * Row of recommended topics (yf_list_item_recomment_topic) in a feed: shows each recommended-topic
 * list that arrives (event 1109) until unregisterListeners.
 */
public class TopicListHolder extends RecyclerView.ViewHolder implements EventListener {
    /**
     * Looked up once per holder from the application's plugin registry under "EVENT_MGR".
     */
    private final EventManager2 eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
    private final RecomTopicListAdapter adapter;

    public TopicListHolder(View itemView) {
        super(itemView);
        RecyclerView topicList = itemView.findViewById(R.id.ylirt_recycler_view);
        // Runs left to right, not reversed.
        topicList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecomTopicListAdapter(itemView.getContext());
        topicList.setAdapter(adapter);
        eventManager.addListener(1109, this);
    }

    public void unregisterListeners() {
        eventManager.removeListener(1109, this);
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // Only 1109 is registered, so eventId is not checked; eventParams.obj must be a list of
        // TopicInfo.
        adapter.setData((List<TopicInfo>) eventParams.obj);
    }
}

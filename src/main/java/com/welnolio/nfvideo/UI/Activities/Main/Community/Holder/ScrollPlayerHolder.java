/*
 * Drives a scrolling news-flash player inside a list row. The constructor finds the player view,
 * fetches the event and engine managers from the application's plugin registry, and subscribes
 * this holder to events 2611 and 2612. EventNotify handles only notifications whose busiId matches
 * currentBusiId. Event 2611 replaces the item list with the one in the event and hands it to the
 * player view, while 2612 is only logged. The owner must call unregisterListeners when done, or
 * the holder stays registered for both events.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Comment.FeedItem;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Widget.ScrollPlayerView1;
import com.yunfan.base.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯模块
 */
public class ScrollPlayerHolder extends RecyclerView.ViewHolder implements EventListener {

    private static final String TAG = "ScrollPlayerHolder";

    private List<FeedItem>      scrollItems     = new ArrayList<FeedItem>();

    private ScrollPlayerView1 scrollPlayerView;
    private EventManager2     eventManager;
    private EngineManager2    engineManager;

    /**
     * Notifications carrying any other busiId are ignored; the value starts at -1.
     */
    private int               currentBusiId = -1;

    public ScrollPlayerHolder(View itemView) {
        super(itemView);

        // This order matters: registerListeners uses eventManager, which initManagers sets.
        findViews(itemView);
        initManagers();
        registerListeners();
    }

    private void findViews(View contentView) {
        scrollPlayerView = contentView.findViewById(R.id.ymspv_scroll_player_view);
    }

    private void initManagers() {
        eventManager      = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager     = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        initData();
    }

    private void registerListeners() {
        eventManager.addListener(2611, this);
        eventManager.addListener(2612, this);
    }

    public void unregisterListeners() {
        eventManager.removeListener(2611, this);
        eventManager.removeListener(2612, this);
    }

    public void initData() {
    }

    @Override
    public void EventNotify(int event, EventParams param) {
        if(event == 2611 && param.busiId == currentBusiId) {
            // param.obj must be a List of FeedItem. A non-list throws here, wrong element types
            // fail later when items are read, and a null list fails at size below.
            scrollItems = (List<FeedItem>) param.obj;
            scrollPlayerView.setItems(scrollItems);
            Log.i(TAG, "获取快讯列表成功  item count:" + scrollItems.size());
        } else if(event == 2612 && param.busiId == currentBusiId) {
            Log.e(TAG, "获取快讯列表失败");
        }
    }

    public void onDebugInfo(int type) {

    }
}

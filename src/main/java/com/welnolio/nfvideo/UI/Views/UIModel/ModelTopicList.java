/*
 * Shows a titled, horizontally scrolling list of topics. createView inflates the layout, and
 * initViews wires a RecyclerView to a RecomTopicListAdapter and sets the subtitle. Topics arrive
 * later through setTopicList, and clicks are routed through setOnItemClickListener. Both use the
 * adapter, so createView must have run first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Topic.RecomTopicListAdapter;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelSubTitle_W005;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModelTopicList extends BaseModel {
    private static final String TAG = "ModelTopicList";
    private RecyclerView recyclerView;
    private RecomTopicListAdapter adapter;
    private List<TopicInfo> topicList = new ArrayList<>();
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    public ModelSubTitle_W005 subTitle;

    public ModelTopicList(Context context) {
        super(context);
    }

    public ModelTopicList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelTopicList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_list_item_recomment_topic, this);
        initViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void initViews() {
        // Both managers are fetched from the application by string key; the casts require the
        // registered plugins to have those types.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        subTitle = findViewById(R.id.ylirt_sub_title);
        recyclerView = findViewById(R.id.ylirt_recycler_view);
        // A horizontal LinearLayoutManager with reverseLayout false lays the topics out left to
        // right in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecomTopicListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        subTitle.setTitle("话题");
    }

    public void bindData(BaseData data) {

    }

    public void setTopicList(List<TopicInfo> topics) {
        // A null list is ignored and the adapter keeps its previous topics; otherwise the whole
        // list is replaced and notifyDataSetChanged redraws every item.
        if (topics != null) {
            adapter.setData(topics);
            adapter.notifyDataSetChanged();;
        }
    }

    public void setOnItemClickListener(BaseRecyclerViewAdapter.OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }
}

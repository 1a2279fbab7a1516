/*
 * Drives a fixed 60-row featured list. getItemViewType reserves positions 0, 1, 2 and 4 for fixed
 * sections; other positions take their type from the modelType string of the ModelInfo at the same
 * index. onCreateViewHolder inflates a layout for each type and falls back to an empty placeholder
 * row. The topic holder and every scroll player holder it creates are kept so that releasePlayers
 * can later unregister their listeners. setModelInfos swaps the list that getItemViewType reads on
 * each call.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Data.Recommend.ModelInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Holder.ActiveHolder;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Holder.AskAndQueHolder;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Holder.ColumnHolder;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Holder.ScrollPlayerHolder;
import com.welnolio.nfvideo.UI.Activities.Topic.TopicListHolder;

import java.util.ArrayList;
import java.util.List;

public class FeaturedContentAdapter extends RecyclerView.Adapter {
    /**
     * The ids only need to differ from each other and from 0, the type inherited from
     * RecyclerView.Adapter for unmatched positions, which gets the placeholder row.
     */
    private final int viewTypeFirst = 113;
    private final int viewTypeScrollPlayer = 115;
    private final int viewTypeTopic = 119;
    private final int viewTypeReserved = 121;
    private final int viewTypeTop3 = 131;
    private final int viewTypeRecommendList = 133;
    private final int viewTypeColumn = 135;
    private final int viewTypeActivity = 137;
    private final int viewTypeAskQuestion = 145;

    private List<ModelInfo> modelInfos = new ArrayList<>();
    private List<ScrollPlayerHolder> scrollPlayerHolders = new ArrayList<>();
    /**
     * Holds only the most recently created topic holder, because each new topic row overwrites it.
     */
    private TopicListHolder topicHolder;
    /**
     * Raised by 3 before each scroll player holder is built, so the first holder gets 1003 and the
     * second 1006.
     */
    private int playerIdSeed = 1000;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeTopic) {
            //话题
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_recomment_topic, null);
            topicHolder = new TopicListHolder(itemView);
            holder = topicHolder;
        } else if (viewType == viewTypeScrollPlayer) {
            playerIdSeed += 3;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_model_scroll_player_view, null);
            ScrollPlayerHolder playerHolder = new ScrollPlayerHolder(itemView);
            // The seed is read after the increment, so no two player holders from this adapter get
            // the same number.
            playerHolder.onDebugInfo(playerIdSeed);
            // Every created player holder is kept here so releasePlayers can reach it, including
            // holders that are being recycled.
            scrollPlayerHolders.add(playerHolder);
            holder = playerHolder;
        } else if (viewType == viewTypeColumn) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_column_module, null);
            ColumnHolder columnHolder = new ColumnHolder(itemView);
            holder = columnHolder;
        } else if (viewType == viewTypeAskQuestion) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_ask_and_question, null);
            AskAndQueHolder askHolder = new AskAndQueHolder(itemView);
            holder = askHolder;
        } else if (viewType == viewTypeActivity) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_active, null);
            ActiveHolder activeHolder = new ActiveHolder(itemView);
            holder = activeHolder;
            // The image is set once when the holder is created, not on bind, so every row of this
            // type shows the same fixed picture.
            activeHolder.showImage("http://www.ccarting.com/img/opus/photograph/h000/h41/img201008181910520.jpg");
        } else if (viewType == viewTypeTop3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_featured_top3, null);
            // Top3 rows and recommend-list rows reuse ActiveHolder with their own layouts, so only
            // the inflated layout tells these row types apart.
            ActiveHolder activeHolder = new ActiveHolder(itemView);
            holder = activeHolder;
            activeHolder.showImage("http://www.ccarting.com/img/opus/photograph/h000/h41/img201008181910520.jpg");
        } else if (viewType == viewTypeRecommendList) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yf_list_item_recomment_feature_list, null);
            ActiveHolder activeHolder = new ActiveHolder(itemView);
            holder = activeHolder;
            activeHolder.showImage("http://www.ccarting.com/img/opus/photograph/h000/h41/img201008181910520.jpg");
        }
        if (holder == null) {
            // Types without a row of their own, such as the first slot and type 0, get an empty
            // placeholder row.
            holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count does not depend on modelInfos, so positions past the end of the list still
        // exist and fall back to type 0.
        return 60;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The fixed positions are checked first, so the model data at indexes 0, 1, 2 and 4 is
        // never consulted; position 3 is the first one read from modelInfos.
        if (position == 0) {
            viewType = viewTypeFirst;
        } else if (position == 1) {
            viewType = viewTypeScrollPlayer;
        } else if (position == 2) {
            viewType = viewTypeTopic;
        } else if (position == 4) {
            //活动
            viewType = viewTypeActivity;
        } else if (position < modelInfos.size()) {
            String rule = modelInfos.get(position).getModelType();
            // A switch on a String throws NullPointerException when the value is null, so each
            // ModelInfo needs a non-null modelType.
            switch (rule) {
                case "featured_recom_top3": {
                    viewType = viewTypeTop3;
                    break;
                }
                case "featured_recom_last": {
                    viewType = viewTypeRecommendList;
                    break;
                }
                case "specil_column_recom": {
                    viewType = viewTypeColumn;
                    break;
                }
                case "discuss_recom": {
                    viewType = viewTypeAskQuestion;
                    break;
                }
                case "activity": {
                    viewType = viewTypeActivity;
                    break;
                }
                default:
                    // Unknown modelType strings fall back to type 0 and therefore get the
                    // placeholder row from onCreateViewHolder.
                    viewType = super.getItemViewType(position);
                    break;
            }
        } else {
            viewType = super.getItemViewType(position);
        }
        return viewType;
    }

    public void releasePlayers() {
        // topicHolder is assigned only when a topic row is created, so this call expects that to
        // have happened first.
        topicHolder.unregisterListeners();
        for (ScrollPlayerHolder holder : scrollPlayerHolders) {
            holder.unregisterListeners();
        }
    }

    public void setModelInfos(List<ModelInfo> modelInfos) {
        // Only the reference is stored; later getItemViewType calls read whatever list is current.
        this.modelInfos = modelInfos;
    }
}

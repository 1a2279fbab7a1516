/*
 * Runs a paged community feed of mixed items (articles, films, film cards, user videos, short
 * comments and curiousness posts). The list has pull-to-refresh, a load-more footer and a
 * full-screen state view for loading, empty and error. Every request is a JSON message sent
 * through the engine manager and tagged with a fresh business id, and replies arrive later through
 * EventNotify, which compares ids before acting. A feed reply is appended to the list, or replaces
 * it on refresh. Then like and collect states for the new items are requested, and the resulting
 * maps are handed to the adapter. Item clicks either open detail screens by intent action or send
 * like and collect requests, whose replies later adjust the counts and maps kept here.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmWithPersons;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.CommunityMixAdapter;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.Fragment.FragmentScrollListener;
import com.welnolio.nfvideo.UI.Views.SwipeRefreshLayout.VerticalSwipeRefreshLayout;
import com.yunfan.base.utils.Log;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the feed's event listener, list-state refresh target, load-more and top-of-list
 * listener, and tab scroll listener all at once, so every callback below acts on the same shared
 * list, maps and business ids.
 */
public class CommunityActivitiesFragment extends BaseFragment implements EventListener, CommunityCallback,
        ListStateView.OnRefreshListener, FragmentScrollListener, LoadMoreListView.OnLoadMoreListener, LoadMoreListView.OnTopCanLoadListener {


    public static final String TAG = "CommunityActivitiesFragment";
    private LinearLayout topBackground;
    private VerticalSwipeRefreshLayout swipeRefresh;
    private LoadMoreListView listView;
    private CommunityMixAdapter adapter;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private LoginManager loginInfoHolder;

    /**
     * Every item received since the last clearing, across all pages. It is cleared only in
     * handleFeedResponse, and only when isRefresh is set at the moment the reply arrives.
     */
    private List<CommunityBaseData> feedList;
    private View footerView = null;          // 列表尾部view
    /**
     * Footer states passed to updateFooter. STATE_LOADING is the initial state and the only one in
     * which onLoadMore sends a request, so scrolling to the end does nothing while the footer
     * shows no-more or show-more.
     */
    private int STATE_LOADING = 0;

    private int STATE_NO_MORE = 1;
    private int STATE_LOAD_MORE = 2;
    private int STATE_RETRY = 3;
    private LinearLayout showMoreView;
    private View retryView;
    private View noMoreView;
    private View loadingFooter;
    /**
     * Current footer state. It is set from hasMore after each page and to STATE_LOAD_MORE after a
     * failed feed request.
     */
    private int footerState = STATE_LOADING;     // 尾部初始状态为加载中

    private ListStateView stateHelper;

    /**
     * Compared with the busiId of events 123 and 124 only.
     */
    private int feedBusiId = -1;
    /**
     * Business id of the most recent feed request. Each requestFeed overwrites it, so a reply or
     * failure for an older page request is ignored once a newer request has been sent.
     */
    private int listBusiId = -1;
    /**
     * Paging cursor: the priority of the last item in feedList, sent as "priority" in the next
     * request. An empty string asks for the list from its start, which is what pull refresh and
     * the event-driven reloads send.
     */
    private String lastPriority = "";
    private boolean footerAdded = false;
    /**
     * Read when a feed reply arrives, to decide whether feedList is cleared first. It starts true,
     * so the first page never appends to stale data. Pull refresh sets it true and load-more or
     * retry set it false.
     */
    private boolean isRefresh = true;

    /**
     * Replaced by event 1109 and read only on the event 124 error path, where an error state is
     * shown only if both this list and the feed are empty.
     */
    private List<TopicInfo> recommendTopics = new ArrayList<>();

    /**
     * Each request method stores a fresh id from newBusiId() in one of these fields before
     * sending, so failure and state events that carry an older id are ignored; like-state replies
     * are matched against likedStateBusiIds, which holds every pending one.
     */
    private int collectBusiId = -1;
    private int cancelCollectBusiId = -1;
    /**
     * Collect state keyed by film id string. Merged from event 268 replies and updated by collect
     * results, it accumulates across pages and is always passed whole to the adapter.
     */
    private Map<String, Boolean> resourceSavedMap = new HashMap<String, Boolean>();
    /**
     * Like state keyed by resource id string. Filled from event 206 replies and rewritten by
     * updateCount when a like or unlike succeeds for an item in the list.
     */
    private Map<String, Boolean> resourceLikedMap = new HashMap<String, Boolean>();
    private int savedStateBusiId = -1;
    private int likedStateBusiId = -1;
    private Set<Integer> likedStateBusiIds = new HashSet<Integer>();
    private int likeBusiId = -1;
    private int cancelLikeBusiId = -1;
    private int unusedBusiId = -1;
    /**
     * Selectors telling updateCount and setCount whether to change the comment count or the like
     * count. The code only compares them with each other.
     */
    private final int COUNT_COMMENT = 1347;
    private final int COUNT_LIKE = 1348;
    /**
     * arg2 of the latest feed reply. A value of 1 puts the footer into the no-more state; any
     * other value keeps it loading.
     */
    private int hasMore = 0;
    private int fetchType = 1;

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent; the fragment base class receives the returned root.
        View rootView = inflater.inflate(R.layout.fragment_main_materials, null);

        topBackground = rootView.findViewById(R.id.ll_top_background);

        swipeRefresh = rootView.findViewById(R.id.fmm_swipe_container);
        // A user pull always reloads from the start of the list through onPullRefresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullRefresh();
            }
        });

        adapter = new CommunityMixAdapter(getActivity());

        listView = rootView.findViewById(R.id.list_materials);
        FrameLayout flLoadingContain = rootView.findViewById(R.id.fl_list_contain);
        // Wraps the list in its container so that loading, empty, error or the list itself can be
        // shown. It starts on loading and stays there until the first feed reply or failure
        // changes it.
        stateHelper = new ListStateView(getContext(), flLoadingContain, listView);
        stateHelper.setShowType(ListStateView.TYPE_LOADING);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                adapter.setLikeAndSaveOnly(false);
            }
        });


        // The footer is inflated here but attached to the list lazily, the first time updateFooter
        // runs, so it does not show before any page has loaded or failed.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.yf_view_footer_loading, null);
        retryView = footerView.findViewById(R.id.tv_list_footer_retry_btn);
        showMoreView = footerView.findViewById(R.id.ll_list_footer_show_more_area);
        noMoreView = footerView.findViewById(R.id.tv_list_footer_load_more_none);
        loadingFooter = footerView.findViewById(R.id.ll_list_footer_loding);
        return rootView;
    }

    /**
     * Opens the shared comment screen with comment type 3 and the film id passed as a string.
     */
    private void openCommentPage(int id) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        intent.putExtra("comment_type", 3);
        intent.putExtra("res_id", "" + id);
        startActivity(intent);
    }

    @Override
    protected void setListeners() {
        // Only the retry button inside the footer gets this listener. The other footer children
        // are switched by updateFooter alone.
        retryView.setOnClickListener(retryClickListener);
        listView.setOnTopCanLoadListener(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        adapter.setOnItemViewClickListener(itemClickListener);
        stateHelper.setRefreshListener(this);
        // Sends the first page request (empty cursor, refresh_state 0) once the adapter and
        // listeners are attached. It relies on engineManager already having been set in initData.
        requestFeed("", 0);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

        // Managers are looked up by key from the application. A wrong key or type fails here with
        // a null or ClassCastException, before any request is sent.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        loginInfoHolder = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");

        // Subscribes this fragment to every event id handled in EventNotify. removeListeners
        // unregisters exactly the same set, so an id added here must be added there as well.
        eventManager.addListener(123, this);
        eventManager.addListener(124, this);
        eventManager.addListener(850, this);
        eventManager.addListener(851, this);
        eventManager.addListener(1109, this);
        eventManager.addListener(1108, this);

        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);


        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);

        eventManager.addListener(1200, this);
        eventManager.addListener(1312, this);
        eventManager.addListener(127, this);
        eventManager.addListener(1909, this);

        eventManager.addListener(230, this);
        eventManager.addListener(242, this);
        eventManager.addListener(220, this);
        eventManager.addListener(204, this);

        // Created here, so the handlers and requestFeed in setListeners depend on initData having
        // run first.
        feedList = new ArrayList<>();
    }

    @Override
    protected void removeListeners() {
        // Mirrors the subscriptions made in initData one for one, so no callback reaches this
        // fragment after its views are gone.
        eventManager.removeListener(123, this);
        eventManager.removeListener(124, this);
        eventManager.removeListener(850, this);
        eventManager.removeListener(851, this);
        eventManager.removeListener(1109, this);
        eventManager.removeListener(1108, this);

        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);

        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);

        eventManager.removeListener(1200, this);

        eventManager.removeListener(1312, this);
        eventManager.removeListener(127, this);
        eventManager.removeListener(1909, this);

        eventManager.removeListener(230, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(220, this);

        eventManager.removeListener(204, this);
    }

    @Override
    protected String getFragmentName() {
        return "CommunityActivitiesFragment";
    }

    @Override
    public void onRefresh() {
        stateHelper.setShowType(ListStateView.TYPE_LOADING);
        requestFeed(lastPriority, 0);
    }

    /**
     * Resets the cursor and marks the reply as a replacement. refresh_state 1 is the value also
     * used by the event-driven reloads in EventNotify.
     */
    public void onPullRefresh() {

        lastPriority = "";
        isRefresh = true;
        requestFeed(lastPriority, 1);

    }


    /**
     * Retry in the footer asks for the next page from the current cursor (refresh_state 2),
     * keeping the items already loaded.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_list_footer_retry_btn:
                    isRefresh = false;
                    requestFeed(lastPriority, 2);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onLoadMore() {

        if (footerState == STATE_LOADING) {
            isRefresh = false;
            requestFeed(lastPriority, 2);
        }

    }

    @Override
    public void onTopCanLoad(boolean bIsCanLoad) {
        swipeRefresh.setEnabled(bIsCanLoad);
    }

    /**
     * The adapter always gets the whole accumulated list, not just the new page. hasMore here
     * holds the response's arg2, which handleFeedResponse reads first.
     */
    private void appendFeed(List<CommunityBaseData> articleList) {
        feedList.addAll(articleList);
        adapter.setData(feedList);
        adapter.disableLikeAndSaveOnly();
        if (hasMore == 1) {
            footerState = STATE_NO_MORE;
        } else {
            footerState = STATE_LOADING;
        }

        // Tells the list the pending load-more has finished, so it can fire onLoadMore again on
        // the next scroll to the end.
        listView.onLoadMoreComplete();
        updateFooter(footerState);
    }

    private void logFeedItems() {
        for (int i = 0; i < feedList.size(); i++) {
            CommunityBaseData shiJieInfo = feedList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 1:
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    Log.d(TAG, "article  id:" + articleInfo.articleId + ", title:" + articleInfo.title + ",likeCount:" + articleInfo.likeCount);
                    break;
                case 3:
                    FilmInfo filmInfo = (FilmInfo) shiJieInfo.getData();
                    Log.d(TAG, "film  id:" + filmInfo.fid + ", title:" + filmInfo.name);
                    break;
                case 4:
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    Log.d(TAG, "filmCard  id:" + filmCardInfo.id + ", title:" + filmCardInfo.name + ",likeCount:");
                    break;
                case 5:
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    Log.d(TAG, "media  id:" + userVideoInfo.id + ", title:" + userVideoInfo.title + ",likeCount:" + userVideoInfo.likeCount);
                    break;
            }
        }
    }


    /**
     * Called after each successful page: empty shows the empty view, anything else shows the list.
     */
    public void updateRefreshState() {
        if (feedList.isEmpty()) {
            stateHelper.setShowType(ListStateView.TYPE_EMPTY);
        } else {
            stateHelper.setShowType(ListStateView.TYPE_CONTENT);
        }
    }

    /**
     * Shows exactly one of the four footer children for the four known states. Any other value
     * leaves the visibilities untouched but still attaches the footer.
     */
    private void updateFooter(int state) {
        if (state == STATE_RETRY) {
            loadingFooter.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else if (state == STATE_NO_MORE) {
            loadingFooter.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
            showMoreView.setVisibility(View.GONE);
        } else if (state == STATE_LOADING) {
            loadingFooter.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else if (state == STATE_LOAD_MORE) {
            loadingFooter.setVisibility(View.GONE);
            retryView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.VISIBLE);
        }

        // The guard keeps addFooterView from adding the same footer view twice, since updateFooter
        // runs after every page and failure.
        if (!footerAdded) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
    }


    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if (eventId == 123 && feedBusiId == eventParams.busiId) {
            // 无需处理
        } else if (eventId == 124 && feedBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
            swipeRefresh.setRefreshing(false);
            footerState = STATE_LOAD_MORE;
            if (feedList.isEmpty() && recommendTopics.isEmpty())
                ToastUtils.showErrorState(stateHelper, eventParams.arg1);


            updateFooter(footerState);
        } else if (eventId == 850 && listBusiId == eventParams.busiId) {
            handleFeedResponse(eventParams);
            updateRefreshState();
        } else if (eventId == 851 && listBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
            swipeRefresh.setRefreshing(false);
            footerState = STATE_LOAD_MORE;
            if (feedList.isEmpty()) {
                ToastUtils.showErrorState(stateHelper, eventParams.arg1);
            } else {
                stateHelper.setShowType(ListStateView.TYPE_CONTENT);
            }
            updateFooter(footerState);
        } else if (eventId == 1109) {
            // Replaces the topic list with the event's list object without checking the business
            // id.
            recommendTopics = (List<TopicInfo>) eventParams.obj;
            Log.i(TAG, "获取推荐话题列表成功  item count:" + recommendTopics.size());


        } else if (eventId == 1108) {
            Log.e(TAG, "获取推荐话题列表失败");

        } else if (eventId == 260) {
            // Collect succeeded; obj holds the film id as a string. No business-id check is made,
            // so collects made elsewhere also update the state kept here.
            ToastUtils.showShortToastRes(getContext(), R.string.yf_discover_already_saved);
            String checkedResourceId = (String) eventParams.obj;
            UiLogger.verbose(TAG, "收藏成功 checkedResourceId = " + checkedResourceId);
            updateSavedState(checkedResourceId, true);
            adapter.setSavedData(resourceSavedMap);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 261 && eventParams.busiId == collectBusiId) {
            ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_collect_failt);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 262) {
            // Cancel-collect succeeded for any sender; the film id in obj is marked as not saved.
            ToastUtils.showShortToastRes(getContext(), R.string.yf_discover_cancel_save);
            String checkedResourceId = (String) eventParams.obj;
            updateSavedState(checkedResourceId, false);
            adapter.setSavedData(resourceSavedMap);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 263 && eventParams.busiId == cancelCollectBusiId) {
            ToastUtils.showShortToast(getContext(), "取消收藏失败");
            adapter.enableLikeAndSaveOnly();

        } else if (eventId == 268 && eventParams.busiId == savedStateBusiId) {
            Map<String, Boolean> mMapState;
            mMapState = (Map<String, Boolean>) eventParams.obj;
            resourceSavedMap.putAll(mMapState);
            UiLogger.verbose(TAG, "获取列表资源收藏状态成功 resourcesSavedData.size() = " + resourceSavedMap.size() + ", mMapState.size() = " + mMapState.size());
            adapter.setSavedData(resourceSavedMap);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 269 && eventParams.busiId == savedStateBusiId) {
            UiLogger.error(TAG, "获取列表资源收藏状态失败");
        } else if (eventId == 206 && likedStateBusiIds.remove(eventParams.busiId)) {
            List<LikeInfo> likeInfoList = (List<LikeInfo>) eventParams.obj;
            if (likeInfoList != null) {
                fillLikedMap(resourceLikedMap, likeInfoList);

                UiLogger.verbose(TAG, "获取列表资源喜欢状态成功 resourcesLikedData.size() = " + resourceLikedMap.size() + "  ,likeInfoList.size() = " + likeInfoList.size());
                adapter.setLikedData(resourceLikedMap);
                logLikedMap("like", resourceLikedMap);
                adapter.enableLikeAndSaveOnly();
            }
        } else if (eventId == 207 && likedStateBusiIds.remove(eventParams.busiId)) {
            UiLogger.error(TAG, "获取列表资源喜欢状态失败");
        } else if (eventId == 200) {
            // Like succeeded, for any sender. updateCount adds one to the item's like count and
            // records resId as liked in resourceLikedMap before the map is pushed to the adapter.
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_like);
            LikeInfo likeInfo = (LikeInfo) eventParams.obj;
            Log.v(TAG, "点赞成功 resId = " + likeInfo.resId);
            updateCount(likeInfo.resId, 1, COUNT_LIKE);
            adapter.setLikedData(resourceLikedMap);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 201 && eventParams.busiId == likeBusiId) {
            Log.e(TAG, "点赞失败 resId = " + eventParams.arg1);
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_like_failt, eventParams.arg1);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 202) {
            // Unlike succeeded, for any sender. obj is the resource id; the count is decremented
            // (never below zero) and the item is recorded as not liked.
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_no_like);
            String resId = (String) eventParams.obj;
            updateCount(resId, -1, COUNT_LIKE);
            Log.v(TAG, "取消点赞成功 resourcesLikedData.size() = " + resourceLikedMap.size());
            adapter.setLikedData(resourceLikedMap);
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 203 && eventParams.busiId == cancelLikeBusiId) {
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_no_like, eventParams.arg1);
            Log.e(TAG, "取消点赞失败 resId = " + eventParams.obj.toString());
            adapter.enableLikeAndSaveOnly();
        } else if (eventId == 1200
                || eventId == 1312
                || eventId == 127
                || eventId == 1909) {
            // Any of these four events triggers a full reload from the start, with the reply
            // replacing the list.
            isRefresh = true;
            requestFeed("", 1);
        } else if (eventId == 230) {
            // A comment was added somewhere; the matching item's comment count grows by one.
            // Comment changes do not touch resourceLikedMap.
            CommentInfo commentInfo = (CommentInfo) eventParams.obj;
            updateCount(commentInfo.resId, 1, COUNT_COMMENT);
            adapter.disableLikeAndSaveOnly();
        } else if (eventId == 242) {
            // A comment was removed; the resource id comes from the event's data bundle rather
            // than obj, and the count drops by one, stopping at zero.
            String resId = eventParams.getData().getString("res_id");
            updateCount(resId, -1, COUNT_COMMENT);
            adapter.disableLikeAndSaveOnly();
        } else if (eventId == 220) {
            // Absolute comment count for one resource (arg1), replacing whatever the list held.
            String resId = (String) eventParams.obj;
            int count = eventParams.arg1;
            setCount(resId, count, COUNT_COMMENT);
        } else if (eventId == 204) {
            // Absolute like count for one resource (arg1), replacing whatever the list held.
            String resId = (String) eventParams.obj;
            int count = eventParams.arg1;
            setCount(resId, count, COUNT_LIKE);
        }
    }

    /**
     * Adds changed to the like or comment count of items whose id equals resId, clamping at zero:
     * a like count of 0 with changed -1 stays 0. A like change stops at the first matching item
     * and records liked = (changed > 0), e.g. +1 gives true. A comment change keeps scanning,
     * because its break only leaves the switch. Items of type 3 are never changed.
     */
    private void updateCount(String resId, int changed, int countType) {
        for (int i = 0; i < feedList.size(); i++) {
            CommunityBaseData shiJieInfo = feedList.get(i);
            int type = shiJieInfo.getType();
            // Set only by a like update and checked after the switch. It decides both whether
            // resourceLikedMap is written and whether the loop stops at this item.
            boolean finded = false;
            switch (type) {
                case 1:
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    if (resId.equals(articleInfo.articleId)) {
                        if (countType == COUNT_LIKE) {
                            articleInfo.likeCount += changed;
                            articleInfo.likeCount = (articleInfo.likeCount < 0) ? 0 : articleInfo.likeCount;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            articleInfo.commentCount += changed;
                            articleInfo.commentCount = (articleInfo.commentCount < 0) ? 0 : articleInfo.commentCount;
                            // This break exits the switch, not the for loop, so later items with
                            // the same id can also be updated.
                            break;
                        }
                    }
                    break;
                case 4:
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(filmCardInfo.id))) {
                        if (countType == COUNT_LIKE) {
                            filmCardInfo.likeCount += changed;
                            filmCardInfo.likeCount = (filmCardInfo.likeCount < 0) ? 0 : filmCardInfo.likeCount;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            filmCardInfo.commentCount += changed;
                            filmCardInfo.commentCount = (filmCardInfo.commentCount < 0) ? 0 : filmCardInfo.commentCount;
                            break;
                        }
                    }
                    break;
                case 5:
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    if (resId.equals(userVideoInfo.id)) {
                        if (countType == COUNT_LIKE) {
                            userVideoInfo.likeCount += changed;
                            userVideoInfo.likeCount = (userVideoInfo.likeCount < 0) ? 0 : userVideoInfo.likeCount;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            userVideoInfo.commentCount += changed;
                            userVideoInfo.commentCount = (userVideoInfo.commentCount < 0) ? 0 : userVideoInfo.commentCount;

                        }
                    }
                    break;
                case 11:
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(shortCommentDetail.commentId))) {
                        if (countType == COUNT_LIKE) {
                            shortCommentDetail.likeCount += changed;
                            shortCommentDetail.likeCount = (shortCommentDetail.likeCount < 0) ? 0 : shortCommentDetail.likeCount;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            shortCommentDetail.commentCount += changed;
                            shortCommentDetail.commentCount = (shortCommentDetail.commentCount < 0) ? 0 : shortCommentDetail.commentCount;
                        }
                    }
                    break;
                case 15:
                    CuriousnessInfo curiousnessInfo = (CuriousnessInfo) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(curiousnessInfo.curiousnessId))) {
                        if (countType == COUNT_LIKE) {
                            curiousnessInfo.likeCount += changed;
                            curiousnessInfo.likeCount = (curiousnessInfo.likeCount < 0) ? 0 : curiousnessInfo.likeCount;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            curiousnessInfo.commentCnt += changed;
                            curiousnessInfo.commentCnt = (curiousnessInfo.commentCnt < 0) ? 0 : curiousnessInfo.commentCnt;
                        }
                    }
                    break;
            }

            // Like changes alone reach here: a positive delta marks the resource liked, zero or
            // negative marks it not liked, and the scan ends.
            if (finded) {
                if (changed > 0) {
                    resourceLikedMap.put(resId, true);
                } else {
                    resourceLikedMap.put(resId, false);
                }
                break;
            }
        }
    }

    /**
     * Overwrites the like or comment count with newData, clamped at zero, so -3 is stored as 0.
     * The breaks only leave the switch, so every matching item of types 1, 4, 5 and 11 is updated.
     * Type 15 items are not handled.
     */
    private void setCount(String resId, int newData, int countType) {
        for (int i = 0; i < feedList.size(); i++) {
            CommunityBaseData shiJieInfo = feedList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 1:
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    if (resId.equals(articleInfo.articleId)) {
                        if (countType == COUNT_LIKE) {
                            articleInfo.likeCount = newData;
                            articleInfo.likeCount = (articleInfo.likeCount < 0) ? 0 : articleInfo.likeCount;
                            break;
                        } else if (countType == COUNT_COMMENT) {
                            articleInfo.commentCount = newData;
                            articleInfo.commentCount = (articleInfo.commentCount < 0) ? 0 : articleInfo.commentCount;
                            break;
                        }
                    }
                    break;
                case 4:
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(filmCardInfo.id))) {
                        if (countType == COUNT_LIKE) {
                            filmCardInfo.likeCount = newData;
                            filmCardInfo.likeCount = (filmCardInfo.likeCount < 0) ? 0 : filmCardInfo.likeCount;
                            break;
                        } else if (countType == COUNT_COMMENT) {
                            filmCardInfo.commentCount = newData;
                            filmCardInfo.commentCount = (filmCardInfo.commentCount < 0) ? 0 : filmCardInfo.commentCount;
                            break;
                        }
                    }
                    break;
                case 5:
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    if (resId.equals(userVideoInfo.id)) {
                        if (countType == COUNT_LIKE) {
                            userVideoInfo.likeCount = newData;
                            userVideoInfo.likeCount = (userVideoInfo.likeCount < 0) ? 0 : userVideoInfo.likeCount;
                            break;
                        } else if (countType == COUNT_COMMENT) {
                            userVideoInfo.commentCount = newData;
                            userVideoInfo.commentCount = (userVideoInfo.commentCount < 0) ? 0 : userVideoInfo.commentCount;
                            break;
                        }
                    }
                    break;
                case 11:
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(shortCommentDetail.commentId))) {
                        if (countType == COUNT_LIKE) {
                            shortCommentDetail.likeCount = newData;
                            shortCommentDetail.likeCount = (shortCommentDetail.likeCount < 0) ? 0 : shortCommentDetail.likeCount;
                            break;
                        } else if (countType == COUNT_COMMENT) {
                            shortCommentDetail.commentCount = newData;
                            shortCommentDetail.commentCount = (shortCommentDetail.commentCount < 0) ? 0 : shortCommentDetail.commentCount;
                            break;
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the saved flag only if the film id appears in the list: as a type 3 film, as the
     * first user work of a type 11 short comment, or as the first resource of a type 15 item. Ids
     * not present leave the map unchanged.
     */
    private void updateSavedState(String resId, boolean saved) {

        for (int i = 0; i < feedList.size(); i++) {
            CommunityBaseData shiJieInfo = feedList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 3:
                    FilmInfo filmInfo = (FilmInfo) shiJieInfo.getData();
                    if (resId.equals("" + filmInfo.fid)) {
                        resourceSavedMap.put(resId, saved);
                        // A direct film match ends the search. Matches nested in types 11 and 15
                        // keep scanning, so a later type 3 film with the same id can still return
                        // early.
                        return;
                    }
                    break;
                case 11:
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    if (shortCommentDetail.userWorks != null && shortCommentDetail.userWorks.size() > 0) {
                        ShortCommentUserWork userWorks = shortCommentDetail.userWorks.get(0);
                        if (userWorks.resource instanceof FilmInfo) {
                            FilmInfo filmInfo1 = (FilmInfo) userWorks.resource;
                            if (userWorks != null) {
                                if (resId.equals("" + filmInfo1.fid)) {
                                    resourceSavedMap.put(resId, saved);
                                }
                            }
                        }
                    }
                    break;
                case 15:
                    CuriousnessInfo curiousnessInfo = (CuriousnessInfo) shiJieInfo.getData();
                    if (curiousnessInfo.resources != null && curiousnessInfo.resources.size() > 0 && curiousnessInfo.resources.get(0) instanceof FilmInfo) {
                        FilmInfo filmInfo1 = curiousnessInfo.resources.get(0);
                        if (filmInfo1 != null) {
                            if (resId.equals("" + filmInfo1.fid)) {
                                resourceSavedMap.put(resId, saved);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Logs every entry of resourceLikedMap, each prefixed with desc.
     */
    private void logLikedMap(String desc, Map<String, Boolean> likedMap) {
        Set<Map.Entry<String, Boolean>> allSet = resourceLikedMap.entrySet();
        Iterator<Map.Entry<String, Boolean>> iter = allSet.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Boolean> map = iter.next();
            UiLogger.info(TAG, desc + ":  key = " + map.getKey() + ", value = " + String.valueOf(map.getValue()));
        }
    }

    /**
     * Copies each LikeInfo's liked flag under its resId, overwriting existing keys; for a repeated
     * resId the later element in the list wins.
     */
    private void fillLikedMap(Map<String, Boolean> mMapState, List<LikeInfo> likeInfoList) {
        for (int i = 0; i < likeInfoList.size(); i++) {
            LikeInfo likeInfo = likeInfoList.get(i);
            mMapState.put(likeInfo.resId, likeInfo.liked);
        }

    }

    private String buildKey(String res_id, int type) {
        return res_id + "_" + type;
    }

    /**
     * Clears the list first only when isRefresh is set, then appends the page, moves the cursor to
     * the last item's priority and asks for states of just the new items. An empty result after
     * clearing resets the cursor to empty, so the next request starts again from the top.
     */
    private void handleFeedResponse(EventParams eventParams) {
        List<CommunityBaseData> newDiscoverDataList = (List<CommunityBaseData>) eventParams.obj;
        if (isRefresh) {
            feedList.clear();
        }
        // Must be set before appendFeed, which chooses the footer state from hasMore.
        hasMore = eventParams.arg2;
        appendFeed(newDiscoverDataList);
        swipeRefresh.setRefreshing(false);

        if (feedList.isEmpty()) {
            lastPriority = "";
        } else {
            // The cursor is taken from the whole list's last element, which after an append is the
            // last item of the new page.
            CommunityBaseData articleInfo = feedList.get(feedList.size() - 1);
            lastPriority = articleInfo.getPriority();
        }


        if (hasMore == 1) {
            updateFooter(STATE_NO_MORE);
        } else {
            updateFooter(STATE_LOADING);
        }
        // Passes only the new page rather than feedList, so items already loaded are not queried
        // again.
        fetchResourceStates(newDiscoverDataList);

    }

    /**
     * Groups the page's ids by item type for like-state queries, one request per non-empty type.
     * It also collects film ids for one collect-state query: type 3 films, the first user work of
     * short comments when it is a film, and the first resource of curiousness items.
     */
    public void fetchResourceStates(List<CommunityBaseData> newDiscoverDataList) {
        List<String> saveIdList = new ArrayList<String>();
        List<String> articleIdList = new ArrayList<String>();
        List<String> meMediaIdList = new ArrayList<String>();
        List<String> filmCardIdList = new ArrayList<String>();
        List<String> curiousnessIdList = new ArrayList<>();
        List<String> shortCommentIdList = new ArrayList<>();

        for (int i = 0; i < newDiscoverDataList.size(); i++) {
            CommunityBaseData shiJieInfo = newDiscoverDataList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 1:
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    articleIdList.add(articleInfo.articleId);
                    break;
                case 3:
                    FilmInfo filmInfo = (FilmInfo) shiJieInfo.getData();
                    saveIdList.add("" + filmInfo.fid);
                    break;
                case 4:
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    filmCardIdList.add("" + filmCardInfo.id);
                    break;
                case 5:
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    meMediaIdList.add(userVideoInfo.id);
                    break;
                case 11:
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    shortCommentIdList.add(shortCommentDetail.commentId);
                    List<ShortCommentUserWork> userWorks = shortCommentDetail.userWorks;
                    if (userWorks != null && userWorks.size() > 0) {
                        if (userWorks.get(0).resource != null && userWorks.get(0).resource instanceof FilmInfo) {
                            FilmInfo filmInfo1 = (FilmInfo) userWorks.get(0).resource;
                            saveIdList.add("" + filmInfo1.fid);
                        }
                    }
                    break;
                case 15:
                    CuriousnessInfo curiousnessInfo = (CuriousnessInfo) shiJieInfo.getData();
                    curiousnessIdList.add(curiousnessInfo.curiousnessId);
                    // Unlike the type 11 branch, the first resource is used without an instanceof
                    // check, since resources holds FilmInfo elements.
                    if (curiousnessInfo.resources != null && curiousnessInfo.resources.size() > 0) {
                        FilmInfo filmInfo1 = curiousnessInfo.resources.get(0);
                        saveIdList.add("" + filmInfo1.fid);
                    }
                    break;
            }
        }
        // Each call below issues a separate like-state request, and each of their business ids is
        // kept pending in likedStateBusiIds.
        if (!articleIdList.isEmpty()) {
            queryCounts(articleIdList, 1);
        }
        if (!meMediaIdList.isEmpty()) {
            queryCounts(meMediaIdList, 5);
        }
        if (!filmCardIdList.isEmpty()) {
            queryCounts(filmCardIdList, 4);
        }
        if (!curiousnessIdList.isEmpty()) {
            queryCounts(curiousnessIdList, 15);
        }
        if (!shortCommentIdList.isEmpty()) {
            queryCounts(shortCommentIdList, 11);
        }
        // Sent on every page, even when no film ids were found, in which case res_ids is an empty
        // array.
        queryCollectStates(saveIdList);
    }

    /**
     * Requests like states for one item type, and only when a user is logged in; without login the
     * like map stays as it is.
     */
    private void queryCounts(List<String> idList,int type){
        LoginInfo loginInfo = loginInfoHolder.getLoginInfo();
        if (loginInfo != null) {
            requestLikeStates(loginInfo.userId, CountFormatter.toJsonArray(idList),type);
        }
    }

    /**
     * Builds a collect-state query (operation 114, type 3) for film ids. The parameters go into
     * element 1 of the built pair and element 0 is serialized and sent.
     */
    private void queryCollectStates(List<String> ids) {
        try {
            // Overwriting the id means a reply to the previous page's query is ignored if it
            // arrives after this one has been sent.
            savedStateBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(savedStateBusiId, 114);
            jsonBusi[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            for (String id : ids) {
                arrIds.put(id);
            }
            jsonBusi[1].put("res_ids", arrIds);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Like-state query (operation 83) for one resource type. The id is added to the pending set
     * before sending, so several queries from one page can be answered in any order.
     */
    private void requestLikeStates(String userId, JSONArray cmts, int type) {
        try {
            likedStateBusiId = engineManager.newBusiId();
            likedStateBusiIds.add(likedStateBusiId);
            JSONObject[] jsonBusi = BusiMessage.build(likedStateBusiId, 83);
            // Only this builder call is checked for null; the other request methods use the result
            // directly.
            if (jsonBusi != null) {
                jsonBusi[1].put("type", type);
                jsonBusi[1].put("user_id", userId);
                jsonBusi[1].put("res_ids", cmts);
                engineManager.sendRequest(jsonBusi[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like request (operation 80). Only a failure carrying this business id is shown, while
     * success events are accepted from any sender.
     */
    private void requestLike(String id, int type) {
        Log.v(TAG, "点赞  id:" + id);
        try {
            likeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeBusiId, 80);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike request (operation 81), tracked by cancelLikeBusiId in the same way as likes.
     */
    private void requestCancelLike(String id, int type) {
        Log.v(TAG, "取消赞  id:" + id);
        try {
            cancelLikeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelLikeBusiId, 81);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The checkbox has already toggled when this runs, so its new checked state selects like or
     * unlike. Without login the toggle is reverted and nothing is sent. With login the box is
     * disabled here so it cannot be clicked again while the request is pending.
     */
    public void onLikeClick(CheckBox checkBox, String id, int type) {
        if (!LoginChecker.checkLogin(getContext())) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            boolean isChecked = checkBox.isChecked();
            if (isChecked) {
                requestLike(id, type);
            } else {
                requestCancelLike(id, type);
            }
            checkBox.setEnabled(false);
        }
    }


    /**
     * Same pattern as onLikeClick for collecting a film, resolving the id to a string before
     * sending. Without login the toggle is undone.
     */
    private void onCollectClick(View v, int resId, int type) {
        CheckBox mCkCollect = (CheckBox) v;
        boolean isLogin = LoginChecker.checkLogin(getContext());
        if (!isLogin) {
            if (mCkCollect.isChecked()) {
                mCkCollect.setChecked(false);
            } else {
                mCkCollect.setChecked(true);
            }
        } else {
            mCkCollect.setEnabled(false);
            if (mCkCollect.isChecked()) {
                requestCollect("" + resId, type);
            } else {
                requestCancelCollect("" + resId, type);
            }
        }
    }

    /**
     * Collect request (operation 110) with the film id and type.
     */
    private void requestCollect(String rid, int type) {
        try {
            collectBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectBusiId, 110);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel-collect request (operation 111), tracked by cancelCollectBusiId.
     */
    private void requestCancelCollect(String rid, int type) {
        try {
            cancelCollectBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelCollectBusiId, 111);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feed page request (operation 32). Callers pass refresh_state 0 for the first load or
     * state-view retry, 1 for pull or event reloads, and 2 for the next page; mLastId is the
     * paging cursor.
     */
    private void requestFeed(String mLastId, int refreshState) {
        try {
            // A new id for every request, so an earlier request's reply no longer matches
            // listBusiId.
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(listBusiId, 32);
            jsStart[1].put("priority", mLastId);
            jsStart[1].put("refresh_state", refreshState);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshTab() {
    }

    // 不在顶部时先回到顶部，已在顶部时触发下拉刷新
    @Override
    public void onReset() {
        if (listView != null && listView.getFirstVisiblePosition() != 0) {
            listView.smoothScrollToPositionFromTop(0, 0);
        } else if (listView != null && listView.getFirstVisiblePosition() == 0 && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            listView.smoothScrollToPositionFromTop(0, 0);
            // setRefreshing only shows the spinner; onPullRefresh is called directly to actually
            // send the reload request.
            swipeRefresh.setRefreshing(true);
            onPullRefresh();
        }
    }

    /**
     * Handles clicks on views inside list items. The "all topics" text link is checked for every
     * item, then the item's type selects how the clicked view id is interpreted. Each type casts
     * getData to its own class.
     */
    private OnItemViewClickListener<CommunityBaseData> itemClickListener = new OnItemViewClickListener<CommunityBaseData>() {
        @Override
        public void onItemViewClick(View view, CommunityBaseData info, ViewHolder viewHolder) {
            switch (view.getId()) {
                case R.id.yit_jump_to_tv:
                    // Compares the visible text of the jump view, so only the all-topics label
                    // opens the topic list.
                    if ("全部话题".equals(((TextView) view).getText().toString())) {
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicListActivity");
                        startActivity(intent);
                    }
                    break;
            }


            if (info != null) {
                switch (info.getType()) {
                    case 3:                //影片信息
                        // Type 3 data is read here as a film together with its commenting persons.
                        FilmWithPersons fcInfo = (FilmWithPersons) info.getData();
                        switch (view.getId()) {
                            case R.id.flim_info_container:
                                Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                                intent.putExtra("filmid", fcInfo.film.fid);
                                startActivity(intent);
                                break;
                            case R.id.ylifc_user_avatar:
                                // The avatar view's tag holds the index into persons.
                                int position = (int) view.getTag();
                                CommentInfo commentInfo = fcInfo.persons.get(position);
                                intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent.putExtra("me_page_user_id", commentInfo.user.userId);
                                startActivity(intent);
                                break;
                            case R.id.ylimmf_view_all_comment:
                                openCommentPage(fcInfo.film.fid);
                                break;
                            case R.id.ylimmf_save:
                                // Collect on a film uses resource type 3, as the other collect
                                // buttons in this listener do.
                                onCollectClick(view, fcInfo.film.fid, 3);
                                break;
                            case R.id.ylimmf_comment_container:
                                openCommentPage(fcInfo.film.fid);
                                break;

                        }
                        break;
                    case 4:                //影片card信息
                        FilmCardInfo2 filmCardInfo = (FilmCardInfo2) info.getData();
                        if (info != null) {
                            switch (view.getId()) {
                                case R.id.ymfc_film_card_title_img_model:
                                case R.id.ymfc_img_list_container:
                                case R.id.ymfc_show_all_tv:
                                case R.id.ymicl_tv_comment_count:
                                    Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                                    intent.putExtra("flid", filmCardInfo.id);
                                    startActivity(intent);
                                    break;
                                // Film cards like with type 4, and the id is sent as a string.
                                case R.id.ymicl_ck_like:
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, "" + filmCardInfo.id, 4);
                                    break;
                                case R.id.ymui_user_name:
                                case R.id.ymui_user_avatar:
                                    intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                    intent.putExtra("me_page_user_id", filmCardInfo.userInfo.userId);
                                    startActivity(intent);
                                    break;
                            }
                        }

                        break;
                    case 5:            //短视频
                        final UserVideoInfo userVideoInfo = (UserVideoInfo) info.getData();

                        if (userVideoInfo != null) {
                            switch (view.getId()) {
                                case R.id.ymui_user_avatar:
                                case R.id.ymui_user_name: {
                                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                    intent.putExtra("me_page_user_id", userVideoInfo.author.userId);
                                    startActivity(intent);
                                    break;
                                }
                                case R.id.ymicl_tv_comment_count:
                                case R.id.ymsv_short_video_content_container: {
                                    // The detail screen is opened by a VIEW intent on a
                                    // custom-scheme URI built from the item's own id rather than
                                    // the video id.
                                    String path = "welnolio://wemedia_video/detail?wid=" + info.getId();
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri uri = Uri.parse(path);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    break;
                                }
                                case R.id.ymicl_ck_like: {
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, userVideoInfo.id, 5);
                                    break;
                                }
                            }
                        }

                        break;
                    case 1:              //文章
                        final ArticleInfo articleInfo = (ArticleInfo) info.getData();
                        if (articleInfo != null) {
                            switch (view.getId()) {
                                case R.id.ymicl_tv_comment_count:
                                case R.id.yma_article_content_container: {
                                    Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                                    intent.putExtra("faid", articleInfo.articleId);
                                    startActivity(intent);
                                    break;
                                }
                                case R.id.ymicl_ck_like: {
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, articleInfo.articleId, 1);
                                    break;
                                }
                                case R.id.ymui_user_name:
                                case R.id.ymui_user_avatar: {
                                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                    intent.putExtra("me_page_user_id", articleInfo.userInfo.userId);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }

                        break;
                    case 11:    //影片短评
                        final ShortCommentDetail shortCommentDetail = (ShortCommentDetail) info.getData();
                        // refType 15 marks a short comment that answers a curiousness post, so its
                        // question, answer and like views lead to curiousness screens.
                        if (shortCommentDetail.refType == 15) {  //求片 回答
                            switch (view.getId()) {
                                case R.id.tv_ask_cnt:
                                case R.id.ymaoq_w011: {    //求片信息
                                    // The question screen opens only when resInfo really holds a
                                    // CuriousnessInfo; otherwise the click is ignored.
                                    if (shortCommentDetail.resInfo instanceof CuriousnessInfo) {
                                        CuriousnessInfo curiousnessInfo1 = (CuriousnessInfo) shortCommentDetail.resInfo;
                                        Intent intent1 = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                                        intent1.putExtra("curiousness_id", curiousnessInfo1.curiousnessId);
                                        startActivity(intent1);
                                    }
                                    break;
                                }
                                case R.id.tv_answer_cnt:
                                case R.id.ymaoq_answer:     //带图回答
                                case R.id.ymicl_tv_comment_count: {    //评论  (拿回答的id)
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                                    intent1.putExtra("scid", shortCommentDetail.commentId);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymicl_ck_like: {        //点赞
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, shortCommentDetail.commentId, 11);
                                    break;
                                }
                                case R.id.ymui_user_avatar:   //头像、昵称   （回答人的信息）
                                case R.id.ymui_user_name: {
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                    intent1.putExtra("me_page_user_id", shortCommentDetail.userId);
                                    startActivity(intent1);
                                    break;
                                }
                            }
                        } else {
                            switch (view.getId()) {
                                case R.id.ymicl_tv_comment_count:   //评论图标     (拿短评id)
                                case R.id.ymsc_content_container: {    //短评内容    (拿短评id)
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
                                    intent1.putExtra("scid", shortCommentDetail.commentId);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymicl_ck_like: {    //点赞
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, shortCommentDetail.commentId, 11);
                                    break;
                                }
                                case R.id.ymui_user_avatar: {   //用户头像
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");    //始终是短评人的信息
                                    intent1.putExtra("me_page_user_id", shortCommentDetail.userId);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymsc_relate_film: {   //影片信息       （影片id）
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                                    int filmid = 0;
                                    // The film id stays 0 unless the first user work is a film;
                                    // the list is read at index 0 without a size check.
                                    if(shortCommentDetail.userWorks.get(0).resource instanceof FilmInfo) {
                                        filmid = ((FilmInfo) shortCommentDetail.userWorks.get(0).resource).fid;
                                    }
                                    intent1.putExtra("filmid", filmid);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymirf_save: {   //收藏   (拿影片id)
                                    if(shortCommentDetail.userWorks.get(0).resource instanceof FilmInfo) {
                                        FilmInfo filmInfo = (FilmInfo) shortCommentDetail.userWorks.get(0).resource;
                                        onCollectClick(view, filmInfo.fid, 3);
                                    }else{
                                        // A collect click whose first user work is not a film only
                                        // shows a data-error toast.
                                        ToastUtils.showShortToast(view.getContext(),"数据出错");
                                    }
                                    break;
                                }
                            }

                        }
                        break;
                    case 15:     //推荐求片
                        final CuriousnessInfo curiousnessInfo = (CuriousnessInfo) info.getData();
                        // A fresh FilmInfo is used as the fallback when the post has no resources,
                        // so the save and related-film clicks below still have an object to read
                        // fid from.
                        FilmInfo filmInfo = new FilmInfo();
                        if (curiousnessInfo.resources.size() > 0) {
                            filmInfo = curiousnessInfo.resources.get(0);
                        }
                        if (info != null) {
                            switch (view.getId()) {
                                case R.id.ymaq_w013:
                                case R.id.x006_ask_cnt:    //提问数        拿当前求片id
                                case R.id.x006_answer_cnt: //回答数        拿当前求片id
                                case R.id.ymicl_tv_comment_count: {   //评论      拿当前求片id
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                                    intent1.putExtra("curiousness_id", curiousnessInfo.curiousnessId);
                                    // Passes the current like count along so the detail screen can
                                    // show it before loading its own data.
                                    intent1.putExtra("like_count", curiousnessInfo.likeCount);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymicl_ck_like: {    // 点赞
                                    CheckBox checkBox = (CheckBox) view;
                                    onLikeClick(checkBox, curiousnessInfo.curiousnessId, 15);
                                    break;
                                }
                                case R.id.ymui_user_name:
                                case R.id.ymui_user_avatar: {   //用户头像和昵称    拿帖子发布者的id
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                    intent1.putExtra("me_page_user_id", curiousnessInfo.userId);
                                    startActivity(intent1);
                                    break;
                                }
                                case R.id.ymirf_save: {  //  收藏   影片id
                                    // Collects the first related film, or the fallback FilmInfo's
                                    // fid when the post has none.
                                    onCollectClick(view, filmInfo.fid, 3);
                                    break;
                                }
                                case R.id.ymaq_relate_film: {   //相关影片
                                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                                    int filmid = filmInfo.fid;
                                    intent1.putExtra("filmid", filmid);
                                    startActivity(intent1);
                                    break;
                                }

                            }
                        }

                        break;
                }
            }

        }
    };


}

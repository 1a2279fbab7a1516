/*
 * Runs a paged search over an event bus and shows the results in a load-more list; tapping an item
 * opens an article, film card or user video page depending on its type. requestSearch sends a
 * request tagged with a fresh busi id kept in requestId, and EventNotify drops any event whose
 * busiId differs, so only the newest request's answers reach the list. A result event for page 1
 * replaces the list, later pages append, and arg2 == 1 marks the last page, which stops load-more.
 * Counts go to the host through SearchTabCallback, and the ids registered in initData must match
 * those removed in unregisterEvents.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Search.SearchResultItem;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.utils.network.NetworkUtils;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWorkersTabFragment extends BaseFragment implements EventListener {

    private final String tag = "SearchWorkersFragment";

    private View rootView;
    private LoadMoreListView listView;
    private ListFooterView loadMoreFooter;
    private ListStateView statusLayout;
    private SearchWorkersListAdapter adapter;

    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private List<SearchResultItem> resultList;
    private SearchTabCallback callback;

    /**
     * Busi id of the newest request, or -1 before any search has been sent.
     */
    private int requestId = -1;
    private String searchKey = "";
    /**
     * currentPage and isLastPage come from the last accepted result event, not from the request. A
     * failed page request leaves them as they were, so load-more and retry ask for the same next
     * page.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * Sent as the request's "type" field; set it through setSearchType before searching.
     */
    private int searchType = 0;

    @Override
    protected String getFragmentName() {
        return "SearchWorkersFragment";
    }

    @Override
    protected void initData() {
        // Events 901 (error) and 907 (result) are handled in EventNotify, while 900 is received
        // but ignored.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager.addListener(900, this);
        eventManager.addListener(901, this);
        eventManager.addListener(907, this);

        resultList = new ArrayList<SearchResultItem>();
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(900, this);
        eventManager.removeListener(901, this);
        eventManager.removeListener(907, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_search_works_tab, null);
        listView = rootView.findViewById(R.id.list_search_works);
        adapter = new SearchWorkersListAdapter(getContext());
        listView.setAdapter(adapter);
        FrameLayout flContent = rootView.findViewById(R.id.fl_contain);
        statusLayout = new ListStateView(getContext(), flContent, listView);

        statusLayout.setShowType(ListStateView.TYPE_HIDE);

        // A refresh from the state view restarts at page 1 with the current key.
        statusLayout.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                requestSearch(searchKey, currentPage);
            }
        });
        loadMoreFooter = new ListFooterView(getContext(), listView);
        loadMoreFooter.setEndText(getResources().getString(R.string.yf_common_list_end));
        loadMoreFooter.setShowType(ListFooterView.TYPE_HIDE);
        return rootView;
    }

    @Override
    protected void bindListeners() {
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page has arrived, load-more sends nothing.
                if (!isLastPage){
                    requestSearch(searchKey, currentPage + 1);
                }
            }
        });

        adapter.setOnItemViewClickListener(new OnItemViewClickListener<SearchResultItem>() {
            @Override
            public void onItemViewClick(View rootView, SearchResultItem info, ViewHolder holder) {
                // Only taps whose view is a LinearLayout are handled. info.type picks the screen
                // (1 article, 4 film card, 5 user video page), and any other type does nothing.
                // info.data is cast to that type's model, so type and data must agree.
                if (rootView instanceof LinearLayout) {
                    if (null == info.data) {
                        return;
                    }
                    if (info.type == 1) {
                        ArticleInfo fad = (ArticleInfo) info.data;
                        Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                        intent.putExtra("faid", fad.articleId);
                        startActivity(intent);

                    } else if (info.type == 4) {
                        FilmCardInfo2 fi = (FilmCardInfo2) info.data;
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                        intent.putExtra("flid", fi.id);
                        startActivity(intent);
                    } else if (info.type == 5) {
                        UserVideoInfo userVideoInfo = (UserVideoInfo) info.data;
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
                        intent.putExtra("wid", userVideoInfo.id);
                        startActivity(intent);
                    }
                }
            }
        });

        loadMoreFooter.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Checking connectivity first means an offline tap only shows a toast and sends no
                // request.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.showShortToastRes(getContext(), R.string.yf_common_err_net_unknow_host);
                } else {
                    requestSearch(searchKey, currentPage + 1);
                }
            }
        });
    }

    public void setCallback(SearchTabCallback callback) {
        this.callback = callback;
    }

    @Override
    public void EventNotify(int eventId, EventParams params) {
        // Each branch also compares busiId with requestId, so events from older searches or other
        // senders fall through untouched.
        if (900 == eventId && requestId == params.busiId) {
            // nothing to do for this event
        } else if (901 == eventId && requestId == params.busiId) {
            // Every error shows a toast and switches the footer to retry. When arg2 is 1, the list
            // is also emptied and the error state replaces the content.
            ToastUtils.showErrorToast(getContext(), params.arg1);
            if (params.arg2 == 1) {
                resultList.clear();
                adapter.setData(resultList);
                adapter.notifyDataSetChanged();
                ToastUtils.showErrorState(statusLayout, params.arg1);
            }
            loadMoreFooter.setShowType(ListFooterView.TYPE_RETRY);
        } else if (907 == eventId && requestId == params.busiId) {
            if (params.arg1 == 1) { // 1st page
                handleFirstPage(params);
            } else { // 2nd page or more
                appendPage(params);
            }
        }
    }

    /**
     * Hides the state view and reports STATE_RESULT with a count of 0 to the host, if one is set.
     */
    public void showLoading() {
        statusLayout.setShowType(ListStateView.TYPE_HIDE);
        if (null != callback) {
            callback.onStateChanged(SearchTabCallback.STATE_RESULT, 0);
        }
    }

    public void showContent() {
        statusLayout.setShowType(ListStateView.TYPE_CONTENT);
    }

    /**
     * A null payload changes nothing. An empty payload shows the empty-result view and leaves the
     * adapter, page state and callback untouched. Otherwise the list is replaced, scrolled to the
     * top, and paging state is taken from the event: arg1 1 with arg2 0 sets currentPage 1 and
     * isLastPage false, so the next load-more asks for page 2.
     */
    private void handleFirstPage(EventParams params) {

        List<SearchResultItem> peoples = (List<SearchResultItem>) params.obj;
        if (null != peoples) {
            resultList.clear();
            resultList.addAll(peoples);
            if (resultList.isEmpty()) {
                statusLayout.showCustomByResId(R.drawable.search_empty, R.string.no_search_result, R.string.no_search_result1);
            } else {
                statusLayout.setShowType(ListStateView.TYPE_CONTENT);
                adapter.setData(resultList);
                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                listView.onLoadMoreComplete();

                Bundle data = params.getData();
                if (null != data) {
                    // When a bundle is present, its director_name value becomes searchKey, and
                    // later pages and refreshes search with it.
                    searchKey = data.getString("director_name");
                }
                currentPage = params.arg1;
                if (params.arg2 == 1) {
                    isLastPage = true;
                    loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
                } else {
                    isLastPage = false;
                    loadMoreFooter.setShowType(ListFooterView.TYPE_LOADING);
                }
                if (null != callback) {
                    callback.onStateChanged(SearchTabCallback.STATE_RESULT, resultList.size());
                }
            }
        }
    }

    /**
     * Appends a later page and hands the adapter the whole accumulated list. currentPage takes
     * arg1 from the event, and the footer shows no-more or loading by arg2.
     */
    private void appendPage(EventParams params){
        List<SearchResultItem> datas = (List<SearchResultItem>) params.obj;
        if (null != datas) {
            resultList.addAll(datas);
            statusLayout.setShowType(ListStateView.TYPE_CONTENT);
            adapter.setData(resultList);
            adapter.notifyDataSetChanged();
            currentPage = params.arg1;
            if (params.arg2 == 1) {
                isLastPage = true;
                loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
            } else {
                isLastPage = false;
                loadMoreFooter.setShowType(ListFooterView.TYPE_LOADING);
            }
            listView.onLoadMoreComplete();
            if (null != callback) {
                callback.onStateChanged(SearchTabCallback.STATE_RESULT, resultList.size());
            }
        }
    }

    /**
     * Starts a page-1 search only when the key changes to a non-empty value. The same key sends
     * nothing, and an empty key is stored without a request, so the old results stay shown. The
     * argument must be non-null because its equals method is called.
     */
    public void setSearchKey(String searchKey) {
        if (!this.searchKey.equals(searchKey)) {
            if (!searchKey.equals("")) {
                this.searchKey = searchKey;
                currentPage = 1;
                requestSearch(searchKey, currentPage);
            } else {
                this.searchKey = searchKey;
            }
        } else {
            this.searchKey = searchKey;
        }
    }

    /**
     * Each call takes a new busi id, so answers to any earlier request stop matching in
     * EventNotify. Parameters go into msgStack[1], and msgStack[0] is the string sent. Without an
     * engine manager nothing is sent. A JSONException is printed and the request dropped, with
     * requestId already replaced.
     */
    private void requestSearch(String searchKey, int currentPage) {
        try {
            if (null != engineManager) {
                requestId = engineManager.newBusiId();
                JSONObject[] msgStack = BusiMessage.build(requestId, 556);
                msgStack[1].put("key", searchKey);
                msgStack[1].put("from", "android_def");
                msgStack[1].put("page", currentPage);
                msgStack[1].put("type", searchType);
                engineManager.sendRequest(msgStack[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next requestSearch and does not start one itself.
     */
    public void setSearchType(int mType) {
        searchType = mType;
    }
}

/*
 * Shows a three-column grid of films filtered by one tag string taken from the "film_tag" intent
 * extra, loading them page by page through the engine. requestFilmTags builds a message with
 * BusiMessage and sends it through engineManager. Replies arrive later through EventNotify as
 * event 1941 (a FilmList) or 1942 (an error), and only a reply whose busiId equals the latest
 * requestId is handled. The initial load, pull-to-refresh and the state view's retry all go
 * through onRefresh, which restarts at page 1, while load-more requests the page that
 * handleFilmTagList last advanced to. handleFilmTagList appends each page to films, updates the
 * footer and the empty/content state, and moves page forward.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmList;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.Adapter.FilmAdapter;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**按影片类型进行聚合的影片列表
 */

public class FilmTagActivity extends BaseCustomToolBarActivity implements SwipeRefreshLayout.OnRefreshListener,EventListener {

    private RecyclerView recyclerView;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private FilmAdapter filmAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Busi id of the most recent request; a reply carrying any other id, such as a late answer to
     * an earlier request, is ignored.
     */
    private int requestId;
    private String tag; //影片类型
    /**
     * Page number the next request will ask for; onRefresh resets it to 1 and each handled reply
     * increments it.
     */
    private int page = 1;
    /**
     * Set once a reply is marked ended; blocks load-more until onRefresh clears it.
     */
    private boolean noMoreData;
    private ListStateView statusView;
    private ListFooterView footerHelper;
    /**
     * Films gathered across all pages so far; the adapter is given this list as its data.
     */
    private List<FilmInfo> films = new ArrayList<>();

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_filmtag, null);
        return root;
    }

    @Override
    protected void initData() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // 1941 replies are parsed as a film list and 1942 replies are shown as errors (see
        // EventNotify); both listeners are removed in unregisterEvents.
        eventManager.addListener(1941,this);
        eventManager.addListener(1942,this);
        // Used both as the request's "type" parameter and as the toolbar title; getStringExtra
        // gives null if the extra is absent.
        tag = getIntent().getStringExtra("film_tag");
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(1941,this);
        eventManager.removeListener(1942,this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findView(R.id.rec_tag);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last adapter position spans all 3 columns and every other position takes one
                // column. filmAdapter is assigned further down, but this lookup only runs at
                // layout time.
                return position == filmAdapter.getItemCount() -1 ? 3 : 1;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int index = parent.getChildAdapterPosition(view);
                int space = DensityUtils.dip2px(FilmTagActivity.this, 2f);
                int space1 = DensityUtils.dip2px(FilmTagActivity.this, 14f);
                int space2 = DensityUtils.dip2px(FilmTagActivity.this, 6f);
                // Positions 0 to 2 form the top row and get a 14dp top gap; later rows get 6dp.
                // Every item gets a 2dp left gap.
                if (index < 3) {
                    outRect.top = space1;
                    outRect.left = space;
                } else {
                    outRect.top = space2;
                    outRect.left = space;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        filmAdapter = new FilmAdapter(this, 8);
        recyclerView.setAdapter(filmAdapter);
        FrameLayout flContaint = findViewById(R.id.fl_contain);
        statusView = new ListStateView(this, flContaint, recyclerView);
        // Stays in the loading state until the first reply switches it to empty or content.
        statusView.setShowType(ListStateView.TYPE_LOADING);
        footerHelper = new ListFooterView(this, filmAdapter);
        footerHelper.setEndText(getResources().getString(R.string.yf_common_list_end));
        footerHelper.setShowType(ListFooterView.TYPE_LOADING);
        setTitleText(tag);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        swipeRefreshLayout.setOnRefreshListener(this);
        statusView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FilmTagActivity.this.onRefresh();
            }
        });
        filmAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Does nothing before the first page has arrived or once the end is reached. page
                // is not advanced here because the last reply already incremented it.
                if(films.size() != 0 && !noMoreData){
                    requestFilmTags();
                }
            }
        });
        filmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmInfo>() {
            @Override
            public void onItemClick(View view, FilmInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (data != null) {
                    // Opens film details through an implicit intent action, passing the film's fid
                    // as the "filmid" extra.
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                    intent.putExtra("filmid", data.fid);
                    startActivity(intent);
                }
            }
        });
        // Sends the first page request once all listeners are attached.
        onRefresh();
    }

    @Override
    protected void onRightAction() {
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    public void EventNotify(int eventType, EventParams arg) {
        if (eventType == 1941 && requestId == arg.busiId) {
            handleFilmTagList(arg);
        }
        if (eventType == 1942 && requestId == arg.busiId) {
            ToastUtils.showErrorState(statusView, arg.arg1);
        }
        // The refresh spinner is stopped on every event this listener receives, including events
        // for other requests.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void handleFilmTagList(EventParams arg) {
        FilmList mFilmTagList = (FilmList) arg.obj;
        List<FilmInfo> films = mFilmTagList.getFilms();
        // An ended reply switches the footer to "no more" and sets noMoreData, so onLoadMore stops
        // requesting.
        if (mFilmTagList.isEnded()) {
            footerHelper.setShowType(ListFooterView.TYPE_NO_MORE);
            noMoreData = true;
        }else {
            footerHelper.setShowType(ListFooterView.TYPE_LOADING);
        }
        // Page 1 means a refresh or the first load, so earlier results are discarded before the
        // new page is appended.
        if(page ==1){
            this.films.clear();
        }
        // Index of the last film held before this page is appended, or 0 when none are held; for
        // example, 24 held films give 23.
        int positionNotify = 0;
        if (this.films.size() == 0) {
            positionNotify = 0;
        } else {
            positionNotify = this.films.size() - 1;
        }
        this.films.addAll(films);
        filmAdapter.setData(this.films);
        // The first page redraws the whole adapter; later pages notify from positionNotify.
        if (page == 1) {
            filmAdapter.notifyDataSetChanged();
        } else {
            filmAdapter.notifyItemChanged(positionNotify,films.size());
        }
        // For example, once page 1 has been handled page becomes 2, and the next load-more asks
        // for page 2.
        page++;
        // The empty state appears only when no films have been gathered at all, not when a later
        // page adds nothing.
        if (this.films.size() == 0) {
            statusView.setShowType(ListStateView.TYPE_EMPTY);
        } else {
            statusView.setShowType(ListStateView.TYPE_CONTENT);
        }
    }


    /**
     * 下拉重新刷新数据
     */
    @Override
    public void onRefresh() {
        // Clearing the end flag and returning to page 1 makes the next reply replace the list
        // instead of appending to it.
        noMoreData = false;
        page = 1;
        requestFilmTags();
    }

    private void requestFilmTags(){
        try {
            // A new busi id replaces requestId before sending, so replies to any earlier request
            // stop matching.
            requestId = engineManager.newBusiId();
            // The parameters go into jsStart[1], while jsStart[0] is the object serialized and
            // sent.
            JSONObject[] jsStart = BusiMessage.build(requestId, 1154);
            jsStart[1].put("type", tag);
            jsStart[1].put("page",page);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

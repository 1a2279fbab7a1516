/*
 * Shows one film list's recommended film cards as a paged, pull-to-refresh list and opens a card's
 * detail page on tap. initData reads the list id from the intent and subscribes to two event
 * codes, and initListeners wires the refresh, retry, load-more and click handlers before it starts
 * the first request. Each request gets a fresh business id from the engine manager, and
 * EventNotify acts only on replies that carry that id. The fields page, loading and films are
 * shared by the request path and the reply handler: page is the page to ask for next, and films
 * holds everything shown so far.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.Adapter.RecommendFilmCardAdapter;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmCardRecommendListActivity extends BaseCustomToolBarActivity implements
        SwipeRefreshLayout.OnRefreshListener, EventListener {

    /**
     * Id of the film list, read from the "id" extra; it is -1 when the extra is missing, and then
     * onRefresh sends no request.
     */
    private int filmListId;

    /**
     * 1-based number of the next page to request; it rises only after a non-empty reply and
     * onRefresh resets it to 1.
     */
    private int page = 1;

    private SwipeRefreshLayout swipeRefresh;
    private RecommendFilmCardAdapter filmAdapter;
    private ListStateView stateLayout;
    private ListFooterView loadMoreHelper;

    /**
     * Set only when a reply marks the last page, which blocks load-more; onRefresh clears it
     * again.
     */
    private boolean loading;

    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    /**
     * Business id of the latest request, used to match replies; it is -1 until the first request
     * goes out.
     */
    private int requestBusiId = -1;

    /**
     * Backing list handed to the adapter; a page-1 reply clears it before new items are added.
     */
    private List<FilmCardInfo2> films = new ArrayList<>();

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_news_flash, null);
    }

    @Override
    protected void initData() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");

        // Event 1316 carries the list reply and 1317 a failure; unregisterEvents removes the same
        // two codes, so the pairs must stay in step.
        eventManager.addListener(1316, this);
        eventManager.addListener(1317, this);

        filmListId = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(1316, this);
        eventManager.removeListener(1317, this);
    }

    @Override
    protected void initView() {
        super.initView();

        swipeRefresh = findViewById(R.id.swipeRefresh);

        RecyclerView rec_film = findViewById(R.id.rec_film);
        rec_film.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 1 dp gap below each row, converted to pixels for the screen density.
        rec_film.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                          RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int bottom = DensityUtils.dip2px(FilmCardRecommendListActivity.this, 1);
                outRect.bottom = bottom;
            }
        });
        filmAdapter = new RecommendFilmCardAdapter(this);
        filmAdapter.setMode(-1);
        rec_film.setAdapter(filmAdapter);

        FrameLayout flContaint = findViewById(R.id.fl_parent);
        // The state view starts in its loading state and switches to content or empty once the
        // first reply is handled.
        stateLayout = new ListStateView(this, flContaint, rec_film);
        stateLayout.setShowType(ListStateView.TYPE_LOADING);

        loadMoreHelper = new ListFooterView(this, filmAdapter);
        loadMoreHelper.setEndText(getResources().getString(R.string.yf_common_list_end));
        loadMoreHelper.setShowType(ListFooterView.TYPE_LOADING);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        swipeRefresh.setOnRefreshListener(this);

        // The state view's retry action runs the same refresh as a swipe.
        stateLayout.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FilmCardRecommendListActivity.this.onRefresh();
            }
        });

        filmAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Needs at least one item already shown and no last-page flag, so a load-more
                // never asks for page 1 or past the end.
                if (films.size() != 0 && !loading) {
                    requestFilmList();
                }
            }
        });

        filmAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmCardInfo2>() {
            @Override
            public void onItemClick(View view, FilmCardInfo2 data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // The detail page is opened through the router with the card's id under "flid".
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                intent.putExtra("flid", data.id);
                Router.getInstance().startActivity(FilmCardRecommendListActivity.this, intent);
            }
        });

        // Starts the first load once every handler is in place.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Resets paging before asking for page 1; replies to earlier requests carry an older busi
        // id and are dropped.
        if (filmListId != -1) {
            page = 1;
            loading = false;
            requestFilmList();
        }
    }

    private void requestFilmList() {
        try {
            // A new id per request means only the newest request's reply is handled; for example,
            // a swipe during a load-more makes the load-more reply ignored.
            requestBusiId = engineManager.newBusiId();
            // The parameters go into the second built object, and the first one is serialised and
            // sent.
            JSONObject[] json = BusiMessage.build(requestBusiId, 813);
            json[1].put("film_list_id", filmListId);
            json[1].put("page", page);
            engineManager.sendRequest(json[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int what, EventParams parms) {
        // Both branches require the reply's busi id to match the latest request.
        if (what == 1316 && requestBusiId == parms.busiId) {
            handleFilmListResult(parms);
        } else if (what == 1317 && requestBusiId == parms.busiId) {
            // The error code in arg1 is shown through the state view.
            ToastUtils.showErrorState(stateLayout, parms.arg1);
        }
        // Stops the refresh spinner after any notification, whether or not its busi id matched.
        swipeRefresh.setRefreshing(false);
    }

    private void handleFilmListResult(EventParams parms) {
        // An arg1 of 1 marks the last page: the footer shows the end text and load-more is
        // blocked; any other value keeps the loading footer.
        if (parms.arg1 == 1) {
            loadMoreHelper.setShowType(ListFooterView.TYPE_NO_MORE);
            loading = true;
        } else{
            loadMoreHelper.setShowType(ListFooterView.TYPE_LOADING);
        }

        // Unchecked cast; the reply object must be a list of FilmCardInfo2 or null.
        List<FilmCardInfo2> list = (List<FilmCardInfo2>) parms.obj;
        // A reply on page 1 replaces the shown items instead of adding to them. An empty or null
        // later page leaves both the list and the page counter unchanged.
        if (page == 1) {
            films.clear();
            filmAdapter.setData(films);
            filmAdapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            page++;
            films.addAll(list);
            filmAdapter.setData(films);
            filmAdapter.notifyDataSetChanged();
        }

        // Example: a page-1 reply with an empty list clears films, so the empty state is shown.
        if (films.size() == 0) {
            stateLayout.setShowType(ListStateView.TYPE_EMPTY);
        } else {
            stateLayout.setShowType(ListStateView.TYPE_CONTENT);
        }
    }

    @Override
    protected void onEmptyHook() {
    }

    @Override
    protected void onBackClick() {
        finish();
    }
}

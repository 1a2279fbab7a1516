/*
 * Shows a film's questions in a RecyclerView with a ListFooterView, asking the engine for one page
 * per request and taking the replies through the event manager. Each request gets a fresh busi id
 * kept in listBusiId. List replies (2401) and failures (2402) are taken only when they carry that
 * id, so a reply to an earlier request is dropped once a newer one is sent. page, ended and
 * loading together gate load-more. A failure switches the footer to retry, which asks for the same
 * page again.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The questions about one film, ten a page (busi 1351), for panels inside other pages: the next
 * page loads at the list end, a question or its answer opens on a tap, and the list reloads when a
 * question is asked or deleted.
 */
public class CuriousnessListFragment extends BaseFragment implements EventListener {
    /**
     * Sent as film_id in every request, including the first one made in createView.
     */
    private String filmId;
    private int listBusiId = -1;
    /**
     * Page of the newest request, set before its reply arrives; EventNotify reads it to decide
     * between replacing and appending.
     */
    private int page = 1;
    /**
     * Taken from the reply's arg1, where 1 means no more pages; it stops load-more.
     */
    private boolean ended;
    /**
     * True from sending until a reply or failure for the current busi id arrives; load-more is
     * skipped meanwhile.
     */
    private boolean loading;
    private final List<CuriousnessInfo> questions = new ArrayList<CuriousnessInfo>();
    private QAListAdapter adapter;
    private ListFooterView footerView;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    @Override
    protected void registerEvents() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // engineManager is set only here and requestList needs it, so this has to run before the
        // first request in createView.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // 2401 and 2402 carry list replies and failures; 2403 and 2407 trigger a reload from page
        // 1.
        eventManager.addListener(2401, this);
        eventManager.addListener(2402, this);
        eventManager.addListener(2403, this);
        eventManager.addListener(2407, this);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(2401, this);
        eventManager.removeListener(2402, this);
        eventManager.removeListener(2403, this);
        eventManager.removeListener(2407, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new QAListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        footerView = new ListFooterView(getContext(), adapter);
        footerView.setEndText(getString(R.string.yf_common_list_end));
        footerView.setShowType(ListFooterView.TYPE_LOADING);
        footerView.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                footerView.setShowType(ListFooterView.TYPE_LOADING);
                // page still holds the page that failed, so the same page is asked again; e.g. a
                // failed page 3 retries page 3.
                requestList(page);
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips when a request is already out or the last page has arrived, so reaching
                // the end again sends no second request for the same page.
                if (!ended && !loading) {
                    requestList(page + 1);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CuriousnessInfo>() {
            @Override
            public void onItemClick(View view, CuriousnessInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // A tap on the answer part opens that answer only when it is a ShortCommentDetail;
                // any other tap, or an answer of another type, opens the question with its id, the
                // film id and its like count.
                if (view.getId() == R.id.ymqaai_answer_item && data.answer instanceof ShortCommentDetail) {
                    Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                    intent.putExtra("scid", ((ShortCommentDetail) data.answer).commentId);
                    Router.getInstance().startActivity(getContext(), intent);
                } else {
                    NavigationUtils.openCuriousnessDetail(getContext(), data.curiousnessId, filmId, data.likeCount);
                }
            }
        });
        requestList(1);
        return recyclerView;
    }

    @Override
    public void EventNotify(int eventId, EventParams params) {
        if (eventId == 2401 && params.busiId == listBusiId) {
            List<CuriousnessInfo> list = (List<CuriousnessInfo>) params.obj;
            // page is the page just requested, so after a reload page 1 drops the old questions
            // before adding the new ones.
            if (page == 1) {
                questions.clear();
            }
            questions.addAll(list);
            ended = params.arg1 == 1;
            loading = false;
            // While more pages remain, the footer keeps its loading look for the next load-more.
            footerView.setShowType(ended ? ListFooterView.TYPE_NO_MORE : ListFooterView.TYPE_LOADING);
            adapter.setData(questions);
        } else if (eventId == 2402 && params.busiId == listBusiId) {
            loading = false;
            footerView.setShowType(ListFooterView.TYPE_RETRY);
        } else if (eventId == 2403 || eventId == 2407) {
            // A reload takes a new busi id, so a reply still pending for an older page is ignored.
            requestList(1);
        }
    }

    private void requestList(int page) {
        // Set before sending so the reply handler and the retry both see the requested page.
        this.page = page;
        try {
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(listBusiId, 1351);
            jsonBusi[1].put("film_id", filmId);
            jsonBusi[1].put("page", page);
            jsonBusi[1].put("page_size", 10);
            jsonBusi[1].put("hot", 0);
            engineManager.sendRequest(jsonBusi[0].toString());
            loading = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

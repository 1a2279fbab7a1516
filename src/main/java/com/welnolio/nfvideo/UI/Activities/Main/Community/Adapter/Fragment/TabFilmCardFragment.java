/*
 * Loads film cards ten a page through ArticleDataHelper and takes the replies from the event
 * manager. List replies, list failures, like-state replies and like failures are matched by the
 * busi id saved when each request went out. Like and unlike events (200, 202) are applied to any
 * card on screen, whatever their source. Each page that arrives triggers a like-state request for
 * just its cards, and the results go into likedStates; the rows are redrawn after every change.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.CommunityCallback;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影卡列表: every film card, page by page (busi 200), with the viewer's like states (busi 83).
 * A card opens its details, the avatar its author's page, the like box likes or unlikes it.
 */
public class TabFilmCardFragment extends BaseFragment implements EventListener, CommunityCallback {
    /**
     * Every event EventNotify handles: 180/181 list reply and failure, 200/201 like and its
     * failure, 202/203 unlike and its failure, and 206 like states.
     */
    private static final int[] EVENTS = {180, 181, 200, 201, 202, 203, 206};

    private EventManager2 eventManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FilmCardAdapter adapter;
    /**
     * Replaced, not cleared, when page 1 arrives, then handed to the adapter again.
     */
    private List<FilmCardInfo2> cards = new ArrayList<>();
    /**
     * Maps a card id, as a string, to whether the viewer likes it; filled by like-state replies
     * and by like events.
     */
    private Map<String, Boolean> likedStates = new HashMap<>();
    /**
     * Page of the newest list request; read when its reply arrives to choose between replace and
     * append.
     */
    private int page = 1;
    private boolean noMoreData = false;
    private int listBusiId = -1;
    private int likeStateBusiId = -1;
    /**
     * Busi id of the newest like or unlike; failures of older taps do not match it.
     */
    private int likeBusiId = -1;

    @Override
    protected void registerEvents() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        for (int eventId : EVENTS) {
            eventManager.addListener(eventId, this);
        }
    }

    @Override
    protected void unregisterEvents() {
        for (int eventId : EVENTS) {
            eventManager.removeListener(eventId, this);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_community_featured_content, null);
        refreshLayout = rootView.findViewById(R.id.fcfc_swipe_refresh);
        recyclerView = rootView.findViewById(R.id.fcfc_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FilmCardAdapter(getContext());
        // The adapter is given the map before any data; each later change to it is followed by
        // notifyDataSetChanged.
        adapter.setLikedStates(likedStates);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1; the reply or the failure stops the spinner.
                loadCards(1);
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only the last-page flag gates this; e.g. after page 3 arrives with more to come,
                // the next end of the list asks for page 4.
                if (!noMoreData) {
                    loadCards(page + 1);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmCardInfo2>() {
            @Override
            public void onItemClick(View view, FilmCardInfo2 data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (view.getId() == R.id.ymicl_ck_like) {
                    CheckBox checkBox = (CheckBox) view;
                    if (!LoginChecker.checkLogin(getContext())) {
                        // The tap has already flipped the box, so for a signed-out user it is
                        // flipped back and no request is sent.
                        checkBox.setChecked(!checkBox.isChecked());
                        return;
                    }
                    String id = String.valueOf(data.id);
                    // The state after the tap picks the call: checked asks to like, unchecked to
                    // unlike, with type 4, the same type asked for in requestLikeStates.
                    likeBusiId = checkBox.isChecked() ? ArticleDataHelper.addLike(id, 4) : ArticleDataHelper.removeLike(id, 4);
                    // Disabled so it cannot be tapped again before the reply.
                    checkBox.setEnabled(false);
                } else if (view.getId() == R.id.ymicl_user_avatar) {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", data.userInfo.userId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                    intent.putExtra("flid", data.id);
                    startActivity(intent);
                }
            }
        });
        loadCards(1);
        return rootView;
    }

    @Override
    public void onRefreshTab() {
        // Shows the spinner itself, since no pull started it.
        refreshLayout.setRefreshing(true);
        loadCards(1);
    }

    @Override
    public void onReset() {
        recyclerView.scrollToPosition(0);
    }

    /** Page 1 replaces the list when it arrives; later pages are appended. */
    private void loadCards(int pageNum) {
        try {
            JSONObject params = new JSONObject();
            params.put("page", pageNum);
            params.put("page_size", 10);
            listBusiId = ArticleDataHelper.request(200, params);
            // page changes only once the request is built; a JSONException leaves both page and
            // listBusiId as they were.
            page = pageNum;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if (eventId == 180 && eventParams.busiId == listBusiId) {
            List<FilmCardInfo2> list = (List<FilmCardInfo2>) eventParams.obj;
            // Uses the page of the newest request, not one carried in the reply.
            if (page == 1) {
                cards = new ArrayList<>();
            }
            cards.addAll(list);
            // This reply flags its last page in arg2.
            noMoreData = eventParams.arg2 == 1;
            adapter.setData(cards);
            refreshLayout.setRefreshing(false);
            // Like states are asked for only the cards that just arrived, not the whole list.
            requestLikeStates(list);
        } else if (eventId == 181 && eventParams.busiId == listBusiId) {
            refreshLayout.setRefreshing(false);
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
        } else if (eventId == 206 && eventParams.busiId == likeStateBusiId) {
            for (LikeInfo likeInfo : (List<LikeInfo>) eventParams.obj) {
                likedStates.put(likeInfo.resId, likeInfo.liked);
            }
            adapter.notifyDataSetChanged();
        } else if (eventId == 200 || eventId == 202) {
            // a like or unlike of a card here or on another page
            String resId = eventId == 200 ? ((LikeInfo) eventParams.obj).resId : (String) eventParams.obj;
            for (FilmCardInfo2 card : cards) {
                if (resId.equals(String.valueOf(card.id))) {
                    // The count moves by one and never drops below zero: a card at 0 that is
                    // unliked stays at 0, and a card at 5 that is liked becomes 6.
                    card.likeCount = Math.max(0, card.likeCount + (eventId == 200 ? 1 : -1));
                    likedStates.put(resId, eventId == 200);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if ((eventId == 201 || eventId == 203) && eventParams.busiId == likeBusiId) {
            ToastUtils.showErrorToast(getContext(), eventId == 201 ? R.string.yf_article_details_like_failt
                    : R.string.yf_article_details_no_like, eventParams.arg1);
            // Rebinds every row after the error toast, so the tapped box is drawn again.
            adapter.notifyDataSetChanged();
        }
    }

    /** Asked only when signed in; signed out every card shows as not liked. */
    private void requestLikeStates(List<FilmCardInfo2> list) {
        LoginInfo loginInfo = ((LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO")).getLoginInfo();
        // No request is sent for an empty page either.
        if (loginInfo == null || list.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (FilmCardInfo2 card : list) {
            // Ids go as strings, the same keys likedStates uses.
            ids.add(String.valueOf(card.id));
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", 4);
            params.put("user_id", loginInfo.userId);
            params.put("res_ids", CountFormatter.toJsonArray(ids));
            likeStateBusiId = ArticleDataHelper.request(83, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

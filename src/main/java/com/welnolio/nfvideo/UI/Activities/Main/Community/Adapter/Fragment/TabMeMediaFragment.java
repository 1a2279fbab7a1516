/*
 * Loads user videos ten per page through ArticleDataHelper requests and handles every answer later
 * in EventNotify. EventNotify matches each answer by the request id kept in listBusiId,
 * likeStateBusiId or likeBusiId, so only the latest request of each kind is acted on. Each page
 * that arrives triggers a like-state request for just that page's videos. Those states, and likes
 * or unlikes announced through events, update likedMap and the videos' like counts before the
 * adapter is redrawn. The presenter must be set before createView, because it is handed to the
 * adapter there and the scroll callbacks call into it.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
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
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.Player.scroll.ListViewPlayScrollMonitor;
import com.welnolio.nfvideo.UI.Views.Player.scroll.PlayScrollMonitor;
import com.welnolio.nfvideo.UI.Views.Player.widget.BaseVideoViewWrapper;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影媒列表: every user video, page by page (busi 531), with the viewer's like states (busi 83).
 * A video opens its page, the avatar its author's page, the like box likes or unlikes it. The
 * page's player (setPresenter) is paused and resumed with the tab; when the list settles, the video
 * in its middle plays in its row and the one that scrolled out stops.
 */
public class TabMeMediaFragment extends BaseFragment implements EventListener, CommunityCallback, PlayScrollMonitor.ScrollListener {
    /**
     * Event ids this fragment listens for. registerEvents and unregisterEvents walk this same
     * array, so an id added here is both subscribed and removed, and EventNotify decides what each
     * one does.
     */
    private static final int[] EVENTS = {928, 929, 200, 201, 202, 203, 206};

    private EventManager2 eventManager;
    private VideoPlayerPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private ShortVideoListAdapter adapter;
    private List<UserVideoInfo> videos = new ArrayList<>();
    /**
     * Maps a video id to its liked state. It is filled in place from like-state answers and like
     * events and is never reassigned, since createView hands this same object to the adapter.
     */
    private Map<String, Boolean> likedMap = new HashMap<>();
    /**
     * The page last requested. It is set when the request goes out rather than when the answer
     * comes, and EventNotify reads it to choose between replacing the list and appending to it.
     */
    private int page = 1;
    private boolean noMoreData = false;
    /**
     * Ids of the newest list, like-state and like requests. An answer carrying any other id is
     * ignored, so a page request overtaken by a refresh is dropped.
     */
    private int listBusiId = -1;
    private int likeStateBusiId = -1;
    private int likeBusiId = -1;

    public void setPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void resumePlayer() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    public void pausePlayer() {
        if (presenter != null) {
            presenter.pause();
        }
    }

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
        View rootView = inflater.inflate(R.layout.fragment_outlook_article, null);
        refreshLayout = rootView.findViewById(R.id.fmm_swipe_container);
        listView = rootView.findViewById(R.id.lv_article);
        adapter = new ShortVideoListAdapter(getActivity());
        // The adapter gets whatever presenter is held at this moment, so setPresenter has to be
        // called before the view is created.
        adapter.setPresenter(presenter);
        adapter.setLikedMap(likedMap);
        listView.setAdapter(adapter);
        // The monitor reports centered rows to onItemCentered and scrolled-out playback to
        // onScrollOut on this fragment.
        ListViewPlayScrollMonitor scrollMonitor = new ListViewPlayScrollMonitor(getContext());
        scrollMonitor.setScrollListener(this);
        listView.setOnScrollListener(scrollMonitor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(1);
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a page has reported no more data, load-more triggers send nothing. A page-1
                // reload clears the flag when its answer says more pages remain.
                if (!noMoreData) {
                    loadVideos(page + 1);
                }
            }
        });
        adapter.setOnItemViewClickListener(new OnItemViewClickListener<UserVideoInfo>() {
            @Override
            public void onItemViewClick(View view, UserVideoInfo data, ViewHolder viewHolder) {
                if (view.getId() == R.id.ymicl_ck_like) {
                    CheckBox checkBox = (CheckBox) view;
                    if (!LoginChecker.checkLogin(getContext())) {
                        // The box has already toggled itself on the tap. When the user is not
                        // signed in, it is flipped back so it keeps showing the real state.
                        checkBox.setChecked(!checkBox.isChecked());
                        return;
                    }
                    // isChecked is now the wanted state: checked sends a like and unchecked an
                    // unlike. The returned id lets EventNotify match a failure to this tap.
                    likeBusiId = checkBox.isChecked() ? ArticleDataHelper.addLike(data.id, 5) : ArticleDataHelper.removeLike(data.id, 5);
                    // Disabled so further taps cannot send more requests while this one is out.
                    checkBox.setEnabled(false);
                } else if (view.getId() == R.id.ymicl_user_avatar) {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", data.author.userId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Any other registered click opens the video's detail page by its id through a
                    // VIEW intent.
                    intent.setData(Uri.parse("welnolio://wemedia_video/detail?wid=" + data.id));
                    startActivity(intent);
                }
            }
        });
        loadVideos(1);
        return rootView;
    }

    @Override
    public void onRefreshTab() {
        // Shows the spinner here, because this reload is not started by a swipe.
        refreshLayout.setRefreshing(true);
        loadVideos(1);
    }

    @Override
    public void onReset() {
        listView.setSelection(0);
    }

    /**
     * The row's video starts (as its wrapper allows) unless the row already holds the player; the
     * row that holds it is the one the monitor watches.
     */
    @Override
    public void onItemCentered(PlayScrollMonitor monitor, BaseVideoViewWrapper videoViewWrapper) {
        // The parent of the player's group is the row wrapper, if any, that currently holds the
        // player.
        View playerGroup = (View) presenter.getVideoPlayer().getParent();
        if (playerGroup.getParent() != videoViewWrapper) {
            videoViewWrapper.startPlay();
        }
        // Checked again after startPlay: the monitor records the row only when it holds the player
        // by now.
        if (playerGroup.getParent() == videoViewWrapper) {
            monitor.setPlayingWrapper(videoViewWrapper);
        }
    }

    /** The playing video has scrolled out: it stops and leaves its row. */
    @Override
    public void onScrollOut(PlayScrollMonitor monitor) {
        // Clearing the monitor's playing wrapper lets the next centered row start playback again.
        presenter.destroy();
        monitor.setPlayingWrapper(null);
    }

    @Override
    public void onAutoPlayReady(PlayScrollMonitor monitor, BaseVideoViewWrapper videoViewWrapper) {
    }

    /** Page 1 replaces the list when it arrives; later pages are appended. */
    private void loadVideos(int pageNum) {
        try {
            JSONObject params = new JSONObject();
            params.put("page", pageNum);
            params.put("page_size", 10);
            // The returned id is kept so only this request's answer is used. page changes only
            // when the request could be built.
            listBusiId = ArticleDataHelper.request(531, params);
            page = pageNum;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // When page is 1 (a first load or a refresh), the list is rebuilt and old videos drop out;
        // otherwise the new page goes after them. Like states are requested only for the videos
        // that just arrived.
        if (eventId == 928 && eventParams.busiId == listBusiId) {
            List<UserVideoInfo> list = (List<UserVideoInfo>) eventParams.obj;
            if (page == 1) {
                videos = new ArrayList<>();
            }
            videos.addAll(list);
            // An arg2 of 1 marks the last page.
            noMoreData = eventParams.arg2 == 1;
            adapter.setData(videos);
            listView.onLoadMoreComplete();
            refreshLayout.setRefreshing(false);
            requestLikeStates(list);
        } else if (eventId == 929 && eventParams.busiId == listBusiId) {
            // On failure, page keeps the number that loadVideos already set.
            listView.onLoadMoreComplete();
            refreshLayout.setRefreshing(false);
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
        } else if (eventId == 206 && eventParams.busiId == likeStateBusiId) {
            for (LikeInfo likeInfo : (List<LikeInfo>) eventParams.obj) {
                likedMap.put(likeInfo.resId, likeInfo.liked);
            }
            adapter.notifyDataSetChanged();
        } else if (eventId == 200 || eventId == 202) {
            // a like or unlike of a video here or on another page
            String resId = eventId == 200 ? ((LikeInfo) eventParams.obj).resId : (String) eventParams.obj;
            for (UserVideoInfo video : videos) {
                if (resId.equals(video.id)) {
                    // Clamped at zero, so unliking a video shown with 0 likes leaves it at 0
                    // rather than -1.
                    video.likeCount = Math.max(0, video.likeCount + (eventId == 200 ? 1 : -1));
                    likedMap.put(resId, eventId == 200);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if ((eventId == 201 || eventId == 203) && eventParams.busiId == likeBusiId) {
            // A failed like (201) or unlike (203) from this fragment's last tap picks its message
            // by event. The redraw rebinds the rows from the data the adapter holds.
            ToastUtils.showErrorToast(getContext(), eventId == 201 ? R.string.yf_article_details_like_failt
                    : R.string.yf_article_details_no_like, eventParams.arg1);
            adapter.notifyDataSetChanged();
        }
    }

    /** Asked only when signed in; signed out every video shows as not liked. */
    private void requestLikeStates(List<UserVideoInfo> list) {
        LoginInfo loginInfo = ((LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO")).getLoginInfo();
        // An empty page or a signed-out user sends no request.
        if (loginInfo == null || list.isEmpty()) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (UserVideoInfo video : list) {
            ids.add(video.id);
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", 5);
            params.put("user_id", loginInfo.userId);
            // The video ids go out as a JSON array built by CountFormatter.
            params.put("res_ids", CountFormatter.toJsonArray(ids));
            likeStateBusiId = ArticleDataHelper.request(83, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

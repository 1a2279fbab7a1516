/*
 * Shows a paged list of question items for one film, with pull-to-refresh, paging on scroll,
 * likes, complaints and deletes. Each server call is a JSON message built by BusiMessage and sent
 * through the engine manager. The reply arrives later as an event in EventNotify, which matches it
 * to its request by the busiId stored when the request was sent. A list reply either replaces the
 * list or, while isLoadingMore is set, is appended to it; the adapter is then refreshed and, for a
 * logged-in user, like states are requested. Like and cancel-like replies adjust counts and the
 * likeStates map the adapter reads.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.FilmLib.QAListAdapter;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCuriousnessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EventListener {
    private static final String TAG = "TopicListActivity";

    private RecyclerView recyclerView;
    private FrameLayout rootLayout;

    private SwipeRefreshLayout refreshLayout;
    private QAListAdapter adapter;

    private ListStateView statusViewHelper;
    private ListFooterView loadMoreHelper;
    private ImageView backButton;
    private TextView titleView, publishButton;
    private LinearLayout contentContainer;

    // Data
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    private LoginManager loginInfo;
    private UserInfoManager userInfoManager;
    /**
     * Current items, given to the adapter by reference; a fresh load replaces the whole list with
     * the reply's list, and paging appends to it.
     */
    private List<CuriousnessInfo> curiousnessList;
    /**
     * Maps a resource id to whether the logged-in user liked it; filled from like-status, like and
     * cancel-like replies, and handed to the adapter through setLikeMap.
     */
    private Map<String, Boolean> likeStates;

    private CommentMenu commentHelper;
    /**
     * busiId of the latest list request. A list reply with any other busiId is dropped, so if a
     * refresh starts while a page is loading, the older reply is discarded.
     */
    private int listBusiId;
    /**
     * Read as an int extra with default 0, but sent to the server and to the editor as a string.
     */
    private int filmId;
    private FilmInfo filmInfo;

    // Status
    private boolean isLoadingMore = false;
    /**
     * Last complaint, delete, like and cancel-like busiIds, each -1 until its first request;
     * reportBusiId holds the delete request's id given by ArticleDataHelper.
     */
    private int complaintBusiId = -1;
    private int reportBusiId = -1;
    private int likeBusiId = -1;
    private int cancelLikeBusiId = -1;
    /**
     * Next page to request, recomputed as size / 10 + 1 after each list reply.
     */
    private int maxPage = -1;
    /**
     * True while the last list reply had arg1 == 0; gates paging in scrollListener.
     */
    private boolean hasMore = false;
    private boolean startCache = false;
    private int totalCount = 0;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Paging starts on a scroll state change only when no refresh is running, more pages
            // exist and canScrollVertically(1) is false, that is, the list can't scroll further
            // down.
            if (!refreshLayout.isRefreshing() && hasMore) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.acl_back_iv:
                    finish();
                    break;
                case R.id.acl_publish:
                    // The question editor opens only when LoginChecker.checkLogin returns true.
                    if (LoginChecker.checkLogin(AllCuriousnessActivity.this)) {
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.EditQuestionActivity");
                        intent.putExtra("film_detail", filmInfo);
                        intent.putExtra("film_id", String.valueOf(filmId));
                        startActivity(intent);
                    }
                    break;

            }
        }
    };
    private CommentMenu.CommentMenuListener commentActionListener = new CommentMenu.CommentMenuListener()  {
        @Override
        public void onHandle(int handleType,final String id,int resType) {
            // 273: complaint, 274: delete
            if (handleType == 273) {
                if (!LoginChecker.checkLogin(AllCuriousnessActivity.this)) {
                    return;
                }

                ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(AllCuriousnessActivity.this);
                articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                    @Override
                    public void onComplaint(String changeText) {
                        // The complaint text goes out through submitComment for this item id;
                        // events 250 and 251 report the result.
                        submitComment(changeText,id);
                    }

                });
                articleDetailsComplaintDlg.show();
            } else if (handleType == 274) {
                // The delete reply comes back as event 2407 or 2408 and is matched through
                // reportBusiId.
                ArticleDataHelper.deleteCuriousness(AllCuriousnessActivity.this, id, new ArticleDataHelper.BusiIdCallback() {
                    @Override
                    public void onBusiId(int busiId) {
                        reportBusiId = busiId;
                    }
                });
            }
        }
    };
    private BaseRecyclerViewAdapter.OnItemClickListener itemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener<CuriousnessInfo>() {
        @Override
        public void onItemClick(View view, CuriousnessInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            Intent intent;
            switch (view.getId()) {
                // Taps on the root and on the question item open the same detail page with the
                // same extras.
                case R.id.ylic_root://根布局
                    intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                    intent.putExtra("curiousness_id", data.curiousnessId);
                    intent.putExtra("film_detail", filmInfo);
                    intent.putExtra("like_count", data.likeCount);
                    startActivity(intent);
                    break;
                case R.id.user_head:
                    openUserPage(data.userId);
                    break;
                case R.id.cb_like:
                    CheckBox cbLike = (CheckBox) view;

                    // The CheckBox has already toggled when the click arrives, so for a logged-out
                    // user it is toggled back and no request is sent.
                    if (!LoginChecker.checkLogin(AllCuriousnessActivity.this)) {
                        cbLike.setChecked(!cbLike.isChecked());
                        return;
                    }
                    // The new checked state chooses the request: checked sends like, unchecked
                    // sends cancel-like, both with the type 15 also used for complaints and
                    // like-status queries.
                    boolean isLike = cbLike.isChecked();
                    if (isLike) {
                        requestLike(data.curiousnessId, 15);
                    } else {
                        requestCancelLike(data.curiousnessId, 15);
                    }
                    break;
                case R.id.menu:
                    // The menu gets the item id and its author's id before it is shown; its choice
                    // returns through commentActionListener.
                    commentHelper.setResId(data.curiousnessId);
                    commentHelper.setUserId(data.userInfo.userId);
                    commentHelper.showAt(findView(R.id.acl_root));
                    break;
                case R.id.ymqaai_question_item:
                    intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                    intent.putExtra("curiousness_id", data.curiousnessId);
                    intent.putExtra("film_detail", filmInfo);
                    intent.putExtra("like_count", data.likeCount);
                    startActivity(intent);
                    break;
                case R.id.ymqaai_answer_item:
                    // Only an answer of type ShortCommentDetail can be opened; otherwise a toast
                    // is shown and nothing starts.
                    if(data.answer == null || !(data.answer instanceof ShortCommentDetail)){
                        ToastUtils.showShortToast(AllCuriousnessActivity.this,"无回答数据");
                        return;
                    }
                    ShortCommentDetail answerData = (ShortCommentDetail) data.answer;
                    intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                    intent.putExtra("scid", answerData.commentId);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        // Init managers
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginInfo = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");

        curiousnessList = new ArrayList<CuriousnessInfo>();
        likeStates = new HashMap<String, Boolean>();

        // Init status
        filmId = getIntent().getIntExtra("film_id", 0);
        filmInfo = getIntent().getParcelableExtra("film_detail");
        commentHelper = new CommentMenu(AllCuriousnessActivity.this);
        commentHelper.setMenuListener(commentActionListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_curiousness_list);
        // Init view
        backButton = (ImageView) findViewById(R.id.acl_back_iv);
        titleView = findViewById(R.id.acl_title_tv);
        publishButton = (TextView) findViewById(R.id.acl_publish);
        rootLayout = findViewById(R.id.acl_root);
        // List
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.acl_swipe_refresh);
        recyclerView = findViewById(R.id.acl_recycler_view);
        contentContainer = findViewById(R.id.acl_content_container);

        refreshLayout.setOnRefreshListener(this);
        statusViewHelper = new ListStateView(this, rootLayout, contentContainer);
        // The loading state stays until the first list reply, or an error event, changes it.
        statusViewHelper.setShowType(ListStateView.TYPE_LOADING);
        statusViewHelper.setRefreshListener(new RetryListener());
        // Init list
        adapter = new QAListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//创建一个管理布局
        recyclerView.setAdapter(adapter);

        loadMoreHelper = new ListFooterView(this, adapter);
        loadMoreHelper.setEndText(getString(R.string.yf_common_list_end));
        // The footer starts hidden; after each list reply EventNotify switches it to loading or
        // no-more.
        loadMoreHelper.setShowType(ListFooterView.TYPE_HIDE);
        loadMoreHelper.setLoadingText(getResources().getString(R.string.yf_common_loding_show_more));

        // Set other
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.addOnScrollListener(scrollListener);
        backButton.setOnClickListener(clickListener);
        publishButton.setOnClickListener(clickListener);

        isLoadingMore = false;
        // First load: page 1, ten items, reply replaces the list.
        requestList(1, 10);
    }

    @Override
    protected void registerEvents() {
        // Subscribes to every event id EventNotify handles; unregisterEvents removes the same
        // fifteen ids.
        eventManager.addListener(2401, this);
        eventManager.addListener(2402, this);
        eventManager.addListener(2407,this);
        eventManager.addListener(2408,this);

        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);

        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(230, this);
        eventManager.addListener(2403,this);

        eventManager.addListener(242,this);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(2401, this);
        eventManager.removeListener(2402, this);

        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);

        eventManager.removeListener(2407,this);
        eventManager.removeListener(2408,this);

        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(2403,this);

        eventManager.removeListener(242,this);
    }

    /**
     * Sets append mode before the request so the reply is added to the list. Example: with 20
     * items loaded, maxPage is 3 and page 3 is requested.
     */
    private void loadNextPage() {
        isLoadingMore = true;
        requestList(maxPage, 10);
        loadMoreHelper.setShowType(ListFooterView.TYPE_LOADING);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 in replace mode.
        isLoadingMore = false;
        requestList(1, 10);
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if (eventId == 2401 && eventParams.busiId == listBusiId) {
            // arg1 marks the end of the list, with 0 meaning more pages follow; arg2 is the total
            // count shown in the title.
            int listEnd = eventParams.arg1;
            totalCount = eventParams.arg2;
            hasMore = listEnd == 0;
            List<CuriousnessInfo> newList = (List<CuriousnessInfo>) eventParams.obj;

            if (isLoadingMore) {
                curiousnessList.addAll(newList);
            } else {
                // A fresh load scrolls to the top before the new list is shown.
                recyclerView.scrollToPosition(0);
                curiousnessList = newList;
            }

            // Example: after the first page of 10 items, 10 / 10 + 1 = 2; after the second, 20 /
            // 10 + 1 = 3.
            maxPage = curiousnessList.size() / 10 + 1;
            adapter.setData(curiousnessList);
            adapter.notifyDataSetChanged();

            // 请求点赞状态
            if (loginInfo.isLogin()) {
                UserInfo userInfo = userInfoManager.getLoginUserInfo();

                if (userInfo != null) {
                    requestLikeStatus(userInfo.userId, buildResIds(curiousnessList), engineManager.newBusiId(), 15);
                }
            }

            refreshLayout.setRefreshing(false);

            // An empty reply on a fresh load shows the empty state instead of the list.
            if (curiousnessList.size() <= 0) {
                statusViewHelper.setShowType(ListStateView.TYPE_EMPTY);
            } else {
                statusViewHelper.setShowType(ListStateView.TYPE_CONTENT);
            }

            if (hasMore) {
                loadMoreHelper.setShowType(ListFooterView.TYPE_LOADING);
            } else {
                loadMoreHelper.setShowType(ListFooterView.TYPE_NO_MORE);
            }
            titleView.setText("你问我答("+totalCount+")");

        } else if (eventId == 2402 && eventParams.busiId == listBusiId) {
            ToastUtils.showErrorState(statusViewHelper, eventParams.arg1);
            refreshLayout.setRefreshing(false);
        } else if (eventId == 206) {
            updateLikeStates(eventParams);

        } else if (eventId == 207) {
            // nothing to do
        } else if (eventId == 200) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
            onLikeSuccess(eventParams);
        } else if (eventId == 201 && likeBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, eventParams.arg1);
            onLikeFailed(eventParams);
        } else if (eventId == 202) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_no_like);
            onCancelLikeSuccess(eventParams);
        } else if (eventId == 203 && cancelLikeBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, eventParams.arg1);
            onCancelLikeFailed(eventParams);
        } else if (eventId == 2407 && eventParams.busiId == reportBusiId) {
            ToastUtils.showShortToast(AllCuriousnessActivity.this,"删除成功");
            isLoadingMore = false;
            requestList(1, 10);
        } else if (eventId == 2408 && eventParams.busiId == reportBusiId) {
            ToastUtils.showErrorToast(this,eventParams.arg1);
        } else if (eventId == 250 && complaintBusiId == eventParams.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
        } else if (eventId == 251 && complaintBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(AllCuriousnessActivity.this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
        } else if (eventId == 230) {// 评论成功
            CommentInfo meCommentInfo = (CommentInfo) eventParams.obj;
            if(meCommentInfo.refType == 15){
                updateCount(meCommentInfo.resId,1);
            }
        } else if (eventId == 242){
            String id = eventParams.getData().getString("res_id");
            updateCount(id,-1);
        } else if (eventId == 2407 || eventId == 2403){
            isLoadingMore= false;
            requestList(1,10);
        }
    }

    /**
     * Adds cnt to commentCnt of every item with a matching id, clamped at zero: a count of 0 with
     * cnt -1 stays 0. The adapter is refreshed even when nothing matched.
     */
    private void updateCount(String id, int cnt) {
        for(CuriousnessInfo info : curiousnessList){
            if (info.curiousnessId.equals(id)){
                info.commentCnt += cnt;
                info.commentCnt = info.commentCnt < 0 ? 0 : info.commentCnt;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the user page by implicit action, passing the user id as me_page_user_id.
     */
    private void openUserPage(final String userId) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
        intent.putExtra("me_page_user_id", userId);
        startActivity(intent);
    }

    // 点赞状态
    private void updateLikeStates(EventParams eventParams) {
        // Merges the reply into likeStates; a null or empty list leaves the map as it is and skips
        // the redraw.
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;

        if (list == null || list.size() == 0) {
            return;
        }

        for (LikeInfo m : list) {
            // 添加
            likeStates.put(m.resId, m.liked);
        }

        adapter.setLikeMap(likeStates);
        adapter.notifyDataSetChanged();
    }

    private void onLikeSuccess(EventParams eventParams) {
        // obj is a LikeInfo. Each matching item gets one more like and is marked liked; an id not
        // in the list only triggers a redraw.
        LikeInfo likeInfo = (LikeInfo) eventParams.obj;

        UiLogger.info("20", "点赞ok  likeInfo.res_id:" + likeInfo.resId);
        for (CuriousnessInfo m : curiousnessList) {
            if (m.curiousnessId.equals(likeInfo.resId)) {
                // 点赞+1
                ++m.likeCount;
                // 添加点赞信息
                likeStates.put(likeInfo.resId, true);

                UiLogger.verbose("20", "LikeOk  finded in list");
            }
        }

        adapter.setLikeMap(likeStates);
        adapter.notifyDataSetChanged();
    }

    private void onLikeFailed(EventParams eventParams) {
        // obj is the res_id String. Only ids already in the map are reset to false; empty ids skip
        // the redraw.
        String res_id = (String) eventParams.obj;

        if (!TextUtils.isEmpty(res_id)) {
            // 点赞状态
            if (likeStates.containsKey(res_id)) {
                likeStates.put(res_id, false);
            }

            adapter.setLikeMap(likeStates);
            adapter.notifyDataSetChanged();
        }
    }

    private void onCancelLikeSuccess(EventParams eventParams) {
        // obj is a plain id String here, not a LikeInfo as on like success; each matching item
        // loses one like and is marked not liked.
        String resid = (String) eventParams.obj;

        UiLogger.info("20", "取消点赞ok  resid:" + resid);
        for (CuriousnessInfo m : curiousnessList) {
            if (m.curiousnessId.equals(resid)) {
                // 点赞-1
                --m.likeCount;
                // 更新点赞信息
                likeStates.put(resid, false);

                UiLogger.verbose("20", "NoLikeOk  finded in list");
            }
        }

        adapter.setLikeMap(likeStates);
        adapter.notifyDataSetChanged();
    }

    private void onCancelLikeFailed(EventParams eventParams) {
        // Sets the id back to liked, but only if the map already holds it.
        String res_id = (String) eventParams.obj;

        if (!TextUtils.isEmpty(res_id)) {
            // 点赞状态
            if (likeStates.containsKey(res_id)) {
                likeStates.put(res_id, true);
            }

            adapter.setLikeMap(likeStates);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends command 100 with the text as comment and the item id as res_id. complaintBusiId is
     * replaced before the message is built, so events 250 and 251 match only this latest
     * complaint; on JSONException the trace is printed and nothing is sent.
     */
    private void submitComment(String comment, String commentId) {
        // build args
        try {
            // build base args
            complaintBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(complaintBusiId, 100);
            // build args
            jsonBusi[1].put("res_id", commentId);
            jsonBusi[1].put("type", 15);
            jsonBusi[1].put("comment", comment);

            // send
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 1351 for this film with page, page_size, hot 0 and start_cache. listBusiId is
     * replaced first, so any earlier list request's reply is ignored from then on.
     */
    private void requestList(int page, int pageSize) {
        try {
            // build base args
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(listBusiId, 1351);
            // build args
            jsonBusi[1].put("film_id", "" + filmId);
            jsonBusi[1].put("page_size", pageSize);
            jsonBusi[1].put("page", page);
            jsonBusi[1].put("hot", 0);
            jsonBusi[1].put("start_cache", startCache);

            // send
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 80 for one resource id; likeBusiId is replaced first, so only this request's
     * failure (201) is handled.
     */
    private void requestLike(String id, int type) {
        try {// 点赞
            likeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeBusiId, 80);
            jsonBusi[1].put("type", type);

            // 评论id
            jsonBusi[1].put("res_id", id);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 81; cancelLikeBusiId picks which failure (203) is handled.
     */
    private void requestCancelLike(String id, int type) {
        try {
            // cancel like
            cancelLikeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelLikeBusiId, 81);
            jsonBusi[1].put("type", type);

            // 评论id
            jsonBusi[1].put("res_id", id);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends command 83 with the user id and the array of resource ids; the caller supplies busiId.
     */
    private void requestLikeStatus(String userId, JSONArray jsonArray, int busiId, int type) {
        try {// 调喜欢的状态
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 83);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("user_id", userId);
            jsonBusi[1].put("res_ids", jsonArray);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each item's curiousnessId in list order; an empty list gives an empty array.
     */
    private JSONArray buildResIds(List<CuriousnessInfo> curiousnessList) {
        JSONArray jsonArray = new JSONArray();

        for (CuriousnessInfo info : curiousnessList) {
            jsonArray.put(info.curiousnessId);
        }

        return jsonArray;
    }

    /**
     * Retry from the error state: shows loading and requests page maxPage again, leaving
     * isLoadingMore as it was.
     */
    private class RetryListener implements ListStateView.OnRefreshListener {

        @Override
        public void onRefresh() {
            statusViewHelper.setShowType(ListStateView.TYPE_LOADING);
            requestList(maxPage, 10);
        }
    }
}

/*
 * Shows a paged list of articles with pull-to-refresh, load-more and like toggling. Requests go
 * through the engine, each tagged with a fresh busi id. Results come back later through
 * EventNotify, where they are matched by event id and the stored busi id. Loaded pages accumulate
 * in articles, and liked flags accumulate in likedStates, which is handed to the adapter. initData
 * must register the listeners before createView starts the first load, and unregisterEvents
 * removes that same set.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.Main.Community.CommunityCallback;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章列表
 */
public class TabArticleFragment extends BaseFragment implements EventListener, CommunityCallback {
    private final String tag = "TabArticleFragment";

    private ArticleListAdapter articleAdapter;              // 适配器
    private LoadMoreListView listView;                      // 列表
    private EngineManager2 engineManager;                   // 引擎
    private EventManager2 eventManager;                     // 事件
    private List<ArticleInfo> articles;                     // 文章列表
    private ListStateView listStateHelper;                  // 页面状态
    private ListFooterView footerHelper;                    // 刷新底部样式
    private LoginManager loginManager;
    private SwipeRefreshLayout refreshLayout;               // 下拉刷新
    private View rootView;

    // 请求ID
    private int listBusiId = -1;        // 列表请求ID
    /**
     * Tells the next list result whether to append (true) or to replace the list (false). Refresh
     * paths reset it to false.
     */
    private boolean loadingMore = false;
    // 喜欢列表的状态数据map
    private Map<String, Boolean> likedStates = new HashMap<>();
    /**
     * Tags telling applyLikeChangeToList which counter to adjust; only likeCountType is passed in
     * this class.
     */
    private final int commentCountType = 1347;
    private final int likeCountType = 1348;

    /**
     * Each holds the id of the latest request of its kind, so failure events for earlier requests
     * do not match.
     */
    private int unlikeBusiId = -1;
    private int likeBusiId = -1;
    private int listLikeBusiId = -1;

    // 页码
    private int page = 1;
    private int pageSize = 10;
    /**
     * Blocks automatic and manual load-more once the server or a short page shows the end.
     */
    private boolean noMoreData = false;


    @Override
    protected String getFragmentTag() {
        return tag;
    }


    @Override
    protected void initData() {
        articles = new ArrayList<>();

        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        // These two ids carry list results and list failures; 200 to 207 carry like, unlike and
        // liked-status results.
        eventManager.addListener(926, this);
        eventManager.addListener(927, this);

        // 点赞回调监听
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);

        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
    }


    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(926, this);
        eventManager.removeListener(927, this);

        // 点赞回调监听
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
    }


    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent, so no layout params come from a container.
        rootView = inflater.inflate(R.layout.fragment_outlook_article, null);

        refreshLayout = rootView.findViewById(R.id.fmm_swipe_container);

        articleAdapter = new ArticleListAdapter(getActivity());
        listView = rootView.findViewById(R.id.lv_article);
        listView.setAdapter(articleAdapter);

        FrameLayout flListContent = rootView.findViewById(R.id.fl_parent);
        listStateHelper = new ListStateView(getContext(), flListContent, refreshLayout);
        listStateHelper.setShowType(ListStateView.TYPE_LOADING);// 加载中
        footerHelper = new ListFooterView(getContext(), listView);
        footerHelper.setEndText(getResources().getString(R.string.yf_common_list_end));
        footerHelper.setShowType(ListFooterView.TYPE_HIDE);// 隐藏

        // 刷新列表
        loadArticles(page, pageSize);

        return rootView;
    }


    @Override
    protected void setListeners() {
        // 滚动到底部自动加载
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No load-more runs while the list is empty, because the first load or the empty
                // state is still showing, or after the end has been reached.
                if (articles.size() != 0 && !noMoreData) {
                    loadingMore = true;
                    page++;
                    loadArticles(page, pageSize);
                }
            }
        });

        // 列表状态
        listStateHelper.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listStateHelper.setShowType(ListStateView.TYPE_LOADING);// 加载中
                loadingMore = false;
                noMoreData = false;
                page = 1;
                loadArticles(page, pageSize);
            }
        });

        // 列表加载
        footerHelper.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {// 加载失败，重试
                // Retry does not increment page, so it asks again for the page that failed.
                if (articles.size() != 0) {
                    loadingMore = true;
                    loadArticles(page, pageSize);
                }
            }
        });

        footerHelper.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {// 需要手动加载
                if (articles.size() != 0 && !noMoreData) {
                    loadingMore = true;
                    page++;
                    loadArticles(page, pageSize);
                }
            }
        });

        // 列表点击事件
        articleAdapter.setOnItemViewClickListener(new OnItemViewClickListener<ArticleInfo>() {
            @Override
            public void onItemViewClick(View view, ArticleInfo data, ViewHolder holder) {
                if (data == null || holder == null) {
                    return;
                }

                int vId = view.getId();
                switch (vId) {
                    // Both the content block and the comment count fall through to open the same
                    // details screen.
                    case R.id.yma_article_content_container://整个内容block 链接到文章内容详情页
                    case R.id.ymicl_tv_comment_count:
                        Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                        intent.putExtra("faid", data.articleId);
                        startActivity(intent);
                        break;
                    case R.id.ymicl_user_avatar:// 用户头像，链接到对应用户的mepageactivity
                        if (data.userInfo != null) {
                            Intent goMepage = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                            goMepage.putExtra("me_page_user_id", data.userInfo.userId);//跳转发布文章的user
                            startActivity(goMepage);
                        }
                        break;
                    case R.id.ymicl_ck_like://点赞区域
                        CheckBox checkBox = (CheckBox) view;
                        // Type 1 is passed on as the type field of the like and unlike requests.
                        toggleLike(checkBox, data.articleId, 1);
                        break;
                }
            }
        });

        // 列表下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                page = 1;
                noMoreData = false;
                loadArticles(page, pageSize);
            }
        });

        listView.setOnTopCanLoadListener(new LoadMoreListView.OnTopCanLoadListener() {
            @Override
            public void onTopCanLoad(boolean bIsCanLoad) {
                // Pull-to-refresh is allowed only while the list reports it is at the top.
                refreshLayout.setEnabled(bIsCanLoad);
            }
        });
    }

    @Override
    public void onRefreshTab() {

    }

    @Override
    public void onReset() {
        // A first call scrolls back to the top. A call when the list is already at the top, and no
        // refresh is running, shows the spinner and reloads page 1.
        if (listView != null && listView.getFirstVisiblePosition() != 0) {
            listView.smoothScrollToPositionFromTop(0, 0);
        } else if (listView != null && listView.getFirstVisiblePosition() == 0 && refreshLayout != null && !refreshLayout.isRefreshing()) {
            listView.smoothScrollToPositionFromTop(0, 0);
            refreshLayout.setRefreshing(true);
            page = 1;
            noMoreData = false;
            loadingMore = false;
            loadArticles(page, pageSize);
        }
    }


    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if (eventId == 926 && eventParams.busiId == listBusiId) {
            // On a refresh the old rows are dropped before the handler runs, so page 1 replaces
            // the list instead of being appended.
            if (!loadingMore) {
                articles.clear();
            }

            handleArticleList(eventParams);
            refreshLayout.setRefreshing(false);
        } else if (eventId == 927 && eventParams.busiId == listBusiId) {
            // With nothing shown, the error takes over the whole page; with rows shown, only the
            // footer switches to retry.
            if (articles.size() == 0) {
                ToastUtils.showErrorState(listStateHelper, eventParams.arg1);
            } else {
                footerHelper.setShowType(ListFooterView.TYPE_RETRY);// 加载失败
            }

            refreshLayout.setRefreshing(false);
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
        } else if (eventId == 200) {
            // 发送点赞请求成功
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_like);
            // Like and unlike successes are not checked against likeBusiId or unlikeBusiId, so any
            // such event updates this list if its resId is loaded here.
            LikeInfo likeInfo = (LikeInfo) eventParams.obj;
            if (likeInfo.liked) {// 点赞成功
                // 改变点赞状态
                UiLogger.verbose(tag, "\u70b9\u8d5e\u6210\u529f resId = " + likeInfo.resId);
                applyLikeChange(likeInfo.resId, 1, likeCountType);
                articleAdapter.setLikedMap(likedStates);
            }
        } else if (eventId == 201 && eventParams.busiId == likeBusiId) {
            // 点赞失败
            UiLogger.error(tag, "\u70b9\u8d5e\u5931\u8d25 resId = " + eventParams.arg1);
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_like_failt, eventParams.arg1);
            // On failure the adapter is told to redraw every row.
            articleAdapter.notifyDataSetChanged();
        } else if (eventId == 202) {
            // 取消赞成功
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_no_like);
            String resId = (String) eventParams.obj;
            applyLikeChange(resId, -1, likeCountType);
            UiLogger.verbose(tag, "\u53d6\u6d88\u70b9\u8d5e\u6210\u529f resourcesLikedData.size() = " + likedStates.size());
            articleAdapter.setLikedMap(likedStates);
        } else if (eventId == 203 && eventParams.busiId == unlikeBusiId) {
            // 取消点赞失败
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_no_like, eventParams.arg1);
            UiLogger.error(tag, "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25 resId = " + eventParams.obj.toString());
            articleAdapter.notifyDataSetChanged();
        } else if (eventId == 206 && eventParams.busiId == listLikeBusiId) {
            // Liked statuses for the ids sent by requestLikeList are merged in, and all rows are
            // then redrawn.
            List<LikeInfo> likeInfoList = (List<LikeInfo>) eventParams.obj;
            if (likeInfoList != null) {
                fillLikedStates(likedStates, likeInfoList);
                UiLogger.verbose(tag, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u559c\u6b22\u72b6\u6001\u6210\u529f resourcesLikedData.size() = " + likedStates.size() +
                        "  ,likeInfoList.size() = " + likeInfoList.size());
                articleAdapter.setLikedMap(likedStates);
                articleAdapter.notifyDataSetChanged();
            }
        } else if (eventId == 207 && eventParams.busiId == listLikeBusiId) {
            UiLogger.error(tag, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u559c\u6b22\u72b6\u6001\u5931\u8d25");
        }
    }

    // 构建likedStates Map容器，方便根据id查找数据
    private void fillLikedStates(Map<String, Boolean> mMapState, List<LikeInfo> likeInfoList) {
        for (int i = 0; i < likeInfoList.size(); i++) {
            LikeInfo likeInfo = likeInfoList.get(i);
            mMapState.put(likeInfo.resId, likeInfo.liked);
        }
    }

    /**
     * 处理获取文章列表的返回结果
     *
     * @param eventParams 返回结果
     */
    private void handleArticleList(EventParams eventParams) {
        // An arg2 of 1 marks the last page. A non-empty page shorter than pageSize also ends
        // paging: with pageSize 10, a page of 7 sets noMoreData and the footer shows no more.
        List<ArticleInfo> list = (List<ArticleInfo>) eventParams.obj;
        if (eventParams.arg2 == 1) {
            noMoreData = true;
        } else {
            noMoreData = false;
        }

        if (list != null && list.size() > 0) {
            articles.addAll(list);
            if (list.size() < pageSize) {
                noMoreData = true;
            }
        }

        listView.onLoadMoreComplete();
        if (articles.size() == 0) {
            listStateHelper.setShowType(ListStateView.TYPE_EMPTY);// 空
        } else {
            listStateHelper.setShowType(ListStateView.TYPE_CONTENT);// 隐藏
            // An empty page while rows already exist shows the end footer and skips setData and
            // the liked-status query.
            if (list.size() == 0) {
                footerHelper.setShowType(ListFooterView.TYPE_NO_MORE);// 已到底
                noMoreData = true;
            } else {
                if (noMoreData) {
                    footerHelper.setShowType(ListFooterView.TYPE_NO_MORE);// 已到底
                } else {
                    footerHelper.setShowType(ListFooterView.TYPE_NONE);// 加载更多
                }

                articleAdapter.setData(articles);
                articleAdapter.notifyDataSetChanged();

                // 批量查询喜欢状态
                queryLikeStates(articles);
            }
        }
    }

    /********************点赞***************/


    /**
     * 批量获取喜欢state状态
     */
    public void queryLikeStates(List<ArticleInfo> articles) {
        // 批量获取喜欢数据
        List<String> articleIdList = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            ArticleInfo info = this.articles.get(i);
            articleIdList.add(info.articleId);
        }
        // 获取列表数据的喜欢状态
        if (!articleIdList.isEmpty()) {
            requestLikeStatus(articleIdList, 1);
        }
    }

    private void requestLikeStatus(List<String> idList, int type) {
        LoginInfo loginInfo = loginManager.getLoginInfo();
        if (loginInfo != null) {// 只有登录的时候,才查询
            requestLikeList(loginInfo.userId, CountFormatter.toJsonArray(idList), type);
        }
    }


    /**
     * 应用点赞、取消点赞的操作
     *
     * @param resId           影评或文章
     * @param changed         数量
     * @param commentCntField 点赞/评论
     */
    private void applyLikeChange(String resId, int changed, int commentCntField) {
        applyLikeChangeToList(articles, resId, changed, commentCntField);
    }

    /**
     * Linear scan that stops at the first article whose id matches. A like change of -1 on a count
     * of 0 gives -1, which is clamped to 0. Only like changes update likedStates and the visible
     * row; comment changes just adjust the count.
     */
    private void applyLikeChangeToList(List<ArticleInfo> datas, String resId, int changed, int commentCntField) {
        boolean findLike;
        for (int i = 0; i < datas.size(); i++) {
            findLike = false;
            ArticleInfo info = datas.get(i);
            if (!resId.equals(info.articleId)) {
                continue;
            }

            if (commentCntField == likeCountType) {// 点赞相关操作
                info.likeCount += (changed);
                info.likeCount = (info.likeCount < 0 ? 0 : info.likeCount);
                findLike = true;
            } else if (commentCntField == commentCountType) {// 评论相关操作
                info.commentCount += (changed);
                info.commentCount = (info.commentCount < 0 ? 0 : info.commentCount);
            }

            if (findLike) {// 刷新喜欢数
                // 改变状态
                if (changed > 0) {
                    likedStates.put(resId, true);
                } else {
                    likedStates.put(resId, false);
                }
                // 刷新通知

                refreshLikeItem(changed, i, info.likeCount);
            }

            break;
        }
    }

    // 刷新被点赞项
    private void refreshLikeItem(int changed, int index, int nowLikeCnt) {
        ArticleListAdapter.ArticleHolder articleHolder = getItemViewHolder(index);
        if (articleHolder != null) {
            CheckBox cb = articleHolder.articleView.getModelCommentAndLike().getLikeCntCb();
            if (changed > 0) {// 变成喜欢了
                cb.setChecked(true);
                if (nowLikeCnt == 0) {// 刷新点赞数
                    nowLikeCnt = 1;
                }
            } else {// 变成不喜欢了
                cb.setChecked(false);
            }

            cb.setText(CountFormatter.formatCount(nowLikeCnt));
            cb.setEnabled(true);
        }
    }

    /**
     * @param index
     * @return 如果index指定的条目不可见，则返回null
     */
    public ArticleListAdapter.ArticleHolder getItemViewHolder(int index) {
        if (index < 0) {
            return null;
        }

        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int position = index - first;
        if (position < 0 || index > last) {
            return null;
        }

        View v = listView.getChildAt(position);
        // Relies on each row view's tag holding its ArticleHolder.
        return (ArticleListAdapter.ArticleHolder) v.getTag();
    }

    /**
     * 切换喜欢/取消喜欢状态
     *
     * @param checkBox
     * @param id    id
     * @param type    类型
     */
    public void toggleLike(CheckBox checkBox, String id, int type) {
        // When the user is not logged in, the toggle the tap already made on the box is undone,
        // and no request is sent.
        if (!LoginChecker.checkLogin(getContext())) {
            checkBox.setChecked(!checkBox.isChecked());
            return;
        }
        // The box has already been flipped by the tap, so checked means the user wants to like.
        boolean checked = checkBox.isChecked();
        if (checked) {
            requestLike(id, type);
        } else {
            requestUnlike(id, type);
        }
        // The box stays disabled to block repeat taps. For a visible row it is re-enabled by
        // refreshLikeItem after a success.
        checkBox.setEnabled(false);
    }


    /************ METHOD *************/

    /**
     * 刷新文章列表
     */
    private void loadArticles(int page, int pageSize) {
        footerHelper.setShowType(ListFooterView.TYPE_LOADING);// 加载中
        try {
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(listBusiId, 40);
            jsStart[1].put("page", page);
            jsStart[1].put("limit", pageSize);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The new id replaces likeBusiId, so only the newest like request's failure is reported.
     */
    private void requestLike(String cmtId, int type) {
        UiLogger.verbose(tag, "\u70b9\u8d5e  id:" + cmtId);
        try {
            likeBusiId = engineManager.newBusiId();// 点赞操作
            JSONObject[] jsonBusi = BusiMessage.build(likeBusiId, 80);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", cmtId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The new id replaces unlikeBusiId in the same way, so only the newest unlike failure is acted
     * on.
     */
    private void requestUnlike(String cmtId, int type) {
        UiLogger.verbose(tag, "\u53d6\u6d88\u8d5e  id:" + cmtId);
        try {
            unlikeBusiId = engineManager.newBusiId();// 取消点赞
            JSONObject[] jsonBusi = BusiMessage.build(unlikeBusiId, 81);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", cmtId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The id list travels as a JSON array under res_ids. The request is sent only when build
     * returned objects, and only the newest one's result is accepted.
     */
    private void requestLikeList(String userId, JSONArray cmts, int type) {
        try {
            listLikeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(listLikeBusiId, 83);
            if (jsonBusi != null) {
                jsonBusi[1].put("type", type);
                jsonBusi[1].put("user_id", userId);// userid
                jsonBusi[1].put("res_ids", cmts);
                engineManager.sendRequest(jsonBusi[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

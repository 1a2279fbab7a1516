/*
 * Shows a paged list of like-notification items and opens the matching detail screen when an item
 * is tapped. Pages are requested through the engine plugin with a pre_id cursor and a page size of
 * 10. Responses come back through the event plugin, and only those whose busiId equals the most
 * recent request are handled. A success response either replaces or extends dynamicInfos,
 * depending on loadingMore, and the state and footer views follow the result. The isVisible flag,
 * updated in setUserVisibleHint, decides whether read reports are sent and whether new-message
 * events show a notice or reload the list silently.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.dynamic.DynamicInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.UI.Activities.Me.MePage.MePageAdapter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞我的动态消息Fragment，已读上报类型:6
 */
public class LikeMeFragment extends BaseFragment implements EventListener {
	
    /**
     * Returned by getFragmentName as this fragment's name.
     */
    private final String tag = "LikeMeFragment";
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    /**根View*/
    View contentView;
    /**下拉刷新控件*/
    private SwipeRefreshLayout refreshLayout;
    /**ListView*/
    private LoadMoreListView listView;
    /**adapter*/
    private MePageAdapter adapter;
    /**动态集合*/
    private List<DynamicInfo> dynamicInfos;
    /**新消息提醒View*/
    private TextView msgNotifyView;
    /**加载过程中显示View*/
    private ListStateView stateView;
    /**加载底部显示View*/
    private ListFooterView footerView;
    /**当前请求的busiId*/
    private int requestBusiId = -1;
    /**是否是在加载更多*/
    private boolean loadingMore = false;
    /**是否对用户可见*/
    private boolean isVisible = false;

    @Override
    protected String getFragmentName() {
        return tag;
    }

    @Override
    protected void initData() {
        // Both plugins are looked up by key and cast to concrete types, so the lookup must return
        // those implementations or the cast throws.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // These four event IDs are registered here and removed again in unregisterEvents; the two
        // lists must stay in step, or the fragment keeps receiving events after it is torn down.
        eventManager.addListener(718, this);
        eventManager.addListener(719, this);
        eventManager.addListener(700, this);
        eventManager.addListener(710, this);
        
        // The list is created before the first request so that EventNotify can clear it or append
        // to it.
        dynamicInfos = new ArrayList<DynamicInfo>();
        // 加载赞过的消息
        loadDynamics("");
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.yf_activity_me_favorite_like, null);
        // 新消息提醒TextView
        msgNotifyView = (TextView) contentView.findViewById(R.id.tv_msg_notify);
        // 下拉刷新控件
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.fmm_swipe_container);
        // LoadMoreListView控件
        listView = (LoadMoreListView) contentView.findViewById(R.id.lv_favorite_like);
        // 设置adapter
        adapter = new MePageAdapter(getContext());
        // The adapter is rebuilt from dynamicInfos in applyDynamics; the fragment keeps the only
        // list it fills.
        listView.setAdapter(adapter);
        // stateView
        FrameLayout flListContent = contentView.findViewById(R.id.fl_content);
        View llBrother = contentView.findViewById(R.id.ll_brother);
        // The state view covers the list area and starts in the loading state until the first
        // response or failure arrives.
        stateView = new ListStateView(getContext(), flListContent, llBrother);
        stateView.setShowType(ListStateView.TYPE_LOADING);
        // footerView 加载更多View
        footerView = new ListFooterView(getContext(), listView);
        footerView.setEndText(getResources().getString(R.string.yf_common_list_end));
        // The footer stays hidden until the first non-empty page switches it to "show more".
        footerView.setShowType(ListFooterView.TYPE_HIDE);
        return contentView;
    }

    @Override
    protected void bindListeners() {
        // ListView 到达底端时加载更多
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging uses the last loaded item's preId as the cursor. With an empty list there
                // is no cursor, so no request is sent.
                if(dynamicInfos.size() != 0) {
                    loadingMore = true;
                    DynamicInfo info = dynamicInfos.get(dynamicInfos.size() - 1);
                    if(info != null)
                    	loadDynamics(info.preId);
                }
            }
        });
        // 点击重试加载
        stateView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadingMore is reset so that the response replaces the list instead of being
                // appended to it.
                stateView.setShowType(ListStateView.TYPE_LOADING);
                loadingMore = false;
                loadDynamics("");
            }

        });
        // 重试（不做处理）
        footerView.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        });
        // 点击加载更多
        footerView.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
            	// Does the same work as the scroll-to-bottom load-more listener above.
            	if(dynamicInfos.size() != 0) {
                	loadingMore = true;
                	DynamicInfo info = dynamicInfos.get(dynamicInfos.size() - 1);
                	if(info != null)
                		loadDynamics(info.preId);
                }
            }
        });
        //点击新消息提示view
        msgNotifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from the start. The notice itself is hidden only when event 710 with
                // arg1 6 arrives.
                loadingMore = false;
                loadDynamics("");
            }
        });
        // ListView Item点击监听
        adapter.setOnItemViewClickListener(new OnItemViewClickListener<DynamicInfo>() {
            @Override
            public void onItemViewClick(View view, DynamicInfo data, ViewHolder viewHolder) {
                // The action depends on which child view of the row was clicked; ids not listed
                // here do nothing.
                if(data != null && viewHolder != null) {
                    switch (view.getId()) {
                        case R.id.ymui_user_avatar:
                        case R.id.ymui_user_name:
                            // Opens the user page through an implicit action string, passing the
                            // clicked item's userId.
                            Intent mePageIntent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                            mePageIntent.putExtra("me_page_user_id", data.userId);
                            startActivity(mePageIntent);
                            break;
                        case R.id.ymlmi_u001:
                        case R.id.ymlmi_u006:
                        case R.id.ymlmi_short_comment_container:
                        case R.id.ymlmi_curiousness_container:
                            // resType chooses the detail screen and resData carries the object
                            // that screen needs.
                            showDetail(data.resType, data.resData);
                            break;
                    }
                }
            }
        });
        // 设置下拉监听
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Pull-to-refresh always starts again from the first page and replaces the list.
                loadingMore = false;
                loadDynamics("");
            }
        });

        // 控制下拉刷新：在ListView 顶部时才允许下拉刷新
        listView.setOnTopCanLoadListener(new LoadMoreListView.OnTopCanLoadListener() {
            @Override
            public void onTopCanLoad(boolean bIsCanLoad) {
                // Pull-to-refresh is enabled only while the list reports it is scrolled to the
                // top, so swiping down mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(bIsCanLoad);
            }
        });
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(718, this);
        eventManager.removeListener(719, this);
        eventManager.removeListener(700, this);
        eventManager.removeListener(710, this);
    }
    
    /**
     * 获取赞过的消息
     */
    private void loadDynamics(String pre_id) {       
        JSONObject[] jsonBusi;
        try {
            // Each call takes a fresh busiId and stores it, so any earlier request still in flight
            // is superseded. For example, if a load-more is pending and the user pulls to refresh,
            // the load-more response no longer matches and is ignored.
            requestBusiId = engineManager.newBusiId();
            jsonBusi = BusiMessage.build(requestBusiId, 453);
            // An empty pre_id is passed for a fresh load; load-more passes the last item's preId.
            jsonBusi[1].put("pre_id", pre_id);
            jsonBusi[1].put("page_size", 10);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // 上报消息已读
    private void sendReadReport(int type) {
        JSONObject[] jsStart;
        try {
            // The report uses its own busiId and does not store it, so its response never matches
            // requestBusiId.
            jsStart = BusiMessage.build(engineManager.newBusiId(), 401);
            jsStart[1].put("type", type);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到详情页
     */
    private void showDetail(int type, BaseData baseData) {
        // Null data, or a type not listed below, opens nothing. Each cast assumes resData's class
        // matches type; a mismatch throws ClassCastException.
        if (baseData != null) {
            if (type == 1) {
                // 电影圈
                ArticleInfo articleInfo = (ArticleInfo) baseData;
                Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                intent.putExtra("faid", articleInfo.articleId);
                startActivity(intent);
            } else if (type == 2) {
                // 评论
                CommentInfo commentInfo = (CommentInfo) baseData;
                // For a comment, the screen is chosen by the comment's refType and resId rather
                // than by the comment itself.
                showDetailById(commentInfo.refType, commentInfo.resId);
            } else if (type == 4) {
                //片单
            	FilmCardInfo2 cardInfo = (FilmCardInfo2) baseData;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                intent.putExtra("flid", cardInfo.id);
                startActivity(intent);
            } else if(type == 5) {
            	//自媒体视频
            	UserVideoInfo cardInfo = (UserVideoInfo) baseData;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
                intent.putExtra("wid", cardInfo.id);
                startActivity(intent);
            } else if (type == 11) {
                // 短评
                ShortCommentDetail shortCommentDetail = (ShortCommentDetail) baseData;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
                intent.putExtra("scid", shortCommentDetail.commentId);
                startActivity(intent);
            }else if (type == 15) {
                // 好奇心
                CuriousnessInfo curiosityDetail = (CuriousnessInfo) baseData;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                intent.putExtra("curiousness_id", curiosityDetail.curiousnessId);
                intent.putExtra("film_id", curiosityDetail.filmId);
                intent.putExtra("like_count", curiosityDetail.likeCount);
                startActivity(intent);
            }
        }
    }

    /**
     * 通过类型和ID来跳转详情页
     */
    private void showDetailById(int type, String resId) {
        // Works from a string id only. Types 4 and 3 need a numeric id, so "123" is sent as the
        // int 123, while "abc" opens nothing. Types 5 and 11 pass the string unchanged.
        if(type == 1) {
            // 电影圈
            Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
            intent.putExtra("faid", resId);
            startActivity(intent);
        }else if(type == 4) {
            // 片单
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
            if(StringUtils.isNumeric(resId)) {
                intent.putExtra("flid", Integer.valueOf(resId));
                startActivity(intent);
            }
        }else if(type == 5) {
        	//自媒体视频
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
            intent.putExtra("wid", resId);
            startActivity(intent);
        }else if(type == 3) {
            // 电影
            Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
            if(StringUtils.isNumeric(resId)) {
                int FilmId = Integer.valueOf(resId);
                intent.putExtra("filmid", FilmId);
                startActivity(intent);
            }
        } else if (type == 11){
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
            intent.putExtra("scid", resId);
            startActivity(intent);
        }
    }

    @Override
    public void EventNotify(int eventID, EventParams arg1) {
        // Only the response to the latest list request is handled; stale responses fall through
        // every branch.
        if(718 == eventID && arg1.busiId == requestBusiId) {
            // A fresh load clears the list so that the page replaces it; load-more keeps it so
            // that the page is appended.
            if(!loadingMore) {
                dynamicInfos.clear();
            }
            // The read report is sent only while visible. A hidden fragment reports later, when it
            // becomes visible in setUserVisibleHint.
            if(isVisible){
                sendReadReport(6);
            }
            // applyDynamics may send another request before it returns, and that request updates
            // requestBusiId.
            applyDynamics(arg1);
            // 关闭加载动画
            refreshLayout.setRefreshing(false);
        }else if(719 == eventID && arg1.busiId == requestBusiId) {
            // arg1.arg1 carries the error code that is shown in the toast.
            ToastUtils.showErrorToast(getContext(), arg1.arg1);
            // An empty list means nothing has been shown yet, so the whole area switches to the
            // error state. Otherwise the existing rows stay visible and only the footer changes.
            if(dynamicInfos.size() == 0) {
                // 第一次加载失败
                ToastUtils.showErrorState(stateView, arg1.arg1);
            } else {
                // 加载更多失败
                footerView.setShowType(ListFooterView.TYPE_RETRY);
            }
            // 关闭加载动画
            refreshLayout.setRefreshing(false);
        }else if(eventID == 700) {
            // 获取新消息
            if((arg1.arg1 == 2 || arg1.arg1 == 3) && arg1.arg2 != 0){
                // Only arg1 values 2 or 3 with a non-zero arg2 count reach here. A visible
                // fragment shows a tappable count notice and does not move the list under the
                // user; a hidden one reloads silently.
                if(isVisible) {
                    //     展示新消息提醒
                    String txtDlt = String.format(getString(R.string.yf_me_page_favorite_like_new_msg_count), arg1.arg2);
                    msgNotifyView.setText(txtDlt);
                    msgNotifyView.setVisibility(View.VISIBLE);
                } else {
                    //获取整个列表
                    loadingMore = false;
                    loadDynamics("");
                }
            }
        }else if(eventID == 710) {
        	// Only arg1 6, the same type this fragment reports as read, resets the like tab count
        	// and hides the notice. The cast assumes the host activity is MyMessageActivity.
        	if(arg1.arg1 == 6) {
        		//更新顶部的消息数量
            	MyMessageActivity activity = (MyMessageActivity)getActivity();
            	activity.setTabMsgCount(activity.likeTab, 0);
            	//隐藏掉自己的提示
            	msgNotifyView.setVisibility(View.GONE);
        	}
        }
    }

    /**
     * 消息填充到列表里
     */
    private void applyDynamics(EventParams arg1) {
        // arg1.obj is assumed to be an ArrayList of DynamicInfo; any other type throws here.
        ArrayList<DynamicInfo> infos = (ArrayList<DynamicInfo>) arg1.obj;
        boolean bIsMoveFirst = false;
        // An empty list means this is a fresh load, either because nothing was loaded before or
        // because EventNotify just cleared it.
        if(dynamicInfos.size() == 0) {
            // 第一次加载
            if(infos.size() == 0) {
                stateView.showCustomByResId(R.drawable.msg_empty, R.string.msg_empty, R.string.msg_empty1);
                // An empty first page is still reported as read, which clears the unread state
                // even though nothing is listed.
                sendReadReport(6);
                return;
            }
            // 设置显示更多控件为 显示加载更多
            footerView.setShowType(ListFooterView.TYPE_SHOW_MORE);
            // 显示正常列表
            stateView.setShowType(ListStateView.TYPE_CONTENT);
            listView.onLoadMoreComplete();
            // Only a fresh load scrolls back to the top after the rows are added.
            bIsMoveFirst = true;

            //第一次加载动态需要向前加载一页动态
            loadingMore = true;
            DynamicInfo info = infos.get(infos.size() - 1);
            if(info != null)
            	loadDynamics(info.preId);
        } else {
            // An empty page after earlier pages means there is nothing older, so the footer shows
            // the end text and the list is left unchanged.
            if(infos.size() == 0) {
                // 动态为0，显示加载无更多数据
                footerView.setShowType(ListFooterView.TYPE_NO_MORE);
                return;
            }
            // The footer switches to loading after a non-empty later page, and onLoadMoreComplete
            // lets the list ask for the next page when scrolled to the bottom again.
            footerView.setShowType(ListFooterView.TYPE_LOADING);
            listView.onLoadMoreComplete();
        }
        // The items are appended before the adapter is given the whole list; a fresh load has
        // already cleared it in EventNotify.
        dynamicInfos.addAll(infos);
        adapter.setData(dynamicInfos);
        adapter.notifyDataSetChanged();
        if(bIsMoveFirst) {
            listView.smoothScrollToPosition(0);
        }
    }
    
    /**
     * Fragment生命周期指定方法：当Fragment可见性发生改变时触发
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is read by EventNotify to decide whether to send read reports and how to treat
        // new-message events.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isVisible = true;
            // getActivity can be null while the fragment is detached, so the read report is
            // skipped in that case. It is sent only when the host shows unread messages.
            MyMessageActivity messageActivity = (MyMessageActivity) getActivity();
            if(messageActivity != null && messageActivity.unreadCount > 0) {
                sendReadReport(6);
            }
        }else{
            isVisible = false;
        }
    }
}

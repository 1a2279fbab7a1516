/*
 * Shows a paged list of comment replies and opens the item or user page a row points to. Each
 * request (list page, message status, reply send) goes to the engine as a JSON busi message, and
 * results come back asynchronously through EventNotify. List and send results count only when
 * their busiId equals the latest one kept in listBusiId or sendBusiId, so results for superseded
 * requests are dropped. The comments list is the shared state: a full reload sends an empty pre_id
 * and replaces it, while load-more sends the last row's commentId and appends to it.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Me.MePage.MePageInfoAdapter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.utils.Log;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复列表
 */
public class CommentReplyFragment extends BaseFragment implements EventListener {

    /**
     * Serves as both the page name and the log tag.
     */
    private static final String TAG = "CommentReplyFragment";
    View rootView;

    private int listBusiId = -1;  //获取回复列表的 busi_id
    private int sendBusiId = -1;  //回复操作的 busi_id

    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    private MePageInfoAdapter adapter;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;

    private ListStateView statusView;
    private ListFooterView footerView;
    private CommentDialogFragment commentDialog;

    private TextView msgNotifyView;
    /**
     * Kept in step by setUserVisibleHint; decides whether a new-message event shows the banner or
     * silently reloads the list.
     */
    private boolean visibleToUser;

    /**
     * True when the pending list request is for a next page, so showComments appends instead of
     * replacing. It stays true after that page arrives until a reload path sets it back to false.
     */
    private boolean loadingMore = false;

    /**
     * Rows in the order they are shown; the last element's commentId is the paging cursor. Created
     * in initData, so it is empty rather than null once data setup has run.
     */
    private List<CommentInfo> comments = null;
    /**
     * Supplies the resource type and id for a reply; while it is null, onSend sends nothing.
     */
    private CommentInfo currentComment;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void initData() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // Every id registered here is removed again in unbindListeners. 716/717 carry the list
        // result, 700 and 710 the new-message count and status, and 230/231 the reply-send result,
        // as handled in EventNotify.
        eventManager.addListener(716, this);
        eventManager.addListener(717, this);
        eventManager.addListener(700, this);
        eventManager.addListener(710, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);

        // The first page is asked for with an empty cursor.
        comments = new ArrayList<>();
        // 请求评论／回复列表
        requestComments("");
    }

    @Override
    protected View inflateView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.yf_activity_me_comment_reply, null);
        msgNotifyView = rootView.findViewById(R.id.tv_msg_notify);
        refreshLayout = rootView.findViewById(R.id.fmm_swipe_container);
        listView = rootView.findViewById(R.id.lv_comment_reply);
        adapter = new MePageInfoAdapter(getContext());
        listView.setAdapter(adapter);

        FrameLayout flListContent = rootView.findViewById(R.id.fl_content);
        View llBrother = rootView.findViewById(R.id.ll_brother);
        // Switches between loading, error, empty and content inside fl_content, and starts in
        // loading until the first page arrives.
        statusView = new ListStateView(getContext(), flListContent, llBrother);
        statusView.setShowType(ListStateView.TYPE_LOADING);

        // Starts in loading; showComments switches it to no-more once the server flags the last
        // page.
        footerView = new ListFooterView(getContext(), listView);
        footerView.setEndText(getResources().getString(R.string.yf_common_list_end));
        footerView.setShowType(ListFooterView.TYPE_LOADING);

        commentDialog = new CommentDialogFragment();
        commentDialog.setActivity(getContext());
        return rootView;
    }

    @Override
    protected void bindListeners() {

        // Asks for the page after the last loaded row, e.g. rows with ids a, b, c request pre_id
        // "c", and the result is appended because loadingMore is true.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no rows there is no cursor, so nothing is requested.
                if(comments.size() == 0) {
                    return;
                }
                loadingMore = true;
                CommentInfo commentInfo = comments.get(comments.size() - 1);
                if (commentInfo != null) {
                    requestComments(commentInfo.commentId);
                }
            }
        });

        // Retry from the error or empty state shows the loading indicator again and reloads from
        // the first page.
        statusView.setRefreshListener(new ListStateView.OnRefreshListener() {
                                          @Override
                                          public void onRefresh() {
                                              statusView.setShowType(ListStateView.TYPE_LOADING);
                                              loadingMore = false;
                                              requestComments("");
                                          }
                                      }
        );
        footerView.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {

            }
        });
        // Same cursor logic as the list's own load-more trigger.
        footerView.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
                if(comments.size() == 0) {
                    return;
                }
                loadingMore = true;
                CommentInfo commentInfo = comments.get(comments.size() - 1);
                if (commentInfo != null) {
                    requestComments(commentInfo.commentId);
                }
            }
        });

        // Tapping the new-message banner reloads from the first page.
        rootView.findViewById(R.id.tv_msg_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingMore = false;
                requestComments("");
            }
        });

        adapter.setOnItemViewClickListener(new OnItemViewClickListener<CommentInfo>() {
            @Override
            public void onItemViewClick(View view, CommentInfo data, ViewHolder viewHolder) {
                // Content areas open the referenced item; avatar or name open that user's page by
                // userId.
                if (data != null && viewHolder != null) {
                    switch (view.getId()) {
                        case R.id.ymlmi_u006:
                        case R.id.ymlmi_u001:
                        case R.id.ymlmi_short_comment_container:
                        case R.id.ymlmi_curiousness_container:
                            openTarget(data);
                            break;
                        case R.id.ymui_user_avatar:
                        case R.id.ymui_user_name:
                            Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                            intent.putExtra("me_page_user_id", data.userId);
                            startActivity(intent);
                            break;

                    }
                }
            }
        });

        commentDialog.setSendListener(new CommentDialogFragment.CommentSendListener() {
            @Override
            public void onSend(String content, String ref_cid) {
                // The reply takes its type and resource id from currentComment, not from the
                // dialog.
                if (currentComment != null) {
                    sendComment(content, ref_cid, currentComment.refType, currentComment.resId);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                requestComments("");
            }
        });
        // Swipe-to-refresh is enabled only while the list reports it can load from the top.
        listView.setOnTopCanLoadListener(new LoadMoreListView.OnTopCanLoadListener() {
            @Override
            public void onTopCanLoad(boolean bIsCanLoad) {
                refreshLayout.setEnabled(bIsCanLoad);
            }
        });

    }

    /**
     * Picks the detail screen from refType and casts resInfo to the matching type: 1 article, 3
     * film, 4 film card, 5 user video, 11 short comment, 15 curiousness. For 15, the curiousness
     * id, film id and like count are passed; every other branch passes a single id extra. Any
     * other refType opens nothing and only logs.
     */
    private void openTarget(CommentInfo data) {
        if (data.refType == 1) {
            ArticleInfo articleInfo = (ArticleInfo)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
            intent.putExtra("faid", articleInfo.articleId);
            startActivity(intent);
        }
        else if (data.refType == 4) {
            FilmCardInfo2 filmCardInfo = (FilmCardInfo2)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
            intent.putExtra("flid", filmCardInfo.id);
            startActivity(intent);
        }
        else if (data.refType == 5) {
            UserVideoInfo userVideoInfo = (UserVideoInfo)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
            intent.putExtra("wid", userVideoInfo.id);
            startActivity(intent);
        }
        else if (data.refType == 3) {
            FilmInfo filmInfo = (FilmInfo)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
            intent.putExtra("filmid", filmInfo.fid);
            startActivity(intent);
        }
        else if (data.refType == 11) {
            ShortCommentDetail shortCommentDetail = (ShortCommentDetail)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
            intent.putExtra("scid", shortCommentDetail.commentId);
            startActivity(intent);
        }
        else if (data.refType == 15) {
            CuriousnessInfo curiousnessInfo = (CuriousnessInfo)data.resInfo;
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
            intent.putExtra("curiousness_id", curiousnessInfo.curiousnessId);
            intent.putExtra("film_id", curiousnessInfo.filmId);
            intent.putExtra("like_count", curiousnessInfo.likeCount);
            startActivity(intent);
        }
        else {
            Log.e(TAG, "");
        }
    }

    @Override
    protected void unbindListeners() {
        // Mirrors the six registrations made in initData.
        eventManager.removeListener(716, this);
        eventManager.removeListener(717, this);
        eventManager.removeListener(700, this);
        eventManager.removeListener(710, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // A page arrived for the latest list request. While visible, the message status is also
        // requested with type 1 before the rows are shown, and the pull-to-refresh spinner is
        // stopped.
        if (716 == eventId && listBusiId == eventParams.busiId) {
            if (visibleToUser) {
                Log.v(TAG, "EVENT_GET_COMMENT_REPLY_LIST_OK   isVisible");
                requestMsgStatus(1);
            }
            showComments(eventParams);
            refreshLayout.setRefreshing(false);
        } else if (717 == eventId && listBusiId == eventParams.busiId) {
            // With nothing on screen the error goes to the state view using the code in arg1;
            // otherwise the loaded rows stay and the footer offers retry.
            if(comments.size() == 0) {
                ToastUtils.showErrorState(statusView, eventParams.arg1);
            }
            else {
                footerView.setShowType(ListFooterView.TYPE_RETRY);
            }
            refreshLayout.setRefreshing(false);
        }

        //显示新消息数量
        else if (eventId == 700) {
            // Only arg1 == 1 with a nonzero count in arg2 is acted on, and the count fills the
            // format string.
            if (eventParams.arg1 == 1 && eventParams.arg2 != 0) {
                String format = String.format(getString(R.string.yf_me_page_comment_new_msg_count), eventParams.arg2);
                if (visibleToUser) {
                    msgNotifyView.setText(format);
                    msgNotifyView.setVisibility(View.VISIBLE);
                    Log.v(TAG, "EVENT_SVR_NEWMSGCOUNT_CHANGE   isVisible");
                } else {
                    // When not visible, the list is reloaded from the first page instead of
                    // showing the banner.
                    loadingMore = false;
                    requestComments("");
                    Log.v(TAG, "EVENT_SVR_NEWMSGCOUNT_CHANGE   isVisible = false");
                }
            }
        } else if (eventId == 710) {
            // arg1 == 1 clears this tab's count on the hosting MyMessageActivity and hides the
            // banner.
            if (eventParams.arg1 == 1) {
                MyMessageActivity myMessageActivity = (MyMessageActivity) getActivity();
                myMessageActivity.setTabMsgCount(myMessageActivity.commentReplyTab, 0);
                msgNotifyView.setVisibility(View.GONE);
            }
        }

        //回复评论
        else if (eventId == 230 && eventParams.busiId == sendBusiId) {
            // After a successful send the dialog is emptied, its send state reset and closed; on
            // failure (231) it stays open with its text.
            commentDialog.clearContent();
            commentDialog.resetSendState();
            commentDialog.dismissDialog();

        } else if (eventId == 231 && eventParams.busiId == sendBusiId) {
            ToastUtils.showErrorToast(getContext(), eventParams.arg1);
        }
    }

    /**
     * Starts a list request with cursor pre_id; an empty string asks for the first page. A fresh
     * busiId replaces listBusiId, so the result of any earlier list request still in flight no
     * longer matches in EventNotify.
     */
    private void requestComments(String pre_id) {
        try {
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(listBusiId, 451);
            // A null cursor is sent as an empty string, the same as a first-page request.
            jsonBusi[1].put("pre_id", pre_id == null ? "" : pre_id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges a list result into comments. arg1 == 1 marks the last page. The first non-empty
     * result also scrolls back to the top.
     */
    private void showComments(EventParams eventParams) {
        List<CommentInfo> list = (ArrayList<CommentInfo>) eventParams.obj;
        int listEndInt = eventParams.arg1;
        boolean bIsMoveFirst = false;
        if (comments.size() == 0) {
            // An empty first result shows the empty state, requests the message status and returns
            // without touching the footer or adapter.
            if (list.size() == 0) {
                statusView.showCustomByResId(R.drawable.msg_empty, R.string.msg_empty, R.string.msg_empty1);
                requestMsgStatus(1);
                return;
            } else {
                // First rows arrived: leave loading and show the content.
                listView.onLoadMoreComplete();
                bIsMoveFirst = true;
                statusView.setShowType(ListStateView.TYPE_CONTENT);
            }
        } else if (listEndInt != 1) {
            // After the last page the list stops asking for more.
            listView.onLoadMoreComplete();
        }

        // Example: arg1 == 1 sets the footer to no-more; any other value keeps it in loading for
        // the next page.
        if (listEndInt == 1) {
            footerView.setShowType(ListFooterView.TYPE_NO_MORE);
        } else {
            footerView.setShowType(ListFooterView.TYPE_LOADING);
        }
        // A reload replaces the rows; a load-more keeps them and appends.
        if (!loadingMore) {
            comments.clear();
        }
        comments.addAll(list);
        adapter.setData(comments);
        adapter.notifyDataSetChanged();
        if (bIsMoveFirst) {
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Sends a message-status request (busi type 401) with the given type. Its busiId is not
     * stored, so no result is matched to this call by id.
     */
    private void requestMsgStatus(int type) {
        try {
            JSONObject[] jsStart = BusiMessage.build(engineManager.newBusiId(), 401);
            jsStart[1].put("type", type);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reply (busi type 91) on resource res_id of type res_type. ref_cid names the comment
     * being replied to, and null is sent as an empty string. The new busiId replaces sendBusiId,
     * so only the latest send's 230/231 result is acted on.
     */
    private void sendComment(String content, String ref_cid, int res_type, String res_id) {
        try {
            sendBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(sendBusiId, 91);
            jsonBusi[1].put("type", res_type);
            jsonBusi[1].put("res_id", res_id);
            jsonBusi[1].put("comment_content", content);
            jsonBusi[1].put("ref_id", ref_cid == null ? "" : ref_cid);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records whether the page is shown to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            MyMessageActivity myMessageActivity = (MyMessageActivity) getActivity();
            // getActivity() can be null while the fragment is not attached, so it is checked before use. The
            // status request goes out only when the activity reports unread comments.
            if (myMessageActivity != null && myMessageActivity.newCommentCount > 0) {
                requestMsgStatus(1);
            }

        } else {
            visibleToUser = false;
        }
    }
}

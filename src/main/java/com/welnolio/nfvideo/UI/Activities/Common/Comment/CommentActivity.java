/*
 * Shows the comments on one resource, whose res_id and comment type come from the launching
 * Intent, and lets the user post, reply to, like, unlike, report and delete comments. Each server
 * call is a JSON message sent through the engine manager under a fresh busi id kept in a field.
 * Results return through EventNotify, which acts only on events whose busi id matches the newest
 * request of that kind. Outside the friend view a load first fetches the hot comments, and that
 * result starts the paged list request; the friend view asks for the paged list directly. Each
 * page is merged into allComments behind the hot comments, shown through the adapter, and followed
 * by a like-status query for the logged-in user.
 */
package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N008;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.adapter.ViewHolder;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine events, the footer's retry, the state view's refresh and the list's load-more,
 * and handles all of them in this activity.
 */
public class CommentActivity extends BaseCustomToolBarActivity implements EventListener, ListFooterView.OnRetryListener, ListStateView.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    private LoginManager loginInfo;
    private UserInfoManager userInfoManager;
    /**
     * The current list mode. 2 is the friend view, which uses message 1800 and shows no hot
     * comments; any other value uses message 92 and puts the hot comments first. The sort dialog
     * changes it.
     */
    private int initShowBelongType;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;
    private ListStateView stateView;
    private ListFooterView listFooter;
    private CommentAdapter commentAdapter;
    /**
     * Comments of the paged list in server order. The id of its last entry is the pre_id cursor
     * for the next page.
     */
    private ArrayList<CommentInfo> pageComments;
    /**
     * What the adapter shows: hotComments (outside the friend view) followed by pageComments,
     * rebuilt after every page.
     */
    private ArrayList<CommentInfo> allComments;
    private CommentDialogFragment commentDialog;
    private LinearLayout fakeCommentArea;
    /**
     * Each busi id starts at -1 and is replaced by the newest request of its kind, so EventNotify
     * ignores a response to an older request because its id no longer matches.
     */
    private int listBusiId = -1;
    private int sendBusiId = -1;
    private int likeStatusBusiId = -1;
    private int likeBusiId = -1;
    private int unlikeBusiId = -1;
    private int reportBusiId = -1;
    private int deleteBusiId = -1;
    private int pendingBusiId = -1;
    private int hotBusiId = -1;
    /**
     * Maps a comment id to its liked flag. The like-status query fills it and each first page
     * clears it; like and unlike results change only ids already present.
     */
    private Map<String, Boolean> likeStates;
    /**
     * Keyed by the id the comment dialog reports with each draft change. Each open restores the
     * entry of the comment it replies to, or the one under "" for a new comment. It is cleared
     * completely after a successful send.
     */
    private Map<String, String> draftMap = new HashMap<>();
    private CommentMenu commentMenu;
    private CommentRefDialogFragment refDialog;
    /**
     * When true, the next successful page replaces pageComments instead of appending to it.
     * Refresh, delete and a mode switch set it; load-more and a failed page with comments shown
     * clear it.
     */
    private boolean isFirstPage = true;
    /**
     * Bit flags from the Intent, checked once in initViews.
     */
    private int commentShowBelongType;
    private String resId;
    private int commentType;
    private View rootView;
    /**
     * Both cache flags are sent as start_cache with the hot-list and paged requests and are never
     * changed in this class.
     */
    private boolean hotStartCache = false;
    private boolean startCache = false;
    /**
     * The last hot-list result, replaced on every hot-list event.
     */
    private List<CommentInfo> hotComments;
    private ImageView fakeAvatarView;
    private DisplayImageOptions avatarOptions;

    private View.OnClickListener openCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the dialog for a new top-level comment after a login check, restoring the
            // draft stored under the empty id.
            switch (v.getId()) {
                case R.id.tv_fake_open_comment:
                    if (LoginChecker.checkLogin(CommentActivity.this)) {
                        if (draftMap.containsKey("")) {
                            commentDialog.setDraft(draftMap.get(""));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), "", "");
                    }
                    break;
            }
        }
    };

    private OnItemViewClickListener<CommentInfo> commentItemListener = new OnItemViewClickListener<CommentInfo>() {
        @Override
        public void onItemViewClick(View view, CommentInfo data, ViewHolder viewHolder) {
            switch (view.getId()) {
                // Tapping a comment opens the dialog as a reply to it, with that comment's draft.
                // Unlike the fake input bar, this path checks login only at send time.
                case R.id.container:
                    if (draftMap.containsKey(data.commentId)) {
                        commentDialog.setDraft(draftMap.get(data.commentId));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.user.nickName);
                    break;
                case R.id.img_comment_avatar:
                    // Opens the author's page through an implicit Intent action, passing the
                    // comment's user id.
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", data.userId);
                    startActivity(intent);
                    break;
                case R.id.container_ref_comment:
                    showReplyDialog(data);
                    break;
                // The CheckBox has already toggled itself when this runs, so its new state decides
                // whether to like or unlike. Without login the toggle is undone and nothing is
                // sent.
                case R.id.cb_comment_zan:
                    CheckBox checkBox = (CheckBox) view;
                    if (!LoginChecker.checkLogin(CommentActivity.this)) {
                        checkBox.setChecked(!checkBox.isChecked());
                        break;
                    }
                    boolean isChecked = checkBox.isChecked();
                    if (isChecked) {
                        requestLikeComment(data.commentId);
                    } else {
                        requestUnlikeComment(data.commentId);
                    }
                    break;
                // The menu is pointed at this comment and its author, then shown anchored to the
                // root view. Its choice comes back through the listener set in bindListeners.
                case R.id.cmt_setting:
                    commentMenu.setResId(data.commentId);
                    commentMenu.setUserId(data.userId);
                    commentMenu.showAt(rootView);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        likeStates = new HashMap<>();
        pageComments = new ArrayList<>();
        hotComments = new ArrayList<>();
        allComments = new ArrayList<>();

        // Plugins are looked up by name from the application, and each cast fails if the plugin
        // under that name has another type.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginInfo = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");

        Intent data = getIntent();
        // Missing extras default to comment type 1 and to belong types of 1. res_id is null when
        // absent.
        commentType = data.getIntExtra("comment_type", 1);
        resId = data.getStringExtra("res_id");
        commentShowBelongType = data.getIntExtra("comment_show_belong_type", 1);
        initShowBelongType = data.getIntExtra("init_show_belong_type", 1);

        // Success and failure events are registered in pairs for each request kind, and
        // unbindEvents removes the same 18 ids.
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(242, this);
        eventManager.addListener(243, this);
        eventManager.addListener(2201, this);
        eventManager.addListener(2202, this);
        eventManager.addListener(3060, this);
        eventManager.addListener(3061, this);

        // The friend view requests its first page directly. Any other mode loads the hot list
        // first, and loadHotComments then starts the paged request.
        if (initShowBelongType == 2) {
            requestComments("", 0, 10);
        } else {
            requestCommentList("", "", commentType, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Avatars show the same placeholder when the URI is empty, while loading and on failure,
        // and are drawn rounded with a corner radius of 360 pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

        commentMenu = new CommentMenu(this);
        rootView = findView(R.id.rootview);

        refDialog = new CommentRefDialogFragment();

        commentAdapter = new CommentAdapter(this);
        commentAdapter.setOnItemViewClickListener(commentItemListener);
        listView = (LoadMoreListView) findView(R.id.ll_comment);
        listView.setAdapter(commentAdapter);
        listView.setOnLoadMoreListener(this);

        FrameLayout flListContent = (FrameLayout) findView(R.id.comment_content);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.fmm_swipe_container);
        // The state view wraps the list content and the swipe layout. It starts in the loading
        // state until the first page or an error arrives.
        stateView = new ListStateView(this, flListContent, refreshLayout);
        stateView.setRefreshListener(this);
        stateView.setShowType(ListStateView.TYPE_LOADING);

        // The footer starts hidden. updateListEnd and the failure path in handleCommentList switch
        // it for each page.
        listFooter = new ListFooterView(this, listView);
        listFooter.setEndText(getResources().getString(R.string.yf_common_list_end));
        listFooter.setShowType(ListFooterView.TYPE_HIDE);
        listFooter.setRetryListener(this);

        commentDialog = new CommentDialogFragment();
        commentDialog.setActivity(this);

        fakeCommentArea = (LinearLayout) findView(R.id.ll_fake_comment_area);

        fakeAvatarView = (ImageView) findView(R.id.img_fake_autor_avatar);

        // An avatar is loaded into the fake input bar only when the user is logged in and the
        // login user's info is available.
        if (loginInfo.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null) {
                ImageLoader.getInstance().displayImage(userInfo.avatarUrl, fakeAvatarView, avatarOptions);
            }
        }

        // bit 2 marks the friends view
        if ((commentShowBelongType & 2) == 2) {
            setRightButtonVisible(true);
            setRightButtonText("选项");
        }

        // The adapter's friend mode follows bit 2 of the initial mode, while the rest of the class
        // compares the mode to 2 exactly.
        if ((initShowBelongType & 2) == 2) {
            commentAdapter.setFriendMode(true);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Every draft change is stored under the id the dialog reports, so reopening the dialog
        // for the same target restores its text.
        commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener() {
            @Override
            public void onDraftChanged(String id, String words) {
                draftMap.put(id, words);
            }
        });
        commentMenu.setMenuListener(new CommentMenu.CommentMenuListener() {
            @Override
            public void onHandle(int handleType, String id, int resType) {
                // 273 opens the complaint dialog after a login check and reports this comment with
                // the entered text. 274 deletes it through ArticleDataHelper, which returns the
                // busi id that events 242 and 243 are matched against.
                if (handleType == 273) {
                    if (LoginChecker.checkLogin(CommentActivity.this)) {
                        ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(CommentActivity.this);
                        articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                            @Override
                            public void onComplaint(String comment) {
                                requestReportComment(comment, id);
                            }
                        });
                        articleDetailsComplaintDlg.show();
                    }
                } else if (handleType == 274) {
                    try {
                        ArticleDataHelper.deleteComment(CommentActivity.this, commentType, resId, id, new ArticleDataHelper.BusiIdCallback() {
                            @Override
                            public void onBusiId(int busiId) {
                                deleteBusiId = busiId;
                            }
                        });
                    } catch (NumberFormatException e) {
                        // A NumberFormatException from the helper is only printed, and the menu
                        // action ends there.
                        e.printStackTrace();
                    }
                }
            }
        });

        findView(R.id.tv_fake_open_comment).setOnClickListener(openCommentClickListener);

        commentDialog.setSendListener(new CommentDialogFragment.CommentSendListener() {
            @Override
            public void onSend(String content, String ref_cid) {
                // Login is checked again here because a tap on a comment opens the dialog without
                // any check.
                if (LoginChecker.checkLogin(CommentActivity.this)) {
                    sendComment(content, ref_cid);
                }
            }
        });

        refDialog.setRefListener(new CommentRefDialogFragment.CommentRefListener() {
            @Override
            public void onReply(CommentInfo data) {
                // The reply dialog closes first. The comment dialog then opens as a reply to the
                // referenced comment, but only when the user is logged in and a referenced comment
                // exists.
                refDialog.dismissDialog();

                boolean isLogin = LoginChecker.checkLogin(CommentActivity.this);
                if (isLogin && data.refComment != null) {
                    if (draftMap.containsKey(data.refComment.commentId)) {
                        commentDialog.setDraft(draftMap.get(data.refComment.commentId));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), data.refComment.commentId, data.refComment.user.nickName);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the first page in the current mode with refresh state
                // 1.
                isFirstPage = true;
               if (initShowBelongType == 2 ) {
                  requestComments("", 1, 10);
               } else {
                    requestCommentList("", "", commentType, 1);
               }

            }
        });

        listView.setOnTopCanLoadListener(new LoadMoreListView.OnTopCanLoadListener() {
            @Override
            public void onTopCanLoad(boolean bIsCanLoad) {
                // Swipe-to-refresh is enabled or disabled as the list reports, but is left
                // unchanged while a refresh is running.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(bIsCanLoad);
                }
            }
        });

        fakeAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the current user's own page unless the login id is "0".
                String userID = loginInfo.getUserID();
                if (!userID.equals("0")) {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", userID);
                    Router.getInstance().startActivity(CommentActivity.this, intent);
                }
            }
        });
    }

    @Override
    protected void unbindEvents() {
        // Removes exactly the 18 listeners that initData added.
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(243, this);
        eventManager.removeListener(2201, this);
        eventManager.removeListener(2202, this);
        eventManager.removeListener(3060, this);
        eventManager.removeListener(3061, this);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.yf_activity_common_comment, null);
    }


    @Override
    protected void onBack() {
        finish();
    }

    @Override
    protected void showSortDialog() {
        // Option 1 is the normal view and option 2 the friend view. The current mode is
        // preselected; a mode other than 1 or 2 leaves neither option selected.
        Model_N008 modelN008 = new Model_N008();
        modelN008.setOptionVisible(1, true);
        modelN008.setOptionVisible(2, true);
        modelN008.setOptionText(1, getString(R.string.yf_comment_activity_name));
        modelN008.setOptionText(2, getString(R.string.yf_comment_activity_friend));
        if (initShowBelongType == 1) {
            modelN008.setSelectedOption(1);
        } else if (initShowBelongType == 2){
            modelN008.setSelectedOption(2);
        }
        modelN008.setCallback(new Model_N008.OptionCallback() {
            @Override
            public void onOptionClick(View view, int option) {
                if (1 == option) {
                    initShowBelongType = 1;
                } else if (2 == option) {
                    initShowBelongType = 2;
                }
                // Choosing either option, even the current one, reloads the first page with
                // refresh state 1 and sets the adapter's friend mode to match.
                isFirstPage = true;
                if (initShowBelongType == 2 ) {
                    requestComments("", 1, 10);
                    commentAdapter.setFriendMode(true);
                } else {
                    requestCommentList("", "", commentType, 1);
                    commentAdapter.setFriendMode(false);
                }
            }
        });
        modelN008.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // Events 240/241 and 3060/3061 are handled the same way, as list success and failure for
        // the current listBusiId. Success also shows the fake input bar.
        if (eventId == 240 && listBusiId == eventParams.busiId) {
            fakeCommentArea.setVisibility(View.VISIBLE);
            handleCommentList(eventParams, true);
            refreshLayout.setRefreshing(false);
        } else if (eventId == 241 && listBusiId == eventParams.busiId) {
            refreshLayout.setRefreshing(false);
            handleCommentList(eventParams, false);
        } else if (eventId == 3060 && listBusiId == eventParams.busiId) {
            fakeCommentArea.setVisibility(View.VISIBLE);
            handleCommentList(eventParams, true);
            refreshLayout.setRefreshing(false);
        } else if (eventId == 3061 && listBusiId == eventParams.busiId) {
            refreshLayout.setRefreshing(false);
            handleCommentList(eventParams, false);
        } else if (eventId == 230 && sendBusiId == eventParams.busiId) {
            onCommentAdded(eventParams);
            draftMap.clear();
            if (commentDialog != null) {
                commentDialog.resetSendState();
                commentDialog.clearContent();
            }
        } else if (eventId == 231 && sendBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, eventParams.arg1);
            if (commentDialog != null) {
                commentDialog.resetSendState();
            }
        } else if (eventId == 206) {
            updateLikeStates(eventParams);
        } else if (eventId == 207) {
            // a failed like-state query leaves the list as it is
        } else if (eventId == 200 && likeBusiId == eventParams.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
            increaseLikeCount(eventParams);
        } else if (eventId == 201 && likeBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, eventParams.arg1);
            restoreUnliked(eventParams);
        } else if (eventId == 202 && unlikeBusiId == eventParams.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_no_like);
            decreaseLikeCount(eventParams);
        } else if (eventId == 203 && unlikeBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, eventParams.arg1);
            restoreLiked(eventParams);
        } else if (eventId == 250 && reportBusiId == eventParams.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
        } else if (eventId == 251 && reportBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
        } else if (eventId == 242 && eventParams.busiId == deleteBusiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_commont_comment_del_ok);
            isFirstPage = true;
            if (initShowBelongType == 2) {
                requestComments("", 1, 10);
            } else {
                requestCommentList("", "", commentType, 1);
            }
        } else if (eventId == 243 && eventParams.busiId == deleteBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, eventParams.arg1);
        } else if (eventId == 2201 && eventParams.busiId == hotBusiId) {
        	loadHotComments(eventParams);
        } else if (eventId == 2202 && eventParams.busiId == hotBusiId) {
        	loadHotComments(eventParams);
        }
    }

    /**
     * Replaces hotComments with the event's list and continues to the paged request, using the
     * event's arg2 as its refresh state. requestComments renews listBusiId, so only that request's
     * list events are handled afterwards.
     */
    private void loadHotComments(EventParams eventParams) {
        hotComments = (List<CommentInfo>) eventParams.obj;
        int stateRefresh = eventParams.arg2;
        requestComments("", stateRefresh, 10);
    }

    /**
     * Lowers the count of the first shown comment with this id and marks it unliked if its state
     * is tracked, then redraws. Because hot comments come first, a comment listed both as hot and
     * on a page is updated only in its hot entry.
     */
    private void decreaseLikeCount(EventParams eventParams) {
        String resid = (String) eventParams.obj;
        for (CommentInfo commentInfo : allComments) {
            if (commentInfo.commentId.equals(resid)) {
                commentInfo.likeCnt--;
                break;
            }
        }
        if (likeStates.containsKey(resid)) {
            likeStates.put(resid, false);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Same as decreaseLikeCount in the other direction, taking the id from the LikeInfo in obj.
     */
    private void increaseLikeCount(EventParams eventParams) {
        LikeInfo likeInfo = (LikeInfo) eventParams.obj;
        for (CommentInfo commentInfo : allComments) {
            if (commentInfo.commentId.equals(likeInfo.resId)) {
                commentInfo.likeCnt++;
                break;
            }
        }
        if (likeStates.containsKey(likeInfo.resId)) {
            likeStates.put(likeInfo.resId, true);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Merges the reported states into likeStates; a null or empty list changes nothing. Only the
     * adapter is redrawn, and the counts in allComments stay as they are.
     */
    private void updateLikeStates(EventParams eventParams) {
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        if (list == null || list.size() == 0) {
            return;
        }
        for (LikeInfo info : list) {
            likeStates.put(info.resId, info.liked);
        }
        Map<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(likeStates);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * After an unlike fails, marks the id liked again if it is tracked. An empty or null id does
     * nothing.
     */
    private void restoreLiked(EventParams eventParams) {
        String res_id = (String) eventParams.obj;
        if (TextUtils.isEmpty(res_id)) {
            return;
        }

        if (likeStates.containsKey(res_id)) {
            likeStates.put(res_id, true);
        }

        Map<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(likeStates);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * After a like fails, marks the id unliked again if it is tracked. An empty or null id does
     * nothing.
     */
    private void restoreUnliked(EventParams eventParams) {
        String res_id = (String) eventParams.obj;
        if (TextUtils.isEmpty(res_id)) {
            return;
        }

        if (likeStates.containsKey(res_id)) {
            likeStates.put(res_id, false);
        }

        Map<String, Boolean> tempMap = new HashMap<>();
        tempMap.putAll(likeStates);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the new comment at the top of the page comments, still behind the hot comments, and
     * closes the dialog. A null obj leaves everything as it was.
     */
    private void onCommentAdded(EventParams eventParams) {
        CommentInfo commentInfo = (CommentInfo) eventParams.obj;
        if (commentInfo != null) {
            stateView.setShowType(ListStateView.TYPE_CONTENT);
            commentDialog.dismissDialog();
            // Example: allComments [h1, h2, p1, p2] with pageComments [p1, p2] and new comment c
            // gives pageComments [c, p1, p2] and allComments [h1, h2, c, p1, p2].
            allComments.removeAll(pageComments);
            pageComments.add(0, commentInfo);
            allComments.addAll(pageComments);
            // The new comment starts as not liked.
            likeStates.put(commentInfo.commentId, false);
            commentAdapter.setData(allComments);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the paged list request: message 1800 in the friend view, 92 otherwise, with pre_id as
     * the cursor, which is empty for the first page. listBusiId is renewed first, so only this
     * response is handled.
     */
    private void requestComments(String pre_id, int refreshState, int pageSize) {
        try {
            listBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi;
            if (initShowBelongType == 2) {
                jsonBusi = BusiMessage.build(listBusiId, 1800);
            } else if (initShowBelongType == 1){
                jsonBusi = BusiMessage.build(listBusiId, 92);
            } else {
                jsonBusi = BusiMessage.build(listBusiId, 92);
            }
            jsonBusi[1].put("type", commentType);
            jsonBusi[1].put("res_id", resId);
            jsonBusi[1].put("pre_id", pre_id == null ? "" : pre_id);
            // page_size is written here and overwritten below. It ends as pageSize, or as 10 when
            // pageSize is negative: -1 sends 10, and 0 sends 0.
            jsonBusi[1].put("page_size", 10);
            jsonBusi[1].put("start_cache", startCache);
            if (pageSize < 0) {
                jsonBusi[1].put("page_size", 10);
            } else {
                jsonBusi[1].put("page_size", pageSize);
            }
            jsonBusi[1].put("refresh_state", refreshState);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, arg1 is the list-end flag and arg2 the total count used for the title. On
     * failure, arg1 is the error passed to the toast or state view.
     */
    private void handleCommentList(EventParams eventParams, boolean getSuccess) {
        ArrayList<CommentInfo> commentList = (ArrayList<CommentInfo>) eventParams.obj;

        if (getSuccess) {
            int listEnd = eventParams.arg1;
            updateListEnd(listEnd);
        } else {
            listFooter.setShowType(ListFooterView.TYPE_RETRY);
            // A failure with nothing shown turns the whole view into an error state and hides the
            // fake input bar. With comments shown, only the footer offers a retry.
            if (allComments.isEmpty()) {
                ToastUtils.showErrorState(stateView, eventParams.arg1);
                fakeCommentArea.setVisibility(View.GONE);
                return;
            }
            // Clearing isFirstPage here makes the retried page append to the list.
            isFirstPage = false;
            listView.onLoadMoreComplete();
            return;
        }

        // The first page resets the page list and the like states, scrolls to the top and updates
        // the title count.
        if (isFirstPage) {
            pageComments.clear();
            likeStates.clear();
            listView.scrollTo(0, 0);
            updateTitle(eventParams.arg2 );
        }

        pageComments.addAll(commentList);
        // allComments is rebuilt instead of appended to, so the hot comments stay in front. With 2
        // hot comments and pages of 10, it holds 2 + 20 entries after the second page.
        allComments.clear();
        if (initShowBelongType != 2) {
            allComments.addAll(hotComments);
        }
        allComments.addAll(pageComments);
        refreshCommentList();

        if (loginInfo.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null) {
                // Like states are requested for every shown comment, hot ones included, each time
                // a page arrives.
                requestLikeStatus(userInfo.userId, collectCommentIds(allComments));
            }
        }
    }

    /**
     * A flag of 1 means no more pages, 0 keeps the footer in its loading state, and any other
     * value hides the footer.
     */
    private void updateListEnd(int listEnd) {
        if (listEnd == 1) {
            listFooter.setShowType(ListFooterView.TYPE_NO_MORE);
        } else if (listEnd == 0) {
            listFooter.setShowType(ListFooterView.TYPE_LOADING);
        } else {
            listFooter.setShowType(ListFooterView.TYPE_HIDE);
        }
    }

    /**
     * Ids in display order, with duplicates kept.
     */
    private JSONArray collectCommentIds(List<CommentInfo> list) {
        JSONArray array = new JSONArray();
        for (CommentInfo item : list) {
            array.put(item.commentId);
        }
        return array;
    }

    /**
     * An empty list shows the empty placeholder instead of the adapter. In both cases the list's
     * load-more is marked complete.
     */
    private void refreshCommentList() {

        if (allComments == null || allComments.isEmpty()) {
            stateView.showCustomByResId(R.drawable.msg_empty, R.string.comment_empty, R.string.content_empty4);
        } else {
            stateView.setShowType(ListStateView.TYPE_CONTENT);
            commentAdapter.setData(allComments);
            commentAdapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();

    }

    /**
     * Called by the state view. It shows the loading state again and uses refresh state 0 in the
     * friend view but 1 for the hot list. isFirstPage is left as it is.
     */
    @Override
    public void onRefresh() {
        stateView.setShowType(ListStateView.TYPE_LOADING);
        if (initShowBelongType == 2) {
            requestComments("", 0, 10);
        } else {
            requestCommentList("","",commentType,1);
        }

    }

    /**
     * Does nothing when no page is loaded or while a swipe refresh runs. The last page comment's
     * id is the cursor, and the request goes straight to the paged list in both modes without
     * reloading the hot comments.
     */
    @Override
    public void onLoadMore() {
        if (pageComments.size() == 0 || refreshLayout.isRefreshing()) {
            return;
        }

        CommentInfo commentInfo = pageComments.get(pageComments.size() - 1);
        if (commentInfo == null) {
            return;
        }

        isFirstPage = false;
        requestComments(commentInfo.commentId, 1,10);
    }

    /**
     * Retries the failed next page from the same cursor. Unlike onLoadMore it does not change
     * isFirstPage, which the failure path has already set to false when comments were shown.
     */
    @Override
    public void onRetry() {
        if (pageComments.size() == 0) {
            return;
        }

        listFooter.setShowType(ListFooterView.TYPE_LOADING);

        CommentInfo commentInfo = pageComments.get(pageComments.size() - 1);
        if (commentInfo == null) {
            return;
        }

        requestComments(commentInfo.commentId, 1,10);
    }

    /**
     * ref_id is the id of the comment being replied to, or empty for a top-level comment. The
     * result arrives as event 230 or 231, matched by sendBusiId.
     */
    private void sendComment(String content, String ref_cid) {
        try {
            sendBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(sendBusiId, 91);
            jsonBusi[1].put("type", commentType);
            jsonBusi[1].put("res_id", resId);
            jsonBusi[1].put("comment_content", content);
            jsonBusi[1].put("ref_id", ref_cid == null ? "" : ref_cid);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog for the comment this one refers to. Its reply action is handled by the
     * listener set in bindListeners.
     */
    private void showReplyDialog(CommentInfo data) {
        refDialog.setComment(data);
        refDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Stores the newest likeStatusBusiId, although 206 results are accepted whatever their id.
     */
    private void requestLikeStatus(String userId, JSONArray cmts) {
        try {
            likeStatusBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeStatusBusiId, 83);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("user_id", userId);
            jsonBusi[1].put("res_ids", cmts);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replacing likeBusiId means that if a like is sent again before the first result arrives,
     * that first result is ignored.
     */
    private void requestLikeComment(String id) {
        try {
            likeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeBusiId, 80);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("res_id", id);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like requestLikeComment, but sends message 81; results arrive as 202 or 203 matched by
     * unlikeBusiId.
     */
    private void requestUnlikeComment(String id) {
        try {
            unlikeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(unlikeBusiId, 81);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("res_id", id);

            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the complaint text with the comment id; events 250 and 251 match it by reportBusiId.
     */
    private void requestReportComment(String comment, String commentId) {
        try {
            reportBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(reportBusiId, 100);
            jsonBusi[1].put("res_id", commentId);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("comment", comment);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the hot comments (message 1250) under hotBusiId. Callers always pass an empty
     * platform and version.
     */
    private void requestCommentList(String platform, String version, int type, int refreshState) {
        try {
            hotBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(hotBusiId, 1250);
            jsonBusi[1].put("res_id", resId);
            jsonBusi[1].put("version",version);
            jsonBusi[1].put("platform",platform);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("refresh_state",refreshState);
            jsonBusi[1].put("start_cache",hotStartCache);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The title is the mode's name followed by the count formatted into
     * yf_comment_activity_comment_count. The count is arg2 of the first page's event.
     */
    private void updateTitle(int count) {
        if (2 == initShowBelongType) {
            String commentCount = getString(R.string.yf_comment_activity_friend);
            commentCount += String.format(getString(R.string.yf_comment_activity_comment_count), count);
            setTitleText(commentCount);
        } else {
            String commentCount = getString(R.string.yf_comment_activity_name);
            commentCount += String.format(getString(R.string.yf_comment_activity_comment_count), count);
            setTitleText(commentCount);
        }

    }
}

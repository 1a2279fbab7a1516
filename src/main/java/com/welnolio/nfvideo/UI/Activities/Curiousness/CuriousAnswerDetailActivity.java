/*
 * Shows one answer with its comment thread, and lets the user like, save, follow, share, report,
 * delete and reply. Every request follows one pattern. A request method takes a fresh busi id from
 * engineMgr, stores it in a field and sends a JSON message. EventNotify later compares each
 * reply's busiId with that field and drops replies to older requests. Comments load in two stages:
 * the answer-page reply (2201 or 2202) brings cached comments, onCachedCommentsResult requests
 * only enough comment-list items to fill PAGE_SIZE, and onCommentListResult merges both lists and
 * asks for their like states. bindListeners sends the first requests using engineMgr and scid, so
 * registerEvents must already have set both.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P003;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W011;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yunfan.base.utils.ClipboardUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine replies through EventListener.EventNotify and share choices through
 * ShareDialog.ShareListener; initViews makes this activity the callback of shareHelper.
 */
public class CuriousAnswerDetailActivity extends BaseCustomToolBarActivity implements EventListener, ShareDialog.ShareListener {
    private static final String TAG = "CuriousAnswerDetailActivity";

    private EngineManager2 engineMgr;
    private EventManager2 eventMgr;
    private UserInfoManager userInfoMgr;

    private FrameLayout contentContainer;

    private ListStateView loadingView;
    private SwipeRefreshLayout swipeRefresh;

    private Model_H007 headerView;
    private Model_W011 curiousnessView;
    private TextView contentText;

    private RecyclerView recyclerView;
    private CuriousAnswerCommentAdapter adapter;

    private ListFooterView footerView;

    private CommentDialogFragment commentDialog;
    private TopicInfo dataHolder;
    /**
     * Holds an empty detail until the 1905 reply replaces it wholesale. After that, the 220 and
     * 204 replies and updateLikeCount patch its counts in place.
     */
    private ShortCommentDetail curiousDetail = new ShortCommentDetail();
    /**
     * Draft text keyed by the id of the comment being replied to, with the empty string as the key
     * for a reply to the answer itself. The dialog's draft listener fills it, reopening a dialog
     * reads it back, and any successful post clears it entirely.
     */
    private Map<String, String> commentWords = new HashMap<>();
    /**
     * Comments fetched through requestCommentList. A reply replaces this list when loadingMore is
     * false and is appended when it is true; lastCommentId is taken from its last entry.
     */
    private ArrayList<CommentInfo> pageComments = new ArrayList<>();
    /**
     * The list handed to the adapter: cachedComments first, then pageComments. onCommentListResult
     * rebuilds it from both on every comment-list reply, and onPostCommentResult rebuilds its
     * paged tail.
     */
    private ArrayList<CommentInfo> allComments = new ArrayList<>();
    /**
     * Saved state per film id as a string, merged from 268 replies and from the 260/262 handlers,
     * then pushed whole to the adapter.
     */
    private Map<String, Boolean> resourcesSavedData = new HashMap<>();
    /**
     * Liked state per resource id, merged from 206 replies and from local like toggles through
     * updateLikeCount; pull-to-refresh clears it.
     */
    private Map<String, Boolean> resourcesLikedData = new HashMap<>();

    private ImageView authorAvatar;
    private LoginManager loginInfoMgr;
    private Model_P003 bottomBar;
    private CheckBox collectCheckBox;
    /**
     * When true, the next comment-list reply is appended to pageComments; when false, it replaces
     * them. Pull-to-refresh and comment deletion set it to false, and scrolling to the end sets it
     * to true. Starting as true has no effect, because the first reply is appended to an empty
     * list.
     */
    private boolean loadingMore = true;
    /**
     * Each ...RequestId field starts at -1 and holds the busi id of the latest request of its
     * kind. EventNotify matches replies against it, so once a newer request of that kind is sent,
     * a reply to an earlier one is ignored.
     */
    private int detailRequestId = -1;
    private int commentListRequestId = -1;
    private CommentRefDialogFragment commentRefDialog;
    private CommentMenu commentMenu;
    /**
     * 11 when the menu was opened for the answer itself and 2 when it was opened for a comment. It
     * picks the delete path in commentMenuListener and is sent as the complaint type.
     */
    private int replyTargetType;
    private final int PAGE_SIZE = 10;
    /**
     * Id of the answer, from the scid extra or the link query. It is sent as res_id by the
     * comment, answer-page and post requests, and Integer.parseInt turns it into a number when
     * deleting, so deletion needs it to be numeric.
     */
    private String scid;
    /**
     * Id of the last paged comment, sent as pre_id so the next page starts after it. It keeps its
     * old value when a reply brings no comments.
     */
    private String lastCommentId;
    private int postCommentRequestId = -1;
    private ShareDialog shareHelper;
    private DisplayImageOptions imageOptions;
    private String resId;
    private int refType;
    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;
    private int likeRequestId = -1;
    private int unlikeRequestId = -1;
    private int complaintRequestId = -1;
    private int savedStatesRequestId = -1;
    private int likedStatesRequestId = -1;
    private int deleteRequestId = -1;
    private int deleteCommentRequestId = -1;
    private int commentCountRequestId = -1;
    private int likeCountRequestId = -1;
    private int listRequestId = -1;
    /**
     * Comments carried by the answer-page reply. They appear ahead of pageComments, and their
     * count reduces the size of the first comment-list request.
     */
    private List<CommentInfo> cachedComments = new ArrayList<>();
    /**
     * Sent as the start_cache value of the answer-page request; startCacheForComments does the
     * same for the comment-list request.
     */
    private boolean startCacheForList = false;
    private boolean startCacheForComments = false;

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_curious_answer_details, null);
        return contentView;
    }

    @Override
    protected void registerEvents() {
        // Managers are looked up by key from the application and cast. engineMgr issues busi ids
        // and sends requests, eventMgr delivers replies to EventNotify, and loginInfoMgr and
        // userInfoMgr supply the current login.
        engineMgr = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventMgr = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginInfoMgr = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoMgr = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");

        // Ids are registered in pairs, and EventNotify treats each pair as the success and failure
        // replies of one kind of request. Every id added here has a matching removeListener call
        // in unregisterEvents.
        eventMgr.addListener(1905, this);
        eventMgr.addListener(1906, this);

        eventMgr.addListener(240, this);
        eventMgr.addListener(241, this);
        eventMgr.addListener(230, this);
        eventMgr.addListener(231, this);
        eventMgr.addListener(260, this);
        eventMgr.addListener(261, this);
        eventMgr.addListener(262, this);
        eventMgr.addListener(263, this);
        eventMgr.addListener(200, this);
        eventMgr.addListener(201, this);
        eventMgr.addListener(202, this);
        eventMgr.addListener(203, this);
        eventMgr.addListener(268, this);
        eventMgr.addListener(269, this);
        eventMgr.addListener(206, this);
        eventMgr.addListener(207, this);
        eventMgr.addListener(250, this);
        eventMgr.addListener(251, this);

        eventMgr.addListener(1907, this);
        eventMgr.addListener(1908, this);
        eventMgr.addListener(242, this);
        eventMgr.addListener(243, this);
        eventMgr.addListener(220, this);
        eventMgr.addListener(221, this);
        eventMgr.addListener(204, this);
        eventMgr.addListener(205, this);

        eventMgr.addListener(2201, this);
        eventMgr.addListener(2202, this);

        eventMgr.addListener(116, this);
        eventMgr.addListener(117, this);
        eventMgr.addListener(118, this);
        eventMgr.addListener(119, this);
        eventMgr.addListener(120, this);
        eventMgr.addListener(121, this);
        // The extra takes priority; the link data is read only when the extra is absent.
        scid = getIntent().getStringExtra("scid");
        // a welnolio://shortcomment/detail link carries scid in its data
        if (scid == null && getIntent().getData() != null) {
            scid = getIntent().getData().getQueryParameter("scid");
        }
    }

    @Override
    protected void unregisterEvents() {
        // Removes exactly the ids added in registerEvents; an id added there without a removal
        // here would keep this activity on eventMgr's listener list.
        eventMgr.removeListener(1905, this);
        eventMgr.removeListener(1906, this);

        eventMgr.removeListener(240, this);
        eventMgr.removeListener(241, this);
        eventMgr.removeListener(230, this);
        eventMgr.removeListener(231, this);
        eventMgr.removeListener(260, this);
        eventMgr.removeListener(261, this);
        eventMgr.removeListener(262, this);
        eventMgr.removeListener(263, this);
        eventMgr.removeListener(200, this);
        eventMgr.removeListener(201, this);
        eventMgr.removeListener(202, this);
        eventMgr.removeListener(203, this);
        eventMgr.removeListener(268, this);
        eventMgr.removeListener(269, this);
        eventMgr.removeListener(206, this);
        eventMgr.removeListener(207, this);
        eventMgr.removeListener(250, this);
        eventMgr.removeListener(251, this);

        eventMgr.removeListener(1907, this);
        eventMgr.removeListener(1908, this);
        eventMgr.removeListener(242, this);
        eventMgr.removeListener(243, this);
        eventMgr.removeListener(220, this);
        eventMgr.removeListener(221, this);
        eventMgr.removeListener(204, this);
        eventMgr.removeListener(205, this);

        eventMgr.removeListener(2201, this);
        eventMgr.removeListener(2202, this);

        eventMgr.removeListener(116, this);
        eventMgr.removeListener(117, this);
        eventMgr.removeListener(118, this);
        eventMgr.removeListener(119, this);
        eventMgr.removeListener(120, this);
        eventMgr.removeListener(121, this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The same drawable serves as the placeholder for an empty uri, a failed load and loading.
        // RoundedBitmapDisplayer with radius 360 rounds the corners so far that an image up to 720
        // pixels square is drawn as a circle. updateAuthorAvatar uses these options, so they must
        // be built before it runs at the end of this method.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();

        recyclerView = findViewById(R.id.yascd_rcv);
        contentContainer = findViewById(R.id.yascd_coenten_container);
        swipeRefresh = findViewById(R.id.yascd_swipe_refresh);
        authorAvatar = findViewById(R.id.img_fake_autor_avatar);
        bottomBar = findViewById(R.id.acd_bottom_bar);
        // Pull-to-refresh runs refreshListener, which reloads the detail and the answer page.
        swipeRefresh.setOnRefreshListener(refreshListener);

        // The state view starts in the loading state over the content. The 1905 reply switches it
        // to content, and a 1906 reply switches it to an error or to the custom view. RetryAction
        // resends both first requests.
        loadingView = new ListStateView(this, contentContainer, swipeRefresh);
        loadingView.setShowType(ListStateView.TYPE_LOADING);
        loadingView.setRefreshListener(new CuriousAnswerDetailActivity.RetryAction());
        // The 1906 handler shows this custom view when the reply code is 625.
        View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_short_comment_del, null);
        loadingView.setCustomView(customView);

        adapter = new CuriousAnswerCommentAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setOnItemClickListener(commentItemListener);
        // The header row holds the author block, the answer text and the question view;
        // bindHeadView keeps references to them for the 1905 handler.
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_curious_answer, null);
        adapter.addHeaderView(headView, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindHeadView(headView);

        //////////////////////ListFooter////////////////////////////////
        footerView = new ListFooterView(this, adapter);
        footerView.setEndText(getString(R.string.yf_common_list_end));
        // The footer stays hidden until the first comment-list reply makes updateFooterState
        // choose between the loading and no-more states.
        footerView.setShowType(ListFooterView.TYPE_HIDE);
        footerView.setShowMoreText(getResources().getString(R.string.yf_common_loding_show_more));

        ///////////////////////////Comment/////////////////////////////
        commentDialog = new CommentDialogFragment();
        // One comment dialog serves every reply entry point. The ref_cid given to showDialog names
        // the target, with the empty string meaning the answer itself, and onSend posts with that
        // same id.
        commentDialog.setActivity(this);
        commentDialog.setSendListener(commentDialogListener);

        commentRefDialog = new CommentRefDialogFragment();

        commentMenu = new CommentMenu(this);
        commentMenu.setMenuListener(commentMenuListener);
        commentRefDialog.setRefListener(refCommentListener);

        findView(R.id.tv_fake_open_comment).setOnClickListener(clickListener);
        shareHelper = new ShareDialog(this);
        shareHelper.setCallback(this);
        // This checkbox likes or unlikes the answer itself through onCollectToggle with type 11;
        // the like handlers re-enable it when the reply with arg2 11 arrives.
        collectCheckBox = bottomBar.getCk_collect();
        // Runs last because it displays the avatar with the imageOptions built above.
        updateAuthorAvatar();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Each edit is stored under its ref_cid, so reopening the dialog for the same target
        // restores that text.
        commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener() {
            @Override
            public void onDraftChanged(String ref_cid, String words) {
                commentWords.put(ref_cid, words);
            }
        });


        bottomBar.shareLayout.setOnClickListener(clickListener);
        bottomBar.menuImage.setOnClickListener(clickListener);
        bottomBar.getCk_collect().setOnClickListener(clickListener);
        //网络请求数据
        requestCuriousDetail(scid);
        // Comments are not fetched here: the answer-page reply (2201 or 2202) reaches
        // onCachedCommentsResult, which sends the comment-list request.
        requestAnswerPage("", "", 11, 0);

    }

    /**
     * Shows the logged-in user's avatar, or hides the view when there is no login user info. The
     * click listener is attached in both cases, and clickListener checks login again on tap.
     */
    private void updateAuthorAvatar() {
        UserInfo userInfo = userInfoMgr.getLoginUserInfo();
        if (userInfo != null) {
            authorAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, authorAvatar, imageOptions);
        } else {
            authorAvatar.setVisibility(View.GONE);
        }
        authorAvatar.setOnClickListener(clickListener);
    }

    private void bindHeadView(View headView) {
        headerView = headView.findViewById(R.id.mode_h007);
        contentText = headView.findViewById(R.id.lbl_1);
        curiousnessView = headView.findViewById(R.id.ymaoq_w011);

        headerView.setmCallBack(headerListener);

    }

    //收藏影片
    private void requestCollectFilm(String resId, int type) {
        // The fresh id is stored before sending so that the 261 reply can be matched. Fields are
        // written into element 1 while element 0 is sent, which relies on element 1 being the data
        // object inside element 0. If a JSONException occurs, the id is already replaced but
        // nothing is sent, so a late reply to the previous request is ignored.
        try {
            collectRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(collectRequestId, 110);
            jsonstart[1].put("res_id", resId);
            jsonstart[1].put("type", type);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //取消收藏影片
    private void requestCancelCollectFilm(String resId, int type) {
        // The cancel request is message 111; its replies 262/263 are matched against
        // cancelCollectRequestId.
        try {
            cancelCollectRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(cancelCollectRequestId, 111);
            jsonstart[1].put("res_id", resId);
            jsonstart[1].put("type", type);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取疑问对应Answer的详情
    private void requestCuriousDetail(String scid) {
        try {
            // The 1905 reply carries the detail in obj, and the 1906 reply carries an error code
            // in arg1.
            detailRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(detailRequestId, 1103);
            jsonstart[1].put("id", scid);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取疑问对应Answer的评论列表
    private void requestCommentList(String refid, int refresh_state, int pageSize) {
        // Example: with 4 cached comments, onCachedCommentsResult passes 6 and page_size is 6.
        // With 12 cached it passes -2, which is negative, so page_size falls back to PAGE_SIZE
        // (10). Exactly 10 cached gives 0, which is sent as it is. A null refid is sent as the
        // empty string.
        try {
            commentListRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(commentListRequestId, 92);
            jsonstart[1].put("type", 11);
            jsonstart[1].put("res_id", scid);
            jsonstart[1].put("pre_id", refid == null ? "" : refid);
            jsonstart[1].put("start_cache", startCacheForComments);
            if (pageSize < 0) {
                jsonstart[1].put("page_size", PAGE_SIZE);
            } else {
                jsonstart[1].put("page_size", pageSize);
            }
            jsonstart[1].put("refresh_state", refresh_state);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //评论 回复短评或回复别人的评论
    private void requestPostComment(String content, String ref_cid) {
        // An empty ref_id posts on the answer itself; otherwise the new comment replies to that
        // comment. The replies are 230/231.
        try {
            postCommentRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(postCommentRequestId, 91);
            jsonstart[1].put("type", 11);
            jsonstart[1].put("res_id", scid);
            jsonstart[1].put("comment_content", content);
            jsonstart[1].put("ref_id", ref_cid == null ? "" : ref_cid);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点赞
    private void requestLike(String resid, int type) {
        UiLogger.verbose(TAG, "\u70b9\u8d5e  id:" + resid);
        try {
            // The reply handlers 200/201 branch on arg2 == 11, the type this class uses for the
            // answer itself. So the type given here decides whether the answer's checkbox or a
            // comment row is updated.
            likeRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(likeRequestId, 80);
            jsonstart[1].put("type", type);
            jsonstart[1].put("res_id", resid);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //取消点赞
    private void requestUnlike(String resid, int type) {
        UiLogger.verbose(TAG, "\u53d6\u6d88\u8d5e  id:" + resid);
        try {
            // Unlike is message 81; its replies 202/203 branch on arg2 == 11 in the same way as
            // the like replies.
            unlikeRequestId = engineMgr.newBusiId();
            JSONObject[] jsstart = BusiMessage.build(unlikeRequestId, 81);
            jsstart[1].put("type", type);
            jsstart[1].put("res_id", resid);
            engineMgr.sendRequest(jsstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //评论举报
    private void requestComplaint(String comment, String commentid, int type) {
        try {
            // Called from the complaint dialog with the comment or answer id, and with
            // replyTargetType as the type; the replies are 250/251.
            complaintRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(complaintRequestId, 100);
            jsonstart[1].put("res_id", commentid);
            jsonstart[1].put("type", type);
            jsonstart[1].put("comment", comment);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取小灯泡列表中收藏状态
    private void requestCheckSaved(List<String> filmids) {
        try {
            savedStatesRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(savedStatesRequestId, 114);
            jsonstart[1].put("type", 3);
            JSONArray filmsArr = new JSONArray();
            for (String filmid : filmids) {
                filmsArr.put(filmid);
            }
            jsonstart[1].put("res_ids", filmsArr);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //获取当前短评评论的喜欢状态
    private void requestCommentLikeStates(String uid, JSONArray commentids, int type) {
        try {
            likedStatesRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(likedStatesRequestId, 83);
            // Unlike the other builders, this one checks the built array for null and sends
            // nothing in that case. The replies come back as 206/207, with arg2 telling the
            // answer's state from comment states.
            if (jsonstart != null) {
                jsonstart[1].put("type", type);
                jsonstart[1].put("user_id", uid);
                jsonstart[1].put("res_ids", commentids);
                engineMgr.sendRequest(jsonstart[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除短评
    private void requestDeleteCuriousness(int scid) {
        try {
            // Takes the id as an int; showDeleteDialog parses scid to supply it. The replies are
            // 1907/1908.
            deleteRequestId = engineMgr.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(deleteRequestId, 1104);
            jsStart[1].put("id", scid);
            engineMgr.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取对应短评的答案列表
    private void requestAnswerPage(String last_id, String refresh_id, int type, int refresh_state) {
        try {
            // refresh_id is sent under the key version and last_id under the key platform. Every
            // call shown passes empty strings for both, type 11, and a refresh_state of 0, or 1
            // from pull-to-refresh. The replies are 2201/2202.
            listRequestId = engineMgr.newBusiId();
            JSONObject[] jsonstart = BusiMessage.build(listRequestId, 1250);
            jsonstart[1].put("res_id", scid);
            jsonstart[1].put("version", refresh_id);
            jsonstart[1].put("platform", last_id);
            jsonstart[1].put("type", type);
            jsonstart[1].put("start_cache", startCacheForList);
            jsonstart[1].put("refresh_state", refresh_state);
            engineMgr.sendRequest(jsonstart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求关注用户
     */
    private int followRequestId = -1;

    /**
     * 取消关注用户
     */
    private int unfollowRequestId = -1;

    /**
     * Follow and unfollow messages are formatted directly as JSON strings rather than through
     * BusiMessage: busi_type 27, with follow_type 1 here and 2 in requestUnfollowUser.
     * Locale.CHINA only fixes how the %d values are printed. The replies are 116/117 for follow
     * and 118/119 for unfollow.
     */
    private void requestFollowUser(String userid) {
        followRequestId = this.engineMgr.newBusiId();
        String followMsg = String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":1}}",
                27, followRequestId, userid);
        engineMgr.sendRequest(followMsg);
    }

    private void requestUnfollowUser(String user_id) {
        unfollowRequestId = this.engineMgr.newBusiId();
        String followMsg = String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":2}}",
                27, unfollowRequestId, user_id);
        engineMgr.sendRequest(followMsg);
    }

    /**
     * 用户关注状态
     */
    private int userStatusRequestId = -1;

    /**
     * Asks for the follow state of a user with busi_type 28; the 120 reply goes to
     * onFollowStateResult.
     */
    private void requestUserStatus(String userId) {
        this.userStatusRequestId = this.engineMgr.newBusiId();
        String followMsg = String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}",
                28, this.userStatusRequestId, userId);
        this.engineMgr.sendRequest(followMsg);
    }

    /**
     * Responses are matched to the request that caused them by comparing eventParam.busiId with
     * the id saved when the request was sent. A reply to an older or foreign request of the same
     * kind is ignored. Events 260 and 206 are handled without that check, so any such event
     * reaching this listener updates the screen.
     */
    @Override
    public void EventNotify(int eventId, final EventParams eventParam) {

        if (eventId == 1905 && eventParam.busiId == detailRequestId) {
            loadingView.setShowType(ListStateView.TYPE_CONTENT);
            curiousDetail = (ShortCommentDetail) eventParam.obj;
            contentText.setText(curiousDetail.content);
            headerView.setAvatar(curiousDetail.userInfo.avatarUrl);
            headerView.setAvatarLevel(curiousDetail.userInfo.level);
            headerView.setName(curiousDetail.userInfo.nickName);
            headerView.setMoto(curiousDetail.userInfo.motto);

            // The question view is filled only when resInfo is a CuriousnessInfo; otherwise it
            // keeps whatever it showed before.
            if (curiousDetail.resInfo != null && curiousDetail.resInfo instanceof CuriousnessInfo) {
                curiousnessView.setCuriousnessInfo((CuriousnessInfo) curiousDetail.resInfo);
            }

            // The follow-state and like-state requests go out only here, because both need ids
            // from this detail: the author's userId and the answer's commentId.
            requestUserStatus(curiousDetail.userInfo.userId);

            requestDetailLikeState();

        } else if (eventId == 1906 && eventParam.busiId == detailRequestId) {
            // Code 625 swaps the state view to the custom view inflated in initViews and shows the
            // resource-deleted message; any other code goes to the generic error state. The bottom
            // bar is hidden in both cases.
            if (eventParam.arg1 == 625) {
                loadingView.setShowType(ListStateView.TYPE_CUSTOM_VIEW);
                ToastUtils.showShortToastRes(this, R.string.yf_resources_has_delete);
            } else {
                ToastUtils.showErrorState(loadingView, eventParam.arg1);
            }
            bottomBar.setVisibility(View.GONE);
        } else if (eventId == 240 && eventParam.busiId == commentListRequestId) {
            // Both the success reply and the failure reply go through onCommentListResult; the
            // flag only changes how the footer is set.
            onCommentListResult(eventParam, true);
        } else if (eventId == 241 && eventParam.busiId == commentListRequestId) {

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            onCommentListResult(eventParam, false);
        } else if (eventId == 230 && eventParam.busiId == postCommentRequestId) {
            onPostCommentResult(eventParam);
        } else if (eventId == 231 && eventParam.busiId == postCommentRequestId) {
            // Resetting the send state lets the user try again, and the draft text stays in the
            // dialog.
            if (commentDialog != null) {
                commentDialog.resetSendState();
            }
            ToastUtils.showErrorToast(this, eventParam.arg1);
        } else if (eventId == 260) {
            ToastUtils.showShortToast(this, "\u5df2\u6536\u85cf");
            String checkedResourceId = (String) eventParam.obj;
            Log.v(TAG, "\u6536\u85cf\u6210\u529f checkedResourceId = " + checkedResourceId);
            // updateSavedState records the state under the matching film id, and the whole map is
            // then handed to the adapter.
            updateSavedState(checkedResourceId, true);
            adapter.setSavedStates(resourcesSavedData);
            adapter.notifyDataSetChanged();
        } else if (eventId == 261 && eventParam.busiId == collectRequestId) {
            // The saved-state map is unchanged on failure, so rebinding the rows shows the saved
            // state from before the tap.
            ToastUtils.showShortToast(this, "\u6536\u85cf\u5931\u8d25");
            adapter.notifyDataSetChanged();
        } else if (eventId == 262 && eventParam.busiId == cancelCollectRequestId) {
            ToastUtils.showShortToast(this, "\u5df2\u53d6\u6d88\u6536\u85cf");
            String checkedResourceId = (String) eventParam.obj;
            Log.v(TAG, "\u53d6\u6d88\u6536\u85cf\u6210\u529f checkedResourceId = " + checkedResourceId);
            updateSavedState(checkedResourceId, false);
            adapter.setSavedStates(resourcesSavedData);
            adapter.notifyDataSetChanged();
        } else if (eventId == 263 && eventParam.busiId == cancelCollectRequestId) {
            ToastUtils.showShortToast(this, "\u53d6\u6d88\u6536\u85cf\u5931\u8d25");
            adapter.notifyDataSetChanged();
        } else if (eventId == 200 && eventParam.busiId == likeRequestId) {
            ToastUtils.showShortToast(this, "\u5df2\u7ecf\u559c\u6b22");
            // arg2 11 is the answer's own like sent by onCollectToggle; the checkbox already shows
            // the new state, so it is only re-enabled. Any other type is a comment like, whose
            // count and liked flag updateLikeCount changes locally.
            if (eventParam.arg2 == 11) {
                collectCheckBox.setEnabled(true);
            } else {
                LikeInfo likeInfo = (LikeInfo) eventParam.obj;
                Log.v(TAG, "\u70b9\u8d5e\u6210\u529f resId = " + likeInfo.resId);
                updateLikeCount(likeInfo.resId, 1);
                // requestLikeCount returns the busi id of a like-count query. Storing it lets the
                // 204/205 replies be matched below.
                likeCountRequestId = ArticleDataHelper.requestLikeCount(11, scid);
                adapter.updateLikedStates(resourcesLikedData);
                adapter.notifyDataSetChanged();
            }
        } else if (eventId == 201 && eventParam.busiId == likeRequestId) {
            // On failure, the answer's checkbox is re-enabled and set back to unchecked, which
            // undoes the tap; the 203 branch does the reverse for a failed unlike.
            if (eventParam.arg2 == 11) {
                collectCheckBox.setEnabled(true);
                collectCheckBox.setChecked(false);
            } else {
                ToastUtils.showErrorToast(this, "\u70b9\u8d5e\u5931\u8d25", eventParam.arg1);
                adapter.notifyDataSetChanged();
            }

        } else if (eventId == 202 && eventParam.busiId == unlikeRequestId) {
            ToastUtils.showShortToast(this, "\u4e0d\u518d\u559c\u6b22");
            if (eventParam.arg2 == 11) {
                collectCheckBox.setEnabled(true);
            } else {
                // This reply carries the resource id itself as a String, whereas the 200 reply
                // carries a LikeInfo. Offset -1 lowers the count, and updateLikeCount clamps it at
                // 0.
                String resId = (String) eventParam.obj;
                updateLikeCount(resId, -1);
                likeCountRequestId = ArticleDataHelper.requestLikeCount(11, scid);
                adapter.updateLikedStates(resourcesLikedData);
                adapter.notifyDataSetChanged();
            }

        } else if (eventId == 203 && eventParam.busiId == unlikeRequestId) {
            if (eventParam.arg2 == 11) {
                collectCheckBox.setEnabled(true);
                collectCheckBox.setChecked(true);
            } else {
                ToastUtils.showErrorToast(this, "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25", eventParam.arg1);
                adapter.notifyDataSetChanged();
            }

        } else if (eventId == 268 && eventParam.busiId == savedStatesRequestId) {
            Map<String, Boolean> mMapState = (Map<String, Boolean>) eventParam.obj;
            // putAll merges, so states from earlier replies remain unless this reply covers the
            // same ids.
            resourcesSavedData.putAll(mMapState);
            Log.v(TAG, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u6536\u85cf\u72b6\u6001\u6210\u529f resourcesSavedData.size() = " + resourcesSavedData.size() + ", mMapState.size() = " + mMapState.size());
            adapter.setSavedStates(resourcesSavedData);
            adapter.notifyDataSetChanged();
        } else if (eventId == 269 && eventParam.busiId == savedStatesRequestId) {
            Log.e(TAG, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u6536\u85cf\u72b6\u6001\u5931\u8d25");
        } else if (eventId == 206) {
            if (eventParam.arg2 == 11) {
                // With arg2 11 the reply answers requestDetailLikeState, which asks about the
                // single answer id, so the first entry holds the answer's state.
                ArrayList<LikeInfo> likeInfos = (ArrayList<LikeInfo>) eventParam.obj;
                if (likeInfos != null) {
                    collectCheckBox.setChecked(likeInfos.get(0).liked);
                }
            } else {
                // Other types are the comment like states requested by onCommentListResult.
                // fillLikeStates merges them into resourcesLikedData.
                List<LikeInfo> likeInfoList = (List<LikeInfo>) eventParam.obj;
                if (likeInfoList != null) {
                    fillLikeStates(resourcesLikedData, likeInfoList);
                    Log.v(TAG, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u559c\u6b22\u72b6\u6001\u6210\u529f resourcesLikedData.size() = " + resourcesLikedData.size() + "  ,likeInfoList.size() = " + likeInfoList.size());
                    adapter.updateLikedStates(resourcesLikedData);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (eventId == 207 && eventParam.busiId == likedStatesRequestId) {
            Log.e(TAG, "\u83b7\u53d6\u5217\u8868\u8d44\u6e90\u559c\u6b22\u72b6\u6001\u5931\u8d25");
        } else if (eventId == 250 && complaintRequestId == eventParam.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
        } else if (eventId == 251 && complaintRequestId == eventParam.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParam.arg1);
        } else if (eventId == 1907 && eventParam.busiId == deleteRequestId) {
            // Event 1909 is sent through eventMgr with zero params before this screen finishes.
            EventManager2 eventProxy = this.eventMgr;
            int evType = 1909;
            EventParams evParams = EventParams.setEventParams(0, 0, 0, 0);
            eventProxy.sendEvent(evType, evParams);
            ToastUtils.showShortToast(this, "\u5df2\u5220\u9664");
            finish();
        } else if (eventId == 1908 && eventParam.busiId == deleteRequestId) {
            Log.e(TAG, "\u5220\u9664\u77ed\u8bc4\u5931\u8d25:" + eventParam.arg1);
            ToastUtils.showErrorToast(this, eventParam.arg1);
        } else if (eventId == 242 && eventParam.busiId == deleteCommentRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_commont_comment_del_ok);
            // Setting loadingMore to false makes the next comment list replace pageComments. The
            // answer-page request leads to that list through onCachedCommentsResult, and the
            // comment count is queried again.
            loadingMore = false;
            requestAnswerPage("", "", 11, 0);
            commentCountRequestId = ArticleDataHelper.requestCommentCount(11, scid);
        } else if (eventId == 243 && eventParam.busiId == deleteCommentRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, eventParam.arg1);
        } else if (eventId == 220 && eventParam.busiId == commentCountRequestId) {
            // The new count is stored in the detail and the rows are rebound; the 204 branch does
            // the same for the like count.
            curiousDetail.commentCount = eventParam.arg1;
            adapter.notifyDataSetChanged();
        } else if (eventId == 221 && eventParam.busiId == commentCountRequestId) {
            Log.e(TAG, "\u67e5\u8be2\u77ed\u8bc4\u8bc4\u8bba\u6570\u5931\u8d25" + eventParam.arg1);
        } else if (eventId == 204 && eventParam.busiId == likeCountRequestId) {
            curiousDetail.likeCount = eventParam.arg1;
            adapter.notifyDataSetChanged();
        } else if (eventId == 205 && eventParam.busiId == likeCountRequestId) {
            Log.e(TAG, "\u67e5\u8be2\u77ed\u8bc4\u559c\u6b22\u6570\u5931\u8d25" + eventParam.arg1);
        } else if (eventId == 2201 && eventParam.busiId == listRequestId) {
            // 2201 and 2202 are handled the same way, so either reply starts the comment-list
            // request.
            onCachedCommentsResult(eventParam);
        }
        else if (eventId == 2202 && eventParam.busiId == listRequestId) {
            onCachedCommentsResult(eventParam);
        } else if (eventId == 116 &&
                this.followRequestId == eventParam.busiId) {

            // The 117 and 121 branches below match their request ids but take no action, so a
            // failed follow or status query leaves the header as it was.
            this.onFollowOk(eventParam);
        } else if (eventId == 117 &&
                this.followRequestId == eventParam.busiId) {

        } else if (eventId == 118 &&
                this.unfollowRequestId == eventParam.busiId) {

            this.onUnfollowOk(eventParam);
        } else if (eventId == 119 &&
                this.unfollowRequestId == eventParam.busiId) {

            ToastUtils.showErrorToast(this, R.string.yf_article_details_comment_cancle_follow_failt,
                    eventParam.arg1);
        } else if (eventId == 120 &&
                this.userStatusRequestId == eventParam.busiId) {

            this.onFollowStateResult(eventParam);
        } else if (eventId == 121 &&
                this.userStatusRequestId == eventParam.busiId) {

        }
    }

    private void onCommentListResult(EventParams eventParam, boolean getSuccess) {

        // A null list is treated as empty, so the merge below still runs and the footer and
        // spinner are still updated.
        ArrayList<CommentInfo> newCommentList = (ArrayList<CommentInfo>) eventParam.obj;
        newCommentList = newCommentList == null ? new ArrayList<CommentInfo>() : newCommentList;
        // Example: with 3 cached comments and 7 paged, allComments becomes 3 + 7 = 10 items. After
        // scrolling, a further page of 10 is appended to pageComments, and allComments is rebuilt
        // as 3 + 17.
        if (!loadingMore) {
            pageComments = newCommentList;
        } else {
            pageComments.addAll(newCommentList);
        }
        allComments.clear();
        allComments.addAll(cachedComments);
        allComments.addAll(pageComments);
        if (curiousDetail != null) {
            adapter.setDetail(curiousDetail);
        }
        adapter.setComments(allComments);
        adapter.notifyDataSetChanged();
        Log.d(TAG, "EVENT_COMMON_COMMENT_GET_LIST_OK  commentList.size() = " + pageComments.size());
        if (pageComments.size() > 0) {
            // lastCommentId follows pageComments only, so a cached comment never becomes the
            // pre_id of the next page.
            lastCommentId = pageComments.get(pageComments.size() - 1).commentId;
        }

        if (getSuccess) {
            int listEnd = eventParam.arg1;
            updateFooterState(listEnd);
        } else {
            footerView.setShowType(ListFooterView.TYPE_NO_MORE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        // Like states are requested with type 2 for every comment on screen, cached ones included;
        // requestLikeStates sends nothing without a login.
        requestLikeStates(collectCommentIds(allComments), 2);
    }


    // 缓存的评论占用第一页的部分条数，其余从评论列表中补足
    private void onCachedCommentsResult(EventParams eventParam) {
        // The reply's list replaces cachedComments, and its arg2 is passed on as the refresh_state
        // of the comment-list request. requestCommentList shows how the page size works out.
        cachedComments = (List<CommentInfo>) eventParam.obj;
        int pageSize = PAGE_SIZE - cachedComments.size();
        int stateRefresh = eventParam.arg2;
        requestCommentList("", stateRefresh, pageSize);
    }

    private void onCollectToggle() {
        // The click has already toggled the checkbox, so without a login it is flipped back. With
        // a login it is disabled until the 200-203 reply with arg2 11 re-enables it, and its new
        // checked state picks like or unlike of the answer's commentId with type 11.
        boolean loginSucc = LoginChecker.checkLogin(this);
        if (!loginSucc) {
            if (bottomBar.getCk_collect().isChecked()) {
                collectCheckBox.setChecked(false);
            } else {
                collectCheckBox.setChecked(true);
            }
        } else {
            collectCheckBox.setEnabled(false);
            if (collectCheckBox.isChecked()) {
                requestLike(curiousDetail.commentId, 11);
            } else {
                requestUnlike(curiousDetail.commentId, 11);
            }
        }
    }


    private void fillLikeStates(Map<String, Boolean> mMapState, List<LikeInfo> likeInfoList) {
        // Copies each LikeInfo's liked flag under its resId; when an id repeats, the later entry
        // wins.
        for (int i = 0; i < likeInfoList.size(); i++) {
            LikeInfo likeInfo = likeInfoList.get(i);
            mMapState.put(likeInfo.resId, likeInfo.liked);
        }
    }

    //点赞和取消赞
    public void onLikeToggle(CheckBox likeBox, String resId, int type) {
        // Applies the same revert-without-login rule as onCollectToggle to any like checkbox. With
        // a login, the box's current state chooses like or unlike, and the box is disabled while
        // the request is out.
        boolean loginSucc = LoginChecker.checkLogin(this);
        if (!loginSucc) {
            likeBox.setChecked(likeBox.isChecked() ? false : true);
            return;
        } else {
            boolean isLike = likeBox.isChecked();
            if (isLike) {
                requestLike(resId, type);
            } else {
                requestUnlike(resId, type);
            }
            likeBox.setEnabled(false);
        }
    }

    /**
     * headerListener treats header state 1 as followed, so a tap next sends unfollow; onUnfollowOk
     * sets 0, and a tap in that state sends follow.
     */
    private void onFollowOk(EventParams eventParam) {
        this.headerView.setState(1);
    }

    private void onUnfollowOk(EventParams eventParam) {
        this.headerView.setState(0);
    }

    private void onFollowStateResult(EventParams eventParam) {
        // arg2 0 sets state 3, which headerListener handles as neither follow nor unfollow, so
        // taps do nothing. Otherwise arg1 0 gives state 1 and arg1 1 gives state 0, and any other
        // arg1 leaves the header unchanged.
        if (eventParam.arg2 == 0) {
            this.headerView.setState(3);
        } else {
            int followState = eventParam.arg1;
            switch (followState) {
                case 0:
                    this.headerView.setState(1);
                    break;
                case 1:
                    this.headerView.setState(0);
                    break;
            }
        }
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Replace mode and cleared like states make the coming replies overwrite what is shown
            // instead of adding to it. The answer-page request goes out with refresh_state 1.
            loadingMore = false;
            resourcesLikedData.clear();
            adapter.clearStates();
            requestCuriousDetail(scid);
            requestAnswerPage("", "", 11, 1);
        }
    };

    private class RetryAction implements ListStateView.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Retry resends the first two requests with refresh_state 0. Unlike pull-to-refresh,
            // it keeps loadingMore and the like states as they are.
            requestCuriousDetail(scid);
            requestAnswerPage("", "", 11, 0);
        }
    }

    private void updateFooterState(int listEnd) {
        // 0 means more comments may follow and is shown as loading; any other value shows the end
        // text.
        if (listEnd == 0) {
            footerView.setShowType(ListFooterView.TYPE_LOADING);
        } else {
            footerView.setShowType(ListFooterView.TYPE_NO_MORE);
        }
    }

    private Model_H007.StateCallback headerListener = new Model_H007.StateCallback() {
        @Override
        public void onStateClick() {
            boolean isLogin = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
            if (isLogin) {
                // Only states 0 and 1 send a request, and only after the login check; state 3 from
                // onFollowStateResult and any other value are ignored.
                int state = headerView.getState();
                switch (state) {
                    case 0:
                        if (curiousDetail != null) {
                            requestFollowUser(curiousDetail.userInfo.userId);
                        }
                        break;
                    case 1:
                        if (curiousDetail != null) {
                            requestUnfollowUser(curiousDetail.userInfo.userId);
                        }
                        break;
                }
            }
        }

        @Override
        public void onAvatarClick() {
            if (curiousDetail != null) {
                openUserPage(curiousDetail.userInfo.userId);
            }
        }
    };

    private BaseRecyclerViewAdapter.OnItemClickListener<CommentInfo> commentItemListener = new BaseRecyclerViewAdapter.OnItemClickListener<CommentInfo>() {

        @Override
        public void onItemClick(View childView, CommentInfo data, BaseRecyclerViewAdapter.BaseViewHolder holder) {

            // The cases fall into two groups. Views on the answer row act on curiousDetail, while
            // views on a comment row act on the tapped comment in data.
            switch (childView.getId()) {
                case R.id.flim_info_container: {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                    // Opens film details for the first user work; if that resource is not a
                    // FilmInfo, the intent carries film id 0.
                    int filmId = 0;
                    if (curiousDetail.userWorks.get(0).resource instanceof FilmInfo) {
                        FilmInfo filmInfo = (FilmInfo) curiousDetail.userWorks.get(0).resource;
                        filmId = filmInfo.fid;
                    }
                    intent.putExtra("filmid", filmId);
                    startActivity(intent);
                    break;
                }
                case R.id.ylisc_user_avatar: {
                    // 头像
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", curiousDetail.userId);
                    startActivity(intent);
                    break;
                }
                case R.id.ylisc_ck_like: {

                    onLikeToggle((CheckBox) childView, curiousDetail.commentId, 11);
                    break;
                }
                case R.id.ylisc_pop_menu: {
                    // replyTargetType 11 sends later delete and complaint actions down the answer
                    // path; here the menu's resource id is scid.
                    replyTargetType = 11;
                    commentMenu.setResId(scid);
                    commentMenu.setUserId(curiousDetail.userId);
                    commentMenu.showAt(findView(R.id.ll_root_view));
                    break;
                }
                case R.id.ylisc_tv_comment_count:
                    // 评论数 弹出评论 框
                    boolean isLogin = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
                    // Unlike the bottom input, this entry does not load the draft stored under the
                    // empty key.
                    if (isLogin) {
                        commentDialog.showDialog(getSupportFragmentManager(), "", "");
                    }
                    break;
                case R.id.img_comment_avatar: {
                    openUserPage(data.userId);
                    break;
                }
                case R.id.container_ref_comment: {
                    showRefComment(data);
                    break;

                }
                case R.id.container: {
                    // The dialog is reopened with the draft saved under this comment's id if there
                    // is one; otherwise the input is cleared.
                    if (commentWords.containsKey(data.commentId)) {
                        commentDialog.setDraft(commentWords.get(data.commentId));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.user.nickName);
                    break;
                }
                case R.id.cmt_setting: {
                    // Type 2 marks the menu as opened for a comment, so a delete goes through
                    // ArticleDataHelper.deleteComment rather than the confirmation dialog.
                    replyTargetType = 2;
                    commentMenu.setResId(data.commentId);
                    commentMenu.setUserId(data.userId);
                    commentMenu.showAt(findView(R.id.ll_root_view));
                    break;
                }
                case R.id.cb_comment_zan: {
                    // Comment likes use type 2, so their replies take the branches in EventNotify
                    // that are not for arg2 11.
                    CheckBox cb = (CheckBox) childView;
                    onLikeToggle(cb, data.commentId, 2);
                    break;
                }
                case R.id.yirf_save:
                    // Saves or unsaves the first work's film with type 3; a resource that is not a
                    // film only shows an error toast.
                    if (curiousDetail.userWorks.get(0).resource instanceof FilmInfo) {
                        FilmInfo filmInfo = (FilmInfo) curiousDetail.userWorks.get(0).resource;
                        toggleCollect(childView, filmInfo.fid, 3);
                    } else {
                        ToastUtils.showShortToast(childView.getContext(), "\u6570\u636e\u51fa\u9519");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private CommentRefDialogFragment.CommentRefListener refCommentListener = new CommentRefDialogFragment.CommentRefListener() {
        @Override
        public void onReply(CommentInfo refComment) {
            // The reference dialog is dismissed first. The reply then targets the comment that the
            // shown comment refers to and restores that comment's draft; without a login or a
            // referenced comment, nothing opens.
            commentRefDialog.dismissDialog();
            boolean loginSucc = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
            if (loginSucc && refComment.refComment != null) {
                if (commentWords.containsKey(refComment.refComment.commentId)) {
                    commentDialog.setDraft(commentWords.get(refComment.refComment.commentId));
                } else {
                    commentDialog.clearContent();
                }
                commentDialog.showDialog(getSupportFragmentManager(), refComment.refComment.commentId, refComment.refComment.user.nickName);
            }
        }
    };

    private CommentMenu.CommentMenuListener commentMenuListener = new CommentMenu.CommentMenuListener() {
        @Override
        public void onHandle(int actionType, final String commentId, int resType) {
            // replyTargetType is read when the complaint is submitted, not when the menu was
            // opened, so the latest menu opening decides the complaint type.
            if (actionType == 273) {
                // 举报
                if (LoginChecker.checkLogin(CuriousAnswerDetailActivity.this)) {
                    ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(CuriousAnswerDetailActivity.this);
                    articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                        @Override
                        public void onComplaint(String complaint) {
                            requestComplaint(complaint, commentId, replyTargetType);
                        }
                    });

                    articleDetailsComplaintDlg.show();
                }
            } else if (actionType == 274) {
                // 删除评论
                try {
                    // For a comment, deleteComment reports its busi id through the callback, and
                    // storing it lets the 242/243 replies match. For the answer, a confirmation
                    // dialog comes first.
                    if (replyTargetType == 2) {
                        ArticleDataHelper.deleteComment(CuriousAnswerDetailActivity.this, 11,
                                scid, commentId, new ArticleDataHelper.BusiIdCallback() {
                                    @Override
                                    public void onBusiId(int delBusiId) {
                                        deleteCommentRequestId = delBusiId;
                                    }
                                });
                    } else if (replyTargetType == 11) {
                        showDeleteDialog();
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, "ResSettingPopWnd  \u5220\u9664\u77ed\u8bc4\u51fa\u9519" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "ResSettingPopWnd onHandle \u672a\u5b9a\u4e49\u64cd\u4f5c\u7c7b\u578b handleType : " + actionType);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 滑到底部且已有一整页评论时加载下一页
            if (!recyclerView.canScrollVertically(1) && allComments.size() >= PAGE_SIZE) {
                // loadingMore is set before sending so the reply is appended. Example: with 10
                // comments on screen and the list at its end, the request asks for 10 more after
                // lastCommentId.
                loadingMore = true;
                requestCommentList(lastCommentId, 1, PAGE_SIZE);
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_fake_autor_avatar: {
                    boolean bIsLogin = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
                    if (bIsLogin) {
                        // Opens the logged-in user's own page; with no login info the tap does
                        // nothing.
                        LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
                        if (loginInfo != null) {
                            openUserPage(loginInfo.userId);
                        }
                    }
                    break;
                }
                case R.id.tv_fake_open_comment: {
                    boolean isLogin = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
                    // The bottom input restores the draft stored under the empty key, which is the
                    // key for replies to the answer.
                    if (isLogin) {
                        if (commentWords.containsKey("")) {
                            commentDialog.setDraft(commentWords.get(""));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), "", "");
                    }
                    break;
                }
                case R.id.ck_collect:
                    if (curiousDetail != null) {
                        onCollectToggle();
                    }
                    break;
                case R.id.fl_share_layout:
                    if (curiousDetail != null) {
                        shareHelper.show();
                    }
                    break;
                case R.id.p003_menu:
                    if (curiousDetail != null) {
                        // Sets resource type 11 and the answer's commentId on the menu, so its
                        // actions take the answer path.
                        replyTargetType = 11;
                        commentMenu.setResType(11);
                        commentMenu.setResId(curiousDetail.commentId);
                        commentMenu.setUserId(curiousDetail.userId);
                        commentMenu.showAt(findView(R.id.ll_root_view));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showDeleteDialog() {
        // Confirming parses scid and sends the delete request, and the 1907 reply then finishes
        // the activity; cancelling only dismisses the dialog.
        final PromptDialog2 promptDialog = new PromptDialog2(this);
        promptDialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
            @Override
            public void onConfirm() {
                requestDeleteCuriousness(Integer.parseInt(scid));
            }

            @Override
            public void onCancel() {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }

    private void showRefComment(CommentInfo refComment) {
        // The reply action in this dialog ends in refCommentListener.onReply.
        commentRefDialog.setComment(refComment);
        commentRefDialog.showDialog(getSupportFragmentManager());
    }

    private void openUserPage(String userid) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
        intent.putExtra("me_page_user_id", userid);
        startActivity(intent);
    }

    private void toggleCollect(View pushView, int resId, int type) {
        CheckBox collectBox = (CheckBox) pushView;
        // Applies the same revert-without-login rule as the like checkboxes. The int film id is
        // turned into a string for the request.
        boolean loginSucc = LoginChecker.checkLogin(this);
        if (!loginSucc) {
            if (collectBox.isChecked()) {
                collectBox.setChecked(false);
            } else {
                collectBox.setChecked(true);
            }
        } else {
            collectBox.setEnabled(false);
            if (collectBox.isChecked()) {
                requestCollectFilm("" + resId, type);
            } else {
                requestCancelCollectFilm("" + resId, type);
            }
        }
    }

    @Override
    public void onShareTarget(SHARE_MEDIA target) {
        if(curiousDetail != null) {
            // The SINA target gets a text-only share: the author's nickname, a fixed string and
            // the share url, with the last two wrapped in two fixed characters. Every other target
            // gets a web link with the nickname as title, a bundled thumbnail and the trimmed
            // answer text as description. shareListener receives the result.
            ShareAction shareAction = new ShareAction(CuriousAnswerDetailActivity.this);
            String title = new String(curiousDetail.userInfo.nickName);
            if(target == SHARE_MEDIA.SINA){
                title = title + "\u3010";
                title = title + getResources().getString(R.string.yf_curiousness_details_share_sina);
                title = title + curiousDetail.shareUrl;
                title = title + "\u3011";
                shareAction.withText(title);
            }else {
                UMWeb web = new UMWeb(curiousDetail.shareUrl);
                web.setTitle(title);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.curiousness_img);
                web.setThumb(new UMImage(this, bmp));
                web.setDescription(curiousDetail.content.toString().trim().isEmpty() ? "" : curiousDetail.content.toString().trim());
                shareAction.withMedia(web);
            }
            shareAction.setPlatform(target)
                    .setCallback(shareListener)
                    .share();
        }
    }

    @Override
    public void onCopyUrl() {
        // Copies the answer's share url and confirms with a toast.
        ClipboardUtils.copy(this,curiousDetail.shareUrl);
        ToastUtils.showShortToastRes(this, R.string.yf_article_details_copy_success);
    }

    private void onPostCommentResult(EventParams eventParam) {
        // The dialog is cleared and its send state reset even when the reply carries no comment.
        if (commentDialog != null) {
            commentDialog.clearContent();
            commentDialog.resetSendState();
        }
        CommentInfo info = (CommentInfo) eventParam.obj;

        if (info != null) {
            commentWords.clear();
            if (commentDialog != null) {
                commentDialog.dismissDialog();
            }
            // Removing the paged items and adding them back keeps cachedComments at the front.
            // Example: cached [A], paged [B, C] and new comment N give pageComments [N, B, C] and
            // allComments [A, N, B, C].
            allComments.removeAll(pageComments);
            pageComments.add(0, info);
            allComments.addAll(pageComments);

            // The count is fetched again rather than incremented; the 220 reply stores it in the
            // detail.
            commentCountRequestId = ArticleDataHelper.requestCommentCount(11, scid);
            ToastUtils.showShortToast(this, "\u53d1\u8868\u6210\u529f");
        }
        adapter.notifyDataSetChanged();
    }

    CommentDialogFragment.CommentSendListener commentDialogListener = new CommentDialogFragment.CommentSendListener() {
        @Override
        public void onSend(String content, String ref_cid) {
            // Login is checked again at send time; without it nothing is posted and the dialog is
            // left as it is.
            boolean loginSucc = LoginChecker.checkLogin(CuriousAnswerDetailActivity.this);
            if (loginSucc) {
                requestPostComment(content, ref_cid);
            }
        }
    };

    @Override
    protected void onNavBack() {
        finish();
    }

    @Override
    protected void onRightAction() {

    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        refType = intent.getIntExtra("ref_type", -1);
        resId = intent.getStringExtra("res_id");
        switch (refType) {
            case 10:
                if (!TextUtils.isEmpty(resId)) {
                    try {
                        Integer.parseInt(resId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * onStart and onCancel take no action; only a result or an error is reported.
     */
    private UMShareListener shareListener = new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA platform){

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.yunfan.base.utils.Log.d("plat","platform"+platform);
            // Compares the platform's enum name; WEIXIN_FAVORITE gets a different toast from every
            // other platform.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                ToastUtils.showShortToast(CuriousAnswerDetailActivity.this,platform + " \u6536\u85cf\u6210\u529f\u5566");
            }else{
                ToastUtils.showShortToast(CuriousAnswerDetailActivity.this,platform + " \u5206\u4eab\u6210\u529f\u5566");
            }

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t!=null){
                // A share error with a throwable is broadcast as event 2300 with -1 and the error
                // message; an error without one is dropped.
                eventMgr.sendEvent(2300,EventParams.setEventParams(-1,t.getMessage()));
                com.yunfan.base.utils.Log.d("throw","throw:"+t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void updateSavedState(String resId, boolean state) {
        if(curiousDetail!=null&&!resId.isEmpty()){
            List<ShortCommentUserWork> userWorkList =  curiousDetail.userWorks;
            for (int i = 0; i < userWorkList.size(); i++) {
                if (curiousDetail.userWorks.get(0).resource instanceof FilmInfo) {
                    FilmInfo filmInfo = (FilmInfo) curiousDetail.userWorks.get(0).resource;
                    if (resId.equals(""+filmInfo.fid)) {
                        resourcesSavedData.put(""+filmInfo.fid,state);
                    }
                }
            }
        }
    }

    private void updateLikeCount(String resId, int offset) {
        // The answer and every comment with a matching id are adjusted. Example: a comment with
        // likeCnt 0 and offset -1 goes to -1 and is clamped to 0. The liked flag is written only
        // when something matched: true for a positive offset, false otherwise.
        boolean changed = false;
        if(curiousDetail.commentId.equals(resId)){
            curiousDetail.likeCount += offset;
            curiousDetail.likeCount = curiousDetail.likeCount<0?0:curiousDetail.likeCount;
            changed = true;
        }
        for (int i = 0; i < allComments.size(); i++) {
            CommentInfo commentInfo = allComments.get(i);
            if (commentInfo.commentId.equals(resId)) {
                changed = true;
                commentInfo.likeCnt += offset;
                commentInfo.likeCnt = commentInfo.likeCnt< 0 ? 0 : commentInfo.likeCnt;
            }
        }

        if (changed) {
            if(offset > 0) {
                resourcesLikedData.put(resId, true);
            }else{
                resourcesLikedData.put(resId, false);
            }
        }
    }

    private List<String> collectCommentIds(List<CommentInfo> commentList) {
        // Ids keep the list's order, so when this is called with allComments the cached comment
        // ids come first.
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < commentList.size(); i++) {
            CommentInfo info = commentList.get(i);
            idList.add(info.commentId);
        }
        return idList;
    }

    private List<String> collectDetailIds(ShortCommentDetail shortCommentDetail) {
        List<String> idList = new ArrayList<>();
        idList.add(shortCommentDetail.commentId);
        return idList;
    }

    private void requestLikeStates(List<String> resIds, int type) {
        // Without login info nothing is sent, so the like states stay as they are.
        LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
        if (loginInfo != null) {
            requestCommentLikeStates(loginInfo.userId,  CountFormatter.toJsonArray(resIds), type);
        }
    }

    private void requestDetailLikeState() {
        LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
        List<String> resIds = new ArrayList<>();
        // Sends the answer's commentId alone with type 11, so the 206 reply takes the arg2 11
        // branch and sets collectCheckBox; nothing is sent without a login.
        resIds.add(curiousDetail.commentId);
        if (loginInfo != null) {
            requestCommentLikeStates(loginInfo.userId,  CountFormatter.toJsonArray(resIds), 11);
        }
    }

    private List<String> collectFilmIds(List<ShortCommentUserWork> userWorks) {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < userWorks.size(); i++) {
            ShortCommentUserWork info = userWorks.get(i);
            if (info.resource instanceof FilmInfo) {
                FilmInfo filmInfo = (FilmInfo) info.resource;
                idList.add(String.valueOf(filmInfo.fid));
            }
        }
        return idList;
    }

}

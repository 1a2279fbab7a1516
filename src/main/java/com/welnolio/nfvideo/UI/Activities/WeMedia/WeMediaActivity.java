/*
 * Shows one short video, identified by a wid, on a detail page. The page plays the video, fills in
 * its title, author, tags and description, and lists its comments, related films and recommended
 * videos. Requests go out through engineManager.sendRequest or ArticleDataHelper, and the busi id
 * of each request is stored in a field first. Replies arrive later through EventNotify, which acts
 * on an event only when its busi id equals the field for that kind of request. initView reads
 * managers that initData looks up, bindListeners uses views that initView builds, and releaseData
 * undoes the registrations made in initData. Comments load in stages: the count, then a cached top
 * list, then one page of comments, then the like states of the listed comments.
 */
package com.welnolio.nfvideo.UI.Activities.WeMedia;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ArticleMenu;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.OwnerMenu;
import com.welnolio.nfvideo.UI.Activities.ArticleEdit.FilmListDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRecycleAdapter;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Activities.FilmLib.AdapterTagList;
import com.welnolio.nfvideo.UI.Activities.OfflineCache.OfflineDownloadFragment;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.welnolio.nfvideo.UI.Views.Player.CastControlCallback;
import com.welnolio.nfvideo.UI.Views.Player.ControllerCallback;
import com.welnolio.nfvideo.UI.Views.Player.PlayProgressListener;
import com.welnolio.nfvideo.UI.Views.Player.PlayerController;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.Player.widget.UserVideoViewWrapper;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W009;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W018;
import com.welnolio.nfvideo.UI.Views.Widget.FlexLinearLayout;
import com.welnolio.nfvideo.UI.Views.Widget.PlayToolBarRelativeLayout;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yunfan.base.utils.ClipboardUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.OrientationUtils;
import com.yunfan.base.utils.network.NetworkMonitor;
import com.yunfan.base.utils.network.NetworkType;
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
 * Registers itself for two kinds of callback. Engine events arrive through EventNotify, and
 * network type changes arrive through onNetworkChanged, which passes them straight to the video
 * wrapper.
 */
public class WeMediaActivity extends BaseActivity implements EventListener, NetworkMonitor.NetworkChangeListener {

    private View rootView;
    private ListStateView loadingView;
    private UserVideoViewWrapper videoWrapper;
    /**
     * The detail of the current video, set by handleVideoInfo when the detail reply arrives. It
     * stays null until then, so the follow, share, menu and offline-download paths check it before
     * use.
     */
    private UserVideoInfo videoInfo;
    private VideoPlayerPresenter videoPresenter;
    private FlexLinearLayout groupPlayLayout;
    private ScrollViewReactTopBottom scrollView;
    private PlayToolBarRelativeLayout toolBar;

    private RecommendAdapter recommendAdapter;


    private RecyclerView filmTagRecycler;
    private AdapterTagList filmTagAdapter;

    private RelativeLayout relateGroup;
    private RecyclerView relateRecycler;
    private TextView playNowText;
    private Model_H001 friendsBar;
    private Model_W018 introduceView;
    private Model_H007 authorPanel;
    private FilmListDialogFragment filmListDialog;

    private SwipeRefreshLayout refreshLayout;
    private RelateAdapter relateAdapter;


    /**
     * The id of the shown video, kept as a string. It is the wid or res_id of most requests, and
     * Integer.parseInt turns it into a number for the comment count request.
     */
    private String wemediaId;
    /**
     * When this is non-null on return from the film detail page, onActivityResult sends its ids to
     * deleteComments.
     */
    private List<Integer> selectedIds;
    /**
     * Each *BusiId field holds the id of the latest request of one kind and starts at -1.
     * EventNotify compares a reply's busiId with these fields. Once a newer request of the same
     * kind overwrites a field, replies to the older request no longer match and are dropped.
     */
    private int videoInfoBusiId = -1;
    private int followStateBusiId = -1;
    private int followBusiId = -1;
    private int unfollowBusiId = -1;
    private int unfavoriteBusiId = -1;
    private int deleteCommentsBusiId = -1;
    private int refreshBusiId = -1;
    private int likeCommentBusiId = -1, unlikeCommentBusiId = -1;
    private int commentCountBusiId = -1, commentLikeStateBusiId = -1;
    private int commentListBusiId = -1;
    /**
     * This is the list given to filmTagAdapter. handleVideoInfo clears and refills it each time a
     * detail reply arrives.
     */
    private List<String> tagList = new ArrayList<>();
    private int relateBusiId = -1;
    private int favoriteBusiId = -1;
    private int recentCommentBusiId = -1;
    private int mediaBusiId = -1;
    /**
     * Films shown by the film-list dialog. showFilmList replaces the contents from the reply to
     * the page-view report, and showFilmListDialog hands the list to the dialog when the entry is
     * tapped.
     */
    private List<FilmInfo> filmInfoList = new ArrayList<>();
    private int cacheBusiId = -1;
    // busi id of the like-state query for the listed comments
    private int likeStateBusiId = -1;


    /**
     * likeBusiId and unlikeBusiId track likes on the video itself, while likeCommentBusiId and
     * unlikeCommentBusiId track likes on single comments. Both pairs are answered with the same
     * event ids, so only these fields keep the two kinds of reply apart in EventNotify.
     */
    private int likeBusiId = -1;
    private int unlikeBusiId = -1;
    /**
     * The author's user id from the last detail reply. The iv_history_platform click opens that
     * user's page only when this id is non-empty.
     */
    private String ownerId;

    private ViewGroup commentArea;
    private RecyclerView commentRecycler;
    private CommentRecycleAdapter commentAdapter;
    /**
     * Maps a comment id to its liked flag. applyCommentLikeStates fills it from like-state
     * replies, and a successful post adds the new comment as false. The like and unlike handlers
     * only overwrite keys that are already present.
     */
    private Map<String, Boolean> likeStateMap;
    /**
     * Unsent comment text, keyed by the id the comment dialog reports through its draft listener.
     * That is a comment id for replies and "" for a new top-level comment. A successful post
     * clears every draft at once.
     */
    private Map<String, String> commentDrafts = new HashMap<String, String>();
    private int postCommentBusiId = -1;
    private CommentDialogFragment commentDialog;
    private CommentFragment commentFragment;
    private CommentRefDialogFragment commentRefDialog;
    private CommentMenu commentMenuHelper;
    /**
     * handleCommentsPage rebuilds allComments as topComments followed by pageComments. A
     * successful post keeps that order by putting the new comment at the head of pageComments,
     * which places it right after the top comments.
     */
    private List<CommentInfo> topComments;
    private List<CommentInfo> pageComments;
    private List<CommentInfo> allComments;
    private Model_W002 commentNumView;
    private ArticleMenu guestMenuDialog;
    private OwnerMenu ownerMenuDialog;

    private ShareDialog shareHelper;
    /**
     * The like count of the video. The status reply replaces it with its arg1, and each like or
     * unlike success moves it by one before the new value is broadcast.
     */
    private int likeCount;

    private int complaintBusiId = -1;

    private PlayerController playerHelper;
    private Model_W009 titleView;
    private DisplayImageOptions imageOptions;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private LoginManager loginManager;
    private UserInfoManager userInfoManager;
    private OfflineDownloadFragment offlineFragment;
    private Model_P002 fakeCommentArea;
    private View filmListEntry;
    private NetworkMonitor networkMonitor;
    private boolean dataLoadedFlag = false;
    /**
     * The value sent as start_cache by requestCacheList.
     */
    private boolean startCache = false;
    private CacheTaskManager cacheTaskManager;
    private int watchReportBusiId = -1;
    private ListFooterView commentLoadMore;
    /**
     * The total comment count from the latest count reply. It feeds the friends bar, the section
     * title and the show-more footer text.
     */
    private int commentsAmount;
    private int deleteCommentBusiId = -1;
    private ViewGroup recommendContainer;
    /**
     * The height of groupPlayLayout, delivered by its measured listener. Every expand call passes
     * this value, and it is 0 until the first measurement arrives.
     */
    private int groupPlayHeight;


    /**
     * Creates the adapters and the player presenter, resolves the wid, and looks up the engine,
     * event, login, user-info and cache-task managers from the application's plugin registry. It
     * then registers for engine events and starts network monitoring. initView and bindListeners
     * use the managers looked up here.
     */
    @Override
    protected void initData() {
        filmTagAdapter = new AdapterTagList(this);
        likeStateMap = new HashMap<>();
        pageComments = new ArrayList<>();
        topComments = new ArrayList<>();
        allComments = new ArrayList<>();
        videoPresenter = new VideoPlayerPresenter(WeMediaActivity.this);
        relateAdapter = new RelateAdapter(WeMediaActivity.this);
        commentAdapter = new CommentRecycleAdapter(WeMediaActivity.this);
        // The "wid" extra is used first. When it is empty, the id comes from the "wid" query
        // parameter of the launching intent's data URI, the same parameter the recommend-list
        // click puts into its URI.
        wemediaId = getIntent().getStringExtra("wid");
        if (TextUtils.isEmpty(wemediaId)) {
            wemediaId = getIntent().getData().getQueryParameter("wid");
        }
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
        cacheTaskManager = (CacheTaskManager) FilmtalentApplication.queryPlugin("CACHETASKMGR");
        // releaseData removes each id registered here, so the two lists must stay in step.
        // Otherwise events keep reaching a released activity, or stop arriving. The ids here match
        // exactly the ones EventNotify branches on.
        eventManager.addListener(860, this);
        eventManager.addListener(861, this);
        eventManager.addListener(862, this);
        eventManager.addListener(863, this);
        eventManager.addListener(116, this);
        eventManager.addListener(117, this);
        eventManager.addListener(118, this);
        eventManager.addListener(119, this);
        eventManager.addListener(120, this);
        eventManager.addListener(121, this);
        eventManager.addListener(220, this);
        eventManager.addListener(221, this);
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(204, this);
        eventManager.addListener(205, this);
        eventManager.addListener(242, this);
        eventManager.addListener(243, this);
        eventManager.addListener(2201, this);
        eventManager.addListener(2202, this);
        eventManager.addListener(2860, this);
        eventManager.addListener(2861, this);
        eventManager.addListener(3050, this);
        eventManager.addListener(3051, this);
        eventManager.addListener(864, this);
        eventManager.addListener(865, this);


        // One placeholder drawable serves the empty-URI, failure and loading states. Images are
        // cached in memory and on disk, scaled EXACTLY, decoded as RGB_565 and drawn through
        // RoundedBitmapDisplayer.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360)).build();
        // The monitor calls onNetworkChanged on this activity, which forwards the new network type
        // to the video wrapper.
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(this);
    }

    /**
     * Undoes initData. It releases the share API, removes each engine listener that initData
     * added, and releases the network monitor. It also releases playerHelper and toolBar, which
     * initView creates, so it relies on initView having run.
     */
    @Override
    protected void releaseData() {
        UMShareAPI.get(this).release();
        eventManager.removeListener(860, this);
        eventManager.removeListener(861, this);
        eventManager.removeListener(862, this);
        eventManager.removeListener(863, this);
        eventManager.removeListener(116, this);
        eventManager.removeListener(117, this);
        eventManager.removeListener(118, this);
        eventManager.removeListener(119, this);
        eventManager.removeListener(120, this);
        eventManager.removeListener(121, this);
        eventManager.removeListener(220, this);
        eventManager.removeListener(221, this);
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(204, this);
        eventManager.removeListener(205, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(243, this);
        eventManager.removeListener(2201, this);
        eventManager.removeListener(2202, this);
        eventManager.removeListener(2860, this);
        eventManager.removeListener(2861, this);
        eventManager.removeListener(3050, this);
        eventManager.removeListener(3051, this);
        eventManager.removeListener(864, this);
        eventManager.removeListener(865, this);
        networkMonitor.release();
        playerHelper.release();
        ToastUtils.cancel(this);
        toolBar.release();
    }

    @Override
    protected void initView() {
        // Inflates the page and configures its views. It reads loginManager, so initData must
        // already have run. Click and state callbacks are attached later in bindListeners.
        setContentView(R.layout.activity_we_media_detail);
        rootView = findViewById(R.id.ll_root_view);
        filmListDialog = new FilmListDialogFragment();
        filmListDialog.setCancelable(false);
        // The film-list entry. Its clicks go to clickListener, which calls showFilmListDialog, and
        // the reply to the page-view report decides whether it is visible.
        findView(R.id.yingpianbao).setOnClickListener(clickListener);
        filmListEntry = findView(R.id.yingpianbao);
        Model_W005 relateTitle = (Model_W005) findView(R.id.relateRecTitle);
        relateTitle.setTitle("相关推荐");
        fakeCommentArea = (Model_P002) findView(R.id.ll_fake_comment_area);
        // Collect and download controls are turned off on the bottom bar. Its remaining actions
        // are dispatched by type in bindListeners.
        fakeCommentArea.hideCollectAndDownloadAlt();
        refreshLayout = (SwipeRefreshLayout) findView(R.id.SwipeRefresh);
        introduceView = (Model_W018) findView(R.id.introduce);
        friendsBar = (Model_H001) findView(R.id.simpleBar);
        filmTagRecycler = (RecyclerView) findView(R.id.gd_film_tags);

        // Spacing for the tag chips: 16dp before the first, 8dp before each of the others, and 8dp
        // after the last. With three tags this gives 16|A, 8|B, 8|C|8. A single tag gets 16dp on
        // the left and 8dp on the right, because both checks match position 0.
        filmTagRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int total = state.getItemCount();
                if (position == 0) {
                    outRect.left = DensityUtils.dip2px(WeMediaActivity.this, 16);
                } else {
                    outRect.left = DensityUtils.dip2px(WeMediaActivity.this, 8);
                }
                if (position == total - 1) {
                    outRect.right = DensityUtils.dip2px(WeMediaActivity.this, 8);
                }
            }
        });
        LinearLayoutManager rigou = new LinearLayoutManager(this);
        rigou.setOrientation(LinearLayoutManager.HORIZONTAL);
        filmTagRecycler.setLayoutManager(rigou);
        filmTagRecycler.setAdapter(filmTagAdapter);
        authorPanel = (Model_H007) findView(R.id.author_panel);
        videoWrapper = (UserVideoViewWrapper) findView(R.id.video_wrapper);
        videoWrapper.setVideoPlayerPresenter(videoPresenter);
        ViewGroup.LayoutParams layoutParams = videoWrapper.getLayoutParams();
        // The player box uses width / 1.777777778, which is 16:9. On a 1080 px wide screen, 1080 /
        // 1.777777778 ≈ 607.49, and the int cast truncates it to 607 px. The group-play layout
        // below gets the same height.
        layoutParams.height = (int) (DensityUtils.getScreenWidth(this) / 1.777777778f);
        ViewGroup viewGroup = findViewById(R.id.fl_landscape_container);
        videoPresenter.setLandscapeContainer(viewGroup);
        playerHelper = new PlayerController(this, videoPresenter);
        // groupPlayLayout is tied to the refresh layout, the scroll view, the top bar and the
        // play-now text. Its shrunk height is set to 10dp. Later callbacks shrink it and expand it
        // back to groupPlayHeight.
        groupPlayLayout = (FlexLinearLayout) findView(R.id.ll_group_play);
        groupPlayLayout.setmRefresh(refreshLayout);
        ViewGroup.LayoutParams layoutParamsGroupPlay = groupPlayLayout.getLayoutParams();
        layoutParamsGroupPlay.height = (int) (DensityUtils.getScreenWidth(this) / 1.777777778f);

        toolBar = (PlayToolBarRelativeLayout) findView(R.id.top_bar);
        playNowText = (TextView) findView(R.id.tv_play_now);
        scrollView = (ScrollViewReactTopBottom) findView(R.id.sv_article_scroll);
        groupPlayLayout.setScrollView(scrollView);
        groupPlayLayout.bindTopBar(toolBar);
        groupPlayLayout.setTitle(playNowText);
        groupPlayLayout.setShrinkedHeight(DensityUtils.dip2px(this, 10));
        // The status-bar spacer view is resized to the device's status bar height.
        View tvSystemToolbar = findViewById(R.id.tv_system_toolbar);
        ViewGroup.LayoutParams params = tvSystemToolbar.getLayoutParams();
        params.height = DensityUtils.getStatusBarHeight(this);
        tvSystemToolbar.setLayoutParams(params);
        titleView = (Model_W009) findView(R.id.title);
        relateGroup = (RelativeLayout) findView(R.id.rl_group_relate_movies);
        relateRecycler = (RecyclerView) findView(R.id.rv_relate_movies);
        final LinearLayoutManager relateLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relateRecycler.setNestedScrollingEnabled(false);
        relateRecycler.setLayoutManager(relateLayoutManager);
        relateRecycler.setAdapter(relateAdapter);
        final int dip_4 = DensityUtils.dip2px(this, 4);
        final int dip_8 = DensityUtils.dip2px(this, 8);
        // Spacing for related films: 8dp at both ends of the row and 4dp on each side of each
        // item, so neighbours sit 8dp apart. Three items give [8|A|4][4|B|4][4|C|8]. With a single
        // item only the first branch runs, giving 8dp on the left and 4dp on the right.
        relateRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = dip_8;
                    outRect.right = dip_4;
                } else if (parent.getChildLayoutPosition(view) < relateLayoutManager.getItemCount() - 1) {
                    outRect.left = dip_4;
                    outRect.right = dip_4;
                } else if (parent.getChildLayoutPosition(view) == relateLayoutManager.getItemCount() - 1) {
                    outRect.left = dip_4;
                    outRect.right = dip_8;
                }
            }
        });

        // recommendContainer wraps the horizontal list of recommended videos. The relate-video
        // reply hides the container when the list is empty and shows it otherwise.
        recommendContainer = (ViewGroup) findView(R.id.container_recommend);
        RecyclerView mRecVideoList = (RecyclerView) findView(R.id.rv_relate_recommend);
        mRecVideoList.setFocusable(false);
        mRecVideoList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManagerrec = new LinearLayoutManager(this);
        linearLayoutManagerrec.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecVideoList.setLayoutManager(linearLayoutManagerrec);
        DensityUtils.dip2px(this, 20);
        mRecVideoList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recommendAdapter = new RecommendAdapter(this);
        mRecVideoList.setAdapter(recommendAdapter);
        // Comment helpers. commentMenuHelper handles per-comment actions, commentDialog writes
        // comments and replies, commentRefDialog shows a quoted comment, and commentFragment is a
        // panel whose show and hide events shrink and expand the player area.
        commentMenuHelper = new CommentMenu(this);
        commentDialog = new CommentDialogFragment();
        commentRefDialog = new CommentRefDialogFragment();
        commentDialog.setActivity(WeMediaActivity.this);
        commentFragment = new CommentFragment();
        commentNumView = (Model_W002) findView(R.id.mw002_comment_num);
        commentArea = (ViewGroup) findView(R.id.ll_area_comment);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentRecycler = (RecyclerView) findView(R.id.rec_film_comment);
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setLayoutManager(linearLayoutManager);
        commentRecycler.setAdapter(commentAdapter);
        if (loginManager.isLogin() && userInfoManager.getLoginUserInfo() != null) {
        }
        // The comment list footer. It starts hidden, updateLoadMore sets its state from the page
        // reply, and the count handlers rewrite its show-more text with the current comment count.
        commentLoadMore = new ListFooterView(this, commentAdapter);
        commentLoadMore.setEndText(getString(R.string.yf_common_list_end));
        commentLoadMore.setShowType(ListFooterView.TYPE_HIDE);
        commentLoadMore.setShowMoreText(getResources().getString(R.string.yf_common_show_more_comment));

        FrameLayout flContain = (FrameLayout) findView(R.id.fl_contain);
        LinearLayout llBrother = (LinearLayout) findView(R.id.ll_brother);
        // The page-state overlay. It starts in loading, switches to content on the detail reply,
        // and switches to the custom view or an error state when the detail reply is a failure.
        // Its refresh callback reloads with loadData(1).
        loadingView = new ListStateView(this, flContain, llBrother);
        View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_film_del, null);
        loadingView.setCustomView(customView);
        loadingView.setBackgroundColor(AppColors.PAGE_BACKGROUND);
        loadingView.setBrotherViewVisible(true);
        loadingView.setShowType(ListStateView.TYPE_LOADING);
        shareHelper = new ShareDialog(this);
        // There are two menus. ownerMenuDialog is for the video's author and offers delete and
        // offline download. guestMenuDialog is for everyone else and offers complaint and offline
        // download. showMoreMenu picks between them.
        ownerMenuDialog = new OwnerMenu(this, "短视频");
        ownerMenuDialog.setCancelable(true);
        guestMenuDialog = new ArticleMenu(this);
        guestMenuDialog.setTitle("举报");
        guestMenuDialog.setCancelable(true);
        offlineFragment = new OfflineDownloadFragment();
        // The toolbar receives the presenter, the event manager and the cast button id.
        // clickListener also has a case for that same id.
        toolBar.init(videoPresenter, eventManager, this, R.id.img_castscreen);
    }

    /**
     * Sends the requests for one page load: the page-view report (whose reply drives the film-list
     * entry), the recent commenters, the video detail, the first page of four related videos and,
     * when logged in, the video's like state. stateRefresh is 0 on the first load and 1 on user
     * refreshes, and it is sent as refresh_state of the detail request.
     */
    private void loadData(int stateRefresh) {
        reportPageView();
        requestRecentComments();
        requestWemediaDetail(wemediaId, stateRefresh);
        requestRelateVideos(wemediaId, 1, 4);
        // The login user info is used without a null check, so this path requires user info to
        // exist whenever isLogin() is true.
        if (loginManager.isLogin()) {
            String user_id = userInfoManager.getLoginUserInfo().userId;
            queryCommentLikeState(wemediaId, user_id);
        }
    }

    /**
     * Starts the first load with loadData(0), then attaches callbacks to the menus, author panel,
     * bottom bar, comment list, dialogs, player, scroll view, share dialog, offline panel and
     * recommend list.
     */
    @Override
    protected void bindListeners() {
        loadData(0);
        // The argument becomes init_show_belong_type in the comment list activity: 1 when the
        // comment count is tapped and 2 when the friends area is tapped.
        friendsBar.setCallBack(new Model_H001.CommentCallback() {

            @Override
            public void onCommentClick() {
                openCommentList(1);
            }

            @Override
            public void onFriendsClick() {
                openCommentList(2);
            }
        });
        // Delete in the owner menu first asks for confirmation. Only a confirmed dialog sends the
        // delete request.
        ownerMenuDialog.setListener(new OwnerMenu.OwnerMenuListener() {
            @Override
            public void onDeleteClick() {
                showDeleteDialog();
            }
        });
        ownerMenuDialog.setDownloadListener(new OwnerMenu.OwnerDownloadListener() {
            @Override
            public void onOfflineDownload() {
                showOfflineDownload();
            }
        });

        guestMenuDialog.setListener(new ArticleMenu.ArticleMenuDialogListener() {
            @Override
            public void onComplaintClick() {
                showComplaintDialog();
            }
        });
        guestMenuDialog.setMenuActionListener(new ArticleMenu.ArticleMenuActionListener() {
            @Override
            public void onOfflineDownload() {
                showOfflineDownload();
            }
        });

        // A tap on the follow button sends a follow request in state 0 and an unfollow request in
        // state 1. Any other state, such as 3 set by handleFollowStateLoaded, does nothing. The
        // state itself changes only when the reply arrives: 1 after a follow and 0 after an
        // unfollow.
        authorPanel.setmCallBack(new Model_H007.StateCallback() {
            @Override
            public void onStateClick() {
                boolean isLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                if (isLogin) {
                    int state = authorPanel.getState();
                    switch (state) {
                        case 0:
                            if (videoInfo != null) {
                                followUser(videoInfo.author.userId);
                            }
                            break;
                        case 1:
                            if (videoInfo != null) {
                                unfollowUser(videoInfo.author.userId);
                            }
                            break;
                    }

                }
            }

            @Override
            public void onAvatarClick() {
                if (videoInfo != null) {
                    openUserPage(videoInfo.author.userId);
                }
            }
        });
        // Bottom bar actions by type. Type 1 opens the logged-in user's page, 2 opens the comment
        // dialog for a new top-level comment, 3 toggles the video like, 6 shares, and 7 shows the
        // more menu. Any other type is ignored.
        fakeCommentArea.setmCallBack(new Model_P002.ItemClickCallback() {
            @Override
            public void onItemClick(int type) {
                switch (type) {
                    case 1:
                        boolean bIsLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                        if (bIsLogin) {
                            LoginInfo loginInfo = loginManager.getLoginInfo();
                            if (loginInfo != null) {
                                openUserPage(loginInfo.userId);
                            }
                        }
                        break;
                    case 2:
                        if (LoginChecker.checkLogin(WeMediaActivity.this)) {
                            // Drafts are stored under the id the dialog reports; a new comment
                            // restores the one under "" or clears the input.
                            if (commentDrafts.containsKey("")) {
                                commentDialog.setDraft(commentDrafts.get(""));
                            } else {
                                commentDialog.clearContent();
                            }
                            // The dialog opens with an empty id and name for a top-level comment,
                            // so its drafts are stored under "".
                            commentDialog.showDialog(getSupportFragmentManager(),
                                    "", "");
                        }
                        break;

                    case 3:
                        toggleLike();
                        break;

                    case 6:
                        shareWemedia();
                        break;

                    case 7:
                        showMoreMenu();
                        break;
                }
            }
        });


        // Show-more on the related title opens the full list for this wid through the Router.
        Model_W005 mW005Rec = (Model_W005) findView(R.id.relateRecTitle);
        mW005Rec.setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                Intent intent = new Intent();
                intent.setAction("com.welnolio.nfvideo.UI.Activities.WeMedia.ActivityAllRelateRec");
                intent.putExtra("wid",wemediaId);
                Router.getInstance().startActivity(WeMediaActivity.this, intent);
            }
        });
        friendsBar.commentContainer.setOnClickListener(clickListener);
        toolBar.restoreBar();
        // Stores every draft change the dialog reports. The id is the one the dialog was last
        // opened with, so each reply target keeps its own text until a post succeeds.
        commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener() {
            @Override
            public void onDraftChanged(String id, String words) {
                commentDrafts.put(id, words);
            }
        });
        // The player in full screen and the toolbar are never both visible. Entering full screen
        // hides the toolbar, and leaving it brings it back.
        videoWrapper.setControllCallback(new ControllerCallback() {
            @Override
            public void onEnterFullScreen() {
                toolBar.setBarVisible(false);
                playerHelper.setFullScreen(true);
            }

            @Override
            public void onExitFullScreen() {
                toolBar.restoreBar();
                playerHelper.setFullScreen(false);
            }

            // clickType 1 shows the cast panel with false and 2 shows it with true. Any other
            // value is ignored.
            @Override
            public void onRequestCast(int clickType) {
                switch (clickType) {
                    case 1:
                        toolBar.showCastPanel(false);
                        break;
                    case 2:
                        toolBar.showCastPanel(true);
                        break;
                }
            }

            @Override
            public void onLock() {
                // Locking forces sensor landscape only when auto-rotate is on. Unlocking returns
                // to sensor orientation under the same condition.
                if (OrientationUtils.isAutoRotateOn(WeMediaActivity.this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onUnlock() {

                if (OrientationUtils.isAutoRotateOn(WeMediaActivity.this)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        // Pull-to-refresh reloads the page and also asks again for the comment count and the like
        // status.
        refreshLayout.setOnRefreshListener(refreshListener);
        playNowText.setOnClickListener(clickListener);
        // Clicks inside a comment row, by view id. The row opens the reply dialog with that
        // comment's draft, the avatar opens the commenter's page, the quoted area shows the
        // referenced comment, the like box likes or unlikes, and the settings icon opens the
        // comment menu anchored at the root view.
        commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CommentInfo>() {
            @Override
            public void onItemClick(View view, final CommentInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                switch (view.getId()) {
                    case R.id.container:
                        if (commentDrafts.containsKey(data.commentId)) {
                            commentDialog.setDraft(commentDrafts.get(data.commentId));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(),
                                data.commentId, data.user.nickName);
                        break;

                    case R.id.img_comment_avatar:
                        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                        intent.putExtra("me_page_user_id", data.userId);
                        startActivity(intent);
                        break;
                    case R.id.container_ref_comment:
                        showCommentRefDialog(data);
                        break;

                    // The checkbox has already toggled when this runs. Without login it is flipped
                    // back and nothing is sent. Otherwise its new checked state picks like or
                    // unlike, and likeCnt and likeStateMap change only when the reply arrives.
                    case R.id.cb_comment_zan:
                        CheckBox checkBox = (CheckBox) view;
                        boolean bIsLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                        if (!bIsLogin) {
                            checkBox.setChecked(!checkBox.isChecked());
                            break;
                        }
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {
                            likeComment(data.commentId);
                        } else {
                            unlikeComment(data.commentId);
                        }
                        break;

                    case R.id.cmt_setting:
                        commentMenuHelper.setResId(data.commentId);
                        commentMenuHelper.setUserId(data.userId);
                        commentMenuHelper.showAt(findView(R.id.ll_root_view));
                        break;
                }
            }
        }

        );

        // handleType 273 checks login, asks for a complaint text and reports the comment.
        // handleType 274 deletes the comment through ArticleDataHelper, whose callback returns the
        // busi id that EventNotify then matches on events 242 and 243.
        commentMenuHelper.setMenuListener(new CommentMenu.CommentMenuListener() {
            @Override
            public void onHandle(int handleType, final String id, int resType) {
                if (handleType == 273) {
                    boolean result = LoginChecker.checkLogin(WeMediaActivity.this);
                    if (result) {
                        ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(WeMediaActivity.this);
                        articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                            @Override
                            public void onComplaint(String comment) {
                                reportComment(comment, id);
                            }
                        });
                        articleDetailsComplaintDlg.show();
                    }
                } else if (handleType == 274) {
                    ArticleDataHelper.deleteComment(WeMediaActivity.this,5,wemediaId,id, new ArticleDataHelper.BusiIdCallback() {
                        @Override
                        public void onBusiId(int busiId) {
                            deleteCommentBusiId = busiId;
                        }

                    });
                }
            }
        });

        // Login is checked again at send time, so a session that ended while the dialog was open
        // sends nothing.
        commentDialog.setSendListener(new CommentDialogFragment.CommentSendListener() {
            @Override
            public void onSend(String content, String ref_cid) {
                boolean isLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                if (isLogin) {
                    postComment(content, ref_cid);
                }
            }
        });
        // A reply from the quoted-comment dialog targets the referenced comment, not the one that
        // was shown, and restores that comment's draft. Without a referenced comment nothing
        // opens.
        commentRefDialog.setRefListener(new CommentRefDialogFragment.CommentRefListener() {
            @Override
            public void onReply(CommentInfo data) {
                commentRefDialog.dismissDialog();
                boolean isLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                if (isLogin && data.refComment != null) {
                    if (commentDrafts.containsKey(data.refComment.commentId)) {
                        commentDialog.setDraft(commentDrafts.get(data.refComment.commentId));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(),
                            data.refComment.commentId, data.refComment.user.nickName);
                }
            }
        });

        // While the comment panel is visible, the player area shrinks if the player is active.
        // When the panel hides, the area expands back to the measured height.
        commentFragment.setStateListener(new CommentFragment.CommentStateListener() {
            @Override
            public void onShow() {
                if (groupPlayLayout != null && videoWrapper != null && videoWrapper.isPlayerActive()) {
                    groupPlayLayout.shrink();
                }
            }

            @Override
            public void onHide() {
                if (groupPlayLayout != null) {
                    groupPlayLayout.expand(groupPlayHeight);
                }
            }
        });

        // Closing the panel removes the fragment and asks again for the comment count, which
        // refreshes the count views and, when the count is above zero, the comment list.
        commentFragment.setCloseListener(new CommentFragment.CommentCloseListener() {
            @Override
            public void onClose() {
                showCommentFragment();
                requestCommentCount(Integer.parseInt(wemediaId));
            }
        });

        commentLoadMore.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
                openCommentList(1);
            }
        });
        // A retry from the error state reloads as a refresh and puts the overlay back into loading
        // until the detail reply arrives.
        loadingView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
                loadingView.setShowType(ListStateView.TYPE_LOADING);
            }
        });

        // A film click opens film detail for a result under filmDetailRequestCode. Favorite and
        // unfavorite need login. Without it the already-toggled checkbox is flipped back. With it
        // a request is sent and the adapter's state map changes when the reply arrives.
        relateAdapter.setRelateListener(new RelateAdapter.RelateAdapterListener() {
            @Override
            public void onFilmClick(FilmInfo item) {
                Uri uri = Uri.parse("welnolio://film/detail?filmid=" + item.fid);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivityForResult(intent, filmDetailRequestCode);
            }

            @Override
            public void onFilmFavorite(FilmInfo item, View ck) {
                boolean isLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                if (isLogin) {
                    favoriteRelate(String.valueOf(item.fid));
                } else if (ck instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) ck;
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }

            @Override
            public void onFilmUnfavorite(FilmInfo item, View ck) {
                boolean isLogin = LoginChecker.checkLogin(WeMediaActivity.this);
                if (isLogin) {
                    unfavoriteRelate(String.valueOf(item.fid));
                } else if (ck instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) ck;
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });

        findView(R.id.img_btn_close).setOnClickListener(clickListener);
        // Records the measured height that the expand calls use.
        groupPlayLayout.setMeasuredListener(new FlexLinearLayout.MeasuredListener() {
            @Override
            public void onMeasured(int height) {
                groupPlayHeight = height;
            }
        });
        // Reaching the top always expands the player area. The other two scroll callbacks are
        // empty.
        scrollView.setScrollTopBottomListener(new ScrollViewReactTopBottom.ScrollListener() {
            @Override
            public void onBottom(boolean isBottom) {
            }

            @Override
            public void onScroll(int YOffset) {
            }

            @Override
            public void onTop(boolean isTop) {
                if (isTop) {
                    groupPlayLayout.expand(groupPlayHeight);
                }
            }
        });
        // Scrolling up shrinks the player area only while the player is active, so an idle player
        // stays at full height. Scrolling down always expands it.
        scrollView.setOriScrollListener(new ScrollViewReactTopBottom.OriScrollListener() {

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollUp() {
                if (videoWrapper != null && videoWrapper.isPlayerActive()) {
                    groupPlayLayout.shrink();
                }
            }

            @Override
            public void onScrollDown() {
                groupPlayLayout.expand(groupPlayHeight);
            }
        });
        // Builds the share for the chosen target. For SINA the text is the title, then 【, a fixed
        // string, shareUrl and 】, with the cover as the image. Every other target gets a web link
        // with the title, a cover thumbnail and a description, which is desc or a fallback string
        // when desc is empty. videoInfo is read without a check here, and shareWemedia is the only
        // code shown that opens this dialog, and it does so only after checking videoInfo and its
        // shareUrl.
        shareHelper.setCallback(new ShareDialog.ShareListener() {
            @Override
            public void onShareTarget(SHARE_MEDIA camp) {
                final ShareAction shareAction = new ShareAction(WeMediaActivity.this);
                String title = new String(videoInfo.title);
                if (camp == SHARE_MEDIA.SINA) {
                    title += "【";
                    title += getResources().getString(R.string.yf_media_details_share_sina);
                    title += videoInfo.shareUrl;
                    title += "】";
                    shareAction.withText(title);
                    shareAction.withMedia(new UMImage(WeMediaActivity.this, videoInfo.cover) );
                } else {
                    com.umeng.socialize.media.UMWeb umWeb = new com.umeng.socialize.media.UMWeb(videoInfo.shareUrl);
                    umWeb.setTitle(title);
                    umWeb.setThumb(new UMImage(WeMediaActivity.this, videoInfo.cover) );
                    String content = TextUtils.isEmpty(videoInfo.desc) ? getString(R.string.yf_common_share_null) : videoInfo.desc;
                    umWeb.setDescription(content);
                    shareAction.withMedia(umWeb);
                }
                shareAction.setPlatform(camp).setCallback(shareListener).share();
            }

            @Override
            public void onCopyUrl() {
                ClipboardUtils.copy(WeMediaActivity.this, videoInfo.shareUrl);
                ToastUtils.showShortToastRes(WeMediaActivity.this, R.string.yf_article_details_copy_success);
            }
        });
        // Removes the offline panel with the slide-down animation and resumes the playback that
        // showOfflineDownload paused. onKeyUp does the same on Back.
        offlineFragment.setCloseListener(new OfflineDownloadFragment.OnCloseListener() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(offlineFragment);
                ft.commit();
                videoWrapper.resumePlay();
            }
        });

        // Each progress callback reports the current position through reportWatchTime, which sends
        // it only when a cache task exists for the playing key.
        videoPresenter.setProgressListener(new PlayProgressListener() {
            @Override
            public void onProgress(int pos, int playState) {
                reportWatchTime(pos);
            }
        });
        // Cast start and stop are forwarded to the toolbar so its cast state follows the player.
        videoWrapper.setPlayControlCastCallback(new CastControlCallback() {
            @Override
            public void onCastStarted() {
                toolBar.onCastStart();
            }

            @Override
            public void onCastStopped() {
                toolBar.onCastStop();
            }
        });
        // Opens the tapped video through a VIEW intent that carries its id as the wid query
        // parameter, which initData reads when the extra is absent. Exceptions from starting the
        // activity are caught and printed.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<UserVideoInfo>() {
            @Override
            public void onItemClick(View view, UserVideoInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                try {
                    Uri uri = Uri.parse("welnolio://wemedia_video/detail" + "?wid=" + data.id);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Treats the like button's current state as the wanted one: true sends a like and false an
     * unlike. On success the handlers set the button again and move likeCount by one. On failure
     * they set it to the opposite state.
     */
    private void toggleLike() {
        boolean isLike = fakeCommentArea.getLikeBtnStatus();
        if (isLike) {
            likeWemedia();
        } else {
            unlikeWemedia();
        }
    }

    /**
     * Passes results to the share SDK and the toolbar. After film detail returns, selectedIds,
     * when non-null, go to deleteComments, whose reply replaces the related films' favorite state
     * map.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
        toolBar.onActivityResult(requestCode, resultCode, data);
        if (requestCode == filmDetailRequestCode && selectedIds != null) {
            deleteComments(selectedIds);
        }
    }

    /**
     * Removes commentFragment with the slide-down animation. The fragment's close listener calls
     * this.
     */
    private void showCommentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
        ft.remove(commentFragment);
        ft.commit();
    }

    private void showCommentRefDialog(CommentInfo data) {
        commentRefDialog.setComment(data);
        commentRefDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Opens the shared comment list activity with comment_type 5, res_id from videoInfo.id, belong
     * type 3 and the initial tab from initBelong. It reads videoInfo.id directly, so it requires
     * the detail reply to have arrived.
     */
    private void openCommentList(int initBelong) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        intent.putExtra("comment_type", 5);
        intent.putExtra("res_id", "" + videoInfo.id);
        intent.putExtra("comment_show_belong_type", 3);
        intent.putExtra("init_show_belong_type", initBelong);
        Router.getInstance().startActivity(WeMediaActivity.this, intent);
    }

    /**
     * Shows the films that showFilmList stored. filmInfoList is empty until that reply arrives,
     * and the dialog was made non-cancelable in initView.
     */
    private void showFilmListDialog() {
        filmListDialog.setFilmList(filmInfoList);
        filmListDialog.setFlags(true, false);
        filmListDialog.show(getSupportFragmentManager(), "filmListDialogFragment");
    }

    /**
     * Sends request 1790 with res_type 5 and the wid through ArticleDataHelper and keeps the
     * returned busi id in mediaBusiId. EventNotify routes the replies on 3050 and 3051 to
     * showFilmList and hideRelateBanner.
     */
    private void reportPageView() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("res_type", 5);
            jsonObject.put("res_id", wemediaId);
            mediaBusiId = ArticleDataHelper.request(1790, jsonObject);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    // 启动划出对话框
    private void showOfflineDownload() {
        // Pending fragment work is run first, so isAdded below sees the latest state.
        getSupportFragmentManager().executePendingTransactions();

        //显示对话框
        if (videoInfo != null && !offlineFragment.isAdded()) {
            // The panel's default definition is taken from the first publish file. It is left
            // unset when there are none. The current definition always comes from the player.
            if (videoInfo.publishFiles != null && videoInfo.publishFiles.size() != 0) {
                int definition = videoInfo.publishFiles.get(0).resolution;
                offlineFragment.setDefinition(definition);
            }
            offlineFragment.setCurDefinition(videoWrapper.getCurDefinition());
            // Playback pauses while the panel is open. The panel's close listener and the Back key
            // resume it.
            videoWrapper.pausePlay();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            transaction.add(R.id.fl_task_download_container, offlineFragment);
            transaction.commit();
        }
    }


    /**
     * Pauses the presenter and then the toolbar whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPresenter != null) {
            videoPresenter.pause();
        }
        toolBar.onPause();
    }

    /**
     * Asks for the comment count and the like status on every resume, so both are fetched again
     * each time the page returns to the foreground. When logged in, the bottom bar's avatar is set
     * from the login user info.
     */
    @Override
    public void onResume() {
        super.onResume();
        // wemediaId must be numeric here, because Integer.parseInt throws NumberFormatException
        // otherwise.
        requestCommentCount(Integer.parseInt(wemediaId));
        requestCommentStatus();
        if (videoPresenter != null) {
            videoPresenter.resume();
        }
        LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if (login != null && login.isLogin()) {
            fakeCommentArea.setUserIcon(userInfoManager.getLoginUserInfo().avatarUrl);
        }
        toolBar.onResume();
    }


    /**
     * Releases the share API and destroys the presenter after the base class has handled
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (videoPresenter != null) {
            videoPresenter.destroy();
        }
    }

    /**
     * Passes configuration changes, such as rotation, to the presenter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPresenter != null) {
            videoPresenter.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The order decides who gets the key. An open offline panel takes Back first, closing the
     * panel and resuming playback. Then the player gets its chance, and then Back finishes the
     * activity. Only keys that none of these take return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("BaseActivity", "onKeyUp keyCode: " + keyCode + " event: " + event);
        boolean result = true;
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && offlineFragment.isAdded()) {
            // 划出对话框
            FragmentManager fm = getSupportFragmentManager();
            // The panel is removed with the same animation as in its close listener, and playback
            // resumes.
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
            ft.remove(offlineFragment);
            ft.commit();
            videoWrapper.resumePlay();
        } else if (videoPresenter.onKeyUp(keyCode, event)) {
            // the player has consumed the key
        } else if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Key-down events go only to the player, and super.onKeyDown is not called. The result is
     * exactly what the presenter returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("BaseActivity", "onKeyDown keyCode: " + keyCode + " event: " + event);
        boolean result = videoPresenter.onKeyDown(keyCode, event);
        return result;
    }

    /**
     * Routes engine replies. Each branch needs both the event id and the busi id of the matching
     * request, and the if/else-if chain means the first matching branch wins. Event ids 200 to 203
     * and 206/207 are each shared by two kinds of request and are told apart only by busi id.
     * Events with no matching field are ignored.
     */
    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // The refresh spinner stops on whichever reply comes first among the detail, comment count
        // and status replies, because each of those branches calls setRefreshing(false).
        if (eventId == 860 && eventParams.busiId == videoInfoBusiId) {
            refreshLayout.setRefreshing(false);
            handleVideoInfo(eventParams);
        } else if (eventId == 861 && eventParams.busiId == videoInfoBusiId) {
            refreshLayout.setRefreshing(false);
            handleDetailError(eventParams);
        } else if (eventId == 120 && eventParams.busiId == followStateBusiId) {
            handleFollowStateLoaded(eventParams);
        } else if (eventId == 121 && eventParams.busiId == followStateBusiId) {
        } else if (eventId == 116 && eventParams.busiId == followBusiId) {
            handleFollowed(eventParams);
        } else if (eventId == 117 && eventParams.busiId == followBusiId) {
        } else if (eventId == 220 && eventParams.busiId == commentCountBusiId) {//刷新评论人数
            refreshLayout.setRefreshing(false);
            handleCommentCountLoaded(eventParams);
        } else if (eventId == 221 && eventParams.busiId == commentCountBusiId) {
            refreshLayout.setRefreshing(false);
            commentLoadMore.setShowMoreText(getString(R.string.yf_common_show_more_comment));
        } else if (eventId == 240 && eventParams.busiId == commentListBusiId) {
            handleCommentsPage(eventParams, true);
        } else if (eventId == 241 && eventParams.busiId == commentListBusiId) {
            handleCommentsPage(eventParams, false);
        } else if (eventId == 206 && eventParams.busiId == commentLikeStateBusiId) {
            applyLikeStatus(eventParams);
        } else if (eventId == 207 && eventParams.busiId == commentLikeStateBusiId) {
        } else if (eventId == 200 && eventParams.busiId == likeBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_common_has_like);
            handleLikeSuccess(eventParams);
        } else if (eventId == 201 && eventParams.busiId == likeBusiId) {
            handleLikeFailure(eventParams);
        } else if (eventId == 202 && eventParams.busiId == unlikeBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_common_has_no_like);
            handleUnlikeSuccess(eventParams);
        } else if (eventId == 203 && eventParams.busiId == unlikeBusiId) {
            handleUnlikeFailure(eventParams);
        } else if (eventId == 268 && eventParams.busiId == deleteCommentsBusiId) {
            // The reply to deleteComments carries a map that replaces the related films' favorite
            // states.
            replaceRelateFavoriteStates(eventParams);
        } else if (eventId == 269 && eventParams.busiId == deleteCommentsBusiId) {
        } else if (eventId == 260 && eventParams.busiId == favoriteBusiId) {
            applyRelateFavorite(eventParams);
        } else if (eventId == 261 && eventParams.busiId == favoriteBusiId) {
            ToastUtils.showErrorToast(this,eventParams.arg1);
            rollbackRelateFavorite(eventParams);
        } else if (eventId == 262 && unfavoriteBusiId == eventParams.busiId) {
            unfavoriteRelateFilm(eventParams);
        } else if (eventId == 263 && unfavoriteBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this,eventParams.arg1);
            rollbackRelateUnfavorite(eventParams);
        } else if (eventId == 230 && postCommentBusiId == eventParams.busiId) {
            handlePostCommentSuccess(eventParams);
        } else if (eventId == 231 && postCommentBusiId == eventParams.busiId) {
            if (commentDialog != null) {
                commentDialog.resetSendState();
            }
            ToastUtils.showErrorToast(this,eventParams.arg1);
        } else if (eventId == 200 && eventParams.busiId == likeCommentBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_common_has_like);
            handleCommentLikeSuccess(eventParams);
        } else if (eventId == 201 && eventParams.busiId == likeCommentBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt,eventParams.arg1);
            handleCommentLikeFailure(eventParams);
        } else if (eventId == 202 && eventParams.busiId == unlikeCommentBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_common_has_no_like);
            handleCommentUnlikeSuccess(eventParams);
        } else if (eventId == 203 && eventParams.busiId == unlikeCommentBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like,eventParams.arg1);
            handleCommentUnlikeFailure(eventParams);
        } else if (eventId == 206 && eventParams.busiId == likeStateBusiId) {
            applyCommentLikeStates(eventParams);
        } else if (eventId == 207 && eventParams.busiId == likeStateBusiId) {
        } else if (eventId == 250 && eventParams.busiId == complaintBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_article_details_complaint_ok);
        } else if (eventId == 251 && eventParams.busiId == complaintBusiId) {
            ToastUtils.showErrorToast(this,R.string.yf_article_details_complaint_failt, eventParams.arg1);
        } else if (eventId == 118 && eventParams.busiId == unfollowBusiId) {
            handleFollowSuccess(eventParams);
        } else if (eventId == 119 && eventParams.busiId == unfollowBusiId) {
            ToastUtils.showErrorToast(this,R.string.yf_article_details_comment_cancle_follow_failt,eventParams.arg1);
        } else if (eventId == 204 && eventParams.busiId == refreshBusiId) {
            refreshLayout.setRefreshing(false);
            handleUnlikeSuccessCount(eventParams);
        } else if (eventId == 205 && eventParams.busiId == refreshBusiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 242 && eventParams.busiId == deleteCommentBusiId) {
            ToastUtils.showShortToastRes(this,R.string.yf_commont_comment_del_ok);
            // After a comment is deleted, the count is fetched again. When it is above zero, that
            // restarts the comment list pipeline.
            requestCommentCount(Integer.parseInt(wemediaId));
        } else if (eventId == 243 && eventParams.busiId == deleteCommentBusiId) {
            ToastUtils.showErrorToast(this,R.string.yf_commont_comment_del_fail,eventParams.arg1);
        } else if (eventId == 2201 && eventParams.busiId == cacheBusiId) {
            // Both cache-list replies continue to the comment page request, so the list still
            // loads when the cache step fails.
            requestMoreComments(eventParams);
        } else if (eventId == 2202 && eventParams.busiId == cacheBusiId) {
            requestMoreComments(eventParams);
        }else if (eventId == 862 && eventParams.busiId == relateBusiId) {
            // Both relate-video replies fill the recommend list the same way.
            refreshRecommendList(eventParams);
        }else if (eventId == 863 && eventParams.busiId == relateBusiId) {
            showRecommendList(eventParams);
        }else if (eventId == 2860 && eventParams.busiId == recentCommentBusiId) {
            // Both recent-commenter replies update the friends bar the same way.
            showFriendIconsAlt(eventParams);
        }else if (eventId == 2861 && eventParams.busiId == recentCommentBusiId) {
            showFriendIcons(eventParams);
        }else if (eventId == 3050 && eventParams.busiId == mediaBusiId) {
            showFilmList(eventParams);
        }else if(eventId == 3051 && eventParams.busiId == mediaBusiId){
            hideRelateBanner(eventParams);
        }else if(eventId == 864 && eventParams.busiId == deleteWemediaBusiId){
            ToastUtils.showShortToast(this,"删除成功");
            finish();
        }else if(eventId == 865 && eventParams.busiId == deleteWemediaBusiId){
            ToastUtils.showErrorToast(this,eventParams.arg1);
        }
    }

    /**
     * Hides the film-list entry when event 3051 arrives for the page-view request.
     */
    private void hideRelateBanner(EventParams eventParams) {
        filmListEntry.setVisibility(View.GONE);
    }

    /**
     * An empty or null list hides the entry. Otherwise the entry is shown and filmInfoList is
     * replaced by the new items.
     */
    private void showFilmList(EventParams eventParams) {
        List<FilmInfo> list = (List<FilmInfo>) eventParams.obj;
        if(CollectionUtils.isEmpty(list)){
            filmListEntry.setVisibility(View.GONE);
        }else{
            filmListEntry.setVisibility(View.VISIBLE);
            filmInfoList.clear();
            filmInfoList.addAll(list);
        }
    }

    /**
     * arg2 is the total shown in the friends bar. The icons are the avatar URLs of the listed
     * users, or an empty list when there are none, so old icons are cleared.
     */
    private void showFriendIcons(EventParams eventParams) {
        int total = eventParams.arg2;
        friendsBar.setFriendsTotalMount(total);
        List<String> userIconList = new ArrayList<>();
        List<UserInfo> list = (List<UserInfo>) eventParams.obj;
        if (CollectionUtils.isEmpty(list)) {
            friendsBar.setFriendsIcons(userIconList);
        } else {
            for (UserInfo item : list) {
                userIconList.add(item.avatarUrl);
            }
            friendsBar.setFriendsIcons(userIconList);
        }
    }

    /**
     * Does the same as showFriendIcons for the other recent-commenter event.
     */
    private void showFriendIconsAlt(EventParams eventParams) {
        int total = eventParams.arg2;
        friendsBar.setFriendsTotalMount(total);
        List<String> userIconList = new ArrayList<>();
        List<UserInfo> list = (List<UserInfo>) eventParams.obj;
        if (CollectionUtils.isEmpty(list)) {
            friendsBar.setFriendsIcons(userIconList);
        } else {
            for (UserInfo item : list) {
                userIconList.add(item.avatarUrl);
            }
            friendsBar.setFriendsIcons(userIconList);
        }
    }


    /**
     * Hides recommendContainer for a null or empty list. Otherwise it shows the container and
     * gives the adapter a new list holding the items.
     */
    private void showRecommendList(EventParams eventParams) {
        List<UserVideoInfo> list = (List<UserVideoInfo>) eventParams.obj;
        if (list == null || list.isEmpty()) {
            recommendContainer.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            List<UserVideoInfo> data = new ArrayList<>();
            data.addAll(list);
            recommendAdapter.setData(data);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does the same as showRecommendList for the other relate-video event.
     */
    private void refreshRecommendList(EventParams eventParams) {
        List<UserVideoInfo> list = (List<UserVideoInfo>) eventParams.obj;
        if (list == null || list.isEmpty()) {
            recommendContainer.setVisibility(View.GONE);
        }else {
            recommendContainer.setVisibility(View.VISIBLE);
            List<UserVideoInfo> data = new ArrayList<>();
            data.addAll(list);
            recommendAdapter.setData(data);
            recommendAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Stores the cached top comments and asks for enough page comments to fill ten rows. With 3
     * top comments the page size is 10 - 3 = 7. With 12 it is -2, and requestCommentList falls
     * back to 10. With exactly 10 it asks for 0. arg2 is passed on as the refresh state.
     */
    private void requestMoreComments(EventParams eventParams) {
        topComments = (List<CommentInfo>) eventParams.obj;
        int pageSize = 10 - topComments.size();
        int stateRefresh = eventParams.arg2;
        requestCommentList("", stateRefresh, pageSize);
    }



    /**
     * The unlike failed, so the button goes back to liked.
     */
    private void handleUnlikeFailure(EventParams eventParams) {
        fakeCommentArea.setLikeBtnStatus(true);
        ToastUtils.showErrorToast(this,R.string.yf_article_details_no_like,eventParams.arg1);
    }


    /**
     * Lowers the count by one and broadcasts it on event 204 with -1 and the wid.
     */
    private void handleUnlikeSuccess(EventParams eventParams) {
        fakeCommentArea.setLikeBtnStatus(false);
        likeCount--;
        eventManager.sendEvent(204, EventParams.setEventParams(-1, likeCount, 0, wemediaId));
    }

    private void handleLikeFailure(EventParams eventParams) {
        fakeCommentArea.setLikeBtnStatus(false);
        ToastUtils.showErrorToast(this,R.string.yf_article_details_like_failt,eventParams.arg1);
    }

    /**
     * Raises the count by one and broadcasts it on event 204 with -1 and the wid, in the same way
     * as an unlike.
     */
    private void handleLikeSuccess(EventParams eventParams) {
        fakeCommentArea.setLikeBtnStatus(true);
        likeCount++;
        eventManager.sendEvent(204, EventParams.setEventParams(-1, likeCount, 0, wemediaId));
    }

    /**
     * Replaces likeCount with arg1 of the status reply, so later like and unlike replies count
     * from the server's number.
     */
    private void handleUnlikeSuccessCount(EventParams eventParams) {
        likeCount = eventParams.arg1;
    }

    /**
     * Lowers likeCnt of each listed entry whose id matches. Then it marks the comment unliked if
     * the map already knows it, and rebinds the adapter to allComments.
     */
    private void handleCommentUnlikeSuccess(EventParams eventParams) {
        String resid = (String) eventParams.obj;
        for (CommentInfo item : allComments) {
            if (item.commentId.equals(resid)) {
                item.likeCnt--;
            }
        }
        if (likeStateMap.containsKey(resid)) {
            likeStateMap.put(resid, false);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Raises likeCnt of each listed entry whose id matches likeInfo.resId. Then it marks the
     * comment liked if the map already knows it, and rebinds the adapter.
     */
    private void handleCommentLikeSuccess(EventParams eventParams) {
        LikeInfo likeInfo = (LikeInfo) eventParams.obj;
        for (CommentInfo item : allComments) {
            if (item.commentId.equals(likeInfo.resId)) {
                item.likeCnt++;
            }
        }
        if (likeStateMap.containsKey(likeInfo.resId)) {
            likeStateMap.put(likeInfo.resId, true);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on unfollow success and sets state 0, so the next tap follows again.
     */
    private void handleFollowSuccess(EventParams eventParams) {
        authorPanel.setState(0);
    }

    /**
     * A failed like resets the comment to unliked in the map, if known, and redraws. likeCnt is
     * untouched because only the success handlers change it.
     */
    private void handleCommentLikeFailure(EventParams eventParams) {
        String res_id = (String) eventParams.obj;
        if (!TextUtils.isEmpty(res_id)) {
            if (likeStateMap.containsKey(res_id)) {
                likeStateMap.put(res_id, false);
            }
            Map<String, Boolean> tempMap = new HashMap();
            tempMap.putAll(likeStateMap);
            commentAdapter.notifyDataSetChanged();
        }
    }


    /**
     * A failed unlike resets the comment to liked in the map, if known, and redraws. likeCnt is
     * untouched.
     */
    private void handleCommentUnlikeFailure(EventParams eventParams) {
        String res_id = (String) eventParams.obj;
        if (!TextUtils.isEmpty(res_id)) {
            if (likeStateMap.containsKey(res_id)) {
                likeStateMap.put(res_id, true);
            }
            Map<String, Boolean> tempMap = new HashMap();
            tempMap.putAll(likeStateMap);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges the reported flags into likeStateMap. A null or empty list changes nothing and skips
     * the redraw.
     */
    private void applyCommentLikeStates(EventParams eventParams) {
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        if (list == null || list.size() == 0) {
            return;
        }
        for (LikeInfo info : list) {
            likeStateMap.put(info.resId, info.liked);
        }
        Map<String, Boolean> tempMap = new HashMap();
        tempMap.putAll(likeStateMap);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the dialog and asks for a fresh count. The count views are set from commentsAmount,
     * which still holds the last count until handleCommentCountLoaded runs with the new one. When
     * the reply has a comment, it goes first in pageComments. For example, [T1, T2, P1, P2]
     * becomes [T1, T2, C, P1, P2], and C is marked unliked.
     */
    private void handlePostCommentSuccess(EventParams eventParams) {
        if (commentDialog != null) {
            commentDialog.clearContent();
            commentDialog.resetSendState();
        }
        requestCommentCount(Integer.parseInt(wemediaId));
        friendsBar.setCmtsAmout(commentsAmount);
        commentNumView.setTitle(String.format(getString(R.string.yf_common_show_more_num_comment1), CountFormatter.formatCount(commentsAmount)));
        commentLoadMore.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), commentsAmount));
        CommentInfo commentInfo = (CommentInfo) eventParams.obj;
        if (commentInfo != null) {
            commentDrafts.clear();
            commentDialog.dismissDialog();
            allComments.removeAll(pageComments);
            pageComments.add(0, commentInfo);
            allComments.addAll(pageComments);
            likeStateMap.put(commentInfo.commentId, false);
            refreshCommentViews();
        }
    }

    /**
     * An empty list hides both the section and the recycler. Either way the adapter is rebound to
     * allComments.
     */
    private void refreshCommentViews() {
        if (allComments.isEmpty()) {
            commentArea.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.GONE);
        } else {
            commentArea.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.VISIBLE);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * The page reply's arg1 sets the footer: 1 means no more, 0 means show more, and any other
     * value hides the footer.
     */
    private void updateLoadMore(int listEnd) {
        if (listEnd == 1) {
            commentLoadMore.setShowType(ListFooterView.TYPE_NO_MORE);
        } else if (listEnd == 0) {
            commentLoadMore.setShowType(ListFooterView.TYPE_SHOW_MORE);
        } else {
            commentLoadMore.setShowType(ListFooterView.TYPE_HIDE);
        }
    }

    /**
     * When arg1 is 583, the overlay shows the custom view set in initView together with a toast.
     * Any other code goes to ToastUtils.showErrorState on the overlay.
     */
    private void handleDetailError(EventParams eventParams) {
        int arg2 = eventParams.arg2;
        if (583 == eventParams.arg1) {
            loadingView.setShowType(ListStateView.TYPE_CUSTOM_VIEW);
            ToastUtils.showShortToastRes(this,R.string.yf_resources_has_delete);
        } else {
            ToastUtils.showErrorState(loadingView, eventParams.arg1);
        }
    }

    /**
     * The four relate favorite handlers each set one film id's flag in the adapter's map. It
     * becomes true after a favorite or a failed unfavorite, and false after an unfavorite or a
     * failed favorite. A null map stays null and is set back as is.
     */
    private void unfavoriteRelateFilm(EventParams eventParams) {
        String id = (String) eventParams.obj;
        Map<String, Boolean> map = relateAdapter.getStateMap();
        if (map != null) {
            map.put(id, false);
        }
        relateAdapter.setStateMap(map);
        relateAdapter.notifyDataSetChanged();
    }

    private void rollbackRelateUnfavorite(EventParams eventParams) {
        String id = (String) eventParams.obj;
        Map<String, Boolean> map = relateAdapter.getStateMap();
        if (map != null) {
            map.put(id, true);
        }
        relateAdapter.setStateMap(map);
        relateAdapter.notifyDataSetChanged();
    }

    private void rollbackRelateFavorite(EventParams eventParams) {
        String id = (String) eventParams.obj;
        Map<String, Boolean> map = relateAdapter.getStateMap();
        if (map != null) {
            map.put(id, false);
        }
        relateAdapter.setStateMap(map);
        relateAdapter.notifyDataSetChanged();
    }

    private void applyRelateFavorite(EventParams eventParams) {
        String id = (String) eventParams.obj;
        Map<String, Boolean> map = relateAdapter.getStateMap();
        if (map != null) {
            map.put(id, true);
        }
        relateAdapter.setStateMap(map);
        relateAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole favorite map with the one carried by the delete reply.
     */
    private void replaceRelateFavoriteStates(EventParams eventParams) {
        Map<String, Boolean> mMapState = (Map<String, Boolean>) eventParams.obj;
        relateAdapter.setStateMap(mMapState);
        relateAdapter.notifyDataSetChanged();
    }


    /**
     * Reads only the first entry of the reply and sets the like button only when its resType is 5,
     * the type that queryCommentLikeState sends. An empty list leaves the button unchanged.
     */
    private void applyLikeStatus(EventParams eventParams) {
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        if (list.size() > 0) {
            LikeInfo likeInfo = list.get(0);
            if (likeInfo.resType == 5) {
                fakeCommentArea.setLikeBtnStatus(likeInfo.liked);
            }
        }
    }

    /**
     * Rebuilds allComments as topComments followed by the new page and redraws. The footer is set
     * from arg1 on success and to no-more on failure. When logged in, it then asks for the like
     * states of all listed comments under a fresh likeStateBusiId, so older like-state replies are
     * dropped.
     */
    private void handleCommentsPage(EventParams eventParams, boolean getSuccess) {
        List<CommentInfo> list = (List<CommentInfo>) eventParams.obj;
        pageComments = list;
        allComments.clear();
        allComments.addAll(topComments);
        allComments.addAll(pageComments);
        refreshCommentViews();
        if (getSuccess) {
            int listEnd = eventParams.arg1;
            updateLoadMore(listEnd);
        } else {
            commentLoadMore.setShowType(ListFooterView.TYPE_NO_MORE);
        }
        if (loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null) {
                likeStateBusiId = engineManager.newBusiId();
                queryCommentLikes(userInfo.userId, buildCommentIdArray(allComments), likeStateBusiId);
            }
        }
    }

    /**
     * Collects the comment ids in list order for the like-state query.
     */
    private JSONArray buildCommentIdArray(List<CommentInfo> list) {
        JSONArray array = new JSONArray();
        for (CommentInfo item : list) {
            array.put(item.commentId);
        }
        return array;
    }

    /**
     * A count above zero starts the comment pipeline with requestCacheList("", "", 5, 1) and shows
     * the section. Zero or a negative count hides it and shows 0 in the friends bar.
     */
    private void handleCommentCountLoaded(EventParams eventParams) {
        commentsAmount = eventParams.arg1;
        friendsBar.setCmtsAmout(commentsAmount);
        commentNumView.setTitle(String.format(getString(R.string.yf_common_show_more_num_comment1), CountFormatter.formatCount(commentsAmount)));
        if (commentsAmount > 0) {
            requestCacheList("", "", 5, 1);
            commentArea.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.VISIBLE);
            commentLoadMore.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), commentsAmount));
        } else {
            friendsBar.setCmtsAmout(0);
            commentArea.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.GONE);
        }
    }

    private void handleFollowed(EventParams eventParams) {
        authorPanel.setState(1);
    }


    /**
     * When arg2 is 0 the panel goes to state 3, which the click handler ignores. Otherwise arg1 0
     * sets state 1 and arg1 1 sets state 0. Other values leave the state unchanged.
     */
    private void handleFollowStateLoaded(EventParams eventParams) {
        if (eventParams.arg2 == 0) {
            authorPanel.setState(3);
        } else {
            int follow = eventParams.arg1;
            switch (follow) {
                case 0:
                    authorPanel.setState(1);
                    break;
                case 1:
                    authorPanel.setState(0);
                    break;
            }
        }
    }


    /**
     * Fills the page from the detail reply. The overlay switches to content before the null check,
     * so a null detail leaves an empty page with no overlay. Otherwise playback starts, the share
     * button hides without a shareUrl, and the play area hides without publish files. The author
     * panel is filled and the follow state is requested.
     */
    private void handleVideoInfo(EventParams eventParams) {
        loadingView.setShowType(ListStateView.TYPE_CONTENT);
        videoInfo = (UserVideoInfo) eventParams.obj;
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.shareUrl == null || videoInfo.shareUrl.isEmpty()) {
            findView(R.id.fl_share_layout).setVisibility(View.GONE);
        }
        if (videoInfo.publishFiles == null || videoInfo.publishFiles.isEmpty()) {
            groupPlayLayout.hideGroupPlay();
            playNowText.setVisibility(View.INVISIBLE);
        }
        videoWrapper.setUserVideoInfo(videoInfo);
        videoWrapper.startPlay();
        if (TextUtils.isEmpty(videoInfo.desc)) {
            introduceView.setVisibility(View.GONE);
        } else {
            introduceView.setVisibility(View.VISIBLE);
            introduceView.bindData(videoInfo.desc);
        }
        if (videoInfo.author != null) {
            final String url = videoInfo.author.avatarUrl;
            ownerId = videoInfo.author.userId;
            authorPanel.setAvatar(url);
            authorPanel.setAvatarLevel(videoInfo.author.level);
            authorPanel.setName(videoInfo.author.nickName);
            authorPanel.setMoto(videoInfo.author.motto);
            queryFollowState(ownerId);
        }

        friendsBar.setmPlayNum(CountFormatter.formatCount(videoInfo.playCount));
        titleView.setFilm_name(videoInfo.title);

        // A publishTime of 0 leaves the date unset. Other values are formatted with the full
        // pattern "yyyy-MM-dd" and the short pattern "MM-dd".
        if (videoInfo.publishTime != 0){
            final String date = CountFormatter.formatDate(videoInfo.publishTime, "yyyy-MM-dd", "MM-dd");
            titleView.setDataMemedia(date);
        }
        tagList.clear();
        List<String> tags = videoInfo.tags;
        if (CollectionUtils.isEmpty(tags)) {
            filmTagRecycler.setVisibility(View.GONE);
        } else {
            filmTagRecycler.setVisibility(View.VISIBLE);
            tagList.addAll(tags);
            filmTagAdapter.setData(tagList);
            filmTagAdapter.notifyDataSetChanged();
        }
        if (videoWrapper.hasVideoFiles()) {
        }
        // The offline panel is reset for this video each time a detail reply arrives. Download is
        // turned off, the definitions come from the publish files, the resource type is 5, and the
        // start position is 0.
        offlineFragment.setDownloadEnabled(false);
        offlineFragment.setDefinitions(videoInfo.publishFiles);
        offlineFragment.setResId(videoInfo.id);
        offlineFragment.setTitle(videoInfo.title);
        offlineFragment.setCoverUrl(videoInfo.cover);
        offlineFragment.setResType(5);
        offlineFragment.setStartPosition(0);
    }

    @Override
    public void onNetworkChanged(NetworkType currNetwork) {
        videoWrapper.onNetworkChanged(currNetwork);
    }

    /**
     * The request code for the film detail launch, matched in onActivityResult.
     */
    private final int filmDetailRequestCode = 0x31E;
    /**
     * The same refresh as loadData(1), plus the comment count and like status that onResume also
     * requests.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(1);
            requestCommentCount(Integer.parseInt(wemediaId));
            requestCommentStatus();
        }
    };

    /**
     * onResult shows one toast text for WEIXIN_FAVORITE and another for every other platform.
     * onError broadcasts event 2300 with the throwable's message when there is a throwable. Start
     * and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showShortToast(WeMediaActivity.this,"收藏成功啦");
            } else {
                ToastUtils.showShortToast(WeMediaActivity.this,"分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                eventManager.sendEvent(2300,
                        EventParams.setEventParams(-1, t.getMessage()));
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * One click handler for several views, chosen by id. It closes the page, starts playback from
     * the play-now text and hides that text, opens the cast panel, opens the film list, and opens
     * the user pages of the logged-in user or the video's author.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_btn_close:
                    finish();
                    break;
                case R.id.tv_play_now:
                    videoWrapper.playOrResume();
                    groupPlayLayout.expand(groupPlayHeight);
                    playNowText.setVisibility(View.GONE);
                    break;
                case R.id.img_castscreen:
                    toolBar.showCastPanel(false);
                    break;
                case R.id.yingpianbao:
                    showFilmListDialog();
                    break;
                case R.id.img_fake_autor_avatar:
                    if (LoginChecker.checkLogin(WeMediaActivity.this)) {
                        String id = userInfoManager.getLoginUserInfo().userId;
                        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                        intent.putExtra("me_page_user_id", id);
                        startActivity(intent);
                    }
                    break;
                case R.id.fl_share_layout:
                    shareWemedia();
                    break;
                case R.id.iv_history_platform:
                    if(!TextUtils.isEmpty(ownerId)){
                        Intent friendIntent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                        friendIntent.putExtra("me_page_user_id", ownerId);
                        startActivity(friendIntent);
                    }
                    break;
            }
        }
    };

    /**
     * The share dialog opens only when the detail has loaded and has a non-empty shareUrl, and the
     * share callback relies on that.
     */
    private void shareWemedia() {
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.shareUrl)) {
            shareHelper.show();
        }
    }

    /**
     * Asks for one page of related videos. Fields go into jsonBusi[1] and jsonBusi[0] is sent, as
     * in every BusiMessage request below. A JSONException is printed and nothing is sent.
     */
    private void requestRelateVideos(String wid, int page, int limit) {
        relateBusiId = engineManager.newBusiId();
        try {
            JSONObject[] jsonBusi = BusiMessage.build(relateBusiId, 532);
            jsonBusi[1].put("wid", wid);
            jsonBusi[1].put("page", page);
            jsonBusi[1].put("limit", limit);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The new busi id is stored before the request goes out, so replies to an earlier detail
     * request, such as one from a previous refresh, are ignored.
     */
    private void requestWemediaDetail(String wid, int stateRefresh) {
        try {
            videoInfoBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(videoInfoBusiId, 530);
            jsonBusi[1].put("wid", wid);
            jsonBusi[1].put("refresh_state", stateRefresh);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON with String.format instead of BusiMessage, using busi_type 27 and
     * follow_type 1. unfollowUser sends follow_type 2. Locale.CHINA fixes how %d is formatted.
     */
    private void followUser(String userid) {
        followBusiId = engineManager.newBusiId();
        engineManager.sendRequest(String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":1}}",
                27, followBusiId, userid));
    }

    private void unfollowUser(String user_id) {
        unfollowBusiId = engineManager.newBusiId();
        engineManager.sendRequest(String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":2}}",
                27, unfollowBusiId, user_id));
    }

    /**
     * Asks for the follow state of the author, using busi_type 28. handleFollowStateLoaded turns
     * the reply into the panel's state.
     */
    private void queryFollowState(String userId) {
        followStateBusiId = engineManager.newBusiId();
        engineManager.sendRequest(String.format(Locale.CHINA,
                "{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}",
                28, followStateBusiId, userId));
    }


    /**
     * Favorite uses busi type 110 and unfavorite uses 111, both with type 3 and the film id as
     * res_id.
     */
    private void favoriteRelate(String rid) {
        try {
            favoriteBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(favoriteBusiId, 110);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", 3);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unfavoriteRelate(String rid) {
        try {
            unfavoriteBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(unfavoriteBusiId, 111);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", 3);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for the like state of the video itself, with type 5 and the wid as the only res_id.
     * applyLikeStatus applies the reply.
     */
    private void queryCommentLikeState(String res_id, String userId) {
        try {
            commentLikeStateBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentLikeStateBusiId, 83);
            jsonBusi[1].put("type", 5);
            jsonBusi[1].put("user_id", userId);
            JSONArray arrResIds = new JSONArray();
            arrResIds.put(res_id);
            jsonBusi[1].put("res_ids", arrResIds);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The same busi type 83 as queryCommentLikeState but with type 2 and a list of comment ids.
     * The caller picks the busi id and stores it in likeStateBusiId.
     */
    private void queryCommentLikes(String userId, JSONArray cmts, int busiId) {
        try {
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 83);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("user_id", userId);
            jsonBusi[1].put("res_ids", cmts);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Comment likes and video likes share busi types 80 and 81. The type field, 2 for a comment
     * and 5 for the video, tells them apart in the request.
     */
    private void likeComment(String res_id) {
        try {
            likeCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeCommentBusiId, 80);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("res_id", res_id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void unlikeComment(String res_id) {
        try {
            unlikeCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(unlikeCommentBusiId, 81);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("res_id", res_id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void likeWemedia() {
        try {
            likeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeBusiId, 80);
            jsonBusi[1].put("type", 5);
            jsonBusi[1].put("res_id", wemediaId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unlikeWemedia() {
        try {
            unlikeBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(unlikeBusiId, 81);
            jsonBusi[1].put("type", 5);
            jsonBusi[1].put("res_id", wemediaId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the ids as strings with type 3 under busi type 114. Its reply replaces the related
     * favorite states.
     */
    private void deleteComments(List<Integer> ids) {
        try {
            deleteCommentsBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(deleteCommentsBusiId, 114);
            jsonBusi[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            for (Integer id : ids) {
                arrIds.put("" + id);
            }
            jsonBusi[1].put("res_ids", arrIds);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the other comment requests, res_id is sent as an int, so callers parse wemediaId
     * first.
     */
    private void requestCommentCount(int Res_id) {
        try {
            commentCountBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentCountBusiId, 90);
            jsonBusi[1].put("type", 5);
            jsonBusi[1].put("res_id", Res_id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests one page of comments after pre_id. A null pre_id becomes "", and a negative
     * pageSize becomes 10.
     */
    private void requestCommentList(String pre_id, int refreshState, int pageSize) {
        int commentType = 5;
        try {
            commentListBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentListBusiId, 92);
            jsonBusi[1].put("type", commentType);
            jsonBusi[1].put("res_id", wemediaId);
            jsonBusi[1].put("pre_id", pre_id == null ? "" : pre_id);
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
     * A null ref_cid is sent as an empty ref_id.
     */
    private void postComment(String content, String ref_cid) {
        int commentType = 5;
        try {
            postCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(postCommentBusiId, 91);
            jsonBusi[1].put("type", commentType);
            jsonBusi[1].put("res_id", wemediaId);
            jsonBusi[1].put("comment_content", content);
            jsonBusi[1].put("ref_id", ref_cid == null ? "" : ref_cid);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Comment complaints send type 2 and the comment id. postWemediaComplaint sends type 5 and the
     * wid. Both store their id in complaintBusiId, so only the latest complaint's reply is
     * matched.
     */
    private void reportComment(String comment, String commentId) {
        try {
            complaintBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(complaintBusiId, 100);
            jsonBusi[1].put("res_id", commentId);
            jsonBusi[1].put("type", 2);
            jsonBusi[1].put("comment", comment);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postWemediaComplaint(String comment) {
        try {
            complaintBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(complaintBusiId, 100);
            jsonBusi[1].put("res_id", wemediaId);
            jsonBusi[1].put("type", 5);
            jsonBusi[1].put("comment", comment);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for the video's status. Its reply sets likeCount and stops the refresh spinner.
     */
    private void requestCommentStatus() {
        int commentType = 5;
        try {
            refreshBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(refreshBusiId, 82);
            jsonBusi[1].put("type", commentType);
            jsonBusi[1].put("res_id", wemediaId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the position only when the cache task manager knows the task for the playing key,
     * using that task's cacheId.
     */
    private void reportWatchTime(int pos) {
        String task = videoWrapper.getPlayTaskKey();
        final CacheTaskInfo cacheTaskInfo = cacheTaskManager.getCacheInfo(task);
        if (cacheTaskInfo != null) {
            try {
                watchReportBusiId = engineManager.newBusiId();
                JSONObject[] jsonBusi = BusiMessage.build(watchReportBusiId, 963);
                jsonBusi[1].put("cacheid", cacheTaskInfo.cacheId);
                jsonBusi[1].put("watchtime", pos);
                engineManager.sendRequest(jsonBusi[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the comment pipeline. Either reply continues in requestMoreComments with the returned
     * top comments.
     */
    private void requestCacheList(String platform, String version, int type, int refreshState) {
        try {
            cacheBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cacheBusiId, 1250);
            jsonBusi[1].put("res_id", wemediaId);
            jsonBusi[1].put("version", version);
            jsonBusi[1].put("platform", platform);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("refresh_state", refreshState);
            jsonBusi[1].put("start_cache", startCache);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the first page of three recent comments, and nothing is sent when the wid is empty.
     * ArticleDataHelper returns the busi id stored in recentCommentBusiId.
     */
    private void requestRecentComments() {
        if (!TextUtils.isEmpty(wemediaId)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 5);
                jsonObject.put("res_id", wemediaId);
                jsonObject.put("page", 1);
                jsonObject.put("page_size", 3);
                recentCommentBusiId = ArticleDataHelper.request(1750, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the user page activity for the given id.
     */
    private void openUserPage(String userId) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
        intent.putExtra("me_page_user_id", userId);
        startActivity(intent);
    }

    /**
     * The owner menu shows only when a login manager exists, the detail and its author are loaded,
     * and the author id equals the logged-in user id. Every other case, including a missing login
     * manager, shows the guest menu.
     */
    private void showMoreMenu() {
        LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if (login == null) {
            guestMenuDialog.showAt(rootView);
        } else {
            LoginInfo loginInfo = login.getLoginInfo();
            if (videoInfo != null && videoInfo.author != null && loginInfo != null
                    && videoInfo.author.userId.equals(loginInfo.userId)) {
                ownerMenuDialog.showAt(rootView);
            } else {
                guestMenuDialog.showAt(rootView);
            }
        }
    }

    /**
     * Confirming sends the delete request. Cancelling dismisses the dialog.
     */
    public void showDeleteDialog(){
        final PromptDialog2 promptDialog = new PromptDialog2(this);
        promptDialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
            @Override
            public void onConfirm() {
                deleteWemedia();
            }

            @Override
            public void onCancel() {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }
    /**
     * Asks for a complaint text and reports the video with it.
     */
    public void showComplaintDialog() {
        ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(this);
        articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
            @Override
            public void onComplaint(String comment) {
                postWemediaComplaint(comment);
            }
        });
        articleDetailsComplaintDlg.show();
    }

    /**
     * Busi id of the delete-video request. Event 864 with this id closes the page.
     */
    private int deleteWemediaBusiId = -1;
    /**
     * Sends busi type 533 with the wid. The matching 864 reply shows a toast and finishes the
     * activity, and 865 shows an error toast.
     */
    private void deleteWemedia() {
        try {
            deleteWemediaBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(deleteWemediaBusiId, 533);
            jsonBusi[1].put("wid", wemediaId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

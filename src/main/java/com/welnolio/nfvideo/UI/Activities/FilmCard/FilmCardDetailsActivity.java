/*
 * Shows one film card with its cover, creator, linked films, like count, comment count and comment
 * list, and lets the user like the card, collect films, comment, share, report, edit or delete it.
 * Each request method takes a fresh busi id from the engine manager and stores it in a field for
 * that purpose, then sends a JSON message. EventNotify later matches each reply by its event id
 * and that stored busi id. Loading starts in loadAllData, and the comments arrive through a chain:
 * the comment-count reply requests the pinned-comment feed, the feed reply requests the comment
 * page, and the page reply requests the comment like states. bindListeners issues the first load,
 * so it needs the managers from initData and the views from initViews.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Statistics.StatisticsManager2;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRecycleAdapter;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.FilmCardMoreMenu;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U015;
import com.welnolio.nfvideo.UI.Views.Widget.DrawableCountView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yunfan.base.utils.ClipboardUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.StatusBarUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so initData can register it with the event manager; every engine reply
 * this screen cares about arrives through EventNotify.
 */
public class FilmCardDetailsActivity extends BaseActivity implements EventListener
{
    /**
     * These four managers are looked up by name in initData through
     * FilmtalentApplication.queryPlugin and cast to these types.
     */
    private LoginManager loginManager;
    private UserInfoManager userInfoManager;
    private EngineManager2 engineManager;
    private EventManager2 eventManager;

    //区域 容器
    private FrameLayout editFilmCardLayout;
    private ViewGroup collectLayout;
    private ViewGroup commentCountLayout;
    /**
     * Made visible when the film card reply arrives and hidden when that request fails.
     */
    private ViewGroup settingsContainer;

    //数据显示控件
    private DrawableCountView collectCountView;//喜欢
    private DrawableCountView commentCountView;//评论
    private ImageView coverImage;
    private TextView filmCardNameText;
    private ImageView creatorAvatar;
    private TextView creatorNameText;
    private TextView cardIntroText;
    private LinearLayout filmListLayout;
    private TextView filmCountText;//电影数量
    private ImageView cardMask;

    /**
     * Composite view that holds the logged-in user's avatar and the share, write-comment and more
     * controls; their clicks all go through clickListener.
     */
    private Model_P001 fakeAuthorModel;//模拟作者头像

    private View titleContainer;
    private View commentTitleLayout;//评论
    /**
     * Set to "评论(" plus the formatted comment count plus ")" whenever the count is positive.
     */
    private TextView commentCountLabel;

    /**
     * Both bars start fully transparent; updateTopBarAlpha darkens them as the scroll offset
     * passes scrollThresholdPx.
     */
    private View topBarView;
    private View toolbarView;
    //ScrollView
    private ScrollViewReactTopBottom scrollView;
    //状态视图
    private ListStateView loadingStateView;
    //数据显示控制器
    private CommentRecycleAdapter commentAdapter;
    /**
     * Wraps commentAdapter; updateFooterState sets its mode from the comment-list reply, and its
     * show-more action opens the full comment screen.
     */
    private ListFooterView loadMoreFooter;

    private CommentMenu commentOptionsPopup;
    private FilmCardMoreMenu filmDetailMorePopup;
    /**
     * Cover options and avatar options are the same except that avatars add a rounded displayer.
     */
    private DisplayImageOptions coverDisplayOptions;
    private DisplayImageOptions avatarDisplayOptions;

    /**
     * Holds the checkbox the user toggled last, whether it is the card like box, a comment like
     * box or a film collect box, so that the result branches in EventNotify can re-enable it or
     * revert it.
     */
    private CheckBox collectCheckBox;

    /**
     * Stays null until onFilmCardLoaded runs; the share callbacks and the creator-avatar click
     * read it.
     */
    private FilmCardInfo2 filmCardInfo;

    private ShareDialog shareDialog;
    private CommentDialogFragment commentDialog;
    private CommentRefDialogFragment commentRefDialog;

    /**
     * 180 dp converted to pixels in initData; top-bar shading starts at this scroll offset.
     */
    private int scrollThresholdPx;

    /***
     * Fields
     *
     ***/
    private int filmCardId = -1;

    /***
     * 各种用途的Request Id
     */
    private int filmCardRequestId = -1;//获取电影卡
    /**
     * Each request id starts at -1 and is overwritten with a new busi id every time its request is
     * sent, so EventNotify accepts only the reply to the latest request of each kind.
     */
    private int commentCountRequestId = -1;//获取评论数量
    private int likeStateRequestId = -1;//获取喜欢状态 我的
    private int collectStateRequestId = -1;//获取收藏状态 电影的
    private int likeCountRequestId = -1;//获取点赞数FilmCard
    private int filmListRequestId = -1;//电影列表请求Id

    /**
     * The like and cancel-like ids serve both the card like (type 4) and comment likes (type 2);
     * EventNotify tells them apart by the reply's arg2.
     */
    private int likeRequestId = -1;
    private int cancelLikeRequestId = -1;
    /**
     * The collect and cancel-collect ids are used for the films in the list, which are sent with
     * type 3.
     */
    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;
    private int complaintRequestId = -1;
    private int deleteFilmCardRequestId = -1;

    /**
     * Filled from ArticleDataHelper's callback, not from newBusiId here, so that the 242/243
     * replies can be matched.
     */
    private int commentDeleteRequestId = -1;
    private int commentRequestId = -1;//评论
    private int commentListRequestId = -1;//评论列表
    private int commentLikeStateRequestId = -1;//评论喜欢状态

    /**
     * Busi id of the feed request that fetches pinned comments; its replies are events 2201 and
     * 2202.
     */
    private int feedRequestId = -1;

    /**
     * Request code for the comment screen started by openCommentDialog; onActivityResult refreshes
     * the counts when that code comes back.
     */
    protected final int commentRequestCode = 798;
    protected final int shareRequestCode = 799;
    /**
     * Set when the loaded card's state is 1; edit and delete then show a toast instead of acting.
     */
    private boolean isInvalid = false;

    /**
     * Taken from the count reply and used as the base for the local plus-one or minus-one after
     * the card like succeeds or is cancelled.
     */
    private int likeCount = 0;//点赞数
    private int commentCount = 0;//评论数

    /**
     * Sent as start_cache with every comment page request.
     */
    private boolean commentStartCache = false;//评论列表是否在启动时缓存
    private boolean feedStartCache = false;

    /****
     * 评论
     */
    //评论列表数据
    private List<CommentInfo> commentList = new ArrayList<>();
    //置顶数据
    private List<CommentInfo> pinnedComments = new ArrayList<>();
    //所有评论
    private List<CommentInfo> allComments = new ArrayList<>();
    //评论点赞状态
    private Map<String, Boolean> commentLikeStateMap = new HashMap<>();
    //电影CheckBoxMap
    private Map<String, CheckBox> filmCheckBoxMap = new HashMap<>();
    //评论内容的Map
    private Map<String, String> commentWordsMap = new HashMap<>();
    //电影列表信息
    private List<FilmInfo> filmInfoList = new ArrayList<>();
    //电影列表模型Model
    private List<Model_U015> filmItemModels = new ArrayList<>();

    /***
     * 监听器
     **/
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // One listener serves the close button, creator avatar, comment count, edit area and
            // the share, avatar, comment and more controls in fakeAuthorModel, dispatching on view
            // id.
            switch (v.getId())
            {
                case R.id.img_btn_close:
                    FilmCardDetailsActivity.this.finish();
                    break;
                //跳转到个人主页
                case R.id.img_creator_avatar:
                    // The card may not have loaded yet, and the creator id comes from it.
                    if (filmCardInfo != null)
                        openUserPage(filmCardInfo.userInfo.userId);
                    break;
                case R.id.tv_comment_count:
                    openCommentDialog();
                    break;
                // Opens the create/edit screen through an implicit action, passing the card id
                // under "flid", the same extra initData reads.
                case R.id.fl_edit_filmcard_layout:
                    if(isInvalid){
                        ToastUtils.showShortToastRes(FilmCardDetailsActivity.this, R.string.yf_common_res_del_invalid);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity");
                    intent.putExtra("flid", filmCardId);
                    startActivity(intent);
                    break;
                case R.id.img_fake_autor_avatar:
                    // Only when checkLogin reports a login and login info exists does this open
                    // the current user's own page.
                    boolean bIsLogin = LoginChecker.checkLogin(FilmCardDetailsActivity.this);
                    if (bIsLogin) {
                        LoginInfo loginInfo = loginManager.getLoginInfo();
                        if (loginInfo != null) {
                            openUserPage(loginInfo.userId);
                        }
                    }
                    break;
                case R.id.tv_fake_open_comment:
                    boolean isLogin = LoginChecker.checkLogin(FilmCardDetailsActivity.this);
                    if (isLogin) {
                        // The empty-string key holds the draft of a top-level comment on the card,
                        // so reopening the dialog restores unsent text; showDialog with an empty
                        // ref id and name writes a top-level comment.
                        if (commentWordsMap.containsKey("")) {
                            commentDialog.setDraft(commentWordsMap.get(""));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), "", "");
                    }
                    break;
                case R.id.fl_share_layout:
                    shareDialog.show();
                    break;
                case R.id.imv_filmcard_film_detail_more:
                    // The menu items are reset before each display and anchored to the root view.
                    filmDetailMorePopup.resetItems();
                    filmDetailMorePopup.showAt(findView(R.id.root_view));
                    break;
            }

        }
    };

    /**
     * Reports the share outcome as a toast; errors are also forwarded as event 2300 with busi id
     * -1 and the throwable's message.
     */
    private UMShareListener shareListener = new UMShareListener()
    {
        @Override
        public void onStart(SHARE_MEDIA platform)
        {

        }

        @Override
        public void onResult(SHARE_MEDIA platform)
        {
            Log.d("plat", "platform" + platform);
            // The enum constant's name is compared, so saving to WEIXIN_FAVORITE gets the collect
            // toast and every other platform gets the share toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showShortToast(FilmCardDetailsActivity.this, "收藏成功啦");
            } else {
                ToastUtils.showShortToast(FilmCardDetailsActivity.this, "分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        {
            if (t != null) {
                eventManager.sendEvent(2300, EventParams.setEventParams(-1, t.getMessage()));
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        {

        }
    };

    @Override
    protected void initData()
    {
        // The card id comes from the "flid" extra; when that is absent (-1), a "flid" query
        // parameter on the data URI is used instead, so a URI ending in ?flid=42 gives 42.
        filmCardId = getIntent().getIntExtra("flid", -1);
        StatisticsManager2.getInstance().onFilmListDetail(this);

        if (filmCardId == -1) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("flid");
                if (StringUtils.isNotEmpty(id)) {
                    try {
                        // A non-numeric value such as "abc" throws NumberFormatException, which
                        // shows an error toast and finishes the activity; an empty parameter logs
                        // and finishes.
                        filmCardId = Integer.valueOf(id).intValue();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtils.showErrorToast(this, 257);
                        finish();
                    }

                } else {
                    Log.e("BaseActivity", "Film card id is null..");
                    finish();
                }
            }
        }

        // The same placeholder is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and decoded as RGB_565, two bytes per pixel with no alpha.
        coverDisplayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // Same as the cover options, but RoundedBitmapDisplayer rounds the corners with a 360 px
        // radius for avatars.
        avatarDisplayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();

        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // Registers for every event id EventNotify tests, including 1312, which reloads
        // everything; unregisterEvents removes this exact set, so an id added here must be added
        // there as well.
        eventManager.addListener(182, this);
        eventManager.addListener(183, this);
        eventManager.addListener(220, this);
        eventManager.addListener(221, this);
        eventManager.addListener(166, this);
        eventManager.addListener(167, this);
        eventManager.addListener(204, this);
        eventManager.addListener(205, this);
        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(1312, this);
        eventManager.addListener(1314, this);
        eventManager.addListener(1315, this);
        eventManager.addListener(241, this);
        eventManager.addListener(240, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(242, this);
        eventManager.addListener(243, this);
        eventManager.addListener(2201, this);
        eventManager.addListener(2202, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);

        // Converted once here so that updateTopBarAlpha compares pixel scroll offsets.
        scrollThresholdPx = DensityUtils.dip2px(this, 180.0F);
    }

    @Override
    protected void unregisterEvents()
    {
        // Mirrors the registrations in initData id for id.
        eventManager.removeListener(182, this);
        eventManager.removeListener(183, this);
        eventManager.removeListener(220, this);
        eventManager.removeListener(221, this);
        eventManager.removeListener(166, this);
        eventManager.removeListener(167, this);
        eventManager.removeListener(204, this);
        eventManager.removeListener(205, this);
        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(1312, this);
        eventManager.removeListener(1314, this);
        eventManager.removeListener(1315, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(240, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(243, this);
        eventManager.removeListener(2201, this);
        eventManager.removeListener(2202, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_filmcard_details);
        // The comment dialogs are created once per activity and reused; setDraft and clearContent
        // decide what text they open with.
        commentDialog = new CommentDialogFragment();
        commentDialog.setActivity(this);
        commentRefDialog = new CommentRefDialogFragment();
        toolbarView = findViewById(R.id.tv_system_toolbar);
        // Pads the toolbar for the status bar; it then starts with an alpha-zero background.
        StatusBarUtils.fitStatusBar(this, toolbarView);
        toolbarView.setBackground(new ColorDrawable(0x00FFFFFF));
        topBarView = findView(R.id.top_bar);
        topBarView.setBackground(new ColorDrawable(0x00FFFFFF));
        scrollView = findViewById(R.id.scrollView);
        settingsContainer = (ViewGroup) findView(R.id.container_settings);
        commentOptionsPopup = new CommentMenu(FilmCardDetailsActivity.this);
        //喜欢
        collectCountView = (DrawableCountView) findView(R.id.ck_collect);
        collectCountView.setDrawable(R.drawable.yf_btn_collect_love);
        //评论
        commentCountView = (DrawableCountView) findView(R.id.tv_comment_count);
        commentCountView.setDrawable(R.drawable.yf_btn_article_comment);

        //编辑
        editFilmCardLayout = (FrameLayout) findView(R.id.fl_edit_filmcard_layout);
        collectLayout = (ViewGroup) findView(R.id.fl_collect_layout);
        commentCountLayout = (ViewGroup) findView(R.id.fl_comment_count_layout);
        FrameLayout fl_contain = findViewById(R.id.fl_contain);
        View content = findViewById(R.id.content);
        //加载状态
        loadingStateView = new ListStateView(this, fl_contain, content);
        View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_film_card_del, null);
        loadingStateView.setCustomView(customView);
        loadingStateView.setShowType(ListStateView.TYPE_LOADING);

        shareDialog = new ShareDialog(FilmCardDetailsActivity.this);
        filmDetailMorePopup = new FilmCardMoreMenu(FilmCardDetailsActivity.this);

        coverImage = findViewById(R.id.iv_card_cover);
        //渐变色
        cardMask = (ImageView) findViewById(R.id.iv_card_mask);
        //影片卡名称
        filmCardNameText = (TextView) findViewById(R.id.tv_film_card_name);
        //创建者头像
        creatorAvatar = (ImageView) findViewById(R.id.img_creator_avatar);
        //创建者名称
        creatorNameText = (TextView) findViewById(R.id.tv_creator_name);
        //影片卡详情
        cardIntroText = (TextView) findViewById(R.id.tv_card_intro);
        //影片列表
        filmListLayout = (LinearLayout) findViewById(R.id.layout_film);
        //标题容器
        titleContainer = (View) findViewById(R.id.container_title);
        //电影数量
        filmCountText = (TextView) findViewById(R.id.tv_film_count);

        //模拟作者头像模型
        fakeAuthorModel = (Model_P001) findView(R.id.model_p001);

        //评论列表
        RecyclerView mComment = findViewById(R.id.rec_film_comment);
        commentAdapter = new CommentRecycleAdapter(this);
        // Show type 1 is passed to the adapter as is.
        commentAdapter.setShowType(1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mComment.setLayoutManager(linearLayoutManager);
        mComment.setAdapter(commentAdapter);
        // Not focusable and not nested-scrolling, so the list lays out in full inside the outer
        // ScrollView and scrolls with it rather than on its own.
        mComment.setFocusable(false);
        mComment.setNestedScrollingEnabled(false);

        //尾部视图
        loadMoreFooter = new ListFooterView(this, commentAdapter, R.layout.yf_view_footer_loading_forfilmcard);
        // The footer stays hidden until the first comment page reply sets its mode.
        loadMoreFooter.setShowType(ListFooterView.TYPE_HIDE);
        loadMoreFooter.setShowMoreText(getResources().getString(R.string.yf_common_show_more_comment));

        //更新封面尺寸
        updateCoverSize();

        commentTitleLayout = findView(R.id.layout_comment_title);
        commentCountLabel = (TextView) findView(R.id.lbl_comment_count);
    }

    @Override
    protected void bindListeners()
    {
        //加载状态
        loadingStateView.setRefreshListener(new ListStateView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Refresh from the error state re-sends every initial request.
                loadAllData();
            }
        });

        //编辑
        editFilmCardLayout.setOnClickListener(clickListener);
        //关闭和创建者头像
        findView(R.id.img_btn_close).setOnClickListener(clickListener);
        findView(R.id.img_creator_avatar).setOnClickListener(clickListener);
        //分享
        findView(R.id.fl_share_layout).setOnClickListener(clickListener);
        //评论
        commentCountView.setOnClickListener(clickListener);

        // The like box sits inside the count view; type 4 with the card id likes the card itself.
        collectCountView.getCheckBox().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //4 表示对电影卡的喜欢
                toggleCollectWithType(collectCountView.getCheckBox(), filmCardId + "", 4);
            }
        });

        //菜单
        commentOptionsPopup.setMenuListener(new CommentMenu.CommentMenuListener()
        {
            @Override
            public void onHandle(int handleType, final String id, int resType)
            {
                // Menu action 273 reports the chosen comment: after the login check, a complaint
                // dialog sends its text with the comment id and type 2.
                if (handleType == 273) {
                    if (LoginChecker.checkLogin(FilmCardDetailsActivity.this)) {
                        ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(FilmCardDetailsActivity.this);
                        articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener()
                        {
                            @Override
                            public void onComplaint(String comment)
                            {
                                sendComplaint(comment, id, 2);
                            }
                        });
                        articleDetailsComplaintDlg.show();
                    }
                } else if (handleType == 274) {
                    // Menu action 274 deletes the comment through ArticleDataHelper, whose
                    // callback hands back the busi id that the 242/243 replies will carry.
                    ArticleDataHelper.deleteComment(FilmCardDetailsActivity.this, 4, filmCardId + "", id, new ArticleDataHelper.BusiIdCallback()
                    {
                        @Override
                        public void onBusiId(int busiId)
                        {
                            commentDeleteRequestId = busiId;
                        }
                    });
                }
            }
        });

        //添加评论dialog
        commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener()
        {
            @Override
            public void onDraftChanged(String postId, String draft)
            {
                // Drafts are kept per target id (the empty string for the card, a comment id for
                // replies) so each reply target keeps its own unsent text.
                commentWordsMap.put(postId, draft);
            }
        });

        commentDialog.setSendListener(new CommentDialogFragment.CommentSendListener()
        {
            @Override
            public void onSend(String content, String ref_cid)
            {
                // Sending needs a login; ref_cid is the target comment id, or empty or null for a
                // top-level comment.
                if (LoginChecker.checkLogin(FilmCardDetailsActivity.this)) {
                    postComment(content, ref_cid);
                }
            }
        });

        //查看引用评论的监听
        commentRefDialog.setRefListener(new CommentRefDialogFragment.CommentRefListener() {
            @Override
            public void onReply(final CommentInfo data) {
                // The reference dialog closes first; then a reply opens on the referenced comment
                // only when it exists and a login is present.
                commentRefDialog.dismissDialog();
                boolean isLogin = LoginChecker.checkLogin(FilmCardDetailsActivity.this);
                if (isLogin) {
                    if (data.refComment != null) {
                        if (commentWordsMap.containsKey(data.refComment.commentId)) {
                            commentDialog.setDraft(commentWordsMap.get(data.refComment.commentId));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), data.refComment.commentId, data.refComment.user.nickName);
                    }
                }
            }
        });

        //评论列表点击
        commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CommentInfo>()
        {
            @Override
            public void onItemClick(View view, final CommentInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder)
            {
                // Row clicks dispatch on the tapped child: the whole row replies to the comment,
                // the avatar opens its author, the quoted block shows the referenced comment, the
                // like box toggles and the settings icon opens the comment menu.
                switch (view.getId())
                {
                    //整体的
                    case R.id.container:
                        // Restores that comment's draft if one exists, else clears, then opens the
                        // dialog addressed to the comment's author.
                        if (commentWordsMap.containsKey(data.commentId)) {
                            commentDialog.setDraft(commentWordsMap.get(data.commentId));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.user.nickName);
                        break;
                    case R.id.img_comment_avatar:
                        openUserPage(data.userId);
                        break;
                    case R.id.container_ref_comment:
                        showRefComment(data);
                        break;
                    case R.id.cb_comment_zan:
                        CheckBox checkBox = (CheckBox) view;
                        boolean isLogin = LoginChecker.checkLogin(FilmCardDetailsActivity.this);
                        if (!isLogin) {
                            // The click has already flipped the box, so without a login it is
                            // flipped back to its previous state.
                            checkBox.setChecked(!checkBox.isChecked());
                        } else {
                            toggleCollectWithType(checkBox, data.commentId + "", 2);
                        }
                        break;
                    case R.id.cmt_setting:
                        // The comment menu gets the comment id and author id before it is shown.
                        commentOptionsPopup.setResId(data.commentId);
                        commentOptionsPopup.setUserId(data.userId);
                        commentOptionsPopup.showAt(findView(R.id.root_view));
                        break;
                }
            }
        });

        loadMoreFooter.setShowMoreListener(new ListFooterView.OnShowMoreListener()
        {
            @Override
            public void onShowMore() {
                // Opens the full comment screen rather than loading another page here.
                openCommentDialog();
            }
        });

        shareDialog.setCallback(new ShareDialog.ShareListener()
        {
            @Override
            public void onShareTarget(SHARE_MEDIA media)
            {
                ShareAction shareAction = new ShareAction(FilmCardDetailsActivity.this);

                // Reads filmCardInfo without a null check, so sharing expects the card to have
                // loaded.
                String shareTitle = new String(filmCardInfo.name);

                if (media == SHARE_MEDIA.SINA) {
                    // Sina gets plain text with an image, e.g. name "X" becomes "X【" plus the
                    // share-text resource plus the share URL plus "】".
                    shareTitle = shareTitle + "【";
                    shareTitle += getResources().getString(R.string.yf_film_card_share_sina);
                    shareTitle += filmCardInfo.shareUrl;
                    shareTitle += "】";
                    shareAction.withText(shareTitle);
                    shareAction.withMedia(new UMImage(FilmCardDetailsActivity.this, filmCardInfo.surface));
                }
                else {
                    // Other platforms get a web link with the cover as thumbnail; an empty
                    // description is replaced by a default string.
                    UMWeb web = new UMWeb(filmCardInfo.shareUrl);
                    web.setTitle(shareTitle);
                    web.setThumb(new UMImage(FilmCardDetailsActivity.this, filmCardInfo.surface));
                    web.setDescription(filmCardInfo.desc.isEmpty() ? getString(R.string.yf_common_share_null) : filmCardInfo.desc);
                    shareAction.withMedia(web);
                }

                shareAction.setPlatform(media).setCallback(shareListener).share();
            }

            @Override
            public void onCopyUrl()
            {
                // Copies the card's share URL and confirms with a toast.
                ClipboardUtils.copy(FilmCardDetailsActivity.this, filmCardInfo.shareUrl);
                ToastUtils.showShortToastRes(FilmCardDetailsActivity.this, R.string.yf_article_details_copy_success);
            }
        });

        filmDetailMorePopup.setActionListener(new FilmCardMoreMenu.CommentActionListener() {
            @Override
            public void onComplaint(final int id) {
                if (LoginChecker.checkLogin(FilmCardDetailsActivity.this)) {
                    ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(FilmCardDetailsActivity.this);
                    articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener()
                    {
                        @Override
                        public void onComplaint(String comment)
                        {
                            // A card report uses type 2 and the card id as res_id, the same type
                            // the comment menu sends for a comment.
                            sendComplaint(comment, String.valueOf(id), 2);
                        }
                    });
                    articleDetailsComplaintDlg.show();
                }
            }

            @Override
            public void onEdit(int id) {
                // Same gate as the edit area: an invalid card shows a toast instead of opening the
                // editor.
                if(isInvalid){
                    ToastUtils.showShortToastRes(FilmCardDetailsActivity.this, R.string.yf_common_res_del_invalid);
                }else {
                    Intent intent = new Intent();
                    intent.setAction("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity");
                    intent.putExtra("flid", filmCardId);
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete(int id) {
                if(isInvalid){
                    ToastUtils.showShortToastRes(FilmCardDetailsActivity.this, R.string.yf_common_res_del_invalid);
                }else {
                    // Deletion always goes through a confirmation dialog first.
                    showDeleteConfirm(id);
                }
            }
        });

        scrollView.setScrollTopBottomListener(new ScrollViewReactTopBottom.ScrollListener()
        {
            @Override
            public void onBottom(boolean isBottom)
            {

            }

            @Override
            public void onScroll(int YOffset)
            {
                // Only the scroll offset is used; it drives the top-bar shading.
                updateTopBarAlpha(YOffset);
            }

            @Override
            public void onTop(boolean isTop)
            {

            }
        });

        //首次启动加载数据
        loadAllData();

        //模拟头像 写评论的用户
        if (loginManager.isLogin()) {
            // The avatar is loaded and made clickable only when logged in; share, comment and more
            // are wired in every case.
            ImageLoader.getInstance().displayImage(userInfoManager.getLoginUserInfo().avatarUrl, fakeAuthorModel.getImg_fake_autor_avatar(), avatarDisplayOptions);
            fakeAuthorModel.getImg_fake_autor_avatar().setOnClickListener(clickListener);
        }
        //模拟分享界面
        fakeAuthorModel.getFl_share_layout().setOnClickListener(clickListener);
        //模拟评论界面
        fakeAuthorModel.getTv_fake_open_comment().setOnClickListener(clickListener);
        //模拟更多界面
        fakeAuthorModel.getImv_filmcard_film_detail_more().setOnClickListener(clickListener);
    }

    /***
     * 加载所有需要的数据
     *
     ***/
    private void loadAllData()
    {

        //1.请求影片卡
        requestFilmCard();
        //2.请求电影列表 (电影卡关联的电影)
        requestFilmList();
        //3.请求被收藏数
        requestCollectCount();
        //4.评论数
        requestCommentCount();
        //登陆了
        if (loginManager.isLogin()) {
            // Only a logged-in user's like state is queried, for the single card id with type 4;
            // the 206 reply is read in onLikeStatesLoaded, which then looks only at the first
            // entry.
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            //这个人喜欢这部电影卡了吗 ?
            List<String> list = new ArrayList<String>();
            list.add(filmCardId + "");
            //4 代表 影片卡
            queryLikeStates(userInfo.userId, list, 4);
        }
    }

    //请求影片卡
    private void requestFilmCard() {
        try {

            JSONObject jsData;

            // The new busi id is stored before sending so the reply can be matched in EventNotify
            // (182 on success, 183 on failure).
            filmCardRequestId = engineManager.newBusiId();
            // BusiMessage.build returns a pair: request fields go on the second element, and the
            // first element's text is what is sent.
            JSONObject[] jsStart = BusiMessage.build(filmCardRequestId, 201);

            jsData = jsStart[1];
            jsData.put("get_film_card_id", filmCardId);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求电影列表
    private void requestFilmList() {
        try {
            JSONObject jsData;

            // Asks for page 1 of the card's films with 13 per page; the reply (166) rebuilds the
            // film rows.
            filmListRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(
                    filmListRequestId, 73);

            jsData = jsStart[1];
            jsData.put("film_card_id", filmCardId);
            jsData.put("page", 1);
            jsData.put("page_size", 13);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求影片卡被收藏数
    private void requestCollectCount() {
        try {
            JSONObject jsData;

            // Stores into likeCountRequestId; the 204 reply sets likeCount. res_id is sent here as
            // a string, but as an int in requestCommentCount.
            likeCountRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(likeCountRequestId, 82);

            jsData = jsStart[1];
            jsData.put("type", 4);
            jsData.put("res_id", filmCardId + "");

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求评论数
    private void requestCommentCount()
    {
        try
        {
            JSONObject jsData;

            // Its 220 reply starts the comment chain: a positive count requests the pinned-comment
            // feed.
            commentCountRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(commentCountRequestId, 90);

            jsData = jsStart[1];
            jsData.put("type", 4);
            jsData.put("res_id", filmCardId);

            engineManager.sendRequest(jsStart[0].toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //发送投诉
    private void sendComplaint(String text, String res_id, int type)
    {
        try {
            // Shared by comment and card reports; the 250/251 replies show a success or error
            // toast.
            complaintRequestId = engineManager.newBusiId();
            JSONObject[] jsons = BusiMessage.build(complaintRequestId, 100);
            JSONObject jsData = jsons[1];
            jsData.put("res_id", res_id);
            jsData.put("type", type);
            jsData.put("comment", text);

            engineManager.sendRequest(jsons[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除影片卡
    private void deleteFilmList(int film_list_id)
    {
        try {
            JSONObject jsData;

            // On the 1314 reply the activity shows a toast and finishes; 1315 shows the error
            // code.
            deleteFilmCardRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(deleteFilmCardRequestId, 812);

            jsData = jsStart[1];
            jsData.put("film_list_id", film_list_id);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void likeResource(String rid, int type) {
        try {
            JSONObject jsData;

            // Type 4 likes the card and type 2 likes a comment; the 200/201 replies re-enable
            // collectCheckBox.
            likeRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(likeRequestId, 80);

            jsData = jsStart[1];
            jsData.put("res_id", rid);
            jsData.put("type", type);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelLikeResource(String rid, int type) {
        try {
            JSONObject jsData;

            // The 202 reply decrements the local count; 203 puts the box back to checked.
            cancelLikeRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(cancelLikeRequestId, 81);

            jsData = jsStart[1];
            jsData.put("res_id", rid);
            jsData.put("type", type);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void collectResource(String rid) {
        try {
            JSONObject jsData;

            // Collects a film with type 3; the 260/261 replies set or revert collectCheckBox.
            collectRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(collectRequestId, 110);

            jsData = jsStart[1];
            jsData.put("res_id", rid);
            jsData.put("type", 3);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void cancelCollectResource(String rid) {
        try {
            JSONObject jsData;

            // Cancels a film collect; the 262/263 replies mirror the collect branches.
            cancelCollectRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(cancelCollectRequestId, 111);

            jsData = jsStart[1];
            jsData.put("res_id", rid);
            jsData.put("type", 3);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void queryLikeStates(String userId, List<String> resIds, int type)
    {
        try {
            JSONObject jsData;

            // Uses the same message code as queryCommentLikeStates but its own busi id; the 206
            // branch accepts either id and onLikeStatesLoaded tells them apart by arg2.
            likeStateRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(likeStateRequestId, 83);

            jsData = jsStart[1];
            jsData.put("type", type);

            JSONArray res_ids = new JSONArray();
            for (String rid : resIds) {
                res_ids.put(rid);
            }

            jsData.put("res_ids", res_ids);
            jsData.put("user_id", userId);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void queryCollectStates(List<String> filmCardId) {
        try {
            JSONObject jsData;

            // Queries collect states for all listed films plus the card id; the 268 reply sets the
            // film checkboxes.
            collectStateRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(collectStateRequestId, 114);

            jsData = jsStart[1];
            jsData.put("type", 3);

            JSONArray res_ids = new JSONArray();
            for (String rid : filmCardId) {
                res_ids.put(rid);
            }
            jsData.put("res_ids", res_ids);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postComment(String text, String ref_cid)
    {
        try
        {
            JSONObject jsData;

            // A null ref_cid is sent as an empty ref_id, which posts a top-level comment; the
            // replies are 230 and 231.
            commentRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(commentRequestId, 91);

            jsData = jsStart[1];
            jsData.put("type", 4);
            jsData.put("res_id", filmCardId);
            jsData.put("comment_content", text);
            jsData.put("ref_id", ref_cid == null ? "" : ref_cid);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadComments(String pre_id, int refreshState, int pageSize) {
        try {
            JSONObject jsData;

            // An empty pre_id asks for the first page; a negative pageSize falls back to 10, e.g.
            // 12 pinned comments give 10 - 12 = -2, which is sent as 10.
            commentListRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(commentListRequestId, 92);

            jsData = jsStart[1];
            jsData.put("type", 4);//影片卡评论
            jsData.put("res_id", filmCardId);
            jsData.put("pre_id", pre_id == null ? "" : pre_id);
            jsData.put("start_cache", commentStartCache);

            if (pageSize < 0) {
                jsData.put("page_size", 10);
            } else {
                jsData.put("page_size", pageSize);
            }

            jsData.put("refresh_state", refreshState);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void queryCommentLikeStates(String userId, JSONArray comments) {
        try {
            JSONObject jsData;

            // Type 2 asks for the user's like state on every comment id currently shown.
            commentLikeStateRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(commentLikeStateRequestId, 83);

            jsData = jsStart[1];
            jsData.put("type", 2);
            jsData.put("user_id", userId);
            jsData.put("res_ids", comments);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadFeed(String platform, String version, int res_type, int refreshState) {
        try {
            JSONObject jsData;

            // Fetches pinned comments for the card; arg2 of its 2201/2202 reply carries the
            // refresh state that is passed on to loadComments.
            feedRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(feedRequestId, 1250);

            jsData = jsStart[1];
            jsData.put("res_id", filmCardId);
            jsData.put("version", version);
            jsData.put("platform", platform);
            jsData.put("type", res_type);
            jsData.put("refresh_state", refreshState);
            jsData.put("start_cache", feedStartCache);

            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams params)
    {
        //读取影片卡成功
        if (eventId == 182 && params.busiId == filmCardRequestId) {
            // The settings area is shown only when the card read succeeds.
            settingsContainer.setVisibility(View.VISIBLE);
            onFilmCardLoaded(params);
        }
        //读取影片卡失败
        else if (eventId == 183 && params.busiId == filmCardRequestId) {
            settingsContainer.setVisibility(View.GONE);
            onFilmCardLoadFailed(params);
        }
        //电影列表请求成功
        else if (eventId == 166 && params.busiId == filmListRequestId) {
            onFilmListLoaded(params);
        }
        //电影列表请求失败
        else if (eventId == 167 && params.busiId == filmListRequestId) {

        }
        //被喜欢的
        else if (eventId == 204 && params.busiId == likeCountRequestId) {
            onLikeCountUpdated(params);

        } else if (eventId == 205 && params.busiId == likeCountRequestId) {
        }
        //评论数量
        else if (eventId == 220 && params.busiId == commentCountRequestId) {
            onCommentCountUpdated(params);

        } else if (eventId == 221 && params.busiId == commentCountRequestId) {

        }
        //投诉
        else if (eventId == 250 && params.busiId == complaintRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);

        } else if (eventId == 251 && params.busiId == complaintRequestId) {

            ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, params.arg1);
        }
        //我喜欢
        else if (eventId == 200 && params.busiId == likeRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
            collectCheckBox.setEnabled(true);

            // arg2 of 4 means the card like: e.g. likeCount 5 becomes 6 and is broadcast on event
            // 204 with busi id -1; the 204 branch here only runs when the busi id equals
            // likeCountRequestId.
            if (params.arg2 == 4) {
                likeCount++;
                eventManager.sendEvent(204, EventParams.setEventParams(-1, likeCount, 0, filmCardId + ""));
            }
            else {
                onCommentLiked(params);
            }

        } else if (eventId == 201 && params.busiId == likeRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, params.arg1);
            //点击按钮的人
            collectCheckBox.setChecked(false);
            collectCheckBox.setEnabled(true);
        }
        //取消喜欢
        else if (eventId == 202 && params.busiId == cancelLikeRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_no_like);
            collectCheckBox.setEnabled(true);

            if (params.arg2 == 4) {
                likeCount--;
                eventManager.sendEvent(204, EventParams.setEventParams(-1, likeCount, 0, filmCardId + ""));
            }
            else {
                onCommentLikeCanceled(params);
            }

        } else if (eventId == 203 && params.busiId == cancelLikeRequestId) {

            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, params.arg1);

            // Cancel failed, so the box goes back to checked.
            collectCheckBox.setChecked(true);
            collectCheckBox.setEnabled(true);
        }
        //喜欢状态
        else if ((eventId == 206 && (params.busiId == likeStateRequestId || params.busiId == commentLikeStateRequestId))) {
            onLikeStatesLoaded(params);
        } else if ((eventId == 207 && (params.busiId == likeStateRequestId || params.busiId == commentLikeStateRequestId))) {
        }
        else if (eventId == 1312) {
            // Event 1312 reloads everything with no busi id check.
            loadAllData();
        }
        //删除卡片成功
        else if (eventId == 1314 && deleteFilmCardRequestId == params.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_filmcard_del_success);
            finish();
        } else if (eventId == 1315 && deleteFilmCardRequestId == params.busiId) {
            //影片卡删除失败
            ToastUtils.showErrorToast(this, params.arg1);
        }
        //删除评论成功
        else if (eventId == 242 && params.busiId == commentDeleteRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_commont_comment_del_ok);

            // After a deletion the count and first page are reloaded; with 3 pinned comments the
            // page asks for 10 - 3 = 7.
            requestCommentCount();
            loadComments("", 2, 10 - pinnedComments.size());

        }
        //删除评论失败
        else if(eventId == 243 && params.busiId == commentDeleteRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, params.arg1);
        }
        //请求置顶评论成功
        else if (eventId == 2201 && params.busiId == feedRequestId) {
            onPinnedCommentsLoaded(params);
        }
        //请求置顶评论失败
        else if (eventId == 2202 && params.busiId == feedRequestId) {
            // The failure event goes through the same handler as success, which reads params.obj
            // as the pinned list.
            onPinnedCommentsLoaded(params);
        }
        //评论列表请求成功
        else if (eventId == 240 && commentListRequestId == params.busiId) {
            onCommentsLoaded(params);

            // arg1 of the list reply picks the footer mode: 1 no more, 0 show more, anything else
            // hidden.
            int listEnd = params.arg1;
            updateFooterState(listEnd);
        }
        //评论列表请求失败
        else if (eventId == 241 && commentListRequestId == params.busiId) {
            // On failure onCommentsLoaded treats a null list as empty, and the footer shows no
            // more.
            onCommentsLoaded(params);

            loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
        }
        //我收藏的电影
        else if (eventId == 260) {
            // Any collect success arrives here: this screen's own request confirms the last
            // toggled box, and any other request's success has its film id string parsed from
            // params.obj to tick that film's row.
            if (collectRequestId == params.busiId) {
                ToastUtils.showShortToastRes(this, R.string.yf_film_details_collect_ok);

                collectCheckBox.setChecked(true);
                collectCheckBox.setEnabled(true);
            }
            else {
                String rid = (String) params.obj;
                setFilmChecked(Integer.parseInt(rid), true);
            }
        } else if (eventId == 261 && collectRequestId == params.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_film_details_collect_failt, params.arg1);

            //点击按钮的人
            collectCheckBox.setChecked(false);
            collectCheckBox.setEnabled(true);
        }
        //取消我收藏的电影
        else if (eventId == 262) {
            // Cancel-collect follows the same split as event 260, unticking the film's row for
            // requests from elsewhere.
            if (cancelCollectRequestId == params.busiId) {
                ToastUtils.showShortToastRes(this, R.string.yf_film_details_cancle_collect_ok);

                //点击按钮的人
                collectCheckBox.setChecked(false);
                collectCheckBox.setEnabled(true);
            }
            else {

                String rid = (String) params.obj;

                setFilmChecked(Integer.parseInt(rid), false);
            }
        } else if (eventId == 263 && cancelCollectRequestId == params.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_film_details_cancle_collect_failt);

            collectCheckBox.setChecked(true);
            collectCheckBox.setEnabled(true);
        }
        //影片卡收藏状态
        else if (eventId == 268 && collectStateRequestId == params.busiId) {
            // The states map is applied to each film row's checkbox.
            applyCollectStates(params);
        } else if (eventId == 269 && collectStateRequestId == params.busiId) {
        }
        //评论评论成功
        else if (eventId == 230 && params.busiId == commentRequestId) {
            onCommentAdded(params);
        }
        //评论评论失败
        else if (eventId == 231 && params.busiId == commentRequestId) {
            ToastUtils.showErrorToast(this, params.arg1);
            // Re-enables sending in the dialog so the user can retry.
            if(commentDialog != null)
                commentDialog.resetSendState();
        }
    }

    private void onCommentAdded(EventParams params) {
        if (commentDialog != null) {
            // Clears the dialog and re-enables sending even when the reply carries no comment.
            commentDialog.clearContent();
            commentDialog.resetSendState();
        }

        requestCommentCount();
        CommentInfo commentInfo = (CommentInfo) params.obj;

        if (commentInfo != null) {
            // All drafts are dropped and the new comment starts as not liked.
            commentWordsMap.clear();
            commentDialog.dismissDialog();
            commentLikeStateMap.put(commentInfo.commentId, false);

            // Keeps pinned comments first: with allComments [p1, c1, c2], removing commentList
            // leaves [p1], new comment n goes to the front of commentList, and the result is [p1,
            // n, c1, c2]; removeAll matches by equals.
            allComments.removeAll(commentList);
            commentList.add(0, commentInfo);
            allComments.addAll(commentList);

            refreshComments();
        }
    }

    private void onCommentLikeCanceled(EventParams params) {
        // For a cancelled like, params.obj is the comment id string; a like's reply carries a
        // LikeInfo instead.
        String resid = (String) params.obj;

        for (CommentInfo info : allComments) {
            if (info.commentId.equals(resid)) {
                info.likeCnt--;
            }
        }

        // Only ids already in the map are updated, so the map keeps only ids loaded from a reply
        // or a new post.
        if (commentLikeStateMap.containsKey(resid)) {
            commentLikeStateMap.put(resid, false);
        }

        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    private void onCommentLiked(EventParams params) {
        LikeInfo likeInfo = (LikeInfo) params.obj;

        for (CommentInfo info : allComments) {
            if (info.commentId.equals(likeInfo.resId)) {
                info.likeCnt++;
            }
        }

        if (commentLikeStateMap.containsKey(likeInfo.resId)) {
            commentLikeStateMap.put(likeInfo.resId, true);
        }

        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    private void onCommentsLoaded(EventParams params) {
        // Each page replaces commentList instead of appending, and allComments is rebuilt as
        // pinned comments followed by the page.
        List<CommentInfo> list = (List<CommentInfo>) params.obj;

        if (list == null) {
            list = new ArrayList<CommentInfo>();
        }

        allComments.clear();

        commentList = list;

        allComments.addAll(pinnedComments);
        allComments.addAll(commentList);

        refreshComments();

        // When logged in, the like states of every comment shown, pinned ones included, are
        // requested next.
        if (loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();

            if (userInfo != null) {
                JSONArray commentsIds = new JSONArray();
                for (CommentInfo info : allComments) {
                    commentsIds.put(info.commentId);
                }

                queryCommentLikeStates(userInfo.userId, commentsIds);
            }
        }
    }

    private void onPinnedCommentsLoaded(EventParams params) {
        pinnedComments = (List<CommentInfo>) params.obj;

        // The page size fills the rest of a ten-comment block, e.g. 2 pinned comments ask for 8.
        int pageSize = 10 - pinnedComments.size();
        int stateRefresh = params.arg2;
        loadComments("", stateRefresh, pageSize);
    }

    private void onLikeStatesLoaded(EventParams params) {
        // arg2 of 4 is the card's own state, from a one-id query, so only the first entry matters;
        // any other type holds comment states, stored by comment id.
        if (params.arg2 == 4) {//判断资源类型
            List<LikeInfo> likeStates = (List<LikeInfo>) params.obj;

            if (likeStates == null || likeStates.size() == 0) {
                return;
            }

            if (likeStates.get(0).liked) {
                collectCountView.getCheckBox().setChecked(true);
            }
            else {
                collectCountView.getCheckBox().setChecked(false);
            }
        }
        else {
            List<LikeInfo> likeStates = (List<LikeInfo>) params.obj;

            if (likeStates == null || likeStates.size() == 0) {
                return;
            }

            for (LikeInfo info : likeStates) {
                commentLikeStateMap.put(info.resId, info.liked);
            }

            Map<String, Boolean> tempMap = new HashMap<String, Boolean>();
            tempMap.putAll(commentLikeStateMap);

            // Redraws the comment list after the map update.
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void onCommentCountUpdated(EventParams params) {
        commentCount = params.arg1;

        // Comments are fetched only when the count is positive; a count of 25 sets the footer to
        // the numbered show-more text and the title to 评论(25) through CountFormatter.
        if (commentCount > 0) {
            commentCountView.setCount(commentCount);
            loadFeed("", "", 4, 1);

            if (commentCount > 10) {
                loadMoreFooter.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), (Integer)commentCount));
            }

            commentTitleLayout.setVisibility(View.VISIBLE);
            commentCountLabel.setText("评论("+CountFormatter.formatCount(commentCount)+")");
        } else {
            // With no comments the footer text resets and the title hides; the comment list is not
            // reloaded here.
            loadMoreFooter.setShowMoreText(getResources().getString(R.string.yf_common_show_more_comment));
            commentTitleLayout.setVisibility(View.GONE);
        }

        setCommentCount(commentCount);
    }

    private void onLikeCountUpdated(EventParams params) {
        // Stores the server count so that later local likes and cancels adjust from it.
        likeCount = params.arg1;

        if (likeCount > 0) {

        }
    }

    private void onFilmListLoaded(EventParams params)
    {
        // Replaces the film list and clears every row view, checkbox entry and row model before
        // rebuilding, so a reload never duplicates rows.
        filmInfoList = (List<FilmInfo>) params.obj;

        filmListLayout.removeAllViews();
        filmCheckBoxMap.clear();
        filmItemModels.clear();

        if (filmInfoList == null || filmInfoList.size() == 0) {

        }
        else {

            List<String> resIds = new ArrayList<>();
            // Row i in filmItemModels matches index i in filmInfoList, which setFilmChecked relies
            // on; filmCheckBoxMap is keyed by the film id string for applyCollectStates.
            for (int i = 0; i < filmInfoList.size(); i++) {
                final FilmInfo info = filmInfoList.get(i);
                resIds.add(info.fid+"");

                final Model_U015 model = new Model_U015(FilmCardDetailsActivity.this);
                Model_U015.ItemData item = model.new ItemData();
                item.title = info.name;
                item.subtitle = info.recommend;
                item.url = info.thumb_url_vertical;
                item.checked = false;
                model.bindData(item);

                CheckBox checkBox = model.getCb_u015_1();
                // The row's checkbox has its own click handler that collects or uncollects the
                // film.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFilmCollect(model.getCb_u015_1(), info.fid + "");
                    }
                });

                filmCheckBoxMap.put(info.fid+"", checkBox);

                model.setOnClickListener(new View.OnClickListener()
                {
                    // A row click records a statistics label and opens the film detail through
                    // Router with a film/detail URI carrying the film id.
                    public void onClick(View view) {
                        //跳转到电影详情
                        StatisticsManager2.getInstance().onLabel("filmlist", info.fid);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("welnolio://film/detail?filmid=" + info.fid));
                        Router.getInstance().startActivity(FilmCardDetailsActivity.this, intent);
                    }
                });

                //顶部 16dp 底部 16dp
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                //16dp
                if (i == 0) {
                    // The first row has no top margin; every row has a 16 dp bottom margin and
                    // rows after the first also get 16 dp above.
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(this, 16.0F));
                } else {
                    layoutParams.setMargins(0, DensityUtils.dip2px(this, 16.0F), 0, DensityUtils.dip2px(this, 16.0F));
                }

                //divide_v
                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.colorTextApp0));
                // A 1 px divider, inset 16 dp on each side, is added after every row, the last one
                // included.
                LinearLayout.LayoutParams playoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                playoutParams2.setMargins(DensityUtils.dip2px(this, 16.0F), 0, DensityUtils.dip2px(this, 16.0F), 0);
                filmListLayout.addView(model, layoutParams);
                filmItemModels.add(model);

                filmListLayout.addView(v, playoutParams2);
            }

            // The card id joins the film ids in the collect-state query.
            resIds.add(filmCardId + "");
            queryCollectStates(resIds);

            // The film count is updated only when films came back; an empty reply leaves the old
            // text.
            filmCountText.setText(filmInfoList.size()+"");
        }
    }

    private void onFilmCardLoadFailed(EventParams params)
    {
        // Error 592 shows the custom deleted-card view plus a toast; any other code shows the
        // standard error state for that code.
        if (params.arg1 == 592) {
            loadingStateView.setShowType(ListStateView.TYPE_CUSTOM_VIEW);
            ToastUtils.showShortToastRes(this, R.string.yf_resources_has_delete);
        }
        else {
            ToastUtils.showErrorState(loadingStateView, params.arg1);
        }
    }

    private void onFilmCardLoaded(EventParams params)
    {
        // A null card leaves the state view on loading.
        filmCardInfo = (FilmCardInfo2) params.obj;

        if (filmCardInfo != null) {

            isInvalid = filmCardInfo.state == 1;
            //更多菜单需要创建人和影片卡Id
            filmDetailMorePopup.setData(filmCardInfo.userInfo.userId, filmCardInfo.id);
            bindFilmCard(filmCardInfo);

            loadingStateView.setShowType(ListStateView.TYPE_CONTENT);
        }
    }

    private void showDeleteConfirm(final int card_id) {
        // Confirm sends the delete request; cancel only dismisses the dialog.
        final PromptDialog2 promptDialog = new PromptDialog2(this);
        promptDialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
            @Override
            public void onConfirm() {
                deleteFilmList(card_id);
            }

            @Override
            public void onCancel() {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
    }

    private void refreshComments() {
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    private void updateFooterState(int listEnd) {
        // Modes for arg1 of the comment-list reply: 1 means the end was reached, 0 means more
        // exist, anything else hides the footer.
        if (listEnd == 1) {
            loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
        } else if (listEnd == 0) {
            loadMoreFooter.setShowType(ListFooterView.TYPE_SHOW_MORE);
        } else {
            loadMoreFooter.setShowType(ListFooterView.TYPE_HIDE);
        }
    }

    private void bindFilmCard(FilmCardInfo2 data)
    {
        // Returns early if the views are not created yet.
        if(data == null || filmCardNameText == null)
            return;

        filmCardNameText.setText(data.name);
        //影片卡详情
        cardIntroText.setText(data.desc);
        //作者名称
        creatorNameText.setText(data.userInfo.nickName);
        ImageLoader.getInstance().displayImage(data.surface, coverImage, coverDisplayOptions);
        ImageLoader.getInstance().displayImage(data.userInfo.avatarUrl, creatorAvatar, avatarDisplayOptions);
    }

    public void setCommentCount(int cnt) {
        if (commentCountView != null) {
            // Negative counts display as 0.
            if (cnt < 0) cnt = 0;
            //主意负数
            commentCountView.setCount(cnt);
        }
    }

    private void toggleCollectWithType(CheckBox checkbox, String resId, int type) {
        //对资源进行点赞 或 取消点赞
        boolean isLogin = LoginChecker.checkLogin(this);
        // Stores the box so that the reply branches can re-enable or revert it, which means only
        // the latest toggle is tracked.
        collectCheckBox = checkbox;
        //没登陆
        if (!isLogin) {
            if (collectCheckBox.isChecked()) {
                collectCheckBox.setChecked(false);
            } else {
                collectCheckBox.setChecked(true);
            }
        } else {
            // Disabled until the reply arrives, so repeated taps cannot send duplicate requests.
            collectCheckBox.setEnabled(false);

            // The click has already flipped the box, so checked means like and unchecked means
            // cancel.
            if (collectCheckBox.isChecked()) {
                likeResource(resId + "", type);
            } else {
                cancelLikeResource(resId + "", type);
            }
        }
    }

    private void toggleFilmCollect(CheckBox checkbox, String resId)
    {
        boolean isLogin = LoginChecker.checkLogin(this);
        // Same pattern as toggleCollectWithType, but for film collects: no login flips the box
        // back; otherwise the box is disabled and a collect or cancel-collect request is sent.
        collectCheckBox = checkbox;
        //没登陆
        if (!isLogin) {

            if (collectCheckBox.isChecked()) {
                collectCheckBox.setChecked(false);
            } else {
                collectCheckBox.setChecked(true);
            }
        }
        else {
            collectCheckBox.setEnabled(false);

            if (collectCheckBox.isChecked()) {
                collectResource(resId);
            } else {
                cancelCollectResource(resId);
            }
        }
    }

    /**
     * 更新封面尺寸
     ***/
    private void updateCoverSize() {
        //获取屏幕宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // The cover is screen-wide with a 4:3 height, e.g. 1080 px wide gives 1440 px tall;
        // RelativeLayout params assume its parent is a RelativeLayout.
        int height = width * 4 / 3;
        coverImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

    }

    private void applyCollectStates(EventParams params)
    {
        // The map is keyed by res id string; each film row's checkbox is set from its entry.
        Map<String, Boolean> mMapState = (Map<String, Boolean>) params.obj;

        for (Map.Entry<String, CheckBox> entry : filmCheckBoxMap.entrySet()) {
            entry.getValue().setChecked(mMapState.get(entry.getKey()));
        }

    }

    private void setFilmChecked(int resId, boolean isSellected) {
        // Finds the film by id and ticks the row at the same index, stopping at the first match;
        // ids not listed are ignored.
        for (int i = 0; i < filmInfoList.size(); i++) {
            FilmInfo info = filmInfoList.get(i);
            if (info.fid == resId) {
                filmItemModels.get(i).getCb_u015_1().setChecked(isSellected);
                break;
            }
        }
    }

    private void openCommentDialog() {
        String param = "comment_type";
        // Opens the full comment screen with comment_type 4 and the card id as a string; the
        // result comes back with commentRequestCode.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        //需要指定影片卡Id
        intent.putExtra(param, 4);
        intent.putExtra("res_id", filmCardId + "");
        //评论的requestCode
        startActivityForResult(intent, commentRequestCode);
    }

    private void showRefComment(CommentInfo data) {
        commentRefDialog.setComment(data);
        commentRefDialog.showDialog(getSupportFragmentManager());
    }

    private void openUserPage(String user_id) {
        // Opens a user's page through an implicit action with the user id extra.
        String action = "com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity";
        String column = "me_page_user_id";

        Intent intent = new Intent(action);
        intent.putExtra(column, user_id);
        startActivity(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /***
     * 生命周期
     **/
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share SDK first; a return from the comment screen then refreshes the
        // like and comment counts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //当是评论的Code时
        if (commentRequestCode == requestCode)
        {
            //重新加载
            requestCollectCount();
            requestCommentCount();
        }
    }

    private void updateTopBarAlpha(int YOffset)
    {
        // Below the threshold both bars are transparent. In the next 100 px the alpha grows
        // linearly to 187 on black: e.g. 50 px past gives 50 / 100 * 187 = 93 (0x5D). Beyond that
        // they stay at 0xBB000000, alpha 187.
        if (YOffset >= scrollThresholdPx)
        {
            int disnace = YOffset - scrollThresholdPx;
            if (Math.abs(disnace)/100.0f <= 1.0f)
            {
                int shade = (int) (Math.abs(disnace)/100.0f * 187);
                // Shifting the 0 to 187 value into the top byte makes it the alpha of a black ARGB
                // colour.
                shade = (shade << 24) | 0x000000;
                int shade1 = (int) (Math.abs(disnace)/100.0f * 187);
                shade1 = (shade1 << 24) | 0x000000;

                topBarView.setBackground(new ColorDrawable(shade));
                toolbarView.setBackground(new ColorDrawable(shade1));

            }
            else
            {
                topBarView.setBackground(new ColorDrawable(0xBB000000));
                toolbarView.setBackground(new ColorDrawable(0xBB000000));
            }
        }
        else
        {
            topBarView.setBackground(new ColorDrawable(0x00FFFFFF));
            toolbarView.setBackground(new ColorDrawable(0x00FFFFFF));
        }
    }
}

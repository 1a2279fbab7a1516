/*
 * Shows one film's detail page. It reads a film id and playback hints from the launch intent or
 * its URI, then asks the engine for the film detail. When the detail reply arrives it sends many
 * follow-up requests (related films, comments, Q&A, topics, user works, episodes, clips,
 * definitions, like and collect state), and their replies fill the page sections and the embedded
 * player. Each request stores a fresh busi id in a field, and EventNotify compares every reply's
 * busiId with that field, so only the newest request of each kind updates the UI. initViews uses
 * objects that initData creates (tagAdapter, eventManager) and ends by sending the detail request,
 * so initData must run first. Overlay fragments go into a shared container with push-down
 * animations, and the video presenter and wrapper receive the lifecycle, key, configuration and
 * network callbacks.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmVideoGroup;
import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentInfo;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentlyManager;
import com.welnolio.nfvideo.Data.Review.ProComment;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRecycleAdapter;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Activities.FilmLib.Story.StoryInfo;
import com.welnolio.nfvideo.UI.Activities.OfflineCache.OfflineDownloadFragment;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Adapter.SerialsSelectorAdapter;
import com.welnolio.nfvideo.UI.Views.Player.CastControlCallback;
import com.welnolio.nfvideo.UI.Views.Player.ControllerCallback;
import com.welnolio.nfvideo.UI.Views.Player.FinishPage.FinishPageCallback;
import com.welnolio.nfvideo.UI.Views.Player.PlayProgressListener;
import com.welnolio.nfvideo.UI.Views.Player.PlayerController;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.Player.widget.DetailsVideoViewWrapper;
import com.welnolio.nfvideo.UI.Views.Player.widget.SizeChangeListener;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsItem;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_B.Model_B002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U012;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U017;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelSubTitle_W005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W009;
import com.welnolio.nfvideo.UI.Views.Widget.FlexLinearLayout;
import com.welnolio.nfvideo.UI.Views.Widget.PlayToolBarRelativeLayout;
import com.welnolio.nfvideo.Utils.CollectionUtils;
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
import com.yunfan.base.utils.OrientationUtils;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.utils.network.NetworkMonitor;
import com.yunfan.base.utils.network.NetworkType;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmDetailsActivity extends BaseActivity implements EventListener,
        NetworkMonitor.NetworkChangeListener {
    private final String logTag = "FILM_DETAILS_ACTIVITY";

    // -1表示没有接受到
    private int filmId = -1;

    /**
     * A nonzero value makes bindFilmInfo start playback at position 0 instead of resuming at
     * playTime. It comes from the play_next extra, or from the URI when the extra is 0.
     */
    private int playNext = 0;
    /**
     * Resume point. It stays -1 when neither the intent nor the URI supplies it. bindFilmInfo may
     * replace it with the stored recent-play position and multiplies it by 1000 before handing it
     * to the player.
     */
    private int playTime = 0;
    /**
     * Play type passed to videoWrapper.setPlaySource. It defaults to 1 when missing. The
     * switch-index callback rewrites it: value 1 goes with episode selection and value 100 with
     * movie clips.
     */
    private int videoType = 1;
    /**
     * Optional video id. When it is non-empty, bindFilmInfo looks up the recent-play record by
     * this id instead of by the film id.
     */
    private String videoId = null;

    private CommentMenu commentMenu;
    private FilmInfo filmInfo;
    private CommentRefDialogFragment refDialog;
    private TextView serialsCountView;
    private View serialsArea;
    private SerialsSelectorAdapter serialsAdapter;
    private List<String> tags;
    private CommentFragment commentFragment;
    private SerialsSelectorFragment serialsSelectorFragment;
    private FragmentSynopsis synopsisFragment;
    private FlexLinearLayout playGroupLayout;
    private TextView playNowView;
    private PlayToolBarRelativeLayout topBarLayout;
    private ScrollViewReactTopBottom scrollView;
    private ImageView avatarView;
    private View filmWorkerLayout;
    private OfflineDownloadFragment offlineDownloadFragment;
    private ListStateView pageStateHelper;
    private List<CuriousnessInfo> curiousnessList;
    /**
     * Last height reported by the play group's MeasuredListener. Every expand() call uses it, so
     * it is 0 until the first measure arrives.
     */
    private int playGroupHeight;
    private SwipeRefreshLayout refreshLayout;
    private NetworkMonitor networkMonitor;
    private AdapterFilmworkInFilminfo filmWorkerAdapter;
    private DetailsVideoViewWrapper videoWrapper;
    private VideoPlayerPresenter videoPresenter;
    private Model_P002 fakeCommentArea;
    private Model_W002 commentNumTitle;
    private LinearLayout ll_area_comment;
    private RecyclerView commentRecycler;
    private CommentRecycleAdapter commentAdapter;
    private ListFooterView commentLoadMore;

    //所有评论
    private List<CommentInfo> normalComments;
    /**
     * Hot comments from the latest 2201/2202 reply. handleHotComments replaces this reference, and
     * updateComments places these entries before normalComments.
     */
    private List<CommentInfo> hotComments;
    /**
     * Hot comments followed by normal comments. The same list instance is handed to
     * commentAdapter, so every rebuild here changes what the adapter shows once it is notified.
     */
    private List<CommentInfo> allComments;

    private LinearLayout ll_area_curiousness;
    private ModelSubTitle_W005 curiousnessTitle;
    private RecyclerView rcv_curiousness;
    private QAListAdapter curiousnessAdapter;
    private LinearLayout layout_professional_comment;
    private RecyclerView rec_professional_comment;
    private ProfessionalCommentAdapter professionalCommentAdapter;
    private List<ProComment> professionalComments;
    private CommentDialogFragment commentDialog;
    private ShareDialog shareDialog;
    private DisplayImageOptions coverImageOptions;
    private DisplayImageOptions avatarImageOptions;
    private Model_U012 noCuriousnessView;
    private RelativeLayout curiousnessContainer;
    private EngineManager2 engineManager;
    private View userCreateAllView;
    private LinearLayout relateTopicArea;
    private Model_W002 relateTopicTitle;
    private Model_U017 topicCover;
    private Model_H002 topicUserNum;
    private Model_W007 topicShowMore;
    /**
     * Topics from the latest topic reply. Only the first is drawn, and the cover click opens that
     * first topic.
     */
    private List<TopicInfo> topicList;
    private AdapterTagList tagAdapter;
    private RecyclerView tagsRecycler;
    private PlayerController playerController;
    private View seriesLine;
    private ViewGroup keywordLayout;
    private FilmListAdapter keywordAdapter;
    private FragmentSeries sameSeriesFragment;
    private ViewGroup guessLayout;
    private FilmListAdapter guessAdapter;
    private ImageView noCuriousnessButton;
    private FragmentSeries guessFragment;
    private Model_H001 headerView;
    private Model_W009 filmNameDateView;
    private Model_B002 scoreView;
    private LinearLayout movieClipsArea;
    private Model_W005 movieClipsTitle;
    private MovieClipsAdapter movieClipsAdapter;
    /**
     * Episode group from the feature-video reply. Its files fill seriesFiles, the synopsis stories
     * and the serials selector.
     */
    private FilmVideoGroup featureFilmInfo;
    private FilmVideoGroup movieClipsInfo;
    /**
     * Group from the definitions reply. showDownloadPanel reads the resolution of its first file
     * and hands all its files to the download fragment.
     */
    private FilmVideoGroup definitionFilmInfo;
    private MovieClipsFragment movieClipsFragment;
    private LinearLayout userCreateLayout;
    private AdapterUserCreator userCreatorAdapter;
    private EventManager2 eventManager;
    private LoginManager loginManager;
    private UserInfoManager userInfoManager;
    private CacheTaskManager cacheTaskManager;
    private PlayRecentlyManager playRecentlyManager;
    private ResStateManager resStateManager;

    /**
     * Each busi id field holds the id of the latest request of one kind, or -1 before any request.
     * EventNotify drops replies with a different busiId, so a newer request makes any older
     * pending reply of the same kind ignored.
     */
    private int filmDetailBusiId = -1;
    private int playlistBusiId = -1;
    private int keywordBusiId = -1;
    private int hotFilmBusiId = -1;
    private int guessFilmBusiId = -1;
    private int commentListBusiId = -1;
    private int commentSendBusiId = -1;
    private int commentCountBusiId = -1;
    private int collectBusiId = -1;
    private int cancelCollectBusiId = -1;
    private int likedUsersBusiId = -1;
    private int collectStatusBusiId = -1;
    private int relatedCommentBusiId = -1;
    private int likeStatusBusiId = -1;
    private int discusBusiId = -1;
    private int likeCommentBusiId = -1;
    private int unlikeCommentBusiId = -1;
    private int likeFilmBusiId = -1;
    private int unlikeFilmBusiId = -1;
    private int collectCountBusiId = -1;
    private int complaintBusiId = -1;
    private int playRecordBusiId = -1;
    private int cacheWatchBusiId = -1;
    private int commentOpBusiId = -1;
    private int relateResBusiId = -1;
    private int featureBusiId = -1;
    private int movieClipsBusiId = -1;
    private int topicBusiId = -1;
    private int commentPageBusiId = -1;
    private int definitionBusiId = -1;

    /**
     * Unsent comment drafts keyed by the id of the comment being replied to; the key "" is used
     * for a new top-level comment. The dialog's draft listener fills it, each dialog open restores
     * the matching entry, and a successful post clears every entry.
     */
    private Map<String, String> pendingCommentWords = new HashMap<String, String>();
    /**
     * Set from the comment-count reply and incremented by one after each comment this page posts.
     * The title and the show-more footer format it.
     */
    private int commentCount = 0;
    /**
     * Set from the collect-count reply, incremented on collect success (event 260) and decremented
     * on cancel success (event 262).
     */
    private int collectCount = 0;
    private int pendingCount = 0;
    /**
     * Directors first, then actors whose name is not already present. The all-workers screen
     * receives the whole list, while the horizontal list shows at most the first 10.
     */
    private List<FilmWorkerInfo> filmWorkers = new ArrayList<FilmWorkerInfo>();
    private int professionalBusiId = -1;
    private int hotCommentBusiId = -1;
    private int professionalCommentBusiId = -1;
    private int curiousnessBusiId = -1;
    /**
     * Q&A total taken from arg2 of the 2401/2402 replies.
     */
    private int curiousnessTotal = 0;
    private int friendsBusiId = -1;
    /**
     * Episodes of the feature group. The serials adapter, the selector fragment and the all-series
     * screen all share this one instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<PublishFileEx> seriesFiles = new ArrayList<PublishFileEx>();

    /**
     * Swipe-to-refresh re-requests the detail with refresh_state 1 and the comment count.
     * EventNotify clears the spinner when the detail or the comment-list replies arrive.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshFilm(1, false);
            requestCommentCount();
        }
    };

    /**
     * One click handler shared by several views. It dispatches on view id, and ids with no case do
     * nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_btn_close:
                    finish();
                    break;
                // Toggles playback, re-expands the play group to its last measured height and
                // hides the play-now label.
                case R.id.tv_play_now:
                    videoWrapper.togglePlay();
                    playGroupLayout.expand(playGroupHeight);
                    playNowView.setVisibility(View.GONE);
                    break;
                case R.id.img_castscreen:
                    topBarLayout.showCastPanel(false);
                    break;
                // Button in the empty Q&A view. After the login check it opens the question editor
                // with the film and the film id as a string extra.
                case R.id.u012_btn:
                    if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                        Intent intentEdit = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.EditQuestionActivity");
                        intentEdit.putExtra("film_detail", filmInfo);
                        intentEdit.putExtra("film_id", "" + filmId);
                        startActivity(intentEdit);
                    }
                    break;
                // The avatar opens the profile of the logged-in user. Nothing happens when login
                // fails or the login info is missing.
                case R.id.img_fake_autor_avatar:
                    boolean isLogin = LoginChecker.checkLogin(FilmDetailsActivity.this);
                    if (isLogin) {
                        LoginInfo info = loginManager.getLoginInfo();
                        if (info != null) {
                            openUserProfile(info.userId);
                        }
                    }
                    break;
                // A new top-level comment uses the draft key "" and an empty reply target and
                // nickname.
                case R.id.tv_fake_open_comment:
                    if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                        if (pendingCommentWords.containsKey("")) {
                            commentDialog.setDraft(pendingCommentWords.get(""));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), "", "");
                    }
                    break;
                case R.id.ck_collect:
                    checkCollectLogin();
                    break;
                case R.id.fl_share_layout:
                    onShareClick();
                    break;
                case R.id.userCreateAll:
                    Intent in = new Intent();
                    in.setClass(FilmDetailsActivity.this, UserAllWorksActiviy.class);
                    in.putExtra("fid", filmId);
                    Router.getInstance().startActivity(FilmDetailsActivity.this, in);
                    break;
                // Opens the all-series screen with every episode. The index is the current local
                // index when play type is 1, otherwise -1. The choice returns through
                // onActivityResult with request code 7770.
                case R.id.ll_group_serials_btn:
                    Intent seriesIntent = new Intent();
                    seriesIntent.setClass(FilmDetailsActivity.this, ActivityAllSeries.class);
                    seriesIntent.putParcelableArrayListExtra("data", seriesFiles);
                    if (videoWrapper.getCurFilmPlayType() == 1) {
                        seriesIntent.putExtra("index", videoWrapper.getCurLocalIdx());
                    } else {
                        seriesIntent.putExtra("index", -1);
                    }
                    FilmDetailsActivity.this.startActivityForResult(seriesIntent, 7770);
                    break;
                // Opens the full Q&A list for this film. Here the film id is put as an int extra.
                case R.id.ymst_more_tv:
                    Intent intentAllCuriousness = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity");
                    intentAllCuriousness.putExtra("film_id", filmId);
                    intentAllCuriousness.putExtra("film_detail", filmInfo);
                    startActivity(intentAllCuriousness);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks from the share library. Only onResult and onError act.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            UiLogger.debug(logTag, "platform" + platform);
            // A result for the platform named WEIXIN_FAVORITE shows the "collected" toast; any
            // other platform shows the "shared" toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showShortToast(FilmDetailsActivity.this, "收藏成功啦");
            } else {
                ToastUtils.showShortToast(FilmDetailsActivity.this, "分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // Forwards the error message as event 2300 with arg -1. A null throwable is
                // ignored.
                eventManager.sendEvent(2300, EventParams.setEventParams(-1, t.getMessage()));
                UiLogger.debug(logTag, "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Receives every touch event in dispatchTouchEvent. The 3 is only the initial capacity.
     */
    private ArrayList<FilmDetailsActivity.TouchListener> touchListeners = new ArrayList<FilmDetailsActivity.TouchListener>(3);

    /**
     * Creates adapters and overlay fragments, looks up the shared managers from the application
     * plugin registry by name, registers for reply events and reads the launch parameters.
     * initViews and bindListeners depend on all of these objects.
     */
    @Override
    protected void initData() {
        tagAdapter = new AdapterTagList(this);

        sameSeriesFragment = new FragmentSeries();
        sameSeriesFragment.setTitle("同系列电影");
        sameSeriesFragment.setSeries(true);

        guessFragment = new FragmentSeries();
        guessFragment.setSeries(false);
        guessFragment.setTitle("其他相关影片");

        refDialog = new CommentRefDialogFragment();
        tags = new ArrayList<String>();

        normalComments = new ArrayList<CommentInfo>();
        hotComments = new ArrayList<CommentInfo>();
        allComments = new ArrayList<CommentInfo>();
        allComments.addAll(hotComments);
        allComments.addAll(normalComments);

        // Managers are fetched by string key and cast. Every later request goes through
        // engineManager, and every reply comes back through eventManager.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
        cacheTaskManager = (CacheTaskManager) FilmtalentApplication.queryPlugin("CACHETASKMGR");
        playRecentlyManager = (PlayRecentlyManager) FilmtalentApplication.queryPlugin("PLAY_RECENTLY_MGR");
        resStateManager = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");

        // Registers this activity for each reply id that EventNotify handles. A new reply type
        // needs an addListener call here, a matching removeListener call in unbindEvents and a
        // branch in EventNotify.
        eventManager.addListener(164, this);
        eventManager.addListener(165, this);
        eventManager.addListener(140, this);
        eventManager.addListener(141, this);
        eventManager.addListener(184, this);
        eventManager.addListener(185, this);
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(220, this);
        eventManager.addListener(221, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
        eventManager.addListener(266, this);
        eventManager.addListener(267, this);
        eventManager.addListener(23, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(170, this);
        eventManager.addListener(171, this);
        eventManager.addListener(242, this);
        eventManager.addListener(243, this);
        //权威点评
        eventManager.addListener(2101, this);
        eventManager.addListener(2102, this);
        //热门评论
        eventManager.addListener(2201, this);
        eventManager.addListener(2202, this);
        //你问我答
        eventManager.addListener(2401, this);
        eventManager.addListener(2402, this);
        eventManager.addListener(2407, this);
        eventManager.addListener(2408, this);
        eventManager.addListener(177, this);
        eventManager.addListener(178, this);
        eventManager.addListener(175, this);
        eventManager.addListener(176, this);
        eventManager.addListener(2403, this);
        eventManager.addListener(2850, this);
        eventManager.addListener(2851, this);
        eventManager.addListener(2860, this);
        eventManager.addListener(2861, this);
        eventManager.addListener(2870, this);
        eventManager.addListener(2871, this);
        eventManager.addListener(2880, this);
        eventManager.addListener(2881, this);
        eventManager.addListener(1116, this);
        eventManager.addListener(1117, this);
        eventManager.addListener(3070, this);
        eventManager.addListener(3071, this);

        // Each launch parameter is read from the intent extra first, and from a query parameter of
        // the data URI as a fallback.
        Uri uri = this.getIntent().getData();
        filmId = getIntent().getIntExtra("filmid", -1);
        // With no film id in either source, finish() is called. finish() only schedules the close,
        // so the remaining reads in this method still run with filmId -1.
        if (filmId == -1) {
            filmId = getUriIntParam(uri, "filmid", -1);
            if (filmId == -1) {
                finish();
            }
        }

        // An extra value of 0 counts as missing, so a URI play_next can still turn it on.
        playNext = getIntent().getIntExtra("play_next", 0);
        if (playNext == 0) {
            playNext = getUriIntParam(uri, "play_next", 0);
        }

        // -1 means neither source gave a play time. bindFilmInfo may still fill it from the
        // recent-play record.
        playTime = getIntent().getIntExtra("play_time", -1);
        if (playTime == -1) {
            playTime = getUriIntParam(uri, "play_time", -1);
        }

        // Falls back to play type 1 when both the extra and the URI lack videotype.
        videoType = getIntent().getIntExtra("videotype", -1);
        if (videoType == -1) {
            videoType = getUriIntParam(uri, "videotype", -1);
            if (videoType == -1) {
                videoType = 1;
            }
        }
        // A null extra falls back to the URI. The URI lookup can also return null, so videoId may
        // stay null.
        videoId = getIntent().getStringExtra("vid");
        if (videoId == null) {
            videoId = getUriStringParam(uri, "vid");
        }

        // Network changes reach onNetworkChanged, which passes them to the video wrapper.
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.setListener(this);
    }

    /**
     * 获取url的intparam
     */
    private int getUriIntParam(Uri uri, String key, int def) {
        // Returns def when the URI is null, the key is absent, or the value fails the numeric
        // check. Example: "?filmid=42" gives 42, and "?filmid=abc" gives def.
        int ret = def;
        if (uri != null) {
            String value = uri.getQueryParameter(key);
            if (StringUtils.isNumeric(value)) {
                try {
                    // If parseInt still throws after the numeric check, the exception is printed
                    // and def is kept.
                    ret = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 获取url的Stringparam
     */
    private String getUriStringParam(Uri uri, String key) {
        // Returns null when the URI is null or has no such query parameter.
        String value = null;
        if (uri != null) {
            value = uri.getQueryParameter(key);
        }
        return value;
    }

    @Override
    protected void initViews() {
        // Inflates the layout, wires every list, decoration and overlay fragment, and ends by
        // sending the first detail request.
        setContentView(R.layout.yf_activity_film_details);

        seriesLine = findView(R.id.line_tv_set);

        ((Model_W005) findView(R.id.filmwork_actionbar)).setTitle("影人");
        ((Model_W002) findView(R.id.professioncommentitle)).setTitle("权威点评");
        ((Model_W005) findView(R.id.seriesTitle)).setTitle("同系列影片");
        ((Model_W005) findView(R.id.guessTittle)).setTitle("其他相关影片");

        userCreateAllView = findView(R.id.userCreateAll);

        fakeCommentArea = findViewById(R.id.ll_fake_comment_area);
        fakeCommentArea.hideLikeAndSetting();
        //如果版本号>=4.4，则需要额外padding一格
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View tvSystemToolbar = findViewById(R.id.tv_system_toolbar);
            ViewGroup.LayoutParams params = tvSystemToolbar.getLayoutParams();
            // The placeholder takes the status bar height so the page content starts below it.
            params.height = DensityUtils.getStatusBarHeight(this);
            tvSystemToolbar.setLayoutParams(params);
        }

        tagsRecycler = (RecyclerView) findView(R.id.tagsList);
        final LinearLayoutManager tagManager = new LinearLayoutManager(this);
        tagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The first tag gets 16dp on the left, every later tag 8dp; the last tag also gets 8dp on
        // the right. Example with 3 tags: 16 | tag | 8 | tag | 8 | tag | 8.
        tagsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int total = tagManager.getItemCount();
                if (position == 0) {
                    outRect.left = DensityUtils.dip2px(FilmDetailsActivity.this, 16f);
                } else {
                    outRect.left = DensityUtils.dip2px(FilmDetailsActivity.this, 8f);
                }

                if (position == total - 1) {
                    outRect.right = DensityUtils.dip2px(FilmDetailsActivity.this, 8f);
                }
            }
        });
        tagsRecycler.setLayoutManager(tagManager);
        tagsRecycler.setAdapter(tagAdapter);

        headerView = (Model_H001) findView(R.id.modelh001);
        filmNameDateView = (Model_W009) findView(R.id.model_filmname_date_location);

        scoreView = (Model_B002) findView(R.id.score);

        // Options for the logged-in user's avatar. The same drawable covers empty, failed and
        // loading states, and the rounded displayer with radius 360 draws the image as a circle.
        avatarImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.dm_a).showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(360)).build();

        videoPresenter = new VideoPlayerPresenter(this);
        videoWrapper = (DetailsVideoViewWrapper) findView(R.id.video_wrapper);
        ViewGroup.LayoutParams layoutParams = videoWrapper.getLayoutParams();
        // A 16:9 height derived from the screen width. Example: 1080 px / 1.7777778 = 607.5,
        // truncated to 607.
        layoutParams.height = (int) (DensityUtils.getScreenWidth(this) / 1.7777778F);
        videoWrapper.setVideoPlayerPresenter(videoPresenter);
        // The presenter moves the player into this container for landscape playback.
        ViewGroup viewGroup = findViewById(R.id.fl_landscape_container);
        videoPresenter.setLandscapeContainer(viewGroup);

        playerController = new PlayerController(this, videoPresenter);
        noCuriousnessView = (Model_U012) findView(R.id.no_curiousness_item);
        // The button inside the empty Q&A view reuses the shared click listener (case u012_btn).
        noCuriousnessButton = (ImageView) noCuriousnessView.findViewById(R.id.u012_btn);
        noCuriousnessButton.setOnClickListener(clickListener);
        curiousnessContainer = (RelativeLayout) findView(R.id.curiousness_rcv_container);

        serialsCountView = (TextView) findView(R.id.tv_serials_total_count);
        commentFragment = new CommentFragment();
        serialsSelectorFragment = new SerialsSelectorFragment();

        serialsArea = findView(R.id.group_serials_include);
        RecyclerView rv_serials = (RecyclerView) findView(R.id.rv_serials);
        rv_serials.setFocusable(false);
        rv_serials.setFocusable(false);
        // Nested scrolling is off on the inner lists, so the outer scroll view does the scrolling.
        rv_serials.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_serials.setLayoutManager(linearLayoutManager);
        // The first episode gets only 6dp on the right; each later one gets 6dp on both sides.
        // Neighbouring items are therefore always 12dp apart (6 + 6).
        rv_serials.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.right = DensityUtils.dip2px(FilmDetailsActivity.this, 6f);
                } else {
                    outRect.left = DensityUtils.dip2px(FilmDetailsActivity.this, 6f);
                    outRect.right = DensityUtils.dip2px(FilmDetailsActivity.this, 6f);
                }
            }
        });
        // Holds seriesFiles once updateFeatureFilm fills it. The selected index marks the episode
        // being played.
        serialsAdapter = new SerialsSelectorAdapter();
        rv_serials.setAdapter(serialsAdapter);

        synopsisFragment = new FragmentSynopsis();

        playNowView = (TextView) findView(R.id.tv_play_now);
        playGroupLayout = (FlexLinearLayout) findView(R.id.ll_group_play);
        ViewGroup.LayoutParams layoutParamsGroupPlay = playGroupLayout.getLayoutParams();
        // The play group uses the same 16:9 height as the video, and can shrink to 10dp while
        // scrolling.
        layoutParamsGroupPlay.height = (int) (DensityUtils.getScreenWidth(this) / 1.7777778F);
        playGroupLayout.setTitle(playNowView);
        playGroupLayout.setShrinkedHeight(DensityUtils.dip2px(this, 10f));

        topBarLayout = (PlayToolBarRelativeLayout) findView(R.id.top_bar);

        scrollView = (ScrollViewReactTopBottom) findView(R.id.sv_article_scroll);
        scrollView.setBackground(new ColorDrawable(AppColors.PAGE_BACKGROUND));
        // Ties the play group to the scroll view and the top bar so shrink and expand can
        // coordinate with them.
        playGroupLayout.setScrollView(scrollView);
        playGroupLayout.bindTopBar(topBarLayout);

        userCreatorAdapter = new AdapterUserCreator(this);
        userCreateLayout = (LinearLayout) findView(R.id.container_userCreate);

        RecyclerView rvUserCreate = (RecyclerView) findView(R.id.rvUserCreate);
        rvUserCreate.setFocusable(false);
        rvUserCreate.setFocusableInTouchMode(false);
        rvUserCreate.setNestedScrollingEnabled(false);
        LinearLayoutManager userCreateLayoutManager = new LinearLayoutManager(this);
        rvUserCreate.setLayoutManager(userCreateLayoutManager);
        rvUserCreate.setAdapter(userCreatorAdapter);
        final int dip_16 = DensityUtils.dip2px(this, 16f);
        final int dip_8 = DensityUtils.dip2px(this, 8f);
        // Each user-work item gets 16dp above it.
        rvUserCreate.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = dip_16;
            }
        });

        ((Model_W002) findView(R.id.userCreateTitle)).setTitle("用户创作");

        ll_area_comment = (LinearLayout) findView(R.id.ll_area_comment);
        commentNumTitle = (Model_W002) findView(R.id.mw002_comment_num);
        layout_professional_comment = (LinearLayout) findView(R.id.layout_professional_comment);
        rec_professional_comment = (RecyclerView) findView(R.id.rcv_professional_comment);
        ll_area_curiousness = (LinearLayout) findView(R.id.ll_area_curiousness);
        curiousnessTitle = (ModelSubTitle_W005) findView(R.id.curiousness_area_sub_title);
        // The Q&A "more" link starts hidden; a click reaches the shared listener's ymst_more_tv
        // case.
        curiousnessTitle.moreTv.setVisibility(View.GONE);
        curiousnessTitle.moreTv.setOnClickListener(clickListener);
        curiousnessTitle.setTitle("你问我答");

        rcv_curiousness = (RecyclerView) findView(R.id.rcv_curiousness);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swip_scrollview);
        // The play group also receives the swipe-refresh layout.
        playGroupLayout.setmRefresh(refreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        professionalComments = new ArrayList<ProComment>();
        professionalCommentAdapter = new ProfessionalCommentAdapter(this);
        rec_professional_comment.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rec_professional_comment.setAdapter(professionalCommentAdapter);
        // Each professional review gets 16dp above it.
        rec_professional_comment.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.top = dip_16;
            }
        });

        rec_professional_comment.setFocusable(false);
        rec_professional_comment.setNestedScrollingEnabled(false);

        curiousnessList = new ArrayList<CuriousnessInfo>();
        curiousnessAdapter = new QAListAdapter(this);
        rcv_curiousness.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rcv_curiousness.setAdapter(curiousnessAdapter);
        rcv_curiousness.setFocusable(false);
        rcv_curiousness.setNestedScrollingEnabled(false);

        // One menu serves both comments and Q&A items; setResType decides which delete path
        // onHandle takes.
        commentMenu = new CommentMenu(this);
        commentRecycler = (RecyclerView) findView(R.id.rec_film_comment);
        commentAdapter = new CommentRecycleAdapter(this);
        // The footer starts hidden. updateListEndState picks no-more, show-more or hidden from the
        // comment-list reply.
        commentLoadMore = new ListFooterView(this, commentAdapter);
        commentLoadMore.setEndText(getString(R.string.yf_common_list_end));
        commentLoadMore.setShowType(ListFooterView.TYPE_HIDE);
        commentLoadMore.setShowMoreText(getResources().getString(R.string.yf_common_show_more_comment));
        LinearLayoutManager gridLayoutManagerComment = new LinearLayoutManager(this);
        gridLayoutManagerComment.setAutoMeasureEnabled(true);
        commentRecycler.setLayoutManager(gridLayoutManagerComment);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setFocusable(false);
        commentRecycler.setNestedScrollingEnabled(false);

        commentDialog = new CommentDialogFragment();
        commentDialog.setActivity(this);
        shareDialog = new ShareDialog(this);
        avatarView = (ImageView) findView(R.id.img_fake_autor_avatar);
        FrameLayout flContain = (FrameLayout) findView(R.id.fl_contain);
        LinearLayout llBrother = (LinearLayout) findView(R.id.ll_brother);
        // Shows a loading view until the detail reply arrives. Its custom view is what EventNotify
        // shows for error code 582.
        pageStateHelper = new ListStateView(this, flContain, llBrother);

        View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_film_del, null);
        pageStateHelper.setCustomView(customView);
        pageStateHelper.setBackgroundColor(AppColors.PAGE_BACKGROUND);
        pageStateHelper.setBrotherViewVisible(true);
        pageStateHelper.setShowType(ListStateView.TYPE_LOADING);

        RecyclerView mList_filmworker_film = findViewById(R.id.list_filmworker_film);
        mList_filmworker_film.setNestedScrollingEnabled(false);
        mList_filmworker_film.setFocusable(false);
        mList_filmworker_film.setFocusableInTouchMode(false);
        LinearLayoutManager filmWorkerFilmLayoutManager = new LinearLayoutManager(this);
        filmWorkerFilmLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mList_filmworker_film.setLayoutManager(filmWorkerFilmLayoutManager);
        // Horizontal list of film workers. A tap opens the worker page with the film id and the
        // worker's name.
        filmWorkerAdapter = new AdapterFilmworkInFilminfo(this, 190);
        mList_filmworker_film.setAdapter(filmWorkerAdapter);
        // Adds 16dp at both outer ends, 10dp between neighbours and 16dp on top.
        addWorkerItemDecoration(mList_filmworker_film, filmWorkerAdapter);
        filmWorkerAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmWorkerInfo>() {
            @Override
            public void onItemClick(View view, FilmWorkerInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                switch (view.getId()) {
                    case R.id.item:
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerContent");
                        intent.putExtra("film_id", data.getFmid());
                        intent.putExtra("film_worker_name", data.getName());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
        filmWorkerLayout = findViewById(R.id.layout_film_worker);

        keywordLayout = (ViewGroup) findView(R.id.layout_filmlist_keyword);
        RecyclerView rv_relate_movies_by_keyword = (RecyclerView) findView(R.id.rv_relate_movies_by_keyword);
        rv_relate_movies_by_keyword.setFocusable(false);
        rv_relate_movies_by_keyword.setFocusableInTouchMode(false);
        rv_relate_movies_by_keyword.setNestedScrollingEnabled(false);
        // Every keyword film gets 16dp on the left, and only the last one also gets 16dp on the
        // right.
        rv_relate_movies_by_keyword.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.left = dip_16;
                int lastposition = state.getItemCount() - 1;
                if (lastposition == parent.getChildLayoutPosition(view)) {
                    outRect.right = dip_16;
                }
            }
        });

        LinearLayoutManager keywordLayoutManager = new LinearLayoutManager(this);
        keywordLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_relate_movies_by_keyword.setLayoutManager(keywordLayoutManager);
        keywordAdapter = new FilmListAdapter(this);
        rv_relate_movies_by_keyword.setAdapter(keywordAdapter);

        final int dip_4 = DensityUtils.dip2px(this, 4f);

        guessLayout = (ViewGroup) findView(R.id.layout_film_guess_you_like);
        guessAdapter = new FilmListAdapter(this);
        RecyclerView rv_relate_movies_guess_you_like = (RecyclerView) findView(R.id.rv_relate_movies_guess_you_like);
        rv_relate_movies_guess_you_like.setFocusable(false);
        rv_relate_movies_guess_you_like.setFocusableInTouchMode(false);
        rv_relate_movies_guess_you_like.setNestedScrollingEnabled(false);
        // Example with 4 items: 16 | a | 4+4 | b | 4+4 | c | 4+4 | d | 16. The outer ends get 16dp
        // and neighbours sit 8dp apart.
        rv_relate_movies_guess_you_like.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int lastposition = state.getItemCount() - 1;
                if (position == 0) {
                    outRect.left = dip_16;
                    outRect.right = dip_4;
                } else if (lastposition == position) {
                    outRect.right = dip_16;
                    outRect.left = dip_4;
                } else {
                    outRect.left = dip_4;
                    outRect.right = dip_4;
                }
            }
        });

        LinearLayoutManager guessLayoutManager = new LinearLayoutManager(this);
        guessLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_relate_movies_guess_you_like.setLayoutManager(guessLayoutManager);
        rv_relate_movies_guess_you_like.setAdapter(guessAdapter);

        movieClipsArea = (LinearLayout) findView(R.id.ll_movieclips_area);

        movieClipsTitle = (Model_W005) findView(R.id.w005_more_movieclips);
        movieClipsTitle.setTitle(getString(R.string.yf_film_details_movieclips_headline));

        RecyclerView rcvMoieClips = findViewById(R.id.rec_movieclips);
        rcvMoieClips.setNestedScrollingEnabled(false);
        rcvMoieClips.setFocusable(false);
        rcvMoieClips.setFocusableInTouchMode(false);
        LinearLayoutManager layoutManagerMoiveClips = new LinearLayoutManager(this);
        layoutManagerMoiveClips.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvMoieClips.setLayoutManager(layoutManagerMoiveClips);
        movieClipsAdapter = new MovieClipsAdapter(this);
        rcvMoieClips.setAdapter(movieClipsAdapter);
        // The first clip gets 16dp on the left, each later clip 8dp, and the last one also 16dp on
        // the right.
        rcvMoieClips.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int lastposition = state.getItemCount() - 1;
                if (position == 0) {
                    outRect.left = dip_16;
                } else if (lastposition == position) {
                    outRect.left = dip_8;
                    outRect.right = dip_16;
                } else {
                    outRect.left = dip_8;
                }
            }
        });
        movieClipsFragment = new MovieClipsFragment();

        relateTopicArea = (LinearLayout) findView(R.id.ll_relate_topic_area);
        relateTopicTitle = (Model_W002) findView(R.id.m_w002_relate_topic_title);
        topicCover = (Model_U017) findView(R.id.m_u017_topic_cover);
        topicUserNum = (Model_H002) findView(R.id.m_h002_topic_user_num);
        topicShowMore = (Model_W007) findView(R.id.m_w007_topic_show_more);
        relateTopicTitle.setTitle("相关话题");

        // Shown by showDownloadPanel. bindFilmInfo configures it from the film before it can be
        // opened.
        offlineDownloadFragment = new OfflineDownloadFragment();
        // The top bar gets the presenter, the event manager and the id of its cast button.
        topBarLayout.init(videoPresenter, eventManager, this, R.id.img_castscreen);
        // First detail request, with refresh_state 0. Every other section request follows from its
        // reply in bindFilmInfo.
        refreshFilm(0, true);
    }

    /**
     * 给影人添加间隔线
     *
     * @param recyclerView
     * @param adapter
     */
    private void addWorkerItemDecoration(RecyclerView recyclerView, final BaseRecyclerViewAdapter adapter) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                final int dip_16 = DensityUtils.dip2px(FilmDetailsActivity.this, 16f);
                // Neighbours use 10dp and the outer edges use 16dp. Every item gets 16dp on top.
                final int dip_10 = DensityUtils.dip2px(FilmDetailsActivity.this, 10f);

                // Item 0 gets 16dp left and 10dp right. When position + 1 equals adapter.getItemCount(), the
                // item gets 10dp left and 16dp right. All others get 10dp on each side.
                if (position == 0) {
                    outRect.top = dip_16;
                    outRect.left = dip_16;
                    outRect.right = dip_10;
                } else if (position + 1 == adapter.getItemCount()) {
                    outRect.top = dip_16;
                    outRect.right = dip_16;
                    outRect.left = dip_10;
                } else {
                    outRect.top = dip_16;
                    outRect.left = dip_10;
                    outRect.right = dip_10;
                }
            }
        });
    }

    /**
     * Sends the detail request for filmId with the given refresh state: 0 on first load, 1 on
     * swipe refresh, 2 on retry from the error view.
     */
    private void refreshFilm(int stateRefresh, boolean isFirstInit) {
        requestFilmDetail(filmId, stateRefresh);
    }

    /**
     * Attaches every click, selection, scroll and player callback. Each one is declared in
     * initViews or initData, so those must run first.
     */
    @Override
    protected void bindListeners() {

        ((Model_W005) findView(R.id.story)).setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                showSynopsis();
            }
        });

        // Bottom bar actions by type: 2 opens the comment dialog, 4 toggles collect, 5 opens the
        // download panel, 6 opens the share dialog.
        fakeCommentArea.setmCallBack(new Model_P002.ItemClickCallback() {
            @Override
            public void onItemClick(int type) {
                switch (type) {
                    case 2:
                        if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                            if (pendingCommentWords.containsKey("")) {
                                commentDialog.setDraft(pendingCommentWords.get(""));
                            } else {
                                commentDialog.clearContent();
                            }
                            commentDialog.showDialog(getSupportFragmentManager(), "", "");
                        }
                        break;
                    // The button's current state decides the request: checked sends collect,
                    // unchecked sends cancel. The reply events 260 to 263 then set the final
                    // state. Without login the state is inverted instead.
                    case 4:
                        boolean isLogin = LoginChecker.checkLogin(FilmDetailsActivity.this);
                        if (isLogin) {
                            boolean isCollect = fakeCommentArea.getCollectBtnStatus();
                            if (isCollect) {
                                requestCollect("" + filmId);
                            } else {
                                requestCancelCollect("" + filmId);
                            }
                        } else {
                            boolean isCollect = fakeCommentArea.getCollectBtnStatus();
                            fakeCommentArea.setCollectBtnStatus(!isCollect);
                        }
                        break;
                    case 5:
                        showDownloadPanel();
                        break;
                    case 6:
                        shareDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        // Tapping the comment count opens the comment page with belong type 1; tapping the friends
        // area opens it with type 2.
        headerView.setCallBack(new Model_H001.CommentCallback() {
            @Override
            public void onCommentClick() {
                openCommentPage(1);
            }

            @Override
            public void onFriendsClick() {
                openCommentPage(2);
            }
        });

        // Updates the like icon at once and stores the busi id. If event 201 or 203 arrives with
        // that id, handleFilmLike or handleFilmUnlike switches the icon back. Type 3 is the film
        // resource type used throughout.
        scoreView.setCallback(new Model_B002.LikeCallback() {
            @Override
            public void onLikeChanged(boolean curLikeState) {
                if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                    if (curLikeState) {
                        scoreView.setLikeStatus(false);
                        unlikeFilmBusiId = requestUnlikeComment("" + filmId, 3);
                    } else {
                        scoreView.setLikeStatus(true);
                        likeFilmBusiId = requestLikeComment("" + filmId, 3);
                    }
                }
            }
        });

        // Opens the detail URL for type 1, 4 or 5; other types, or a null item or holder, do
        // nothing.
        userCreatorAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<RelatedResource>() {
            @Override
            public void onItemClick(View view, RelatedResource data,
                                    BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (data != null && viewHolder != null) {
                    switch (data.type) {
                        case 1:
                            NavigationUtils.openUrl(FilmDetailsActivity.this, "welnolio://filmarticle/detail?faid=" + data.id);
                            break;
                        case 4:
                            NavigationUtils.openUrl(FilmDetailsActivity.this, "welnolio://filmlist/detail?flid=" + data.id);
                            break;
                        case 5:
                            NavigationUtils.openUrl(FilmDetailsActivity.this, "welnolio://wemedia_video/detail?wid=" + data.id);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        findView(R.id.userCreateAll).setOnClickListener(clickListener);

        // Each overlay close callback removes its own fragment with the push-down-out animation.
        guessFragment.setCallback(new FragmentSeries.SeriesCallback() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(guessFragment);
                ft.commit();
            }
        });

        sameSeriesFragment.setCallback(new FragmentSeries.SeriesCallback() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(sameSeriesFragment);
                ft.commit();
            }
        });

        ((Model_W005) (Model_W005) findView(R.id.guessTittle)).setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                // Runs pending transactions first so isAdded sees commits still queued, and two
                // quick taps cannot add the fragment twice. filmInfo is dereferenced, so this
                // relies on the detail having loaded.
                getSupportFragmentManager().executePendingTransactions();
                if (!guessFragment.isAdded()) {
                    guessFragment.setKeyword(filmInfo.keyword);
                    guessFragment.setFilmId(filmInfo.fid);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
                    transaction.add(R.id.fl_contain, guessFragment);
                    transaction.commit();
                }
            }
        });

        ((Model_W005) (Model_W005) findView(R.id.seriesTitle)).setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                // Same guard as the guess list. Only the keyword is passed, with no film id.
                getSupportFragmentManager().executePendingTransactions();
                if (!sameSeriesFragment.isAdded()) {
                    sameSeriesFragment.setKeyword(filmInfo.keyword);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
                    transaction.add(R.id.fl_contain, sameSeriesFragment);
                    transaction.commit();
                }
            }
        });

        ((Model_W005) findView(R.id.filmwork_actionbar)).setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerAllActivity");
                // Passes the full merged worker list, not just the first 10 shown.
                intent.putExtra("activity_film_worker_all_res", (Serializable) filmWorkers);
                startActivity(intent);
            }
        });

        synopsisFragment.setCallback(new FragmentSynopsis.SynopsisCallback() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(synopsisFragment);
                ft.commit();
            }

            @Override
            public void onItemClick(StoryInfo storyInfo) {
                storyInfo.getPlayType();
                storyInfo.getLocalIndex();
                // Switches playback to the chosen story's play type and local index.
                videoWrapper.setPlayTypeAndIdx(storyInfo.getPlayType(), storyInfo.getLocalIndex());
            }
        });

        keywordAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmInfo>() {
            @Override
            public void onItemClick(View view, final FilmInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Opens another film's detail through the deep link with its id. A failure to
                // start the activity is only printed.
                try {
                    Uri uri =
                            Uri.parse("welnolio://film/detail?filmid=" + data.fid);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        guessAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmInfo>() {
            @Override
            public void onItemClick(View view, final FilmInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                try {
                    Uri uri =
                            Uri.parse("welnolio://film/detail?filmid=" + data.fid);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stores each draft under the id the dialog was opened with, so reopening for the same
        // target restores the text.
        commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener() {
            @Override
            public void onDraftChanged(String id, String words) {
                pendingCommentWords.put(id, words);
            }
        });

        topBarLayout.bindListeners();

        findView(R.id.img_btn_close).setOnClickListener(clickListener);
        findView(R.id.ll_group_serials_btn).setOnClickListener(clickListener);
        playNowView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);

        // Checks login again before sending, since the dialog can outlive a logout.
        commentDialog.setSendListener(new CommentDialogFragment.CommentSendListener() {
            @Override
            public void onSend(String content, String ref_cid) {
                if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                    sendComment(content, ref_cid);
                }
            }
        });

        commentLoadMore.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
                openCommentPage(1);
            }
        });
        // Shrinks the play group while the comment fragment shows, but only if the player is
        // active. Hiding the fragment re-expands it.
        commentFragment.setStateListener(new CommentFragment.CommentStateListener() {
            @Override
            public void onShow() {
                if (playGroupLayout != null && videoWrapper != null && videoWrapper.isPlayerActive()) {
                    playGroupLayout.shrink();
                }
            }

            @Override
            public void onHide() {
                if (playGroupLayout != null) {
                    playGroupLayout.expand(playGroupHeight);
                }
            }
        });
        // Builds the share for the chosen platform. filmInfo must be loaded, and the dialog only
        // opens once a share URL exists or from bottom-bar type 6.
        shareDialog.setCallback(new ShareDialog.ShareListener() {
            @Override
            public void onShareTarget(SHARE_MEDIA share_media) {
                ShareAction shareAction = new ShareAction(FilmDetailsActivity.this);
                String title = new String(filmInfo.name);
                // For this platform the text is the name plus the localized phrase and the share
                // URL inside brackets, with the horizontal thumb attached. Every other platform
                // shares a web link instead.
                if (share_media == SHARE_MEDIA.SINA) {
                    title += "【";
                    title += getResources().getString(R.string.yf_media_details_share_sina);
                    title += filmInfo.share_url;
                    title += "】";
                    shareAction.withText(title);
                    shareAction.withMedia(new UMImage(FilmDetailsActivity.this, filmInfo.thumb_url_horizontal));
                } else {
                    UMWeb umWeb = new UMWeb(filmInfo.share_url);
                    umWeb.setTitle(title);
                    umWeb.setThumb(new UMImage(FilmDetailsActivity.this, filmInfo.thumb_url_horizontal));
                    // An empty description is replaced with the default share text. desc is
                    // expected non-null here.
                    umWeb.setDescription(filmInfo.desc.isEmpty() ? getString(R.string.yf_common_share_null) : filmInfo.desc);
                    shareAction.withMedia(umWeb);
                }
                shareAction.setPlatform(share_media)
                        .setCallback(shareListener)
                        .share();
            }

            @Override
            public void onCopyUrl() {
                ClipboardUtils.copy(FilmDetailsActivity.this, filmInfo.share_url);
                ToastUtils.showShortToastRes(FilmDetailsActivity.this, R.string.yf_article_details_copy_success);
            }
        });

        // Remembers the measured height so later expand calls restore the full size.
        playGroupLayout.setMeasuredListener(new FlexLinearLayout.MeasuredListener() {
            @Override
            public void onMeasured(int height) {
                playGroupHeight = height;
            }
        });

        scrollView.setScrollTopBottomListener(new ScrollViewReactTopBottom.ScrollListener() {
            @Override
            public void onBottom(boolean isBottom) {
            }

            @Override
            public void onScroll(int YOffset) {
            }

            @Override
            public void onTop(boolean isTop) {
                // Reaching the top always re-expands the play group.
                if (isTop) {
                    playGroupLayout.expand(playGroupHeight);
                }
            }
        });
        scrollView.setOriScrollListener(new ScrollViewReactTopBottom.OriScrollListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollUp() {
                // Scrolling up shrinks the player only while it is active; scrolling down always
                // expands it.
                if (videoWrapper != null && videoWrapper.isPlayerActive()) {
                    playGroupLayout.shrink();
                }
            }

            @Override
            public void onScrollDown() {
                playGroupLayout.expand(playGroupHeight);
            }
        });

        pageStateHelper.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the error view re-requests the detail with refresh_state 2 and shows
                // loading again.
                refreshFilm(2, false);
                pageStateHelper.setShowType(ListStateView.TYPE_LOADING);
            }
        });

        commentAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CommentInfo>() {
            @Override
            public void onItemClick(View view, final CommentInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                switch (view.getId()) {
                    // Tapping a comment opens a reply to it, using that comment id as both the
                    // draft key and the reply target.
                    case R.id.container:
                        if (pendingCommentWords.containsKey(data.commentId)) {
                            commentDialog.setDraft(pendingCommentWords.get(data.commentId));
                        } else {
                            commentDialog.clearContent();
                        }
                        commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.user.nickName);
                        break;
                    case R.id.img_comment_avatar:
                        openUserProfile(data.userId);
                        break;
                    case R.id.container_ref_comment:
                        showRefDialog(data);
                        break;
                    // The checkbox has already toggled, so its new state picks like or unlike.
                    // Without login it is toggled back. Type 2 marks a comment resource.
                    case R.id.cb_comment_zan:
                        CheckBox checkBox = (CheckBox) view;
                        if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                            boolean isChecked = checkBox.isChecked();
                            if (isChecked) {
                                likeCommentBusiId = requestLikeComment(data.commentId, 2);
                            } else {
                                unlikeCommentBusiId = requestUnlikeComment(data.commentId, 2);
                            }
                        } else {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                        break;
                    case R.id.cmt_setting:
                        // The same menu is set to 15 for Q&A items below, and onHandle branches
                        // on that type.
                        commentMenu.setResType(2);
                        commentMenu.setResId(data.commentId);
                        commentMenu.setUserId(data.userId);
                        commentMenu.showAt(findView(R.id.ll_root_view));
                        break;
                    default:
                        break;
                }
            }
        });

        // Q&A item clicks: open the detail, open the user, like with type 15, open the menu, show
        // all, or open the answer.
        curiousnessAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CuriousnessInfo>() {
            @Override
            public void onItemClick(View view, final CuriousnessInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                switch (view.getId()) {
                    case R.id.ylic_root:
                        Intent intentCuriousnessDetail = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                        intentCuriousnessDetail.putExtra("curiousness_id", data.curiousnessId);
                        intentCuriousnessDetail.putExtra("film_detail", filmInfo);
                        intentCuriousnessDetail.putExtra("like_count", data.likeCount);
                        startActivity(intentCuriousnessDetail);
                        break;
                    case R.id.user_head:
                        openUserProfile(data.userId);
                        break;
                    case R.id.cb_like:
                        CheckBox checkBox = (CheckBox) view;
                        if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                            boolean isChecked = checkBox.isChecked();
                            if (isChecked) {
                                likeCommentBusiId = requestLikeComment(data.curiousnessId, 15);
                            } else {
                                unlikeCommentBusiId = requestUnlikeComment(data.curiousnessId, 15);
                            }
                        } else {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                        break;
                    case R.id.menu:
                        commentMenu.setResType(15);
                        commentMenu.setResId(data.curiousnessId);
                        commentMenu.setUserId(data.userId);
                        commentMenu.showAt(findView(R.id.ll_root_view));
                        break;
                    case R.id.ymqaa_show_all_tv:
                        Intent intentAllCuriousness = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity");
                        intentAllCuriousness.putExtra("film_id", filmId);
                        intentAllCuriousness.putExtra("film_detail", filmInfo);
                        startActivity(intentAllCuriousness);
                        break;
                    case R.id.ymqaai_question_item:
                        Intent intentCuriousnessDetail2 = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                        intentCuriousnessDetail2.putExtra("curiousness_id", data.curiousnessId);
                        intentCuriousnessDetail2.putExtra("film_detail", filmInfo);
                        intentCuriousnessDetail2.putExtra("like_count", data.likeCount);
                        startActivity(intentCuriousnessDetail2);
                        break;
                    case R.id.ymqaai_answer_item:
                        // Only a ShortCommentDetail answer has a comment id to open; anything else
                        // shows the "no answer data" toast.
                        if (data.answer != null && data.answer instanceof ShortCommentDetail) {
                            Intent intentAnswerDetail = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                            intentAnswerDetail.putExtra("scid", ((ShortCommentDetail) data.answer).commentId);
                            startActivity(intentAnswerDetail);
                        } else {
                            ToastUtils.showShortToast(FilmDetailsActivity.this, "无回答数据");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Handle type 273 opens a complaint after the login check. Type 274 deletes the item,
        // either as a film comment (resType 2) or as a Q&A (resType 15).
        commentMenu.setMenuListener(new CommentMenu.CommentMenuListener() {
            @Override
            public void onHandle(int handleType, final String id, final int resType) {
                if (handleType == 273) {
                    if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                        ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(FilmDetailsActivity.this);
                        articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                            @Override
                            public void onComplaint(String comment) {
                                requestComplaint(comment, id, resType);
                            }
                        });
                        articleDetailsComplaintDlg.show();
                    }
                } else if (handleType == 274) {
                    if (resType == 2) {
                        // Stores the returned busi id in commentOpBusiId so the 242/243 replies
                        // match this delete.
                        ArticleDataHelper.deleteComment(FilmDetailsActivity.this, 3, "" + filmId, id, new ArticleDataHelper.BusiIdCallback() {
                            @Override
                            public void onBusiId(int busiId) {
                                commentOpBusiId = busiId;
                            }
                        });
                    } else if (resType == 15) {
                        // Stores the busi id in curiousnessBusiId. A matching 2408 shows the
                        // error; 2407 reloads the Q&A list whatever its busi id.
                        ArticleDataHelper.deleteCuriousness(FilmDetailsActivity.this, id, new ArticleDataHelper.BusiIdCallback() {
                            @Override
                            public void onBusiId(int busiId) {
                                curiousnessBusiId = busiId;
                            }
                        });
                    }
                }
            }
        });

        commentFragment.setCloseListener(new CommentFragment.CommentCloseListener() {
            @Override
            public void onClose() {
                // After hiding the panel, the comment count and hot comments are re-requested 300
                // ms later with refresh state 1.
                hideCommentPanel();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestCommentCount();
                        requestHotComments("", "", 3, 1);
                    }
                }, 300L);
            }
        });

        serialsSelectorFragment.setCloseListener(new SerialsSelectorFragment.OnCloseListener() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(serialsSelectorFragment);
                ft.commit();
            }
        });
        // Both local and third-party picks play type 1 at the item's local index. Only the local
        // pick also updates the fragment's own selection.
        serialsSelectorFragment.setSelectListener(new SerialsSelectorFragment.OnSelectListener() {
            @Override
            public void onLocalFileSelected(SerialsItem publishFile) {
                videoWrapper.setPlayTypeAndIdx(1, publishFile.getLocalIndex());
                serialsAdapter.setSelectedIndex(publishFile.getLocalIndex());
                serialsAdapter.notifyDataSetChanged();
                serialsSelectorFragment.setSelectedIndex(publishFile.getLocalIndex());
            }

            @Override
            public void onThirdFileSelected(SerialsItem thirdFile) {
                videoWrapper.setPlayTypeAndIdx(1, thirdFile.getLocalIndex());
                serialsAdapter.setSelectedIndex(thirdFile.getLocalIndex());
                serialsAdapter.notifyDataSetChanged();
            }
        });
        // A reply from this dialog targets the referenced comment, using its id for the draft and
        // its author's nickname for the hint.
        refDialog.setRefListener(new CommentRefDialogFragment.CommentRefListener() {
            @Override
            public void onReply(CommentInfo data) {
                refDialog.dismiss();
                boolean isLogin = LoginChecker.checkLogin(FilmDetailsActivity.this);
                if (isLogin && data.refComment != null) {
                    if (pendingCommentWords.containsKey(data.refComment.commentId)) {
                        commentDialog.setDraft(pendingCommentWords.get(data.refComment.commentId));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), data.refComment.commentId, data.refComment.user.nickName);
                }
            }
        });
        // Marks the tapped episode and starts it, keeping the inline list and the selector
        // fragment in step.
        serialsAdapter.setOnItemClickListener(new SerialsSelectorAdapter.OnSerialsClickListener() {
            @Override
            public void onItemClick(PublishFileEx publishFile) {
                serialsAdapter.setSelectedIndex(publishFile.local_index);
                serialsAdapter.notifyDataSetChanged();
                videoWrapper.setPlayTypeAndIdx(1, publishFile.local_index);
                serialsSelectorFragment.setSelectedIndex(publishFile.local_index);
            }

            @Override
            public void onMoreClick() {
            }
        });
        // Keeps videoType and the episode highlight in step with the player. Type 1 selects the
        // local index; type 100 (clips) clears the highlight with -1.
        videoWrapper.setSwitchIdxCallback(new SizeChangeListener() {
            @Override
            public void onSwitchIdx(int filmPlayType, int localIdx) {
                videoType = filmPlayType;
                if (videoType == 1) {
                    serialsAdapter.setSelectedIndex(localIdx);
                    serialsAdapter.notifyDataSetChanged();
                    serialsSelectorFragment.setSelectedIndex(localIdx);
                } else if (videoType == 100) {
                    serialsAdapter.setSelectedIndex(-1);
                    serialsAdapter.notifyDataSetChanged();
                    serialsSelectorFragment.setSelectedIndex(-1);
                }
                playGroupLayout.expand(playGroupHeight);
            }
        });
        // Closing the download panel resumes the playback that showDownloadPanel paused.
        offlineDownloadFragment.setCloseListener(new OfflineDownloadFragment.OnCloseListener() {
            @Override
            public void onClose() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(offlineDownloadFragment);
                ft.commit();
                videoWrapper.resumePlay();
            }
        });

        //videowrapper 与 videoView交互
        videoPresenter.setProgressListener(new PlayProgressListener() {
            // Each progress tick updates the wrapper's play time. For play type 1 only, it also
            // reports a play record and the cache watch time, and each of those is a new engine
            // request.
            @Override
            public void onProgress(int pos, int playState) {
                videoWrapper.setPlayTime(pos);
                if (videoWrapper.getCurFilmPlayType() == 1) {
                    reportPlayRecord(pos, playState);
                    reportCacheWatch(pos);
                }
            }
        });

        videoWrapper.setControllCallback(new ControllerCallback() {
            @Override
            public void onEnterFullScreen() {
                // Full screen hides the top bar; restoreBar brings it back on exit.
                topBarLayout.setBarVisible(false);
                playerController.setFullScreen(true);
            }

            @Override
            public void onExitFullScreen() {
                topBarLayout.restoreBar();
                playerController.setFullScreen(false);
            }

            @Override
            public void onRequestCast(int clickType) {
                // Click type 1 opens the cast panel with false and type 2 with true; other types
                // do nothing.
                switch (clickType) {
                    case 1:
                        topBarLayout.showCastPanel(false);
                        break;
                    case 2:
                        topBarLayout.showCastPanel(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLock() {
                // Locking forces sensor landscape, and unlocking returns to sensor orientation,
                // but only when the system auto-rotate setting is on.
                if (OrientationUtils.isAutoRotateOn(FilmDetailsActivity.this)) {
                    FilmDetailsActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void onUnlock() {
                if (OrientationUtils.isAutoRotateOn(FilmDetailsActivity.this)) {
                    FilmDetailsActivity.this.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        });
        videoWrapper.setPlayControlCastCallback(new CastControlCallback() {
            @Override
            public void onCastStarted() {
                topBarLayout.onCastStart();
            }

            @Override
            public void onCastStopped() {
                topBarLayout.onCastStop();
            }
        });
        movieClipsTitle.setShowMoreClick(new Model_W005.ShowMoreCallback() {
            @Override
            public void onShowMore() {
                showMovieClips();
            }
        });
        // Clips play with type 100 at the clip's local index.
        movieClipsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PublishFileEx>() {
            @Override
            public void onItemClick(View view, final PublishFileEx data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (data != null) {
                    videoWrapper.setPlayTypeAndIdx(100, data.local_index);
                }
            }
        });

        movieClipsFragment.setCallback(new MovieClipsFragment.MovieClipsCallback() {
            @Override
            public void onBack() {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
                ft.remove(movieClipsFragment);
                ft.commit();
            }

            @Override
            public void onClipSelected(int local_idx) {
                videoWrapper.setPlayTypeAndIdx(100, local_idx);
            }
        });
        topicCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first topic; an empty or missing list does nothing.
                if (topicList != null && !topicList.isEmpty()) {
                    Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity");
                    intent.putExtra("topic_id", topicList.get(0).topicId);
                    startActivity(intent);
                }
            }
        });
        topicShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicListActivity");
                // Opens the topic list for this film with list type 6404 and ref type 3.
                intent.putExtra("GET_TOPIC_LIST_TYPE", 6404);
                intent.putExtra("res_id", "" + filmId);
                intent.putExtra("ref_type", 3);
                startActivity(intent);
            }
        });
        videoWrapper.setFinishPageCallback(new FinishPageCallback() {
            @Override
            public void onMoreCommentClick() {
                openCommentPage(1);
            }

            // The finish page's comment button follows the same top-level draft flow as the bottom
            // bar.
            @Override
            public void onTellClick() {
                if (LoginChecker.checkLogin(FilmDetailsActivity.this)) {
                    if (pendingCommentWords.containsKey("")) {
                        commentDialog.setDraft(pendingCommentWords.get(""));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), "", "");
                }
            }
        });
    }

    @Override
    protected void unbindEvents() {
        eventManager.removeListener(164, this);
        eventManager.removeListener(165, this);
        eventManager.removeListener(140, this);
        eventManager.removeListener(141, this);
        eventManager.removeListener(184, this);
        eventManager.removeListener(185, this);
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(220, this);
        eventManager.removeListener(221, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
        eventManager.removeListener(266, this);
        eventManager.removeListener(267, this);
        eventManager.removeListener(23, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(170, this);
        eventManager.removeListener(171, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(243, this);
        eventManager.removeListener(2101, this);
        eventManager.removeListener(2102, this);
        eventManager.removeListener(2201, this);
        eventManager.removeListener(2202, this);
        eventManager.removeListener(1169, this);
        eventManager.removeListener(2401, this);
        eventManager.removeListener(2402, this);
        eventManager.removeListener(2407, this);
        eventManager.removeListener(2408, this);
        eventManager.removeListener(177, this);
        eventManager.removeListener(178, this);
        eventManager.removeListener(175, this);
        eventManager.removeListener(176, this);
        eventManager.removeListener(2403, this);
        eventManager.removeListener(2850, this);
        eventManager.removeListener(2851, this);
        eventManager.removeListener(2860, this);
        eventManager.removeListener(2861, this);
        eventManager.removeListener(2870, this);
        eventManager.removeListener(2871, this);
        eventManager.removeListener(2880, this);
        eventManager.removeListener(2881, this);
        eventManager.removeListener(1116, this);
        eventManager.removeListener(1117, this);
        eventManager.removeListener(3070, this);
        eventManager.removeListener(3071, this);
        networkMonitor.release();
        UMShareAPI.get(this).release();
        ToastUtils.cancel(this);
        playerController.release();
        topBarLayout.release();
        videoWrapper.initManagers();
    }

    @Override
    protected void onPause() {
        // Pausing the activity pauses the presenter and the top bar.
        super.onPause();
        if (videoPresenter != null) {
            videoPresenter.pause();
        }
        topBarLayout.onPause();
    }

    @Override
    public void onResume() {
        // Each resume re-requests the comment count and the hot comments. The hot reply then
        // chains the normal comment list, so returning from another screen reloads the comments.
        super.onResume();
        requestCommentCount();
        requestHotComments("", "", 3, 0);
        if (videoPresenter != null) {
            videoPresenter.resume();
        }
        topBarLayout.onResume();
    }

    @Override
    protected void onDestroy() {
        // The share API is also released here, and the presenter is destroyed once the activity is
        // gone.
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (videoPresenter != null) {
            videoPresenter.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPresenter != null) {
            // The presenter adjusts the player layout to the new configuration.
            videoPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // A detail success binds the film and reveals the bottom comment bar.
        if (eventId == 164 && eventParams.busiId == filmDetailBusiId) {
            refreshLayout.setRefreshing(false);
            bindFilmInfo(eventParams);
            fakeCommentArea.setVisibility(View.VISIBLE);
        } else if (eventId == 165 && eventParams.busiId == filmDetailBusiId) {
            refreshLayout.setRefreshing(false);
            filmInfo = (FilmInfo) eventParams.obj;
            if (filmInfo == null) {
                if (582 == eventParams.arg1) {
                    pageStateHelper.setShowType(ListStateView.TYPE_CUSTOM_VIEW);
                } else {
                    ToastUtils.showErrorState(pageStateHelper, eventParams.arg1);
                }
                fakeCommentArea.setVisibility(View.GONE);
            } else {
                pageStateHelper.setShowType(ListStateView.TYPE_CONTENT);
                bindFilmInfo(eventParams);
                ToastUtils.showErrorToast(this, R.string.yf_common_no_net_find, eventParams.arg1);
            }
        } else if (eventId == 140 && eventParams.busiId == hotFilmBusiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 141 && eventParams.busiId == hotFilmBusiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 184 && eventParams.busiId == guessFilmBusiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 185 && eventParams.busiId == guessFilmBusiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 240 && eventParams.busiId == commentListBusiId) {
            refreshLayout.setRefreshing(false);
            updateComments(eventParams, true);
        } else if (eventId == 241 && eventParams.busiId == commentListBusiId) {
            refreshLayout.setRefreshing(false);
            updateComments(eventParams, false);
        } else if (eventId == 230 && eventParams.busiId == commentSendBusiId) {
            onCommentAdded(eventParams);
        } else if (eventId == 231 && eventParams.busiId == commentSendBusiId) {
            // On send failure the dialog's send button is re-enabled and the error is toasted.
            if (commentDialog != null) {
                commentDialog.resetSendState();
            }
            ToastUtils.showErrorToast(this, eventParams.arg1);
        } else if (eventId == 220 && eventParams.busiId == commentCountBusiId) {
            updateCommentCount(eventParams);
        } else if (eventId == 221 && eventParams.busiId == commentCountBusiId) {
            commentLoadMore.setShowMoreText(getString(R.string.yf_common_show_more_comment));
        } else if (eventId == 261 && eventParams.busiId == collectBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_film_details_collect_failt, eventParams.arg1);
            fakeCommentArea.setCollectBtnStatus(false);
        } else if (eventId == 262 && eventParams.busiId == cancelCollectBusiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_film_details_cancle_collect_ok);
            fakeCommentArea.setCollectBtnStatus(false);
            --collectCount;
        } else if (eventId == 263 && eventParams.busiId == cancelCollectBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_film_details_cancle_collect_failt, eventParams.arg1);
            fakeCommentArea.setCollectBtnStatus(true);
        } else if (eventId == 268 && eventParams.busiId == likedUsersBusiId) {
            updateCollectStatus(eventParams);
        } else if (eventId == 269 && eventParams.busiId == likedUsersBusiId) {
        } else if (eventId == 266 && eventParams.busiId == collectStatusBusiId) {
            updateCollectCount(eventParams);
        } else if (eventId == 267 && eventParams.busiId == collectStatusBusiId) {
        } else if (eventId == 250 && complaintBusiId == eventParams.busiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
        } else if (eventId == 251 && complaintBusiId == eventParams.busiId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
        } else if (eventId == 170 && relatedCommentBusiId == eventParams.busiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 171 && relatedCommentBusiId == eventParams.busiId) {
            refreshLayout.setRefreshing(false);
        } else if (eventId == 242 && eventParams.busiId == commentOpBusiId) {
            ToastUtils.showShortToastRes(this, R.string.yf_commont_comment_del_ok);
            requestCommentCount();
            requestHotComments("", "", 3, 1);
        } else if (eventId == 243 && eventParams.busiId == commentOpBusiId) {
            ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, eventParams.arg1);
        } else if (eventId == 2101 && eventParams.busiId == professionalBusiId) {
            professionalComments = (List<ProComment>) eventParams.obj;
            if (professionalComments != null && !professionalComments.isEmpty()) {
                layout_professional_comment.setVisibility(View.VISIBLE);
                professionalCommentAdapter.setData(professionalComments);
                professionalCommentAdapter.notifyDataSetChanged();
            } else {
                layout_professional_comment.setVisibility(View.GONE);
            }
        } else if (eventId == 2102 && eventParams.busiId == professionalBusiId) {
        } else if (eventId == 2201 && eventParams.busiId == hotCommentBusiId) {
            UiLogger.debug("19", "mAllComments.size() = " + allComments.size() + "     ,mHotComments.size() = " + hotComments.size());
            handleHotComments(eventParams);
        } else if (eventId == 2202 && eventParams.busiId == hotCommentBusiId) {
            handleHotComments(eventParams);
        } else if (eventId == 2401 && eventParams.busiId == professionalCommentBusiId) {
            int arg1 = eventParams.arg1;
            curiousnessTotal = eventParams.arg2;
            curiousnessList = (List<CuriousnessInfo>) eventParams.obj;
            curiousnessAdapter.setData(curiousnessList);
            curiousnessAdapter.notifyDataSetChanged();

            updateCuriousnessVisibility();

            if (loginManager.isLogin()) {
                UserInfo userInfo = userInfoManager.getLoginUserInfo();
                if (userInfo != null) {
                    requestLikeStatus(userInfo.userId, curiousnessIdsJson(curiousnessList), engineManager.newBusiId(), 15);
                }
            }
        } else if (eventId == 2402 && eventParams.busiId == professionalCommentBusiId) {
            curiousnessList = (List<CuriousnessInfo>) eventParams.obj;
            curiousnessAdapter.setData(curiousnessList);
            curiousnessAdapter.notifyDataSetChanged();

            curiousnessTotal = eventParams.arg2;
            updateCuriousnessVisibility();
        } else if (eventId == 2407) {
            ToastUtils.showShortToast(this, "删除成功");
            requestCuriousness(1);
        } else if (eventId == 2403) {
            requestCuriousness(1);
        } else if (eventId == 2408 && eventParams.busiId == curiousnessBusiId) {
            ToastUtils.showErrorToast(this, eventParams.arg1);
        } else if (eventId == 175 && eventParams.busiId == playlistBusiId) {
            updateLikedFilms(eventParams);
        } else if (eventId == 176 && eventParams.busiId == playlistBusiId) {
            updateGuessFilms(eventParams);
        } else if (eventId == 177 && eventParams.busiId == keywordBusiId) {
            updateRelatedFilms(eventParams);
        } else if (eventId == 178 && eventParams.busiId == keywordBusiId) {
            updateKeywordFilms(eventParams);
        } else if (eventId == 2860 && eventParams.busiId == friendsBusiId) {
            updateFriendsInfo(eventParams);
        } else if (eventId == 2861 && eventParams.busiId == friendsBusiId) {
            clearFriendsInfo(eventParams);
        } else if (eventId == 2850 && eventParams.busiId == relateResBusiId) {
            updateRelateRes(eventParams);
        } else if (eventId == 2851 && eventParams.busiId == relateResBusiId) {
            updateRelateResList(eventParams);
        } else if (eventId == 2870 && eventParams.busiId == featureBusiId) {
            updateFeatureFilm(eventParams);
        } else if (eventId == 2871 && eventParams.busiId == featureBusiId) {
            updateFeatureFilm(eventParams);
        } else if (eventId == 2870 && eventParams.busiId == movieClipsBusiId) {
            updateMovieClips(eventParams);
        } else if (eventId == 2871 && eventParams.busiId == movieClipsBusiId) {
            updateMovieClips(eventParams);
        } else if (eventId == 2880 && eventParams.busiId == definitionBusiId) {
            updateDefinitionFilm(eventParams);
        } else if (eventId == 2881 && eventParams.busiId == definitionBusiId) {
            updateDefinitionFilm(eventParams);
        } else if (eventId == 1116 && eventParams.busiId == topicBusiId) {
            updateTopics(eventParams);
        } else if (eventId == 1117 && eventParams.busiId == topicBusiId) {
            updateTopics(eventParams);
        } else if (eventId == 3070 && eventParams.busiId == commentPageBusiId) {
            updateCommentInfos(eventParams);
        } else if (eventId == 3071 && eventParams.busiId == commentPageBusiId) {
            updateCommentInfos(eventParams);
        } else if (eventId == 230) {
            CommentInfo commentInfo = (CommentInfo) eventParams.obj;
            if (commentInfo.refType == 15) {
                updateCount(commentInfo.resId, 1);
            }
        } else if (eventId == 242) {
            // A delete from anywhere else lowers the comment count of the Q&A named by res_id in
            // the reply's data.
            String resId = eventParams.getData().getString("res_id");
            updateCount(resId, -1);
        } else if (eventId == 260) {
            int type = eventParams.arg2;
            String resId = (String) eventParams.obj;
            if (3 == type && filmInfo != null && resId.equals("" + filmInfo.fid)) {
                ToastUtils.showShortToastRes(this, R.string.yf_film_details_collect_ok);
                fakeCommentArea.setCollectBtnStatus(true);
                ++collectCount;
            }
        } else if (eventId == 23) {
            updateUserAvatar();
        } else if (eventId == 206) {
            handleLikeStatus(eventParams);
        } else if (eventId == 200) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
            handleLikeAdd(eventParams);
        } else if (eventId == 201) {
            if (likeCommentBusiId == eventParams.busiId || likeFilmBusiId == eventParams.busiId) {
                ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, eventParams.arg1);
                handleFilmLike(eventParams);
            }
        } else if (eventId == 202) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_no_like);
            handleLikeCancel(eventParams);
        } else if (eventId == 203 && (unlikeCommentBusiId == eventParams.busiId || unlikeFilmBusiId == eventParams.busiId)) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, eventParams.arg1);
            handleFilmUnlike(eventParams);
        }
    }

    private void clearFriendsInfo(EventParams eventParams) {
        // Failure clears the friend avatars and sets the total to 0.
        headerView.setFriendsIcons(null);
        headerView.setFriendsTotalMount(0);
    }

    private void updateFriendsInfo(EventParams eventParams) {
        List<UserInfo> list = (List<UserInfo>) eventParams.obj;
        // The header total comes from arg2, and the icons are the avatar URLs in reply order. An
        // empty or null list clears the icons.
        int total = eventParams.arg2;
        headerView.setFriendsTotalMount(total);
        if (CollectionUtils.isEmpty(list)) {
            headerView.setFriendsIcons(null);
        } else {
            List<String> iconList = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                iconList.add(list.get(i).avatarUrl);
            }
            headerView.setFriendsIcons(iconList);
        }
    }

    private void updateCount(String resId, int changeCnt) {
        // Adds changeCnt to every Q&A with that id and clamps at zero. Example: count 0 and change
        // -1 gives -1, stored as 0.
        for (CuriousnessInfo curiousnessInfo : curiousnessList) {
            if (curiousnessInfo.curiousnessId.equals(resId)) {
                curiousnessInfo.commentCnt += changeCnt;
                curiousnessInfo.commentCnt = curiousnessInfo.commentCnt < 0 ? 0 : curiousnessInfo.commentCnt;
            }
        }
        curiousnessAdapter.notifyDataSetChanged();
    }

    private void updateKeywordFilms(EventParams eventParams) {
        List<FilmInfo> list = (List<FilmInfo>) eventParams.obj;
        if (list != null && !list.isEmpty()) {
            keywordLayout.setVisibility(View.VISIBLE);
            // The reply list is copied into a new list before it goes to the adapter. The film
            // category from filmInfo is passed as well, so the detail must already be bound.
            List<FilmInfo> temp = new ArrayList<FilmInfo>();
            temp.addAll(list);
            keywordAdapter.setCategory(filmInfo.category);
            keywordAdapter.setData(temp);
            keywordAdapter.notifyDataSetChanged();
        } else {
            keywordLayout.setVisibility(View.GONE);
        }
    }

    private void updateRelatedFilms(EventParams eventParams) {
        List<FilmInfo> list = (List<FilmInfo>) eventParams.obj;
        if (list != null && !list.isEmpty()) {
            keywordLayout.setVisibility(View.VISIBLE);
            // Same handling as updateKeywordFilms, for reply 177.
            List<FilmInfo> temp = new ArrayList<FilmInfo>();
            temp.addAll(list);
            keywordAdapter.setCategory(filmInfo.category);
            keywordAdapter.setData(temp);
            keywordAdapter.notifyDataSetChanged();
        } else {
            keywordLayout.setVisibility(View.GONE);
        }
    }

    private void updateGuessFilms(EventParams eventParams) {
        List<FilmInfo> list = (List<FilmInfo>) eventParams.obj;
        if (list != null && !list.isEmpty()) {
            guessLayout.setVisibility(View.VISIBLE);
            // Copies the reply list into the guess section, showing it only when non-empty.
            List<FilmInfo> temp = new ArrayList<FilmInfo>();
            temp.addAll(list);
            guessAdapter.setCategory(filmInfo.category);
            guessAdapter.setData(temp);
            guessAdapter.notifyDataSetChanged();
        } else {
            guessLayout.setVisibility(View.GONE);
        }
    }

    private void updateLikedFilms(EventParams eventParams) {
        List<FilmInfo> list = (List<FilmInfo>) eventParams.obj;
        if (list != null && !list.isEmpty()) {
            guessLayout.setVisibility(View.VISIBLE);
            // Same handling as updateGuessFilms, for reply 175.
            List<FilmInfo> temp = new ArrayList<FilmInfo>();
            temp.addAll(list);
            guessAdapter.setCategory(filmInfo.category);
            guessAdapter.setData(temp);
            guessAdapter.notifyDataSetChanged();
        } else {
            guessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置你问我答View的显示情况
     */
    private void updateCuriousnessVisibility() {
        // curiousnessList must be non-null here; it starts empty in initViews and each Q&A reply
        // replaces it.
        if (curiousnessList.size() > 0) {
            noCuriousnessView.setVisibility(View.GONE);
            curiousnessContainer.setVisibility(View.VISIBLE);
        } else {
            noCuriousnessView.setVisibility(View.VISIBLE);
            curiousnessContainer.setVisibility(View.GONE);
        }
    }

    private void handleHotComments(EventParams eventParams) {
        // Requests enough normal comments to reach ten in total. Example: 3 hot gives page size 7.
        // With more than 10 hot the size goes negative, and requestComments then uses 10. The
        // reply's arg2 becomes the refresh state.
        hotComments = (List<CommentInfo>) eventParams.obj;
        int pageSize = 10 - hotComments.size();
        int stateRefresh = eventParams.arg2;
        requestComments("", stateRefresh, pageSize);
    }

    private void handleLikeCancel(EventParams eventParams) {
        String resid = (String) eventParams.obj;
        // Type 2 (comments) rebinds and redraws the comment list; type 3 for this film refreshes
        // the like-count text.
        if (eventParams.arg2 == 2) {
            commentAdapter.setData(allComments);
            commentAdapter.notifyDataSetChanged();
        } else if (eventParams.arg2 == 3 && resid.equals("" + filmId)) {
            updateLikeCount();
        }
    }

    private void handleLikeAdd(EventParams eventParams) {
        LikeInfo likeInfo = (LikeInfo) eventParams.obj;
        // Same split as handleLikeCancel. The film id is read from the LikeInfo object.
        if (eventParams.arg2 == 2) {
            commentAdapter.setData(allComments);
            commentAdapter.notifyDataSetChanged();
        } else if (eventParams.arg2 == 3 && likeInfo.resId.equals("" + filmId)) {
            updateLikeCount();
        }
    }

    private void handleFilmUnlike(EventParams eventParams) {
        // Handles unlike failure. Comments are redrawn, and the film icon goes back to liked,
        // undoing the change the score view callback made before sending.
        String res_id = (String) eventParams.obj;
        if (!TextUtils.isEmpty(res_id)) {
            if (eventParams.arg2 == 2) {
                commentAdapter.setData(allComments);
                commentAdapter.notifyDataSetChanged();
            } else if (eventParams.arg2 == 3 && res_id.equals("" + filmId)) {
                scoreView.setLikeStatus(true);
            }
        }
    }

    private void handleFilmLike(EventParams eventParams) {
        // Handles like failure. The film icon goes back to unliked; an empty id skips everything.
        String res_id = (String) eventParams.obj;
        if (!TextUtils.isEmpty(res_id)) {
            if (eventParams.arg2 == 2) {
                commentAdapter.setData(allComments);
                commentAdapter.notifyDataSetChanged();
            } else if (eventParams.arg2 == 3 && res_id.equals("" + filmId)) {
                scoreView.setLikeStatus(false);
            }
        }
    }

    /**
     * 处理点赞的状态接口
     */
    private void handleLikeStatus(EventParams eventParams) {
        // Empty replies are ignored. Type 3 reads this film's like state from resStateManager;
        // type 2 only redraws the comments. Other types, such as Q&A type 15, have no branch.
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        if (list != null && list.size() != 0) {
            int type = eventParams.arg2;
            if (type == 3) {
                scoreView.setLikeStatus(resStateManager.isLiked(3, "" + filmId));
            } else if (type == 2) {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    private void updateRelateRes(EventParams eventParams) {
        List<RelatedResource> list = (List<RelatedResource>) eventParams.obj;
        // The wrapper always receives the full list. The section keeps only the first three, so 5
        // items show as 3.
        videoWrapper.setRelateResList(list);
        if (CollectionUtils.isEmpty(list)) {
            userCreateLayout.setVisibility(View.GONE);
        } else {
            List<RelatedResource> temp = new ArrayList<RelatedResource>();
            for (int i = 0; i < list.size(); i++) {
                if (i <= 2) {
                    temp.add(list.get(i));
                }
            }
            if (eventParams.arg2 == 1) {
            }
            userCreateLayout.setVisibility(View.VISIBLE);
            userCreatorAdapter.setData(temp);
            userCreatorAdapter.notifyDataSetChanged();
        }
    }

    private void updateRelateResList(EventParams eventParams) {
        List<RelatedResource> list = (List<RelatedResource>) eventParams.obj;
        videoWrapper.setRelateResList(list);
    }

    private void updateFeatureFilm(EventParams eventParams) {
        // Runs on success and failure and dereferences files, so the reply object must be present.
        // seriesFiles is refilled in place because several views share it.
        featureFilmInfo = (FilmVideoGroup) eventParams.obj;
        videoWrapper.setFeatureVideo(featureFilmInfo);
        seriesFiles.clear();
        seriesFiles.addAll(featureFilmInfo.files);
        List<StoryInfo> temp = new ArrayList<StoryInfo>();
        for (PublishFileEx item : seriesFiles) {
            StoryInfo storyInfo = new StoryInfo();
            storyInfo.setTitle(item.short_title);
            storyInfo.setDesc(item.desc);
            storyInfo.setLocalIndex(item.local_index);
            storyInfo.setPlayType(1);
            temp.add(storyInfo);
        }

        // The highlight follows the current local index only while episodes (type 1) are playing;
        // otherwise -1 clears it.
        if (videoWrapper.getCurFilmPlayType() == 1) {
            serialsAdapter.setSelectedIndex(videoWrapper.getCurLocalIdx());
        } else {
            serialsAdapter.setSelectedIndex(-1);
        }
        serialsAdapter.clearData();
        serialsAdapter.setData(seriesFiles);
        serialsAdapter.notifyDataSetChanged();

        synopsisFragment.setStoryInfoList(temp);
        serialsSelectorFragment.setData(seriesFiles);
    }

    private void updateMovieClips(EventParams eventParams) {
        // The wrapper gets the group even when null. The clip section shows only when the group
        // has at least one file.
        movieClipsInfo = (FilmVideoGroup) eventParams.obj;
        videoWrapper.setMovieclips(movieClipsInfo);
        if (movieClipsInfo != null && movieClipsInfo.files != null && !movieClipsInfo.files.isEmpty()) {
            movieClipsArea.setVisibility(View.VISIBLE);
            movieClipsAdapter.setData(movieClipsInfo.files);
            movieClipsAdapter.notifyDataSetChanged();
            movieClipsFragment.setClipsList(movieClipsInfo.files);
        } else {
            movieClipsArea.setVisibility(View.GONE);
        }
    }

    private void updateDefinitionFilm(EventParams eventParams) {
        // Only stored; showDownloadPanel reads it when the panel opens.
        definitionFilmInfo = (FilmVideoGroup) eventParams.obj;
    }

    private void updateTopics(EventParams eventParams) {
        topicList = (List<TopicInfo>) eventParams.obj;
        if (topicList != null && !topicList.isEmpty()) {
            // Only the first topic is drawn, with its cover, name, user count and member avatars.
            // "More" shows when the list has two or more topics.
            TopicInfo topicInfo = topicList.get(0);
            topicCover.setCoverImg(topicInfo.cover);
            topicCover.setTitle(topicInfo.name);
            relateTopicArea.setVisibility(View.VISIBLE);
            topicUserNum.setUserName(String.format(getString(R.string.yf_film_details_relate_topic_user_num), topicInfo.userCount));
            List<String> userAvatars = new ArrayList<String>();
            for (int i = 0; i < topicInfo.userInfos.size(); i++) {
                userAvatars.add(topicInfo.userInfos.get(i).avatarUrl);
            }
            topicUserNum.avatarView.setImage(userAvatars);
            if (topicList.size() > 1) {
                topicShowMore.setVisibility(View.VISIBLE);
            } else {
                topicShowMore.setVisibility(View.GONE);
            }
        } else {
            relateTopicArea.setVisibility(View.GONE);
        }
    }

    private void updateCommentInfos(EventParams eventParams) {
        ArrayList<CommentInfo> arrCommentList = (ArrayList<CommentInfo>) eventParams.obj;
        videoWrapper.setCommentInfo(arrCommentList);
    }

    private void showSynopsis() {
        // Runs pending transactions first so isAdded is current, then opens the synopsis at the
        // current episode.
        getSupportFragmentManager().executePendingTransactions();
        if (!synopsisFragment.isAdded()) {
            synopsisFragment.setFilmInfo(filmInfo);
            synopsisFragment.setSelectedPosition(videoWrapper.getCurLocalIdx());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            transaction.add(R.id.fl_contain, synopsisFragment);
            transaction.commit();
        }
    }

    private void showMovieClips() {
        // Same add-once guard as the synopsis, for the clips panel.
        getSupportFragmentManager().executePendingTransactions();
        if (!movieClipsFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            transaction.add(R.id.fl_contain, movieClipsFragment);
            transaction.commit();
        }
    }

    private void openUserProfile(String userId) {
        // Opens the profile screen through an implicit action, with the user id as extra.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
        intent.putExtra("me_page_user_id", userId);
        startActivity(intent);
    }

    private void checkCollectLogin() {
        // Runs only the login check; collecting itself goes through bottom-bar type 4.
        LoginChecker.checkLogin(this);
    }

    private void bindFilmInfo(EventParams eventParams) {
        // Binds the detail reply and sends every follow-up section request. A null film returns
        // early, leaving the page as it was.
        filmInfo = (FilmInfo) eventParams.obj;
        if (filmInfo == null) {
            return;
        }

        // Related films by keyword are requested only when the film has a keyword.
        if (!TextUtils.isEmpty(filmInfo.keyword)) {
            requestKeywordFilms(filmInfo.keyword);
        }

        requestFilmPlaylist(filmInfo.fid, 1, 100);

        requestTopicCount();

        // When logged in, asks for this film's like state (type 3) under a new busi id that is not
        // stored, since the 206 handler ignores busi ids.
        LoginManager iLogin = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if (iLogin != null && iLogin.isLogin()) {
            String userId = iLogin.getUserID();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(filmInfo.fid);
            requestLikeStatus(userId, jsonArray, engineManager.newBusiId(), 3);
        }

        updateLikeCount();

        headerView.setmPlayNum(CountFormatter.formatCount(filmInfo.play_cnt));

        // With no share URL the share entry is hidden, and onShareClick refuses to open the
        // dialog.
        if (filmInfo.share_url == null || filmInfo.share_url.isEmpty()) {
            findView(R.id.fl_share_layout).setVisibility(View.INVISIBLE);
        }

        pageStateHelper.setShowType(ListStateView.TYPE_CONTENT);

        // The resume position comes from the recent-play record, found by vid when given and
        // otherwise by film id with type 3. A position at or past the film length restarts from 0.
        // Example: viewPos 5400 with length 5400 gives 0.
        if (videoId != null && !videoId.isEmpty()) {
            PlayRecentInfo playRecentlyInfo = playRecentlyManager.getPlayRecentlyInfoByVid(videoId);
            if (playRecentlyInfo != null) {
                playTime = playRecentlyInfo.getViewPos();
                if (playTime >= playRecentlyInfo.getFilmLength()) {
                    playTime = 0;
                }
            }
        } else {
            PlayRecentInfo playRecentlyInfo = playRecentlyManager.getPlayRecentlyInfoByFilmId(filmInfo.fid, 3);
            if (playRecentlyInfo != null) {
                playTime = playRecentlyInfo.getViewPos();
                if (playTime >= playRecentlyInfo.getFilmLength()) {
                    playTime = 0;
                }
            }
        }

        videoWrapper.setFilmInfo(filmInfo);
        // Example: playTime 95 with playNext 0 passes 95000, while any nonzero playNext passes 0.
        // With no play_time given and no record, playTime is still -1 and -1000 is passed.
        int playType = videoType == -1 ? 1 : videoType;
        // 播放紧接上次播放位置
        int initPlayTime = playNext == 0 ? playTime * 1000 : 0;
        videoWrapper.setPlaySource(playType, videoId, playNext, initPlayTime);
        // Playback starts automatically only for a local source.
        if (videoWrapper.isLocalSource()) {
            videoWrapper.startPlay();
        }

        filmNameDateView.setFilm_name(filmInfo.name);
        // The date shows only when pubdate is nonzero, and the location is the first area entry.
        // With neither, nothing is set.
        if (filmInfo.pubdate != 0) {
            String date = StringUtils.formatDate(filmInfo.pubdate);
            String location = "";
            if (filmInfo.area.size() > 0) {
                location = filmInfo.area.get(0);
            }
            filmNameDateView.setDateAndLocation(date, location);
        } else if (filmInfo.area.size() > 0) {
            filmNameDateView.setDateAndLocation("", filmInfo.area.get(0));
        }

        filmWorkers.clear();
        if (filmInfo.director_ex.size() > 0) {
            filmWorkers.addAll(filmInfo.director_ex);
        }

        // Actors whose name matches a director or an earlier actor are skipped. Example: 2
        // directors and 12 actors, one of them also a director, gives 13 workers.
        for (int i = 0; i < filmInfo.actor_ex.size(); i++) {
            FilmWorkerInfo worker = filmInfo.actor_ex.get(i);
            boolean isAdd = false;
            for (int j = filmWorkers.size() - 1; j >= 0; j--) {
                FilmWorkerInfo info = filmWorkers.get(j);
                if (worker.getName().equals(info.getName())) {
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                filmWorkers.add(worker);
            }
        }

        // At most 10 workers are shown; the section hides when there are none.
        if (filmWorkers.size() > 10) {
            filmWorkerLayout.setVisibility(View.VISIBLE);
            filmWorkerAdapter.setData(filmWorkers.subList(0, 10));
            filmWorkerAdapter.notifyDataSetChanged();
        } else if (filmWorkers.size() == 0) {
            filmWorkerLayout.setVisibility(View.GONE);
        } else {
            filmWorkerLayout.setVisibility(View.VISIBLE);
            filmWorkerAdapter.setData(filmWorkers);
            filmWorkerAdapter.notifyDataSetChanged();
        }

        // Rounds to one decimal place. Example: 7.85 × 10 = 78.5, rounded to 79, giving 7.9. A
        // score at or below zero shows blank.
        float doubanScore = Math.round(filmInfo.pingfen * 10.0) / 10.0F;
        if (doubanScore <= 0.0F) {
            scoreView.setDoubanScore("");
        } else {
            scoreView.setDoubanScore("" + doubanScore);
        }
        float imdbScore = Math.round(filmInfo.imdb_rating * 10.0) / 10.0F;
        if (imdbScore <= 0.0F) {
            scoreView.setImbdScore("");
        } else {
            scoreView.setImbdScore("" + imdbScore);
        }

        tags.clear();
        for (String tag : filmInfo.tag) {
            // The size check runs before the add, so up to six non-blank tags are kept. Example: 8
            // non-blank tags keep 6.
            if (tag.trim().length() > 0 && tags.size() <= 5) {
                tags.add(tag);
            }
        }
        // The tag row is only made visible here, never hidden.
        if (tags.size() != 0) {
            tagsRecycler.setVisibility(View.VISIBLE);
            tagAdapter.setData(tags);
            tagAdapter.notifyDataSetChanged();
        }

        if (filmInfo.category == FilmInfo.FILM_CATEGORY_TV) {
            serialsArea.setVisibility(View.VISIBLE);
            seriesLine.setVisibility(View.VISIBLE);
            // With all episodes out, the total is shown. Otherwise the progress text is chosen by
            // whether update_frequency is set and whether episodes_per_time is nonzero. Example:
            // 12 of 40 out, a frequency set and 2 per time gives the full updating template.
            if (filmInfo.episodes == filmInfo.episodes_ok) {
                serialsCountView.setText(String.format(getString(R.string.yf_film_details_serials_count), filmInfo.episodes));
            } else if (!TextUtils.isEmpty(filmInfo.update_frequency) && filmInfo.episodes_per_time != 0) {
                serialsCountView.setText(String.format(getString(R.string.yf_film_details_serials_updaing), filmInfo.episodes_ok, filmInfo.update_frequency, filmInfo.episodes_per_time));
            } else if (!TextUtils.isEmpty(filmInfo.update_frequency) && filmInfo.episodes_per_time == 0) {
                serialsCountView.setText(String.format(getString(R.string.yf_film_details_serials_updaing_no_update_count), filmInfo.episodes_ok, filmInfo.update_frequency));
            } else if (TextUtils.isEmpty(filmInfo.update_frequency) && filmInfo.episodes_per_time != 0) {
                serialsCountView.setText(String.format(getString(R.string.yf_film_details_serials_updaing_no_update_date), filmInfo.episodes_ok, filmInfo.episodes_per_time));
            } else if (TextUtils.isEmpty(filmInfo.update_frequency) && filmInfo.episodes_per_time == 0) {
                serialsCountView.setText(String.format(getString(R.string.yf_film_details_serials_updaing_no_update_count_date), filmInfo.episodes_ok));
            }
            offlineDownloadFragment.setSerial(true);
        } else {
            serialsArea.setVisibility(View.GONE);
            seriesLine.setVisibility(View.GONE);
        }

        if (videoWrapper.isLocalSource()) {
        }

        // The download panel gets this film's id, title, cover, episode count, resource type 3 and
        // category before it can be opened.
        offlineDownloadFragment.setResId("" + filmInfo.fid);
        offlineDownloadFragment.setTitle(filmInfo.name);
        offlineDownloadFragment.setCoverUrl(filmInfo.thumb_url_horizontal);
        offlineDownloadFragment.setEpisodes(filmInfo.episodes);
        offlineDownloadFragment.setResType(3);
        offlineDownloadFragment.setCategory(filmInfo.category);

        // Requests the professional reviews, hot comments (which chain the normal comments), Q&A
        // and the topic/comment list.
        requestProfessionalComments(0);

        requestHotComments("", "", 3, 0);

        requestCuriousness(0);

        requestTopics();

        //用户创作
        relateResBusiId = ArticleDataHelper.requestWorks(filmId, 0, 1, 3);
        // Feature episodes are type 1 and movie clips type 100. Definitions and topics are also
        // requested, each busi id stored for matching.
        featureBusiId = ArticleDataHelper.requestFilmVideos(filmId, 1, 0);
        movieClipsBusiId = ArticleDataHelper.requestFilmVideos(filmId, 100, 0);
        definitionBusiId = ArticleDataHelper.requestDefinitions(filmId, 1, 0);
        topicBusiId = ArticleDataHelper.requestTopicList(3, "" + filmId, -1L, 2, true);
        // When logged in, shows the avatar, asks which users have collected the film (which drives
        // the collect button) and asks for the collect count.
        if (loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null) {
                ImageLoader.getInstance().displayImage(userInfo.avatarUrl, avatarView, avatarImageOptions);
            }
            requestLikedUsers();
            collectCountBusiId = ArticleDataHelper.requestCollectCount(3, "" + filmId);
        }

        // The empty Q&A view loads the film's square image.
        noCuriousnessView.loadImage(filmInfo.simpleImage.img_1_1);
    }

    private void updateComments(EventParams eventParams, boolean success) {
        // A null list becomes empty. Hot comments always come before the new normal ones.
        List<CommentInfo> commentInfos = (List<CommentInfo>) eventParams.obj;
        if (commentInfos == null) {
            commentInfos = new ArrayList<CommentInfo>();
        }
        normalComments = commentInfos;
        allComments.clear();
        allComments.addAll(hotComments);
        allComments.addAll(normalComments);

        refreshCommentList();

        // On success arg1 picks the footer state; on failure the footer shows "no more".
        if (success) {
            int listEnd = eventParams.arg1;
            updateListEndState(listEnd);
        } else {
            commentLoadMore.setShowType(ListFooterView.TYPE_NO_MORE);
        }

        // Like state for every listed comment is requested under a stored busi id, so icons match
        // after each reload.
        if (loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null) {
                likeStatusBusiId = engineManager.newBusiId();
                requestLikeStatus(userInfo.userId, commentIdsJson(allComments), likeStatusBusiId, 2);
            }
        }
    }

    /**
     * 从comment列表中装载json,用于点赞状态
     */
    private JSONArray commentIdsJson(List<CommentInfo> list) {
        // Ids keep the list order; duplicates are kept.
        JSONArray array = new JSONArray();
        for (CommentInfo item : list) {
            array.put(item.commentId);
        }
        return array;
    }

    /*从curiousness列表中装载json，用于点赞状态*/
    private JSONArray curiousnessIdsJson(List<CuriousnessInfo> list) {
        JSONArray array = new JSONArray();
        for (CuriousnessInfo item : list) {
            array.put(item.curiousnessId);
        }
        return array;
    }

    private void onCommentAdded(EventParams eventParams) {
        // Clears the dialog and re-enables sending before the counts change.
        if (commentDialog != null) {
            commentDialog.clearContent();
            commentDialog.resetSendState();
        }

        ++commentCount;
        // Example: a count of 9 becomes 10 and is formatted into both the title and the footer
        // text.
        commentNumTitle.setTitle(String.format(getString(R.string.yf_common_show_more_num_comment1),
                CountFormatter.formatCount(commentCount)));
        commentLoadMore.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), commentCount));
        CommentInfo commentInfo = (CommentInfo) eventParams.obj;
        // On a returned comment, every draft is dropped, the dialog closes and the comment is
        // placed at the head of the normal list. allComments is rebuilt as hot followed by normal.
        if (commentInfo != null) {
            pendingCommentWords.clear();
            commentDialog.dismissDialog();
            allComments.removeAll(normalComments);
            normalComments.add(0, commentInfo);
            allComments.addAll(normalComments);
            refreshCommentList();
        }
    }

    private void updateCommentCount(EventParams eventParams) {
        // The count also updates the header. With zero comments the comment area hides and the
        // list is emptied.
        commentCount = eventParams.arg1;
        headerView.setCmtsAmout(commentCount);
        if (commentCount > 0) {
            commentNumTitle.setTitle(String.format(getString(R.string.yf_common_show_more_num_comment1),
                    CountFormatter.formatCount(commentCount)));
            commentLoadMore.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), commentCount));
        } else {
            //没有评论
            ll_area_comment.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.GONE);
            allComments.clear();
            commentAdapter.setData(allComments);
            commentNumTitle.setTitle("");
            commentLoadMore.setShowType(ListFooterView.TYPE_HIDE);
        }
    }

    private void updateCollectStatus(EventParams eventParams) {
        // Looks up this film's id in the reply map and applies the result to the collect button.
        Map<String, Boolean> mapState = (Map<String, Boolean>) eventParams.obj;
        if (mapState != null) {
            Boolean b = mapState.get("" + filmId);
            fakeCommentArea.setCollectBtnStatus(b);
        }
    }

    private void updateCollectCount(EventParams eventParams) {
        collectCount = eventParams.arg1;
    }

    private void updateUserAvatar() {
        UserInfo userInfo = userInfoManager.getLoginUserInfo();
        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(userInfo.avatarUrl, avatarView, avatarImageOptions);
        }
    }

    /**
     * The comment area and list show only when allComments has entries, and the adapter is
     * refreshed either way.
     */
    private void refreshCommentList() {
        if (allComments.isEmpty()) {
            ll_area_comment.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.GONE);
        } else {
            ll_area_comment.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.VISIBLE);
        }
        commentAdapter.setData(allComments);
        commentAdapter.notifyDataSetChanged();
    }

    private void updateListEndState(int listEnd) {
        // 1 means the list has ended, 0 means more can be shown, and any other value hides the
        // footer.
        if (listEnd == 1) {
            commentLoadMore.setShowType(ListFooterView.TYPE_NO_MORE);
        } else if (listEnd == 0) {
            commentLoadMore.setShowType(ListFooterView.TYPE_SHOW_MORE);
        } else {
            commentLoadMore.setShowType(ListFooterView.TYPE_HIDE);
        }
    }

    private void onShareClick() {
        // Opens the dialog only after the film has loaded with a non-empty share URL.
        if (filmInfo != null && !TextUtils.isEmpty(filmInfo.share_url)) {
            shareDialog.show();
        }
    }

    /**
     * 获取视频详细信息请求
     *
     * @param fid
     */
    private void requestFilmDetail(int fid, int stateRefresh) {
        try {
            // A new busi id is taken before sending, so replies to any earlier detail request no
            // longer match. Parameters go into the second element of the built message; the first
            // element is serialized and sent.
            filmDetailBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(filmDetailBusiId, 72);
            jsonBusi[1].put("film_id", fid);
            jsonBusi[1].put("refresh_state", stateRefresh);
            jsonBusi[1].put("getexinfo", true);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestTopicCount() {
        // Skips the request when no film id was received. The reply is matched by friendsBusiId
        // and fills the friend avatars.
        if (filmId != -1) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", 3);
                jsonObject.put("res_id", filmId);
                jsonObject.put("page", 1);
                jsonObject.put("page_size", 3);//只需要3条之下就可以了
                friendsBusiId = ArticleDataHelper.request(1750, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestFilmPlaylist(int film_id, int page, int limit) {
        // The body always carries page 1 and limit 10.
        try {
            playlistBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(playlistBusiId, 76);
            jsonBusi[1].put("film_id", film_id);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("limit", 10);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestKeywordFilms(String keyword) {
        try {
            // Sends only the keyword; replies 177 and 178 match keywordBusiId.
            keywordBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(keywordBusiId, 77);
            jsonBusi[1].put("keyword", keyword);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestWorkerFilms(int fid) {
        try {
            hotFilmBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(hotFilmBusiId, 39);
            jsonBusi[1].put("fid", fid);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("limit", 5);
            jsonBusi[1].put("refresh_state", 0);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestGuessFilms(int fid) {
        try {
            guessFilmBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(guessFilmBusiId, 202);
            jsonBusi[1].put("film_id", fid);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("page_size", 5);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestComments(String pre_id, int refreshState, int pageSize) {
        // A null pre_id is sent as "". A negative page size falls back to 10, which covers more
        // than ten hot comments.
        try {
            commentListBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentListBusiId, 92);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_id", filmId);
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

    private void sendComment(String content, String ref_cid) {
        try {
            // Type 3 marks a film comment; an empty ref_id makes it top-level.
            commentSendBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentSendBusiId, 91);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_id", filmId);
            jsonBusi[1].put("comment_content", content);
            jsonBusi[1].put("ref_id", ref_cid == null ? "" : ref_cid);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCommentCount() {
        try {
            // Replies 220 and 221 match commentCountBusiId.
            commentCountBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentCountBusiId, 90);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_id", filmId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCollect(String rid) {
        try {
            // Success comes back as event 260 and is checked by type and film id, not busi id;
            // failure 261 matches collectBusiId.
            collectBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectBusiId, 110);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", 3);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCancelCollect(String rid) {
        try {
            // Replies 262 and 263 match cancelCollectBusiId.
            cancelCollectBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelCollectBusiId, 111);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", 3);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestLikedUsers() {
        try {
            // Sends the film id as a one-element string array. Reply 268 carries the map that sets
            // the collect button.
            likedUsersBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likedUsersBusiId, 114);
            jsonBusi[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            arrIds.put("" + filmId);
            jsonBusi[1].put("res_ids", arrIds);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCollectStatus() {
        try {
            collectStatusBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectStatusBusiId, 112);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_id", "" + filmId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showRefDialog(CommentInfo data) {
        // Opens the dialog showing the comment with its quoted comment.
        refDialog.setComment(data);
        refDialog.showDialog(getSupportFragmentManager());
    }

    private void showSerialsSelector() {
        getSupportFragmentManager().executePendingTransactions();
        if (!serialsSelectorFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            transaction.add(R.id.fl_contain, serialsSelectorFragment);
            transaction.commit();
        }
    }

    private void showDownloadPanel() {
        // Adds the panel once. The resolution of the first definition file becomes the default,
        // and the file list may be null. Playback is paused until onKeyUp or the close callback
        // resumes it.
        getSupportFragmentManager().executePendingTransactions();
        if (!offlineDownloadFragment.isAdded()) {
            if (definitionFilmInfo != null && definitionFilmInfo.files.size() != 0) {
                int definition = definitionFilmInfo.files.get(0).resolution;
                offlineDownloadFragment.setDefinition(definition);
            }
            offlineDownloadFragment.setFiles(definitionFilmInfo == null ? null : definitionFilmInfo.files);
            offlineDownloadFragment.setCurDefinition(videoWrapper.getCurDefinition());
            offlineDownloadFragment.setCurIndex(videoWrapper.getCurLocalIdx());
            videoWrapper.pausePlay();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            transaction.add(R.id.fl_task_download_container, offlineDownloadFragment);
            transaction.commit();
        }
    }

    /**
     * 显示评论界面.
     */
    private void showCommentPanel() {
        getSupportFragmentManager().executePendingTransactions();
        if (!commentFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.push_down_in, R.anim.push_down_in);
            commentFragment.setResType(3);
            commentFragment.setResId("" + filmId);
            transaction.add(R.id.fl_contain, commentFragment);
            transaction.commit();
        }
    }

    public void hideCommentPanel() {
        // Removes the comment fragment without an isAdded check.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
        ft.remove(commentFragment);
        ft.commit();
    }

    /**
     * 更新liked Cmts 和 like block信息.
     */
    private void updateLikeCount() {
        // A zero count clears the text; otherwise the formatted count fills the template.
        int filmNum = resStateManager.getLikeCount(3, "" + filmId);
        if (filmNum == 0) {
            scoreView.setLikeCmts("");
        } else {
            String likeNum = CountFormatter.formatCount(filmNum);
            scoreView.setLikeCmts(String.format(getString(R.string.yf_film_details_like_film_popel_num), likeNum));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The all-series screen returns 7771 with the chosen local index, which then plays as type
        // 1. A data intent is expected with that result.
        if (requestCode == 7770 && resultCode == 7771) {
            int local_index = data.getIntExtra("RETURN_ALL_TV_LOCAL_INDEX", -1);
            videoWrapper.setPlayTypeAndIdx(1, local_index);
            serialsAdapter.setSelectedIndex(local_index);
            serialsAdapter.notifyDataSetChanged();
        }
        // Every result is also passed to the share library and the top bar.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        UiLogger.debug(logTag, "onActivityResult");
        topBarLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with the download panel open closes it and resumes playback. Otherwise the
        // presenter gets the key first; if it declines, back finishes the activity and other keys
        // stay unconsumed.
        boolean shouldConsumeEvent = true;
        UiLogger.debug(logTag, "onKeyUp keyCode: " + keyCode + " event: " + event);
        if (keyCode == KeyEvent.KEYCODE_BACK && offlineDownloadFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.push_down_out, R.anim.push_down_out);
            ft.remove(offlineDownloadFragment);
            ft.commit();
            videoWrapper.resumePlay();
        } else if (!videoPresenter.onKeyUp(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            } else {
                shouldConsumeEvent = false;
            }
        }
        return shouldConsumeEvent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UiLogger.debug(logTag, "onKeyDown keyCode: " + keyCode + " event: " + event);
        // Key-down handling is left entirely to the presenter.
        return videoPresenter.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkChanged(NetworkType currNetwork) {
        // The wrapper decides how playback reacts to the new network type.
        videoWrapper.onNetworkChanged(currNetwork);
    }

    private void requestLikeStatus(String userId, JSONArray cmts, int busiId, int type) {
        try {
            // The caller supplies the busi id; type 2, 3 or 15 selects comments, the film or Q&A.
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 83);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("user_id", userId);
            jsonBusi[1].put("res_ids", cmts);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int requestLikeComment(String id, int type) {
        int busiId;
        // Returns the new busi id, or -1 if building the message throws. Callers store it to match
        // the failure reply.
        try {
            busiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 80);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
            busiId = -1;
        }
        return busiId;
    }

    private int requestUnlikeComment(String id, int type) {
        int busiId;
        // Same as requestLikeComment with message 81; the result matches reply 203.
        try {
            busiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(busiId, 81);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
            busiId = -1;
        }
        return busiId;
    }

    private void requestComplaint(String comment, String commentId, int type) {
        try {
            // Reports the complaint text for the resource id and type chosen in the menu; replies
            // 250 and 251 match complaintBusiId.
            complaintBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(complaintBusiId, 100);
            jsonBusi[1].put("res_id", commentId);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("comment", comment);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestRelatedComments(String film_id) {
        try {
            relatedCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(relatedCommentBusiId, 74);
            jsonBusi[1].put("film_id", film_id);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("limit", 5);
            jsonBusi[1].put("refresh_state", 0);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void reportPlayRecord(int pos, int playState) {
        try {
            // Skipped until the film is bound. Example: pos 95400 is sent as 95 because of integer
            // division.
            if (filmInfo != null) {
                playRecordBusiId = engineManager.newBusiId();
                JSONObject[] jsonBusi = BusiMessage.build(playRecordBusiId, 722);
                jsonBusi[1].put("res_id", filmInfo.fid);
                jsonBusi[1].put("type", 3);
                jsonBusi[1].put("title", filmInfo.name);
                jsonBusi[1].put("cover_url", filmInfo.raw_url_horizontal);
                jsonBusi[1].put("idx", videoWrapper.getCurIdx());
                jsonBusi[1].put("episodes", filmInfo.episodes);
                jsonBusi[1].put("episodes_ok", filmInfo.episodes_ok);
                jsonBusi[1].put("fileId", videoWrapper.getCurFileId());
                jsonBusi[1].put("pos", pos / 1000);
                jsonBusi[1].put("film_length", videoWrapper.getCurFilmDuration());
                jsonBusi[1].put("vid", videoWrapper.getCurVid());
                jsonBusi[1].put("category", videoWrapper.getCurFilmPlayType());
                int sendType;
                // Play state 2 maps to send type 1, state 3 to send type 2, and any other state to
                // 0.
                if (playState == 2) {
                    sendType = 1;
                } else if (playState == 3) {
                    sendType = 2;
                } else {
                    sendType = 0;
                }
                jsonBusi[1].put("play_recent_send_type", sendType);
                engineManager.sendRequest(jsonBusi[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestProfessionalComments(int refreshState) {
        try {
            // Replies 2101 and 2102 match professionalBusiId.
            professionalBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(professionalBusiId, 1201);
            jsonBusi[1].put("fid", filmId);
            jsonBusi[1].put("refresh_state", refreshState);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestHotComments(String platform, String version, int type, int refreshState) {
        try {
            // Every caller passes empty platform and version strings with type 3. Replies 2201 and
            // 2202 then chain the normal comment request.
            hotCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(hotCommentBusiId, 1250);
            jsonBusi[1].put("res_id", filmId);
            jsonBusi[1].put("version", version);
            jsonBusi[1].put("platform", platform);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("refresh_state", refreshState);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCuriousness(int refreshState) {
        try {
            // Asks for the first page of two hot Q&A entries; replies match
            // professionalCommentBusiId.
            professionalCommentBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(professionalCommentBusiId, 1351);
            jsonBusi[1].put("film_id", "" + filmId);
            jsonBusi[1].put("page_size", 2);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("hot", 1);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该条问答的详细数据
     */
    private void requestCuriousnessDetail(String mCuriousnessId) {
        try {
            curiousnessBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(curiousnessBusiId, 1354);
            jsonBusi[1].put("curiousness_id", mCuriousnessId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传缓存详情
     * @param pos
     */
    private void reportCacheWatch(int pos) {
        // Reports only when the current play task has a cache record, and sends pos without the
        // /1000 scaling used by reportPlayRecord.
        String task = videoWrapper.getPlayTaskKey();
        CacheTaskInfo cacheTaskInfo = cacheTaskManager.getCacheInfo(task);
        if (cacheTaskInfo != null) {
            try {
                cacheWatchBusiId = engineManager.newBusiId();
                JSONObject[] jsonBusi = BusiMessage.build(cacheWatchBusiId, 963);
                jsonBusi[1].put("cacheid", cacheTaskInfo.cacheId);
                jsonBusi[1].put("watchtime", pos);
                engineManager.sendRequest(jsonBusi[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees each event before normal dispatch, and their return values are
        // ignored.
        for (FilmDetailsActivity.TouchListener listener : touchListeners) {
            listener.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(FilmDetailsActivity.TouchListener myOnTouchListener) {
        // The same listener is never added twice.
        if (!touchListeners.contains(myOnTouchListener)) {
            touchListeners.add(myOnTouchListener);
        }
    }

    public void removeTouchListener(FilmDetailsActivity.TouchListener myOnTouchListener) {
        touchListeners.remove(myOnTouchListener);
    }

    private void openCommentPage(int initBelong) {
        // initBelong 1 comes from the comment taps and 2 from the friends tap.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        intent.putExtra("comment_type", 3);
        intent.putExtra("res_id", "" + filmId);
        intent.putExtra("comment_show_belong_type", 3);
        intent.putExtra("init_show_belong_type", initBelong);
        Router.getInstance().startActivity(this, intent);
    }

    private void requestTopics() {
        try {
            // Asks for up to 1000 entries on page 1. The reply is matched by commentPageBusiId and
            // handed to the video wrapper.
            commentPageBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentPageBusiId, 1810);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_id", filmId);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("page_size", 1000);
            jsonBusi[1].put("refresh_state", 0);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives raw touch events from dispatchTouchEvent; the boolean returned is not used there.
     */
    public interface TouchListener {
        boolean handleTouch(MotionEvent ev);
    }
}

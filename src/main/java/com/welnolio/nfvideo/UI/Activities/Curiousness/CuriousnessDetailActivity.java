/*
 * Shows one curiousness post, whose id comes from the Intent extra "curiousness_id". The page
 * shows the post's title, its JSON content blocks, its author, an optional linked film card and a
 * page of answers. The user can follow, like, answer, share, report or delete the post. Each
 * remote action is a JSON message built by BusiMessage and sent through EngineManager2 under a
 * fresh busi id, which is stored in a per-action field. Replies arrive through EventNotify, which
 * compares the event id and busiId against those fields before it updates the views. The activity
 * also listens to its own menus, dialogs, footer and list, so most UI callbacks end in one of the
 * request methods at the bottom of the class.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Comment.AskInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ArticleMenu;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ComplaintDialog;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.OwnerMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.ShortComment.ShortCommentAdapter;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.ListView.InnerListView;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelUserItem_H004;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P003;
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

public class CuriousnessDetailActivity extends BaseActivity implements EventListener, ArticleMenu.ArticleMenuDialogListener, OwnerMenu.OwnerMenuListener,
        CommentDialogFragment.CommentSendListener, ShareDialog.ShareListener, ListFooterView.OnRetryListener,
        ListFooterView.OnShowMoreListener, ListStateView.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, LoadMoreListView.OnTopCanLoadListener {
    /**
     * The four manager fields are fetched from FilmtalentApplication.queryPlugin by key.
     * loginManager is fetched again inside loadConcernState before use.
     */
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    private LoginManager loginManager;
    private UserInfoManager userInfoManager;

    /**
     * Passed as the dataType argument of updateCommentCount. Only this value lets that method
     * change an answer's reply count.
     */
    private static final int SHORT_COMMENT_TYPE = 112;

    /**
     * Covers the page with a loading view until the 2405 detail reply switches it to content. The
     * 2406 reply shows an error state, and a successful delete shows a custom "deleted" view.
     */
    private ListStateView loadMoreHelper;
    /**
     * Footer of the answer list. It starts hidden, and updateListEnd switches it between "show
     * more" and "no more" after each page arrives.
     */
    private ListFooterView listFooter;
    /**
     * Starts as an empty CuriousnessInfo from initData and is replaced by the object in the 2405
     * reply. Anything read from it before that reply sees the default field values.
     */
    private CuriousnessInfo curiousnessDetail;
    private RelativeLayout topBar; //头
    private View grayBand;

    /**
     * Kept as a string, but initData, the 242 and 1901 branches, onSend and onShowMore parse it as
     * an int. A non-numeric id makes Integer.parseInt throw in initData.
     */
    private String curiousnessId; //帖子ID
    private LoginInfo loginInfo;

    private FrameLayout articleContainer;

    private FilmInfo filmInfo;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions contentImageOptions;

    /**
     * The answers currently shown. onShortCommentsLoaded replaces the whole list, while the like
     * and reply-count handlers change its items in place and then refresh the adapter.
     */
    private List<ShortCommentDetail> shortComments;
    /**
     * Draft text keyed by the id of the comment being replied to, where "" is the post itself.
     * openCommentInput and the row tap read it, and onMeCommentPublished clears it.
     */
    private Map<String, String> refIds = new HashMap<>();
    private CommentDialogFragment commentDialog;
    private CommentRefDialogFragment refDialog;
    /**
     * Answer id to liked flag. The same map is handed to the adapter through setLikeStates after
     * each change, so the adapter draws its like checkboxes from it.
     */
    private Map<String, Boolean> likeStates;

    private CommentMenu commentMenu;
    private OwnerMenu shareDialog;
    private ArticleMenu articleMenu;
    private RelativeLayout detailLayout;
    private CheckBox likeCheck;//点赞

    private InnerListView commentList;
    private ShortCommentAdapter shortCommentAdapter;

    private TextView commentCountText;
    private TextView noAnswerHintText;
    private LinearLayout contentContainer;
    private TextView titleView; //标题栏
    private ScrollViewReactTopBottom scrollView;
    private ShareDialog shareHelper;
    /**
     * Collects the text blocks of the post in render order, each ending in a newline.
     * onShareTarget uses it as the description of the shared web card.
     */
    private StringBuilder shareText; // 分享文本
    /**
     * Offset at which the current scroll direction began. The top bar's fade distance is measured
     * from it.
     */
    private int scrollBaseY = 0;
    /**
     * Last offset seen by onScroll. The next offset is compared with it to decide the scroll
     * direction.
     */
    private int scrollY = 0;

    /**
     * Like count shown on likeCheck. It is set in bindDetail and moved by one on each confirmed
     * like or cancel.
     */
    private int likeCount;
    /**
     * The "like_count" extra, or -1 when the Intent has none. bindDetail uses it once when it is
     * positive.
     */
    private int initialLikeCount;
    private TextView commentCountTop;
    /**
     * Each *RequestId field holds the busi id of the latest request of its kind, or -1 before the
     * first one. EventNotify compares eventParams.busiId with these fields, so a reply to an older
     * request of the same kind no longer matches once a newer request has replaced the id.
     */
    private int likeRequestId = -1;
    private int cancelLikeRequestId = -1;
    private int likeStateRequestId = -1;
    private int detailRequestId = -1;
    private int deleteRequestId = -1;
    private int complaintRequestId = -1;
    private int commentListRequestId = -1;
    private int answerListRequestId = -1;
    /**
     * Sent as "start_cache" by requestAnswerList. startCache below plays the same part for
     * requestShortComments.
     */
    private boolean startCacheFlag = false;
    private int pageRequestId = -1;
    private boolean startCache = false;
    /**
     * Gates the onBottom and onTopCanLoad callbacks. Only while it is true do they attach or
     * detach scrollView as commentList's parent scroll view.
     */
    private boolean isLoadingMore = false;

    private int commentRequestId = -1;
    private int commentLikeRequestId = -1;
    private int commentCancelLikeRequestId = -1;
    private int commentLikeStateRequestId = -1;
    private int commentCount = 0;
    private int deleteCommentRequestId = -1;
    /**
     * Page size used by requestShortComments when it is given a negative page_size.
     */
    private final int PAGE_SIZE = 10;
    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;
    private CheckBox favoriteCheck;
    private int relatedFilmRequestId = -1;
    private LinearLayout filmCard;
    private ImageView filmCover;
    private TextView filmName;
    private TextView filmScore;
    private TextView releaseTime;
    /**
     * Its tag holds the Boolean follow state. updateConcernButton keeps the tag, the text and the
     * enabled flag in step.
     */
    private TextView concernText; // 关注按钮
    private int curiousnessStateRequestId = -1;
    private int filmFetchRequestId = -1;
    private int commentPageRequestId = -1;
    private int answerRequestId = -1;
    private ModelUserItem_H004 userItem;
    private Model_P003 bottomBar;
    private FrameLayout shareLayout;
    private int followRequestId = -1;
    private int unfollowRequestId = -1;
    private int concernListRequestId = -1;
    /**
     * Asks ArticleDataHelper for the logged-in user's follow state on this post, as type 15 with a
     * one-id list, and keeps the busi id for the 3105/3106 branches. Nothing is sent when the user
     * is logged out or has no user info, so the button keeps its current tag. userInfoManager must
     * already be set, and initData assigns it before calling this.
     */
    private void loadConcernState() {
        ArrayList<String> resIds = new ArrayList<>();
        resIds.add(curiousnessId);

        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if (loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if (userInfo != null)
                concernListRequestId = ArticleDataHelper.queryConcernState(userInfo.userId, 15, resIds);
        }
    }

    private ImageButton closeButton;
    /**
     * Called from the reference dialog: it closes the dialog, requires a login, then opens the
     * comment dialog aimed at the referenced comment and its author's nickname. If data.refComment
     * is null, nothing opens after the dialog closes.
     */
    private CommentRefDialogFragment.CommentRefListener refListener = new CommentRefDialogFragment.CommentRefListener() {
        @Override
        public void onReply(CommentInfo data) {
            refDialog.dismissDialog();
            boolean isLogin = LoginChecker.checkLogin(CuriousnessDetailActivity.this);
            if (isLogin) {
                if(data.refComment!=null)
                    commentDialog.showDialog(getSupportFragmentManager(), data.refComment.commentId, data.refComment.user.nickName);
            }
        }
    };

    // 标题栏随滚动方向淡出或显示
    private ScrollViewReactTopBottom.ScrollListener scrollListener = new ScrollViewReactTopBottom.ScrollListener() {
        // Scroll state for the top bar. direction is 1 going down and -1 going up. lastDirection
        // starts at 2, matching neither, so the first onScroll call always counts as a direction
        // change and sets scrollBaseY.
        int direction = 1;
        int lastDirection = 2;
        // Pixels of downward scroll, counted from scrollBaseY, over which the top bar fades from
        // alpha 1 to hidden.
        float fadeDistance = 200.0F;
        // Offset at which the current upward scroll started. The bar comes back once the page has
        // moved more than 50 px up from it.
        int upStartY = 0;

        @Override
        public void onBottom(boolean isBottom) {
            // While isLoadingMore is set, reaching the bottom of the outer scroll view hands
            // scrolling to commentList by giving it scrollView as parent. Leaving the bottom
            // detaches it again.
            if (isLoadingMore) {
                if (isBottom) {
                    commentList.setParentScrollView(scrollView);
                } else {
                    commentList.setParentScrollView(null);
                }
            }
        }

        @Override
        public void onScroll(int yOffset) {
            // Negative offsets are ignored, so overscroll above the top changes neither the
            // direction nor the bar.
            if (yOffset >= 0) {
                UiLogger.debug("BaseActivity",
                        "YOffset = " + yOffset + ",mScrollView.getHeight() = " + scrollView.getHeight());
                if (scrollY < yOffset) {
                    direction = 1;
                } else if (scrollY > yOffset) {
                    direction = -1;
                }
                // On each direction change the base is reset, so the fade always starts from where
                // the downward run began.
                if (lastDirection != direction) {
                    scrollBaseY = yOffset;
                    if (direction == -1) {
                        upStartY = yOffset;
                    }
                }
                lastDirection = direction;
                UiLogger.info("19", "currScrollY = " + scrollY + "    ,YOffset = " + yOffset);
                scrollY = yOffset;
                // Upward: the bar is shown at full alpha once the run exceeds 50 px. For example,
                // with upStartY 400, an offset of 360 gives 40 (no change) and 340 gives 60
                // (shown).
                if (direction == -1) {
                    if (upStartY - yOffset > 50) {
                        topBar.setVisibility(View.VISIBLE);
                        topBar.setAlpha(1.0F);
                    }
                } else if (direction == 1) {
                    float alpha = topBar.getAlpha();
                    UiLogger.debug("19", "alpha = " + alpha);
                    // Fading only acts while the bar is visible. Once it is GONE, only the upward
                    // branch above brings it back.
                    if (topBar.getVisibility() == View.VISIBLE) {
                        float scrollDistance = Math.abs(scrollBaseY - yOffset);
                        if (scrollDistance > fadeDistance) {
                            scrollDistance = fadeDistance;
                        }
                        // Example: scrollBaseY 100 and yOffset 150 give a distance of 50, so ratio
                        // = 1 - 50/200 = 0.75 and the alpha is 0.75. At 300 or beyond the distance
                        // is capped at 200, the ratio is 0 and the bar is hidden.
                        float ratio = 1.0F - scrollDistance / fadeDistance;
                        UiLogger.debug("19",
                                "scrollBaseY = " + scrollBaseY + ",  YOffset = " + yOffset
                                + ",  scrollDistance = " + scrollDistance + ",  ratio = " + ratio);
                        if (ratio >= 1.0F) {
                            topBar.setVisibility(View.VISIBLE);
                            topBar.setAlpha(1.0F);
                        } else if (ratio <= 0.0F) {
                            topBar.setVisibility(View.GONE);
                        } else {
                            topBar.setAlpha(ratio);
                        }
                    }
                }
            }
        }

        @Override
        public void onTop(boolean isTop) {
        }
    };

    @Override
    protected void initData() {
        // Reads the plugins and Intent extras, builds the image options, then sends the first
        // requests. Their replies arrive later through EventNotify.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        curiousnessId = getIntent().getStringExtra("curiousness_id");
        filmInfo = (FilmInfo) getIntent().getParcelableExtra("film_detail");
        initialLikeCount = getIntent().getIntExtra("like_count", -1);
        // Placeholders, so that views bound before the replies arrive read empty objects instead
        // of null.
        curiousnessDetail = new CuriousnessInfo();
        shortComments = new ArrayList<>();
        likeStates = new HashMap<>();
        shareText = new StringBuilder();

        // Avatar images are cached in memory and on disk, decoded as RGB_565 and drawn with
        // RoundedBitmapDisplayer at a corner radius of 360. The same drawable serves as the empty,
        // failed and loading image.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        // coverOptions, used for the film card cover, and contentImageOptions, used for images in
        // the post body, are built the same way: a gray rectangle placeholder and no rounding.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        contentImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The reply handler for this request calls loadLoginData, which uses loginManager. That
        // field is assigned on the next lines.
        requestDetail();
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");

        // Requests page 1 of the answers with resType 15. The 1903 or 1904 reply is matched on
        // commentPageRequestId.
        requestCommentPage(1, Integer.parseInt(curiousnessId), 15);
        // Must come after userInfoManager is assigned, because loadConcernState reads it.
        loadConcernState();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_curiousness_detail);

        // flContain and rlBrother are handed to ListStateView below, which shows its loading and
        // state views alongside rlBrother.
        FrameLayout flContain = (FrameLayout)findView(R.id.fl_contain);
        RelativeLayout rlBrother = (RelativeLayout)findView(R.id.rl_brother);

        commentCountTop = findViewById(R.id.tv_cmt_count);
        concernText = findViewById(R.id.acd_qa_concern_tv);
        // Sets the tag to false before any concern reply arrives, so the Boolean cast in
        // toggleConcern and in the 3106 branch never unboxes null.
        concernText.setTag(false);
        concernText.setOnClickListener(clickListener);
        filmCard = findViewById(R.id.film_card);
        filmCover = filmCard.findViewById(R.id.yific_flim_cover);
        filmName = filmCard.findViewById(R.id.yific_flim_name);
        filmScore = filmCard.findViewById(R.id.yific_tv_score);
        releaseTime = filmCard.findViewById(R.id.yific_tv_release_time);
        favoriteCheck = filmCard.findViewById(R.id.yific_save);
        favoriteCheck.setOnClickListener(clickListener);
        filmCard.setOnClickListener(clickListener);

        // At this point the card shows only a film passed in the Intent. Otherwise it stays hidden
        // until the 164 reply brings a film.
        refreshFilmCard();

        // The page starts in TYPE_LOADING. The 2405 branch switches it to TYPE_CONTENT.
        loadMoreHelper = new ListStateView(this,flContain,rlBrother);
        loadMoreHelper.setRefreshListener(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_curiousness_del, null);
        loadMoreHelper.setCustomView(customView);
        loadMoreHelper.setBackgroundColor(AppColors.PAGE_BACKGROUND);
        loadMoreHelper.setBrotherViewVisible(true);
        loadMoreHelper.setShowType(ListStateView.TYPE_LOADING);

        commentCountText = (TextView)findView(R.id.acd_qa_count_text); //评论提示
        noAnswerHintText = (TextView)findView(R.id.acd_qa_hint_text_no_answer); //没有回答
        grayBand = findView(R.id.acd_gray_band_dp32);

        articleContainer = (FrameLayout)findView(R.id.fl_aritcle_details);    // 添加内容的容器
        scrollView = (ScrollViewReactTopBottom)findView(R.id.sv_article_scroll);
        scrollView.setScrollTopBottomListener(scrollListener);
        contentContainer = (LinearLayout)findView(R.id.content_container);    // 问题描述与其他详情的容器
        commentList = (InnerListView)findView(R.id.list_details_comment);
        detailLayout = findViewById(R.id.ll_curiousness_details);
        titleView = findViewById(R.id.curiousness_title);
        topBar = (RelativeLayout) findView(R.id.top_bar); //导航栏
        closeButton = (ImageButton)findView(R.id.img_btn_close);

        shortCommentAdapter = new ShortCommentAdapter(this);
        shortCommentAdapter.setOnItemViewClickListener(itemListener);
        commentList.setAdapter(shortCommentAdapter);
        commentList.setOnLoadMoreListener(this);
        commentList.setOnTopCanLoadListener(this);
        commentList.setMaxHeight(0);

        // The footer stays hidden until the first answer page calls updateListEnd.
        listFooter = new ListFooterView(this, commentList);
        listFooter.setShowMoreText("查看全部回答");
        // Restyles the "show all answers" text and shrinks its layout to wrap_content. The layout
        // params are cast to LinearLayout.LayoutParams, so that view must sit in a LinearLayout.
        listFooter.getShowMoreText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        listFooter.getShowMoreText().setTextColor(getResources().getColor(R.color.colorTextApp0));
        listFooter.getShowMoreText().setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayout.LayoutParams showMoreLp = (LinearLayout.LayoutParams)(listFooter.getShowMoreText().getLayoutParams());
        showMoreLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        showMoreLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listFooter.getShowMoreText().setLayoutParams(showMoreLp);

        listFooter.setEndText(getResources().getString(R.string.yf_common_list_end));
        listFooter.setShowType(ListFooterView.TYPE_HIDE);

        listFooter.setShowMoreListener(this);
        listFooter.setRetryListener(this);

        shareHelper = new ShareDialog(this);
        shareHelper.setCallback(this);
        shareDialog = new OwnerMenu(this,"好奇帖子");
        shareDialog.setListener(this);

        articleMenu = new ArticleMenu(this);
        articleMenu.setListener(this);
        commentMenu = new CommentMenu(this);
        commentMenu.setMenuListener(commentMenuListener);
        closeButton.setOnClickListener(clickListener);

        // One dialog is reused both for answers to the post and for replies to an answer. Its
        // submissions arrive in onSend.
        commentDialog = new CommentDialogFragment();
        commentDialog.setActivity(this);
        commentDialog.setSendListener(this);

        refDialog = new CommentRefDialogFragment();
        refDialog.setRefListener(refListener);

        userItem = findViewById(R.id.acd_user_item);
        userItem.avatarView.setOnClickListener(clickListener);
        userItem.setUserActiveText("发表问题");
        bottomBar = findViewById(R.id.acd_bottom_bar);
        bottomBar.getTv_fake_open_comment().setOnClickListener(clickListener);
        bottomBar.menuImage.setOnClickListener(clickListener);

        // likeCheck is the post's like toggle in the bottom bar. It starts hidden, but the like
        // handlers still update its check state and text.
        likeCheck = bottomBar.getCk_collect();
        likeCheck.setOnClickListener(clickListener);
        likeCheck.setVisibility(View.GONE);
        shareLayout = bottomBar.shareLayout;
        shareLayout.setOnClickListener(clickListener);
        bottomBar.avatarImage.setOnClickListener(clickListener);
    }

    /**
     * Hides the card when filmInfo is null. Otherwise it loads the vertical thumbnail and shows
     * the name, the score and the formatted pubdate with the "上映" suffix. It is called again after
     * each film, answer-page and answer-post reply.
     */
    private void refreshFilmCard() {
        if (filmInfo == null) {
            filmCard.setVisibility(View.GONE);
        } else {
            filmCard.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(filmInfo.thumb_url_vertical, filmCover, coverOptions);
            filmName.setText(filmInfo.name);
            ToastUtils.showFilmScore(filmScore,filmInfo);
            releaseTime.setText(StringUtils.formatDate(filmInfo.pubdate) + "上映");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches all plain clicks by view id. The cases that start a page use implicit Intent
     * actions plus a user or film id extra.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_fake_autor_avatar:
                    // Opens the logged-in user's own page, and does nothing when no user info is
                    // present.
                    if(userInfoManager.getLoginUserInfo() != null) {
                        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                        intent.putExtra("me_page_user_id", userInfoManager.getLoginUserInfo().userId);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_fake_open_comment:
                    openCommentInput();
                    break;
                case R.id.ck_collect:
                    toggleCollect();
                    break;
                case R.id.fl_share_layout:
                    openShare();
                    break;
                case R.id.yific_save:
                    toggleFavorite();
                    break;
                case R.id.film_card: {
                    Intent intent2 = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                    // The card is visible only when filmInfo is set, so its id is used here.
                    intent2.putExtra("filmid", filmInfo.fid);
                    startActivity(intent2);
                    break;
                }
                case R.id.acd_qa_concern_tv: //关注
                    toggleConcern();
                    break;
                case R.id.ymui_user_avatar: {
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    // Uses the author from curiousnessDetail. Before the 2405 reply that is the
                    // placeholder object.
                    intent.putExtra("me_page_user_id", curiousnessDetail.userInfo.userId);
                    startActivity(intent);
                    break;
                }
                case R.id.p003_menu:
                    // Configures the menu for the post itself (resType 15), then shows it anchored
                    // to fl_contain. Its choice returns through commentMenuListener.
                    commentMenu.setResType(15);
                    commentMenu.setResId(curiousnessId); // 设置帖子编号
                    commentMenu.setUserId(curiousnessDetail.userId); // 设置用户编号
                    commentMenu.showAt(findView(R.id.fl_contain)); //显示在底部
                    break;
                case R.id.img_btn_close: //top关闭按钮
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The CheckBox has already flipped when this click runs. Logged out, the flip is undone.
     * Logged in, the box is disabled and its new state picks collect or cancel for the film. The
     * 260–263 branches re-enable it and revert the check on failure.
     */
    private void toggleFavorite() {
        boolean isLogin = LoginChecker.checkLogin(this);
        if(!isLogin) {
            if(favoriteCheck.isChecked()) {
                favoriteCheck.setChecked(false);
            } else {
                favoriteCheck.setChecked(true);
            }
        } else {
            favoriteCheck.setEnabled(false);
            if(favoriteCheck.isChecked()) {
                sendCollect("" + filmInfo.fid);
            } else {
                sendCancelCollect("" + filmInfo.fid);
            }
        }
    }

    /**
     * The reply map is keyed by the film id as a string, the same form requestRelatedFilmState
     * sent.
     */
    private void updateFavoriteState(EventParams eventParams) {
        Map<String, Boolean> mapState = (Map<String, Boolean>)eventParams.obj;
        if(mapState != null) {
            Boolean b = mapState.get("" + filmInfo.fid);
            if(b) {
                favoriteCheck.setChecked(true);
            } else {
                favoriteCheck.setChecked(false);
            }
        }
    }

    /**
     * The tag picks between cancelling and following this post as type 15. The button stays
     * disabled until updateConcernButton runs, which happens directly on failure (3102/3104) or
     * after the follow-state query that success triggers.
     */
    private void toggleConcern() {
        if (LoginChecker.checkLogin(this)) {
            if ((Boolean) concernText.getTag()) {
                unfollowRequestId = ArticleDataHelper.cancelConcern(15, curiousnessId);
            } else {
                followRequestId = ArticleDataHelper.concern(15, curiousnessId);
            }
            concernText.setEnabled(false);
        }
    }

    /**
     * Answering the post itself uses "" as the reference id. Any draft saved under "" is restored;
     * otherwise the dialog is cleared.
     */
    private void openCommentInput() {
        boolean isLogin = LoginChecker.checkLogin(this);
        if (isLogin) {
            String refCid = "";
            if (refIds.containsKey(refCid)) {
                commentDialog.setDraft(refIds.get(refCid));
            } else {
                commentDialog.clearContent();
            }
            commentDialog.setHint("请写下您的回答");
            commentDialog.showDialog(getSupportFragmentManager(), refCid, "");
        }
    }

    private void openShare() {
        shareHelper.show();
    }

    /**
     * Same pattern as toggleFavorite, but for liking the post (type 15). The 200–203 branches
     * confirm or revert the check and re-enable the box.
     */
    private void toggleCollect() {
        boolean isLogin = LoginChecker.checkLogin(this);
        if (!isLogin) {
            if (likeCheck.isChecked()) {
                likeCheck.setChecked(false);
            } else {
                likeCheck.setChecked(true);
            }
        } else {
            likeCheck.setEnabled(false);
            if (likeCheck.isChecked()) {
                sendLikeRequest(15);
            } else {
                sendCancelLikeRequest(15);
            }
        }
    }

    /**
     * Handles taps inside an answer row. data is the ShortCommentDetail bound to that row.
     */
    private OnItemViewClickListener<ShortCommentDetail> itemListener = new OnItemViewClickListener<ShortCommentDetail>() {
        @Override
        public void onItemViewClick(View view, ShortCommentDetail data, ViewHolder viewHolder) {
            switch (view.getId()) {
                // Tapping the row opens the comment dialog aimed at that answer's id and author.
                // The draft is still looked up under "", the post-level key.
                case R.id.container:
                    if (refIds.containsKey("")) {
                        commentDialog.setDraft(refIds.get(""));
                    } else {
                        commentDialog.clearContent();
                    }
                    commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.userInfo.nickName);
                    break;
                case R.id.ymaiqp_text:
                // Both the answer text and its reply count open the answer's own page, passing the
                // answer id as "scid".
                case R.id.ymicl_tv_comment_count:
                    Intent intent2 = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                    intent2.putExtra("scid", data.commentId);
                    startActivity(intent2);
                    break;
                case R.id.ymicl_ck_like:
                    // As with the post like, the CheckBox has already flipped. Logged out it is
                    // flipped back. Logged in, the new state chooses like or cancel with type 11.
                    CheckBox checkBox = (CheckBox)view;
                    boolean isLogin = LoginChecker.checkLogin(CuriousnessDetailActivity.this);
                    if(!isLogin) {
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        boolean toSendLike = checkBox.isChecked();
                        if(toSendLike) {
                            sendCommentLike(data.commentId);
                        } else {
                            sendCommentCancelLike(data.commentId);
                        }
                    }
                    break;
                case R.id.cmt_setting:
                    // Configures the menu for a single answer (resType 2), anchored to
                    // detailLayout.
                    commentMenu.setResType(2);
                    commentMenu.setResId(data.commentId); // 设置回答编号
                    commentMenu.setUserId(data.userId); // 设置用户编号
                    commentMenu.showAt(detailLayout); //显示在底部
                    break;
                case R.id.ymui_user_avatar:
                    Intent intent1 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent1.putExtra("me_page_user_id", data.userId);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the menu choice. Handle type 273 opens the complaint dialog after a login check and
     * sends its text for the id and resType the menu was set up with. Type 274 deletes an answer
     * (resType 2) or the post (resType 15).
     */
    private CommentMenu.CommentMenuListener commentMenuListener = new CommentMenu.CommentMenuListener() {
        @Override
        public void onHandle(final int handleType, final String id, final int resType) {
            if (handleType == 273) {
                if (LoginChecker.checkLogin(CuriousnessDetailActivity.this)) {
                    ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(CuriousnessDetailActivity.this);
                    articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
                        @Override
                        public void onComplaint(String comment) {
                            sendComplaint(comment, id, resType);
                        }
                    });
                    articleDetailsComplaintDlg.show();
                }
            } else if (handleType == 274) {
                if (resType == 2) { // 删除回答
                    // The helper hands back the busi id through the callback, so
                    // deleteCommentRequestId is set only when the helper calls onBusiId. The 243
                    // branch reports a failure under that id.
                    ArticleDataHelper.deleteComment(CuriousnessDetailActivity.this, 15, curiousnessId, id, new ArticleDataHelper.BusiIdCallback() {
                        @Override
                        public void onBusiId(int busiId) {
                            deleteCommentRequestId = busiId;
                        }
                    });
                } else if (resType == 15) { // 删除帖子
                    ArticleDataHelper.deleteCuriousness(CuriousnessDetailActivity.this, id, new ArticleDataHelper.BusiIdCallback() {
                        @Override
                        public void onBusiId(int busiId) {
                            deleteRequestId = busiId;
                        }
                    });
                }
            }

        }
    };

    /**
     * Callbacks from the share SDK. Success shows a toast whose wording depends on whether the
     * platform enum is WEIXIN_FAVORITE. Errors with a throwable are forwarded as event 2300
     * carrying the message.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showShortToast(CuriousnessDetailActivity.this, platform + " 收藏成功啦");
            } else {
                ToastUtils.showShortToast(CuriousnessDetailActivity.this, platform + " 分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                eventManager.sendEvent(2300, EventParams.setEventParams(-1, t.getMessage()));
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Sina receives plain text: the title, a resource string and the share URL wrapped in 【】.
     * Every other platform receives a web card with the URL, the title, the bundled
     * curiousness_img thumbnail and the trimmed shareText as description. curiousnessDetail must
     * already hold the 2405 reply, since title and shareUrl are read from it.
     */
    @Override
    public void onShareTarget(SHARE_MEDIA target) {
        ShareAction shareAction = new ShareAction(this);
        SHARE_MEDIA activePlat = target;
        String title = new String(curiousnessDetail.title);
        if (activePlat == SHARE_MEDIA.SINA) {
            title += "【";
            title += getResources().getString(R.string.yf_curiousness_details_share_sina);
            title += curiousnessDetail.shareUrl;
            title += "】";
            shareAction.withText(title);
        } else {
            UMWeb web = new UMWeb(curiousnessDetail.shareUrl);
            web.setTitle(title);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.curiousness_img);
            UMImage thumb = new UMImage(this, bitmap);
            web.setThumb(thumb);
            web.setDescription((shareText.toString().trim().isEmpty()) ? "" : shareText.toString().trim());
            shareAction.withMedia(web);
        }
        shareAction.setPlatform(activePlat)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Every id registered here is removed in unregisterEvents in the same order. A new branch in
     * EventNotify needs its id added to both lists.
     */
    @Override
    protected void registerEvents() {
        eventManager.addListener(2405, this);
        eventManager.addListener(2406, this);
        eventManager.addListener(2407, this);
        eventManager.addListener(2408, this);
        eventManager.addListener(2201, this);
        eventManager.addListener(2202, this);
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        eventManager.addListener(220, this);
        eventManager.addListener(221, this);
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(242, this);
        eventManager.addListener(243, this);
        eventManager.addListener(250, this);
        eventManager.addListener(251, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
        eventManager.addListener(204, this);
        eventManager.addListener(164, this);
        eventManager.addListener(165, this);
        eventManager.addListener(1903, this);
        eventManager.addListener(1904, this);
        eventManager.addListener(1901, this);
        eventManager.addListener(1902, this);
        eventManager.addListener(3101, this);
        eventManager.addListener(3102, this);
        eventManager.addListener(3103, this);
        eventManager.addListener(3104, this);
        eventManager.addListener(3105, this);
        eventManager.addListener(3106, this);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(2405, this);
        eventManager.removeListener(2406, this);
        eventManager.removeListener(2407, this);
        eventManager.removeListener(2408, this);
        eventManager.removeListener(2201, this);
        eventManager.removeListener(2202, this);
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(220, this);
        eventManager.removeListener(221, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(243, this);
        eventManager.removeListener(250, this);
        eventManager.removeListener(251, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
        eventManager.removeListener(204, this);
        eventManager.removeListener(164, this);
        eventManager.removeListener(165, this);
        eventManager.removeListener(1903, this);
        eventManager.removeListener(1904, this);
        eventManager.removeListener(1901, this);
        eventManager.removeListener(1902, this);
        eventManager.removeListener(3101, this);
        eventManager.removeListener(3102, this);
        eventManager.removeListener(3103, this);
        eventManager.removeListener(3104, this);
        eventManager.removeListener(3105, this);
        eventManager.removeListener(3106, this);
    }

    /**
     * One else-if chain. Most branches also require eventParams.busiId to equal the matching
     * request field. The branches for 230 and 242, and the type-11 branches of 200 and 202, check
     * only the event id or arg2. Because the chain stops at the first match, order matters where
     * one event id appears twice: 206 is tested against commentLikeStateRequestId before
     * likeStateRequestId.
     */
    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if(eventId == 2405 && eventParams.busiId == detailRequestId) {
            // Stores the detail and then chains the follow-up requests. The 204 reply to the
            // like-count request is taken by an empty branch.
            this.curiousnessDetail = (CuriousnessInfo) eventParams.obj;
            loadMoreHelper.setShowType(ListStateView.TYPE_CONTENT);
            curiousnessStateRequestId = ArticleDataHelper.requestLikeCount(15, curiousnessDetail.curiousnessId);
            // The film is fetched only when none came in the Intent. The 164 branch then fills the
            // card.
            if (filmInfo == null) {
                requestFilmInfo(curiousnessDetail.filmId);
            }
            this.bindDetail();
            loadLoginData();
        } else if(eventId == 2406 && eventParams.busiId == detailRequestId) {
            ToastUtils.showShortToast(this, "获取详情失败 " + eventParams.arg1);
            ToastUtils.showErrorState(loadMoreHelper, eventParams.arg1);
        } else if(eventId == 2407 && eventParams.busiId == deleteRequestId) {
            ToastUtils.showShortToast(this, "已删除");
            // After a delete, the state view hides the brother view and covers the page with the
            // deleted message.
            loadMoreHelper.setBrotherViewVisible(false);
            int drawId = R.drawable.record_empty;
            loadMoreHelper.showCustom(drawId, "帖子已被删除", "");
        } else if(eventId == 2408 && eventParams.busiId == deleteRequestId) {
            ToastUtils.showShortToast(this, "删除好奇失败 " + eventParams.arg1);
        } else if ((eventId == 2201 && eventParams.busiId == answerListRequestId)
                || (eventId == 2202 && eventParams.busiId == answerListRequestId)
                || (eventId == 240 && eventParams.busiId == pageRequestId)
                || (eventId == 241 && eventParams.busiId == pageRequestId)) {
        } else if(eventId == 220 && eventParams.busiId == commentListRequestId) {
            // The 220 reply carries the comment count in arg1. The 221 reply only resets the
            // footer text.
            this.showCommentCountResult(eventParams);
        } else if (eventId == 221 && eventParams.busiId == commentListRequestId) {
            listFooter.setShowMoreText(getString(R.string.yf_common_show_more_comment));
        } else if(eventId == 230) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_comment_publish_ok);
            // Assumes obj is a CommentInfo. updateCommentCount raises the reply count only when
            // that comment refers to an answer (refType 11) that is in the current list.
            CommentInfo meCommentInfo = (CommentInfo) eventParams.obj;
            updateCommentCount(CuriousnessDetailActivity.SHORT_COMMENT_TYPE, 1, meCommentInfo.refType, meCommentInfo.resId);
        } else if (eventId == 231 && eventParams.busiId == commentRequestId) {
            if (commentDialog != null) {
                commentDialog.resetSendState();
            }
            ToastUtils.showErrorToast(this,eventParams.arg1);
        } else if (eventId == 242) {
            Bundle bundle = eventParams.getData();
            // Lowers a reply count by one. When the deleted item belonged to this post (type 15),
            // answerCount drops by one, floored at 0, and page 1 is reloaded.
            updateCommentCount(CuriousnessDetailActivity.SHORT_COMMENT_TYPE, -1, bundle.getInt("res_type"), bundle.getString("res_id"));
            if (bundle.getInt("res_type") == 15 && curiousnessId.equals(bundle.getString("res_id"))) {
                curiousnessDetail.answerCount = Math.max(0, curiousnessDetail.answerCount - 1);
                requestCommentPage(1, Integer.parseInt(curiousnessId), 15);
            }
        } else if(eventId == 243 && eventParams.busiId == deleteCommentRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, eventParams.arg1);
        } else if(eventId == 250 && eventParams.busiId == complaintRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
        } else if(eventId == 251 && eventParams.busiId == complaintRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
        } else if (eventId == 206 && commentLikeStateRequestId == eventParams.busiId) {
            // Like states of the answers. The 207 failure branch that follows is empty.
            applyCommentLikeStates(eventParams);
        } else if (eventId == 207 && commentLikeStateRequestId == eventParams.busiId) {
        } else if (eventId == 206 && eventParams.busiId == likeStateRequestId) {
            applyLikeList(eventParams);
        } else if (eventId == 200) {
            // The post like is matched by busi id. Any other 200 whose arg2 is 11 is treated as an
            // answer like, whatever its busi id.
            int type = eventParams.arg2;
            if(eventParams.busiId == likeRequestId) {
                ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
                onLikeSucceeded(eventParams);
                likeCheck.setEnabled(true);
            } else if (type == 11) {
                onCommentLiked(eventParams);
            }
        } else if (eventId == 201) {
            // Failures revert the post like box, or clear the answer's liked flag in likeStates.
            if(eventParams.busiId == likeRequestId) {
                ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, eventParams.arg1);
                likeCheck.setChecked(false);
                likeCheck.setEnabled(true);
            } else if(eventParams.busiId == commentLikeRequestId) {
                ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, eventParams.arg1);
                markCommentUnliked(eventParams);
            }
        } else if (eventId == 202) {
            int type = eventParams.arg2;
            // Mirror of 200 for cancellations: the post by busi id, answers by arg2 == 11.
            if (eventParams.busiId == cancelLikeRequestId) {
                onLikeCancelled(eventParams);
            } else if (type == 11) {
                onCommentLikeCancelled(eventParams);
            }
        } else if (eventId == 203) {
            // A failed cancel puts the post's box back to checked, or restores the answer's liked
            // flag.
            if(eventParams.busiId == cancelLikeRequestId) {
                ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, eventParams.arg1);
                likeCheck.setChecked(true);
                likeCheck.setEnabled(true);
            } else if(eventParams.busiId == commentCancelLikeRequestId) {
                markCommentLiked(eventParams);
                ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, eventParams.arg1);
            }
        } else if (eventId == 260 && eventParams.busiId == collectRequestId) {
            // 260/262 confirm collect and cancel-collect for the film. 261/263 show the error and
            // restore the box state before the click. All four re-enable the box.
            ToastUtils.showShortToastRes(this, R.string.yf_film_details_collect_ok);
            favoriteCheck.setEnabled(true);
        } else if (eventId == 261 && eventParams.busiId == collectRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_film_details_collect_failt, eventParams.arg1);
            favoriteCheck.setChecked(false);
            favoriteCheck.setEnabled(true);
        } else if (eventId == 262 && eventParams.busiId == cancelCollectRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_film_details_cancle_collect_ok);
            favoriteCheck.setEnabled(true);
        } else if (eventId == 263 && eventParams.busiId == cancelCollectRequestId) {
            ToastUtils.showErrorToast(this, R.string.yf_film_details_cancle_collect_failt, eventParams.arg1);
            favoriteCheck.setChecked(true);
            favoriteCheck.setEnabled(true);
        } else if (eventId == 268 && eventParams.busiId == relatedFilmRequestId) {
            // 268 sets the film's favorite box. 269 is taken by an empty branch below.
            updateFavoriteState(eventParams);
        } else if ((eventId == 269 && eventParams.busiId == relatedFilmRequestId)
                || (eventId == 204 && eventParams.busiId == curiousnessStateRequestId)) {

        } else if (eventId == 164 && eventParams.busiId == filmFetchRequestId) {
            // A fetched film refreshes the card and, when logged in, queries its favorite state.
            filmInfo = (FilmInfo) eventParams.obj;
            refreshFilmCard();
            refreshRelatedFilm();
        } else if (eventId == 165 && eventParams.busiId == filmFetchRequestId) {
            ToastUtils.showShortToast(this, "获取关联影片信息失败");
            refreshFilmCard();
        } else if (eventId == 1903 && eventParams.busiId == commentPageRequestId) {
            // arg1 == 1 reaches updateListEnd as true, which shows the "no more" footer. Any other
            // value shows "show more".
            onShortCommentsLoaded(eventParams, eventParams.arg1 == 1 ? true : false);
            refreshFilmCard();
        } else if (eventId == 1904 && eventParams.busiId == commentPageRequestId) {
            ToastUtils.showShortToast(this, "获取短评列表失败");
            refreshFilmCard();
        } else if(eventId == 1901 && eventParams.busiId == answerRequestId) {
            // After a posted answer the dialog is cleared and closed, and page 1 is requested
            // again so the new answer appears.
            ToastUtils.showShortToast(this, "已回答");
            if (commentDialog != null) {
                commentDialog.clearContent();
                commentDialog.dismissDialog();
            }
            refreshFilmCard();
            requestCommentPage(1, Integer.parseInt(curiousnessId), 15);
        } else if(eventId == 1902 && eventParams.busiId == answerRequestId) {
            ToastUtils.showShortToast(this, "回答失败");
            refreshFilmCard();
        } else if(eventId == 3101 && eventParams.busiId == followRequestId) {
            AskInfo obj = (AskInfo) eventParams.obj;
            // Follow succeeded: the state is queried again, and its 3105 reply re-enables and
            // relabels the button. followCount rises by one in the summary.
            loadConcernState();
            curiousnessDetail.followCount++;
            updateCommentSummary();
            ToastUtils.showShortToast(this, "已关注");
        } else if(eventId == 3102 && eventParams.busiId == followRequestId) {
            int resType = eventParams.arg2;
            String reqName = (String) eventParams.obj;
            updateConcernButton(false);
            ToastUtils.showShortToast(this, "关注失败");
        } else if(eventId == 3103 && eventParams.busiId == unfollowRequestId) {
            int resType = eventParams.arg2;
            String reqName = (String) eventParams.obj;
            // Unfollow succeeded: followCount drops by one, floored at 0, and the state is queried
            // again.
            curiousnessDetail.followCount--;
            if (curiousnessDetail.followCount < 0) {
                curiousnessDetail.followCount = 0;
            }
            updateCommentSummary();
            loadConcernState();
            ToastUtils.showShortToast(this, "已取消关注");
        } else if(eventId == 3104 && eventParams.busiId == unfollowRequestId) {
            int resType = eventParams.arg2;
            String reqName = (String) eventParams.obj;
            updateConcernButton(true);
            ToastUtils.showShortToast(this, "取消关注失败");
        } else if (eventId == 3105 && eventParams.busiId == concernListRequestId) {
            // Only the first entry's status is applied. An empty or null list leaves the button as
            // it was.
            ArrayList<AskInfo> askInfos = (ArrayList<AskInfo>) eventParams.obj;
            if (askInfos != null && askInfos.size() > 0) {
                updateConcernButton(askInfos.get(0).status);
            }
        } else if (eventId == 3106 && eventParams.busiId == concernListRequestId) {
            ToastUtils.showShortToast(this, "查询同问状态 失败");
            // Re-applies the current tag, which re-enables the button without changing its label.
            updateConcernButton((Boolean) concernText.getTag());
        }
    }

    /**
     * true shows "已关注", false shows "关注". It stores the flag as the tag read by toggleConcern and
     * re-enables the button.
     */
    private void updateConcernButton(boolean isForm) {
        if (isForm) {
            concernText.setText(" · 已关注");
        } else {
            concernText.setText(" · 关注");
        }
        concernText.setTag(isForm);
        concernText.setEnabled(true);
    }

    /**
     * Acts only for dataType SHORT_COMMENT_TYPE and refType 11. It adds changeCnt to the first
     * answer whose commentId equals resId, floored at 0, and redraws only if one was found.
     * Example: a count of 0 with changeCnt -1 gives -1, which is floored to 0.
     */
    private void updateCommentCount(int dataType, int changeCnt, int refType, String resId) {
        boolean find = false;
        if (dataType == CuriousnessDetailActivity.SHORT_COMMENT_TYPE && refType == 11) {
            for(int i = 0; i < shortComments.size(); i++) {
                ShortCommentDetail shortCommentDetail = shortComments.get(i);
                if(resId.equals(shortCommentDetail.commentId)) {
                    shortCommentDetail.commentCount = shortCommentDetail.commentCount + changeCnt;
                    if(shortCommentDetail.commentCount < 0) {
                        shortCommentDetail.commentCount = 0;
                    }
                    find = true;
                    break;
                }
            }
        }

        if (find) {
            shortCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK, which needs it to finish shares that go through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity after the base class has been destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * When logged in, queries the post's like state (reply 206 on likeStateRequestId) and, if a
     * film is known, its favorite state.
     */
    private void loadLoginData() {
        if(loginManager.isLogin()) {
            LoginInfo loginInfo = loginManager.getLoginInfo();
            if(loginInfo != null) {
                sendFollowRequest(loginInfo.userId);
                if(filmInfo != null ) {
                    requestRelatedFilmState();
                }
            }
        }
    }

    /**
     * Same film favorite query as loadLoginData, without the post like query. It runs after the
     * film arrives in the 164 branch.
     */
    private void refreshRelatedFilm() {
        if(loginManager.isLogin()) {
            LoginInfo loginInfo = loginManager.getLoginInfo();
            if(loginInfo != null) {
                if(filmInfo != null ) {
                    requestRelatedFilmState();
                }
            }
        }
    }

    /**
     * Clears the liked flag only for ids the map already holds, then redraws. An empty id changes
     * nothing.
     */
    private void markCommentUnliked(EventParams eventParams) {
        String resId = (String) eventParams.obj;
        if (!TextUtils.isEmpty(resId)) {
            if(likeStates.containsKey(resId)) {
                likeStates.put(resId, false);
            }
            shortCommentAdapter.setLikeStates(likeStates);
            shortCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the liked flag only for ids the map already holds, then redraws. An empty id changes
     * nothing.
     */
    private void markCommentLiked(EventParams eventParams) {
        String resId = (String) eventParams.obj;
        if (!TextUtils.isEmpty(resId)) {
            if(likeStates.containsKey(resId)) {
                likeStates.put(resId, true);
            }
            shortCommentAdapter.setLikeStates(likeStates);
            shortCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every answer whose id matches loses one like and is marked not liked. The list is then
     * passed to the adapter again before the redraw.
     */
    private void onCommentLikeCancelled(EventParams eventParams) {
        String resid = (String) eventParams.obj;
        for(ShortCommentDetail item : shortComments) {
            if(item.commentId.equals(resid)) {
                item.likeCount--;
                likeStates.put(resid, false);
            }
        }
        shortCommentAdapter.setLikeStates(likeStates);
        shortCommentAdapter.setData(shortComments);
        shortCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Every answer whose id matches gains one like and is marked liked. The list is then passed to
     * the adapter again before the redraw.
     */
    private void onCommentLiked(EventParams eventParams) {
        LikeInfo likeInfo = (LikeInfo) eventParams.obj;
        for(ShortCommentDetail item : shortComments) {
            if(item.commentId.equals(likeInfo.resId)) {
                item.likeCount++;
                likeStates.put(likeInfo.resId, true);
            }
        }

        shortCommentAdapter.setLikeStates(likeStates);
        shortCommentAdapter.setData(shortComments);
        shortCommentAdapter.notifyDataSetChanged();
    }
    /**
     * Example: likeCount 4 becomes 5, shown through CountFormatter.formatCount.
     */
    private void onLikeSucceeded(EventParams eventParams) {
        likeCheck.setChecked(true);
        likeCount++;
        likeCheck.setText(CountFormatter.formatCount(likeCount));
    }

    /**
     * Example: 1 becomes 0, and the label is cleared rather than showing 0. 3 becomes 2 and is
     * formatted.
     */
    private void onLikeCancelled(EventParams eventParams) {
        likeCheck.setChecked(false);
        likeCheck.setEnabled(true);
        likeCount--;
        if (likeCount <= 0) {
            likeCheck.setText("");
        } else {
            likeCheck.setText(CountFormatter.formatCount(likeCount));
        }
    }

    /**
     * Checks only entries for this post with type 15. A liked post whose server like count is 0 or
     * less is labelled "1", so it never reads zero while checked.
     */
    private void applyLikeList(EventParams eventParams) {
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        for(LikeInfo item : list) {
            if(item.resId.equals(curiousnessId) && item.resType == 15) {
                if(item.liked) {
                    likeCheck.setChecked(true);
                    if(curiousnessDetail.likeCount <= 0) {
                        likeCheck.setText("1");
                    }
                }
            }
        }
    }

    /**
     * arg1 is the total. Zero leaves the labels alone. Example: 7 sets the top counter to "(7)"
     * and fills the footer's format string with 7.
     */
    private void showCommentCountResult(EventParams eventParams) {
        if(eventParams.arg1 == 0) {
            isLoadingMore = false;

        } else {
            commentCount = eventParams.arg1;
            commentCountTop.setText("(" + commentCount + ")");
            isLoadingMore = false;
            listFooter.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), commentCount));
        }
    }

    /**
     * Clears the dialog and every saved draft. When the new comment targets this post, it asks for
     * the answer list and the comment count again.
     */
    private void onMeCommentPublished(EventParams eventParams) {
        if(commentDialog != null) {
            commentDialog.clearContent();
            commentDialog.resetSendState();
        }
        CommentInfo meCommentInfo = (CommentInfo)eventParams.obj;
        if(meCommentInfo != null){
            refIds.clear();
            if(meCommentInfo.refType == 15 && meCommentInfo.resId.equals(curiousnessId)) {
                requestAnswerList("", "", 15, 1);
                requestCommentList();
            }
        }
    }

    /**
     * Merges the reply into likeStates, overwriting existing ids. A null or empty list causes no
     * redraw.
     */
    private void applyCommentLikeStates(EventParams eventParams) {
        List<LikeInfo> list = (List<LikeInfo>) eventParams.obj;
        if(list != null && list.size() != 0) {
            for(LikeInfo info : list) {
                likeStates.put(info.resId, info.liked);
            }

            shortCommentAdapter.setLikeStates(likeStates);
            shortCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the reference dialog for one comment. Its reply button leads to refListener.
     */
    private void showRefDialog(CommentInfo data) {
        refDialog.setComment(data);
        refDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Replaces the answer list with this page. answerCount is raised to the page size only when the
     * known total is smaller. updateEmptyState runs before shortComments is swapped, so it sees the
     * new answerCount but the previous list. eventParams.obj must be a non-null list. Like states are then queried
     * for the new ids when a user is logged in.
     */
    private void onShortCommentsLoaded(EventParams eventParams, boolean isLoadNext) {
        ArrayList<ShortCommentDetail> shortCommentDetails = (ArrayList<ShortCommentDetail>)eventParams.obj;
        updateListEnd(isLoadNext);
        // Example: a known total of 3 and a page of 10 give 10. A total of 25 with a page of 10
        // stays 25.
        curiousnessDetail.answerCount = Math.max(curiousnessDetail.answerCount, shortCommentDetails.size());
        updateCommentSummary();
        updateEmptyState();
        shortComments = shortCommentDetails;
        shortCommentAdapter.setData(shortComments);
        shortCommentAdapter.notifyDataSetChanged();
        if(loginManager.isLogin()) {
            UserInfo userInfo = userInfoManager.getLoginUserInfo();
            if(userInfo != null) {
                // The reply (206 on commentLikeStateRequestId) fills likeStates for the answers on
                // this page.
                queryCommentLikeStates(userInfo.userId, buildIdArray(shortComments));
            }
        }
    }

    /**
     * Binds the 2405 detail into the views: the bold title, the like count, the answer/follow
     * summary, the empty state, the author row, the user's own avatar in the bottom bar, share
     * visibility and the content blocks.
     */
    private void bindDetail() {
        SpannableString curiousnessTitle = new SpannableString(curiousnessDetail.title);
        curiousnessTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, curiousnessTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(curiousnessTitle);
        // Example: an Intent like_count of 5 is shown, and initialLikeCount becomes -1. Any later
        // bind then uses the server's likeCount.
        if (initialLikeCount > 0) {
            likeCount = initialLikeCount;
            initialLikeCount = -1;
        } else {
            likeCount = curiousnessDetail.likeCount;
        }
        updateCommentSummary();
        updateEmptyState();
        likeCheck.setText(CountFormatter.formatCount(likeCount));
        userItem.setData(curiousnessDetail.userInfo); //评论人准备数据
        userItem.setActiveTime(CountFormatter.formatTime(curiousnessDetail.createTime)); //发布时间
        //自己头像
        if (userInfoManager.getLoginUserInfo() != null) {
            bottomBar.loadAvatar(userInfoManager.getLoginUserInfo().avatarUrl);
        }

        // Sharing is offered only when the detail has a share URL, since onShareTarget and
        // onCopyUrl both use it.
        if(TextUtils.isEmpty(curiousnessDetail.shareUrl)) {
            shareLayout.setVisibility(View.GONE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
        }

        renderContent(curiousnessDetail.content);
    }

    /**
     * The "no answer" hint and the gray band show only when answerCount and the current list are
     * both 0 or less. Otherwise the list shows.
     */
    private void updateEmptyState() {
        if(curiousnessDetail.answerCount <= 0 && shortComments.size() <= 0) {
            noAnswerHintText.setVisibility(View.VISIBLE);
            grayBand.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
        } else {
            noAnswerHintText.setVisibility(View.GONE);
            grayBand.setVisibility(View.GONE);
            commentList.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Example: answerCount 12 and followCount 3 give "12个回答   3个关注". The bold and color spans
     * cover only the first five characters, "12个回答".
     */
    private void updateCommentSummary() {
        SpannableString spannableString = new SpannableString(curiousnessDetail.answerCount + "个回答" + "   " + curiousnessDetail.followCount + "个关注");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                0, (curiousnessDetail.answerCount + "个回答").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorTextApp0)),
                0, (curiousnessDetail.answerCount + "个回答").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 处理数字
        commentCountText.setText(spannableString);
    }

    /**
     * 构造文章内容的显示,目前只解析文本和图片
     */
    private void renderContent(String content) {
        //解析
        if(!TextUtils.isEmpty(content)) {
            // content must be a JSON array. Objects with "text" become TextViews and objects with
            // "image" become ImageViews, and others are skipped. If the array itself fails to
            // parse, the old views stay. If a later element fails, the blocks already added stay.
            try {
                JSONArray jsonArray = new JSONArray(content);
                int windowWidth = DensityUtils.getScreenWidth(this);  // 整个屏幕的宽度
                // Example: a 1080 px screen at density 3 takes off 32 dp = 96 px, giving 984 px
                // maximum width and 2952 px maximum height.
                int imageMaxWidth = windowWidth - DensityUtils.dip2px(this, 32.0F); // 看图最大宽度 - 左右内边距32dp
                contentContainer.removeAllViews();
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    if (jsonObject.has("text")) {
                        String text = jsonObject.optString("text");
                        StringBuilder temp = new StringBuilder();
                        temp.append(text);
                        // The trailing newline is trimmed for display but kept in shareText, so
                        // the shared text has one block per line.
                        temp.append("\n");
                        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.yf_curiousness_detail_content_textview, null);
                        textView.setText(temp.toString().trim());
                        contentContainer.addView(textView); // 添加内容到文本单元（TextView）
                        shareText.append(temp.toString());
                    } else if(jsonObject.has("image")) {
                        String imgUrl = jsonObject.optString("image");
                        ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.yf_curiousness_detail_content_imageview, null);
                        imageView.setMaxWidth(imageMaxWidth);
                        imageView.setMaxHeight(imageMaxWidth * 3);  // 高度最多为宽度的三倍
                        ImageLoader.getInstance().displayImage(imgUrl, imageView, contentImageOptions);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = DensityUtils.dip2px(this, 10.0F); // 设置图片之间的间隔 10dp
                        layoutParams.bottomMargin = DensityUtils.dip2px(this, 5.0F); // 设置图片之间的间隔 5dp
                        layoutParams.gravity = Gravity.LEFT;

                        contentContainer.addView(imageView, layoutParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the author's page by curiousnessDetail.userId. The null check passes once initData has
     * run.
     */
    private void openAuthorPage() {
        if(curiousnessDetail != null) {
            Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
            intent.putExtra("me_page_user_id", curiousnessDetail.userId);
            startActivity(intent);
        }
    }

    /**
     * Left empty: further answers are reached through onShowMore, which opens the full answer
     * list.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * The opposite of onBottom. When the list can take a pull at its top, the outer
     * scrollView is detached from it.
     */
    @Override
    public void onTopCanLoad(boolean bIsCanLoad){
        if(isLoadingMore){
            if(bIsCanLoad){
                commentList.setParentScrollView(null);
            }else {
                commentList.setParentScrollView(scrollView);
            }
        }
    }

    /**
     * Every submission is sent as an answer to this post, with "[{}]" for userWorks and resUrls.
     * The refId argument is not passed on. The reply is handled in the 1901/1902 branches.
     */
    @Override
    public void onSend(String commentText, String refId) {
        boolean isLogin = LoginChecker.checkLogin(this);
        if (isLogin) {
            sendAnswer(commentText, "[{}]","[{}]", 15, Integer.parseInt(curiousnessId));
        }
    }

    /**
     * true shows the "no more" footer, false the "show all answers" link.
     */
    private void updateListEnd(boolean listEnd) {
        if (listEnd) {
            listFooter.setShowType(ListFooterView.TYPE_NO_MORE);
        } else {
            listFooter.setShowType(ListFooterView.TYPE_SHOW_MORE);
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCopyUrl() {
        // Copies the detail's share URL. The share entry is hidden in bindDetail when that URL is
        // empty.
        ClipboardUtils.copy(this, curiousnessDetail.shareUrl);
        ToastUtils.showShortToastRes(this, R.string.yf_article_details_copy_success);
    }

    @Override
    public void onComplaintClick() {
    }

    @Override
    public void onShowMore() {
        // Opens the full answer list with type 15 and the numeric id. A non-numeric id is caught
        // and only logged, and nothing opens.
        try {
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessAckListActivity");
            intent.putExtra("res_type", 15);
            intent.putExtra("res_id", Integer.valueOf(curiousnessId));
            startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDeleteClick() {
        // The busi id comes back through the callback. The 2407/2408 branches match on it.
        ArticleDataHelper.deleteCuriousness(this, curiousnessId, new ArticleDataHelper.BusiIdCallback() {
            @Override
            public void onBusiId(int busiId) {
                deleteRequestId = busiId;
            }
        });
    }

    /**
     * Collects the answers' commentIds in list order. An empty list gives an empty array.
     */
    private JSONArray buildIdArray(List<ShortCommentDetail> list) {
        JSONArray ids = new JSONArray();
        for (ShortCommentDetail item : list) {
            ids.put(item.commentId);
        }

        return ids;
    }

    /**
     * Each request method follows one pattern. It takes a new busi id first, so the reply can be
     * matched, builds the message, fills results[1] and sends results[0], so the fields reach the
     * engine through results[0]. A JSONException is only logged, leaving the field holding an id
     * that no reply will carry.
     */
    private void sendLikeRequest(int resType) {
        try {
            likeRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(likeRequestId, 80);
            results[1].put("type", resType);
            results[1].put("res_id", curiousnessId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the like on this post, with the given type. The 202/203 branches match on
     * cancelLikeRequestId.
     */
    private void sendCancelLikeRequest(int resType) {
        try {
            cancelLikeRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(cancelLikeRequestId, 81);
            results[1].put("type", resType);
            results[1].put("res_id", curiousnessId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this sends the like-state query for this post (type 15, one id) for the
     * given user. Its 206 reply goes to applyLikeList.
     */
    private void sendFollowRequest(String userId) {
        try {
            likeStateRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(likeStateRequestId, 83);
            JSONArray arrResIds = new JSONArray();
            arrResIds.put(curiousnessId);
            results[1].put("type", 15);
            results[1].put("user_id", userId);
            results[1].put("res_ids", arrResIds);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the post detail by curiousness_id. The reply goes to the 2405/2406 branches.
     */
    private void requestDetail() {
        try {
            detailRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(detailRequestId, 1352);
            results[1].put("curiousness_id", curiousnessId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same delete as onDeleteClick, but built here directly with its own busi id.
     */
    private void requestDelete() {
        try {
            deleteRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(deleteRequestId, 1354);
            results[1].put("curiousness_id", curiousnessId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the given id with its type and the user's text. The reply goes to the 250/251
     * branches.
     */
    private void sendComplaint(String comment, String commentId, int resType) {
        try {
            complaintRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(complaintRequestId, 100);
            results[1].put("res_id", commentId);
            results[1].put("type", resType);
            results[1].put("comment", comment);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the comment count of this post (type 15). The 220 branch reads it from arg1.
     */
    private void requestCommentList() {
        try {
            commentListRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentListRequestId, 90);
            results[1].put("type", 15);
            results[1].put("res_id", curiousnessId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取回答列表
    private void requestAnswerList(String platform, String version, int type, int refreshState) {
        // Asks for this post's answer list with the given platform, version, type and refresh
        // state. The 2201/2202 replies fall into an empty branch of EventNotify.
        try {
            answerListRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(answerListRequestId, 1250);
            results[1].put("res_id", curiousnessId);
            results[1].put("version", version);
            results[1].put("platform", platform);
            results[1].put("type", type);
            results[1].put("refresh_state", refreshState);
            results[1].put("start_cache", startCacheFlag);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取短评列表
    private void requestShortComments(String pre_id, int req_type, int page_size) {
        // A null pre_id is sent as "" and a negative page_size becomes PAGE_SIZE (10). The
        // replies, 240/241 on pageRequestId, fall into an empty branch.
        try {
            pageRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(pageRequestId, 92);
            results[1].put("type", 15); // 帖子short comment
            results[1].put("res_id", curiousnessId); // 帖子编号
            results[1].put("pre_id", (pre_id == null) ? "" : pre_id);
            results[1].put("start_cache", startCache);
            if (page_size < 0) {
                results[1].put("page_size", PAGE_SIZE);
            } else {
                results[1].put("page_size", page_size);
            }
            results[1].put("refresh_state", req_type);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 回复短评
    private void sendShortComment(String commentContent, String refId) {
        // Posts a short comment on this post, with a null refId sent as "". A 231 failure on
        // commentRequestId resets the dialog's send state.
        try {
            commentRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentRequestId, 91);
            results[1].put("type", 15); // 帖子short comment
            results[1].put("res_id", curiousnessId); // 帖子编号
            results[1].put("comment_content", commentContent);
            results[1].put("ref_id", (refId == null) ? "" : refId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 点赞
    private void sendCommentLike(String id) {
        // Likes an answer, with type 11, by its id. The 200 branch recognises it by arg2 == 11 and
        // the 201 branch by commentLikeRequestId.
        try {
            commentLikeRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentLikeRequestId, 80);
            results[1].put("type", 11);
            results[1].put("res_id", id);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 取消点赞
    private void sendCommentCancelLike(String id) {
        // Cancels an answer like, with type 11. The 202 branch recognises it by arg2 == 11 and the
        // 203 branch by commentCancelLikeRequestId.
        try {
            commentCancelLikeRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentCancelLikeRequestId, 81);
            results[1].put("type", 11);
            results[1].put("res_id", id);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same message type as sendFollowRequest, but with type 11 and a list of answer ids. The reply
     * fills likeStates.
     */
    private void queryCommentLikeStates(String userId, JSONArray ids) {
        try {
            commentLikeStateRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentLikeStateRequestId, 83);
            results[1].put("type", 11);
            results[1].put("user_id", userId);
            results[1].put("res_ids", ids);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the film, with type 3 and the film id as a string. The 260/261 branches match on
     * collectRequestId.
     */
    private void sendCollect(String rid) {
        try {
            collectRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(collectRequestId, 110);
            results[1].put("res_id", rid);
            results[1].put("type", 3);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the collect for the film, with type 3 and the film id as a string. The 262/263
     * branches match on cancelCollectRequestId.
     */
    private void sendCancelCollect(String rid) {
        try {
            cancelCollectRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(cancelCollectRequestId, 111);
            results[1].put("res_id", rid);
            results[1].put("type", 3);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads filmInfo.fid, so callers check that filmInfo is set first. The reply map is keyed by
     * the same string id.
     */
    private void requestRelatedFilmState() {
        try {
            relatedFilmRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(relatedFilmRequestId, 114);
            results[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            arrIds.put("" + filmInfo.fid);
            results[1].put("res_ids", arrIds);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the film by id with start_cache false. The reply goes to the 164/165 branches.
     */
    private void requestFilmInfo(String fid) {
        try {
            filmFetchRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(filmFetchRequestId, 72);
            results[1].put("film_id", fid);
            results[1].put("start_cache", false);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The page size is fixed at 10 here. resId is the parsed numeric post id, and the reply is the
     * 1903/1904 pair.
     */
    private void requestCommentPage(int startPage, int resId, int resType) {
        try {
            commentPageRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(commentPageRequestId, 1102);
            results[1].put("resId", resId);
            results[1].put("resType", resType);
            results[1].put("start_page_num",startPage);
            results[1].put("page_size", 10);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 回答好奇
    private void sendAnswer(String shortCommentContent,String userWorks,String resUrls, int resType, int resId) {
        // Sends the answer text with the resource type and numeric id. Success reloads page 1
        // through the 1901 branch.
        try {
            answerRequestId = engineManager.newBusiId();
            JSONObject[] results = BusiMessage.build(answerRequestId, 1101);
            results[1].put("userWorks",userWorks);
            results[1].put("resUrls",resUrls);
            results[1].put("shortCommentContent",shortCommentContent);
            results[1].put("resType",resType);
            results[1].put("resId",resId);
            engineManager.sendRequest(results[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Displays one topic page: a cover header, a description rendered from HTML, and a paged list of
 * short comments that the user can like, save films from, reply to and share. The topic id comes
 * from the "topic_id" intent extra or, failing that, from the launching URI. Each request is sent
 * through the engine manager under a fresh business id kept in a field. Replies come back through
 * EventNotify and are matched against those ids. The sequence is topic detail first, then comment
 * pages, then the like and saved states for the loaded comments, with each step started by the
 * previous reply.
 */
package com.welnolio.nfvideo.UI.Activities.Topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh handler, the click handler for the title bar, the join button and
 * the empty view, and the listener for engine events.
 */
public class TopicDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EventListener {

    public static final String TAG = "TopicDetailActivity";

    private FrameLayout contentRoot;
    private ImageView backImage;
    private ImageView shareImage;
    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    private Button joinButton;
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    private LoginManager loginManager;

    private RelativeLayout titleContainer;
    private LinearLayout headerView;
    private ImageView coverImage;
    private RelativeLayout coverContainer;


    private TextView topicNameText;

    private TextView peopleCountText;


    /**
     * Holds the business id of the last request sent by requestShortComments. It stays -1 until
     * such a request is sent.
     */
    private int pageRequestId = -1;


    private RelativeLayout descContainer;

    /**
     * The adapter receives the topic, the comment list and both state maps from EventNotify, and
     * every change is followed by notifyDataSetChanged.
     */
    private TopicCommentListAdapter commentAdapter;
    private ArrayList<ShortCommentDetail> commentList;
    private ListFooterView loadMoreWrapper;
    /**
     * Replies of events 1903 and 1904 are handled only when their busiId equals this id. Each new
     * page request therefore replaces the one before it.
     */
    private int commentListRequestId = -1;
    private final int PAGE_SIZE = 10;
    private int cancelCollectRequestId = -1;
    private int collectRequestId = -1;
    private int likeRequestId = -1;
    private int cancelLikeRequestId = -1;
    private int likeListRequestId = -1;
    private int savedListRequestId = -1;
    private final int PAGE_SIZE_COPY = 10;
    private final int COVER_BASE_HEIGHT = 820;
    /**
     * Holds the next page number to request, starting at 1. The reply handler recomputes it from
     * the list size, and a refresh or join resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Becomes true when the user has a comment in the list or likedStates has any entry, and is
     * set directly when a positive join change arrives.
     */
    private boolean hasJoined = false;
    private SwipeRefreshLayout swipeRefresh;
    private TextView descText;
    private DisplayImageOptions displayOptions;

    private boolean loadFailed = false;
    private boolean startCache = false;


    @Override
    protected void initData() {
        // Looks up the three managers as application plugins by string key. They must be ready
        // before initView and registerEvents use them.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        // Creating the list here means the size checks in the scroll listener, refreshJoinState
        // and showLoadResult work before any page has arrived.
        commentList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_topic_detail);
        contentRoot = findViewById(R.id.atd_content_root);
        backImage = findViewById(R.id.atd_img_back);
        shareImage = findViewById(R.id.atd_img_share);
        emptyImage = findViewById(R.id.atd_load_rst_img);
        emptyText = findViewById(R.id.atd_load_rst_text);
        joinButton = findViewById(R.id.atd_btn_join_topic);
        titleContainer = findViewById(R.id.atd_title_container);
        emptyLayout = findViewById(R.id.atl_content_empty);
        recyclerView = findViewById(R.id.atd_recycler_view);
        swipeRefresh = findViewById(R.id.atd_swipe_refresh);
        // The header is inflated without a parent and then handed to the adapter, so it scrolls as
        // the first row of the comment list.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.yf_layout_topic_detail_head, null);
        coverImage = headerView.findViewById(R.id.atd_topic_cover);
        coverContainer = headerView.findViewById(R.id.atd_cover_container);
        topicNameText = headerView.findViewById(R.id.atd_topic_name_tv);
        descContainer = headerView.findViewById(R.id.topic_desc_container);
        descText = headerView.findViewById(R.id.topic_desc);
        peopleCountText = headerView.findViewById(R.id.atd_topic_people_cnt);
        swipeRefresh.setOnRefreshListener(this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        // The title bar is 40dp tall plus the status bar height, which keeps its icons below the
        // status bar.
        params.height = DensityUtils.dip2px(this, 40.0F) + DensityUtils.getStatusBarHeight(this);
        titleContainer.setLayoutParams(params);
        commentAdapter = new TopicCommentListAdapter(this);
        commentAdapter.addHeaderView(headerView, -2);
        commentAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(commentAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        loadMoreWrapper = new ListFooterView(this, commentAdapter);
        loadMoreWrapper.setEndText(getString(com.welnolio.nfvideo.R.string.yf_common_list_end));
        loadMoreWrapper.setShowType(ListFooterView.TYPE_HIDE);
        loadMoreWrapper.setShowMoreText(getResources().getString(com.welnolio.nfvideo.R.string.yf_common_loding_show_more));
        loadMoreWrapper.setRootBackground(com.welnolio.nfvideo.R.color.white);
        // Tapping "show more" in the footer requests the page held in currentPage and switches the
        // footer to its loading state until the 1903 or 1904 reply sets it again.
        loadMoreWrapper.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
                requestCommentPage(currentPage, topicId, 10);
                loadMoreWrapper.setShowType(ListFooterView.TYPE_LOADING);
            }
        });

        emptyLayout.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        // The topic cover uses the same placeholder for a missing URI, a failed load and the
        // loading state, and it is cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(DensityUtils.dip2px(this, 3.0F), 3, 21, 9))
                .build();
        titleContainer.setBackgroundColor(Color.WHITE);

        adjustCoverHeight();
        sharePanel = new ShareDialog(this);
        sharePanel.setCallback(shareListener);

        // The join button stays disabled until the topic detail reply arrives, because onClick
        // reads topicDetail.name when it is tapped.
        joinButton.setEnabled(false);

    }

    // The cover keeps a 21:9 ratio across the full screen width
    private void adjustCoverHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverContainer.getLayoutParams();
        int w = DensityUtils.getScreenWidth(this);
        params.width = w;
        // For example, a screen 1080 pixels wide gives a height of 1080 * 9 / 21 = 462, with the
        // integer division dropping the fraction.
        params.height = w * 9 / 21;
        coverContainer.setLayoutParams(params);
    }

    private void showDescription(Spanned spanned) {
        descText.setText(spanned);
        // LinkMovementMethod makes the links in the rendered HTML respond to taps. Without it they
        // would only be coloured.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
        descText.setLinkTextColor(getResources().getColor(R.color.colorTextApp4));
    }


    /**
     * Maps a film id, as a string, to whether the user has saved it. Entries come from event 268
     * and from the save and unsave events.
     */
    private Map<String, Boolean> savedStates = new HashMap<>();
    /**
     * Maps a short comment id to whether the user liked it. Unlikes store false rather than
     * removing the entry, so the map size does not shrink.
     */
    private Map<String, Boolean> likedStates = new HashMap<>();
    private ShareDialog sharePanel;
    private TopicInfo topicDetail;
    private int topicId;
    private int topicDetailRequestId = -1;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The fade distance is the cover height minus the title bar height. For example, a
            // cover of 462 and a bar of 150 give 312, so an offset of 156 sets the alpha to 0.5.
            float imgHeight = (float) (coverContainer.getHeight() - titleContainer.getHeight());
            // scrollOffset is the running sum of every dy reported, which serves as the list's
            // vertical position for the fade.
            scrollOffset += dy;
            Log.d(TAG, "totalScrollY = " + scrollOffset + ", imgHeight = " + imgHeight);
            if (scrollOffset <= imgHeight) {
                float alpha = scrollOffset / imgHeight;
                titleContainer.setAlpha(alpha);
            } else {
                if (titleContainer.getAlpha() != 1f) {
                    titleContainer.setAlpha(1f);
                }
            }
            // At the very top the bar becomes transparent with white icons over the cover.
            // Anywhere lower it is white with dark icons.
            if (!recyclerView.canScrollVertically(-1)) {
                titleContainer.setAlpha(1f);
                titleContainer.setBackgroundColor(Color.TRANSPARENT);
                backImage.setImageResource(R.drawable.bigarrow_white);
                shareImage.setImageResource(R.drawable.share_white);
            } else {
                titleContainer.setBackgroundColor(Color.WHITE);
                backImage.setImageResource(R.drawable.bigarrow_green);
                shareImage.setImageResource(R.drawable.share_black);
            }
            // Reaching the bottom fetches the next page, but only once the list holds at least one
            // full page of 10. A topic with fewer comments never asks for more.
            if (!recyclerView.canScrollVertically(1)) {
                if (commentList.size() >= PAGE_SIZE) {
                    requestCommentPage(currentPage, topicId, 10);
                }
            }
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    BaseRecyclerViewAdapter.OnItemClickListener itemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener<ShortCommentDetail>() {
        @Override
        public void onItemClick(View view, ShortCommentDetail data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            switch (view.getId()) {
                case R.id.ylitc_user_avatar:
                case R.id.ylitcm_user_avatar:
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    intent.putExtra("me_page_user_id", data.userId);
                    startActivity(intent);
                    break;
                case R.id.ylitc_comment_area:
                    Intent intent1 = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
                    intent1.putExtra("scid", data.commentId);
                    startActivity(intent1);
                    break;
                case R.id.flim_info_container:
                    Intent intent2 = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                    // The film id stays 0 when the comment's first work is not a FilmInfo. The
                    // first work is read without a size check, so userWorks must hold at least one
                    // entry.
                    int filmId = 0;
                    if (data.userWorks.get(0).resource instanceof FilmInfo) {
                        FilmInfo filmInfo = (FilmInfo) data.userWorks.get(0).resource;
                        filmId = filmInfo.fid;
                    }
                    intent2.putExtra("filmid", filmId);
                    startActivity(intent2);
                    break;
                case R.id.yirf_save:
                    if (data.userWorks.get(0).resource instanceof FilmInfo) {
                        FilmInfo filmInfo = (FilmInfo) data.userWorks.get(0).resource;
                        // Collect type 3 is the same type requestSavedStates sends, so the states
                        // it returns apply to these checkboxes.
                        onCollectClick(view, filmInfo.fid, 3);
                    } else {
                        ToastUtils.showShortToast(view.getContext(),"数据出错");
                    }
                    break;
                case R.id.ylitc_ck_like:
                    // Type 11 is the resource type used for comment likes here. updateReplyCount
                    // only acts on type 11 for the same reason.
                    onLikeClick((CheckBox) view, data.commentId, 11);
                    break;
                default:
                    break;
            }
        }

    };
    Html.ImageGetter imageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                // An I/O failure is only logged and null is returned for that image. A successful
                // image is sized to its intrinsic width and height.
                drawable = Drawable.createFromStream((InputStream) url.getContent(), source);// 获取网路图片
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return drawable;
        }
    };
    private float scrollOffset = 0;

    @Override
    protected void registerEvents() {
        // Listeners are added before the topic request below is sent, so this activity is already
        // listening when the reply is delivered.
        eventManager.addListener(1111, this);
        eventManager.addListener(1110, this);
        eventManager.addListener(240, this);
        eventManager.addListener(241, this);
        eventManager.addListener(1903, this);
        eventManager.addListener(1904, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(1909, this);
        eventManager.addListener(230, this);
        eventManager.addListener(242, this);
        Intent intent = getIntent();
        // -1 marks a missing extra. Only then is the topic_id query parameter of the launching URI
        // tried.
        topicId = intent.getIntExtra("topic_id", -1);
        if (topicId == -1) {
            Uri uri = intent.getData();
            topicId = parseTopicId(uri, "topic_id");
        }
        requestTopicDetail(topicId);
    }

    /**
     * Returns the integer value of the named query parameter, or -1 when the URI is null or the
     * value is absent, empty or not a number. For example, "?topic_id=42" gives 42 and
     * "?topic_id=abc" gives -1.
     */
    private int parseTopicId(Uri uri, String key) {
        int ret = -1;
        if (uri != null) {
            String param = uri.getQueryParameter(key);
            if (StringUtils.isNotEmpty(param)) {
                try {
                    ret = Integer.valueOf(param);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Removes exactly the same 21 event ids that registerEvents added, so the manager holds no
     * reference to this activity afterwards.
     */
    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(1111, this);
        eventManager.removeListener(1110, this);
        eventManager.removeListener(240, this);
        eventManager.removeListener(241, this);
        eventManager.removeListener(1903, this);
        eventManager.removeListener(1904, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(1909, this);
        eventManager.removeListener(230, this);
        eventManager.removeListener(242, this);
    }

    @Override
    public void EventNotify(int nEventID, EventParams params) {
        if (nEventID == 1111
                && params.busiId == topicDetailRequestId) {
            // The payload is stored even when it is null. In that case showLoadResult below shows
            // the empty state and hides the join and share buttons.
            topicDetail = (TopicInfo) params.obj;
            if (topicDetail != null) {
                ImageLoader.getInstance().displayImage(topicDetail.cover, coverImage, displayOptions);
                topicNameText.setText(CountFormatter.truncate(topicDetail.name, 21));
                peopleCountText.setText(topicDetail.userCount + "人参与");

                final String content = topicDetail.content;
                // The image getter downloads, so the description is rendered off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Spanned spanned = Html.fromHtml(content, imageGetter, null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A description that renders to nothing but whitespace, such as
                                // "<p> </p>", hides its container instead of leaving a blank
                                // block.
                                if (spanned.toString().replaceAll("\\s+", "").equals("")) {
                                    descContainer.setVisibility(View.GONE);
                                } else {
                                    descContainer.setVisibility(View.VISIBLE);
                                    showDescription(spanned);
                                }
                            }
                        });
                    }
                }).start();
                commentAdapter.setTopicInfo(topicDetail);
                commentAdapter.notifyDataSetChanged();
            }
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            // Comments are requested only after the topic has arrived, and the join button is
            // enabled at the same moment.
            loadFailed = false;
            showLoadResult(0, 0, false);
            requestCommentPage(currentPage, topicId, 10);
            joinButton.setEnabled(true);
        } else if (nEventID == 1110
                && params.busiId == topicDetailRequestId) {
            //请求话题失败
            loadFailed = true;
            // arg1 carries the error code. Passing it as detailErrorId makes showLoadResult choose
            // the server or network error page.
            showLoadResult(params.arg1, 0, false);
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else if (nEventID == 240 && params.busiId == pageRequestId) {

        } else if (nEventID == 241 && params.busiId == pageRequestId) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else if (nEventID == 1903
                && params.busiId == commentListRequestId) {
            ArrayList<ShortCommentDetail> newShortCommentList = (ArrayList) params.obj;
            // Page 1 replaces the list, which covers both a refresh and a reload after joining.
            // Later pages are appended.
            if (currentPage == 1) {
                commentList = newShortCommentList;
            } else {
                commentList.addAll(newShortCommentList);
            }
            // For example, 20 comments give 20 / 10 + 1 = 3, while 25 give 25 / 10 + 2 = 4.
            if (commentList.size() % PAGE_SIZE == 0) {
                currentPage = commentList.size()/PAGE_SIZE + 1;
            } else {
                currentPage = commentList.size()/PAGE_SIZE + 2;
            }
            // The footer offers more only when the newest batch was a full page. A batch of 10
            // shows "more", and a batch of 7 shows the end.
            boolean hasNext = newShortCommentList.size() >= PAGE_SIZE;
            setLoadMoreState(hasNext);
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            if (topicDetail != null) {
                commentAdapter.setTopicInfo(topicDetail);
            }
            commentAdapter.setCommentList(commentList);
            commentAdapter.notifyDataSetChanged();
            // States are requested for the whole accumulated list, not just the new batch, and
            // their replies update savedStates and likedStates.
            requestCommentStates(commentList);
            showLoadResult(0, 0, true);
            refreshJoinState();
        } else if (nEventID == 1904
                && params.busiId == commentListRequestId) {
            Log.e(TAG, "获取短评列表失败");
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
            // A failed later page is offered again by the footer.
            if (currentPage > 1) {
                setLoadMoreState(true);
            }
            showLoadResult(0, params.arg1, true);
        } else if (nEventID == 260) {
            ToastUtils.showShortToastRes(this, R.string.yf_discover_already_saved);
            // The payload is the resource id as a string. updateSavedState records it only when
            // some listed comment's first work is the film with that id.
            String checkedResourceId = (String) params.obj;
            Log.v(TAG, "收藏成功 checkedResourceId = " + checkedResourceId);
            updateSavedState(checkedResourceId, true);
            commentAdapter.setSavedStates(savedStates);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 261 && params.busiId == collectRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_film_details_collect_failt);
            // Rebinding every row lets the adapter redraw the checkbox from savedStates after the
            // save fails.
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 262) {
            ToastUtils.showShortToastRes(this, R.string.yf_discover_cancel_save);
            String checkedResourceId = (String) params.obj;
            updateSavedState(checkedResourceId, false);
            commentAdapter.setSavedStates(savedStates);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 200 && params.busiId == likeRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_like);
            LikeInfo likeInfo = (LikeInfo) params.obj;
            Log.v(TAG, "点赞成功 resId = " + likeInfo.resId);
            updateLikeState(likeInfo.resId, 1);
            // A successful like counts as taking part, so updateJoinCount(1) may raise the
            // displayed participant count.
            updateJoinCount(1);
            commentAdapter.setLikedStates(likedStates);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 201 && params.busiId == likeRequestId) {
            Log.e(TAG, "点赞失败 resId = " + params.obj.toString());
            ToastUtils.showErrorToast(this, R.string.yf_article_details_like_failt, params.arg1);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 202 && params.busiId == cancelLikeRequestId) {
            ToastUtils.showShortToastRes(this, R.string.yf_common_has_no_like);
            String resId = (String) params.obj;
            // updateJoinCount runs before updateLikeState, so refreshJoinState inside it still
            // sees this comment's entry in likedStates.
            updateJoinCount(-1);
            updateLikeState(resId, -1);
            Log.v(TAG, "取消点赞成功 resourcesLikedData.size() = " + likedStates.size());
            commentAdapter.setLikedStates(likedStates);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 203 && params.busiId == cancelLikeRequestId) {
            Log.e(TAG, "取消点赞失败 resId = " + params.obj.toString());
            ToastUtils.showErrorToast(this, R.string.yf_article_details_no_like, params.arg1);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 268
                && params.busiId == savedListRequestId) {
            Map<String, Boolean> mMapState = (Map) params.obj;
            // putAll merges the new states into the existing map, so states for earlier pages stay
            // and repeated ids are overwritten.
            savedStates.putAll(mMapState);
            Log.v(TAG, "获取列表资源收藏状态成功 resourcesSavedData.size() = " + savedStates.size() + ", mMapState.size() = " + mMapState.size());
            commentAdapter.setSavedStates(savedStates);
            commentAdapter.notifyDataSetChanged();
        } else if (nEventID == 269
                && params.busiId == savedListRequestId) {
            Log.e(TAG, "获取列表资源收藏状态失败");
        } else if (nEventID == 206
                && params.busiId == likeListRequestId) {
            List<LikeInfo> likeInfoList = (List) params.obj;
            if (likeInfoList != null) {
                refreshJoinState();
                fillLikeStates(likedStates, likeInfoList);
                Log.v(TAG, "获取列表资源喜欢状态成功 resourcesLikedData.size() = " + likedStates.size() + "" +
                        "  ,likeInfoList.size() = " + likeInfoList.size());
                commentAdapter.setLikedStates(likedStates);
                commentAdapter.notifyDataSetChanged();
            }
        } else if (nEventID == 207
                && params.busiId == likeListRequestId) {
            Log.e(TAG, "获取列表资源喜欢状态失败");
        } else if (nEventID == 1909) {
            // The list is reloaded from page 1 and the participant count is adjusted downward.
            currentPage = 1;
            requestCommentPage(currentPage, topicId, 10);
            updateJoinCount(-1);

        } else if (nEventID == 230) {
            CommentInfo commentInfo = (CommentInfo)params.obj;
            // Adds one to the reply count of the comment the new reply points at, provided its
            // reference type is 11.
            updateReplyCount(commentInfo.resId, commentInfo.refType, 1);
        } else if (nEventID == 242) {
            Bundle data = params.getData();
            String resId = data.getString("res_id");
            int resType = data.getInt("res_type");
            updateReplyCount(resId, resType, -1);
        }
    }

    /**
     * Changes the reply count of every listed comment with this id, because the loop does not stop
     * at the first match. The count never drops below 0, so a count of 0 with a change of -1
     * becomes 0.
     */
    private void updateReplyCount(String topicCommentId, int resType, int changeCount) {
        if (resType == 11 && commentList != null) {
            for (int i = 0; i < commentList.size(); i++) {
                ShortCommentDetail detail = commentList.get(i);
                if (topicCommentId.equals(detail.commentId)) {
                    detail.commentCount += changeCount;
                    detail.commentCount = detail.commentCount < 0 ? 0 : detail.commentCount;
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * When the user had joined, the state is recomputed and the count drops by one only if they no
     * longer qualify. When they had not joined, any positive change marks them joined and adds
     * one, so 5 becomes 6, while a negative change does nothing. topicDetail must be non-null
     * here.
     */
    private void updateJoinCount(int changeCnt) {
        if (hasJoined) {
            refreshJoinState();
            if (!hasJoined) {
                topicDetail.userCount--;
                peopleCountText.setText(topicDetail.userCount + "人参与");
            }
        } else {
            if (!hasJoined && changeCnt > 0) {
                hasJoined = true;
                topicDetail.userCount++;
                peopleCountText.setText(topicDetail.userCount + "人参与");
            }
        }
    }

    /**
     * Compares the logged-in user id with the author of each listed comment. The value returned by
     * getUserID() is the receiver of equals, so it must not be null.
     */
    private void refreshJoinState() {
        hasJoined = false;
        for (int i = 0; i < commentList.size(); i++) {
            if (loginManager.getUserID().equals(commentList.get(i).userInfo.userId)) {
                hasJoined = true;
                break;
            }
        }
        if (likedStates.size() > 0) {
            hasJoined = true;
        }
    }

    /**
     * Gathers every comment id and the fid of every FilmInfo among each comment's works. Like
     * states are requested only when login info exists, while saved states are always requested,
     * even with an empty id list.
     */
    private void requestCommentStates(ArrayList<ShortCommentDetail> shortCommentList) {
        List<String> shortCommentIds = new ArrayList<>();
        List<String> filmIds = new ArrayList<>();
        for (int i = 0; i < shortCommentList.size(); i++) {
            shortCommentIds.add(shortCommentList.get(i).commentId);
            List<ShortCommentUserWork> userWorks = shortCommentList.get(i).userWorks;
            if (userWorks != null) {
                for (int j = 0; j < userWorks.size(); j++) {
                    if (userWorks.get(j).resource instanceof FilmInfo) {
                        FilmInfo filmInfo = (FilmInfo) userWorks.get(j).resource;
                        if (null != filmInfo) {
                            filmIds.add(String.valueOf(filmInfo.fid));
                        }
                    }
                }
            }
        }
        LoginInfo loginInfo = loginManager.getLoginInfo();
        if (loginInfo != null) {
            requestLikeStates(loginInfo.userId, CountFormatter.toJsonArray(shortCommentIds), 11);
        }
        requestSavedStates(filmIds);
    }

    /**
     * Stores each LikeInfo's liked flag under its resId, so a later duplicate resId overwrites the
     * earlier one.
     */
    private void fillLikeStates(Map<String, Boolean> mMapState, List<LikeInfo> likeInfoList) {
        for (int i = 0; i < likeInfoList.size(); i++) {
            LikeInfo likeInfo = likeInfoList.get(i);
            mMapState.put(likeInfo.resId, likeInfo.liked);
        }
    }

    /**
     * Examines only the first work of each comment and stops at the first film whose fid, as text,
     * equals filmId. For example, "123" matches fid 123. With no match the map is left unchanged.
     */
    private void updateSavedState(String filmId, boolean saved) {
        for (int i = 0; i < commentList.size(); i++) {
            List<ShortCommentUserWork> useworks = commentList.get(i).userWorks;
            if (useworks != null && useworks.size() > 0) {
                if (useworks.get(0).resource instanceof FilmInfo) {
                    FilmInfo filmInfo = (FilmInfo) useworks.get(0).resource;
                    if (null != filmInfo && filmId.equals("" + filmInfo.fid)) {
                        savedStates.put(filmId, saved);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Changes only the first comment with this id. A positive change stores true and a zero or
     * negative one stores false, and the like count is clamped at 0.
     */
    private void updateLikeState(String shortCommentId, int changeCount) {
        for (int i = 0; i < commentList.size(); i++) {
            ShortCommentDetail shortCommentDetail = commentList.get(i);
            if (shortCommentId.equals(shortCommentDetail.commentId)) {
                if (changeCount > 0) {
                    likedStates.put(shortCommentId, true);
                } else {
                    likedStates.put(shortCommentId, false);
                }
                shortCommentDetail.likeCount += changeCount;
                shortCommentDetail.likeCount = shortCommentDetail.likeCount < 0 ? 0 : shortCommentDetail.likeCount;
                break;
            }
        }
    }

    private void requestLikeStates(String uid, JSONArray shortCommentIds, int type) {
        try {
            // The new id replaces the old one before sending, so the 206 and 207 branches accept
            // only the reply to this latest call.
            this.likeListRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage
                    .build(likeListRequestId, 83);
            // Parameters go into element 1 of the built pair, and element 0 is what is serialised
            // and sent.
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("user_id", uid);
            jsonBusi[1].put("res_ids", shortCommentIds);
            this.engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestSavedStates(List<String> filmIds) {
        try {
            this.savedListRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage
                    .build(savedListRequestId, 114);
            // Type 3 matches the collect type used by the save checkbox in the item click handler.
            jsonBusi[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            for (String filmId : filmIds) {
                arrIds.put(filmId);
            }
            jsonBusi[1].put("res_ids", arrIds);
            this.engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * detailErrorId wins over commentErrorId when both are set. Without topicDetail the whole page
     * collapses to the empty state. With showListNothing false the list and empty views are left as
     * they are.
     */
    public void showLoadResult(int detailErrorId, int commentErrorId, boolean showListNothing) {
        if (topicDetail != null) {
            joinButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(topicDetail.shareUrl)) {
                shareImage.setVisibility(View.GONE);
            }else {
                shareImage.setVisibility(View.VISIBLE);
            }
            if (showListNothing) {
                if (commentList != null && commentList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    loadMoreWrapper.setShowType(ListFooterView.TYPE_HIDE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.record_empty);
                    emptyText.setText(R.string.content_empty1);
                }
            }
        } else {
            joinButton.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.record_empty);
            emptyText.setText("这里还没有数据，去别处看看");
        }
        if (detailErrorId != 0 || commentErrorId != 0) {
            if (detailErrorId != 0) {
                // A server error shows the server error page. A network error and every other type
                // show the network one.
                if (ToastUtils.errorType(detailErrorId) == ToastUtils.ERROR_SERVER) {
                    showServerError();
                } else if (ToastUtils.errorType(detailErrorId) == ToastUtils.ERROR_NETWORK) {
                    showNetworkError();
                } else {
                    showNetworkError();
                }
                ToastUtils.showErrorToast(this, detailErrorId);
            } else if (commentErrorId != 0) {
                if (commentList.isEmpty()) {
                    if (ToastUtils.errorType(commentErrorId) == ToastUtils.ERROR_SERVER) {
                        showServerError();
                    } else if (ToastUtils.errorType(commentErrorId) == ToastUtils.ERROR_NETWORK) {
                        showNetworkError();
                    } else {
                        showNetworkError();
                    }
                    ToastUtils.showErrorToast(this, commentErrorId);
                }
            }
        }

    }

    /**
     * Shares the empty layout with showNetworkError. The two differ only in the image and the
     * first error string, and both switch the back arrow to its dark form.
     */
    private void showServerError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.server_empty);
        emptyText.setText(ToastUtils.buildErrorText(this,
                R.string.yf_common_err_server_error, R.string.yf_common_err_server_error1));
        backImage.setImageResource(R.drawable.bigarrow_green);
    }

    private void showNetworkError() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.drawable.net_empty);
        emptyText.setText(ToastUtils.buildErrorText(this,
                R.string.yf_common_err_net_failt, R.string.yf_common_err_server_error1));
        backImage.setImageResource(R.drawable.bigarrow_green);
    }

    private void requestTopicDetail(int topicId) {
        try {
            // Each call takes a new business id, so a retry makes replies to any earlier topic
            // request fail the 1111 and 1110 checks.
            this.topicDetailRequestId = this.engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(this.topicDetailRequestId, 733);
            jsStart[1].put("topic_id", topicId);
            this.engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setLoadMoreState(boolean hasMoreData) {
        if (hasMoreData) {
            loadMoreWrapper.setShowType(ListFooterView.TYPE_SHOW_MORE);
        } else {
            loadMoreWrapper.setShowType(ListFooterView.TYPE_NO_MORE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.atd_img_back:
                finish();
                break;
            case R.id.atd_img_share:
                sharePanel.show();
                break;
            case R.id.atd_btn_join_topic:
                // A user who is not logged in gets a toast and no navigation.
                if(!LoginChecker.checkLogin(this)) {
                    ToastUtils.showShortToast(this,"请先登录");
                    return;
                }
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.JoinTopicActivity");
                intent.putExtra("topic_id", topicId);
                intent.putExtra("topic_name", topicDetail.name);
                // Request code 6401 is the code onActivityResult checks before reloading the
                // comments.
                Router.getInstance().startActivityForResult(this, intent, 6401);
                break;
            case R.id.atl_content_empty:
                // Tapping the empty or error view retries the topic request, and a successful
                // reply then reloads the comments as well.
                requestTopicDetail(topicId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so that its callbacks reach umShareListener after
        // a share activity returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only result 6402 from the join screen triggers a reload from page 1 and a participant
        // count increase.
        if (requestCode == 6401
                && resultCode == 6402)
        {
            currentPage = 1;
            requestCommentPage(currentPage, topicId, 10);
            updateJoinCount(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources tied to this activity once it is gone.
        UMShareAPI.get(this).release();
    }

    private ShareDialog.ShareListener shareListener = new ShareDialog.ShareListener() {
        @Override
        public void onShareTarget(SHARE_MEDIA platform) {
            if (TopicDetailActivity.this.topicDetail != null) {
                ShareAction shareAction = new ShareAction(TopicDetailActivity.this);
                String shareTitle = new String(TopicDetailActivity.this.topicDetail.name);
                // Sina gets a plain text post made of the topic name, a fixed phrase and the share
                // URL inside 【】, plus the cover image. Every other platform gets a web card with
                // title, thumbnail and description.
                if (platform == SHARE_MEDIA.SINA) {
                    shareTitle += "【";
                    shareTitle += TopicDetailActivity.this.getResources().getString(R.string.yf_topic_details_share_sina);
                    shareTitle += TopicDetailActivity.this.topicDetail.shareUrl;
                    shareTitle += "】";
                    shareAction.withText(shareTitle);
                    shareAction.withMedia(new UMImage(TopicDetailActivity.this, TopicDetailActivity.this.topicDetail.cover));
                } else {
                    UMWeb web = new UMWeb(TopicDetailActivity.this.topicDetail.shareUrl);
                    web.setTitle(shareTitle);
                    web.setThumb(new UMImage(TopicDetailActivity.this, TopicDetailActivity.this.topicDetail.cover));
                    // An empty topic content is replaced by a fixed placeholder string, so the
                    // card description is never blank.
                    String shareText = TopicDetailActivity.this.topicDetail.content.isEmpty() ? TopicDetailActivity.this.getString(R.string.yf_common_share_null) : TopicDetailActivity.this.topicDetail.content;
                    web.setDescription(shareText);
                    shareAction.withMedia(web);
                }

                shareAction.setPlatform(platform)
                        .setCallback(umShareListener)
                        .share();
            } else {
                ToastUtils.showShortToast(TopicDetailActivity.this,"尚未获取到话题");
            }
        }

        @Override
        public void onCopyUrl() {
            // Reads topicDetail without a null check. The share icon that opens this panel is
            // visible only when showLoadResult found a topic with a non-empty shareUrl.
            ClipboardUtils.copy(TopicDetailActivity.this, TopicDetailActivity.this.topicDetail.shareUrl);
            ToastUtils.showShortToastRes(TopicDetailActivity.this, R.string.yf_article_details_copy_success);
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The platform is compared by its enum name, so saving to WeChat favourites shows a
            // "saved" toast instead of "shared".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showShortToast(TopicDetailActivity.this,"收藏成功啦");
            } else {
                ToastUtils.showShortToast(TopicDetailActivity.this,"分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // Share errors are broadcast as event 2300 with the throwable's message. An error
                // with no throwable is ignored.
                eventManager.sendEvent(2300, EventParams.setEventParams(-1, t.getMessage()));
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onRefresh() {
        currentPage = 1;
        if (topicDetail == null) {
            requestTopicDetail(topicId);
        } else {
            requestCommentPage(currentPage, topicId, 10);
        }
    }

    private void requestShortComments(String preId) {
        try {
            this.pageRequestId = this.engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(this.pageRequestId, 92);
            jsonBusi[1].put("type", 10);
            jsonBusi[1].put("res_id", this.topicId);
            // A null preId is sent as an empty string.
            jsonBusi[1].put("pre_id", preId == null ? "" : preId);
            jsonBusi[1].put("page_size", PAGE_SIZE);
            jsonBusi[1].put("start_cache", startCache);
            this.engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The resType argument is sent as given, and both startPage and the fixed PAGE_SIZE of 10 are
     * sent with it. Every caller here passes 10 as resType.
     */
    private void requestCommentPage(int startPage, int resId, int resType) {
        try {
            commentListRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(commentListRequestId,
                    1102);
            jsonBusi[1].put("type", 10);
            jsonBusi[1].put("resId", resId);
            jsonBusi[1].put("resType", resType);
            jsonBusi[1].put("start_page_num", startPage);
            jsonBusi[1].put("page_size", PAGE_SIZE);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onCollectClick(View view, int resId, int collectType) {
        // The caller must pass a CheckBox. When the user is not logged in, the box is flipped back
        // so the tap leaves no visible change.
        CheckBox ckCollect = (CheckBox) view;
        boolean loginned = LoginChecker.checkLogin(this);
        if (!loginned) {
            if (ckCollect.isChecked()) {
                ckCollect.setChecked(false);
            } else {
                ckCollect.setChecked(true);
            }
        } else {
            // The box is disabled against repeat taps, and its checked state after the tap picks
            // between collect and cancel.
            ckCollect.setEnabled(false);
            boolean flag = ckCollect.isChecked();
            if (flag) {
                requestCollect(resId + "", collectType);
            } else {
                requestCancelCollect(resId + "", collectType);
            }
        }

    }

    private void requestCollect(String rid, int type) {
        try {
            this.collectRequestId = engineManager.newBusiId();
            // The collect id is kept so that failure event 261 is handled only for this latest
            // request.
            JSONObject[] jsonBusi = BusiMessage.build(collectRequestId, 110);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCancelCollect(String rid, int type) {
        try {
            this.cancelCollectRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelCollectRequestId, 111);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onLikeClick(CheckBox ckLike, String id, int type) {
        boolean login = LoginChecker.checkLogin(this);
        if (!login) {
            // Without login the tap is undone by inverting the checked state again. With login the
            // new state picks like or unlike, and the box is disabled after the request is sent.
            ckLike.setChecked(ckLike.isChecked() ? false : true);
        } else {
            boolean check = ckLike.isChecked();
            if (check) {
                requestLike(id, type);
            } else {
                requestCancelLike(id, type);
            }
            ckLike.setEnabled(false);
        }

    }

    private void requestLike(String id, int type) {
        Log.v(TAG, "点赞  id:" + id);
        try {
            // The like and unlike requests keep separate ids, so a reply to one does not trigger
            // the other's success or failure branch.
            this.likeRequestId = this.engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(this.likeRequestId, 80);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestCancelLike(String id, int type) {
        Log.v(TAG, "取消赞  id:" + id);
        try {
            this.cancelLikeRequestId = this.engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(this.cancelLikeRequestId, 81);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-requests the topic detail for the current topicId when a list state view asks to refresh.
     */
    private class TopicRetryCallback implements ListStateView.OnRefreshListener {
        @Override
        public void onRefresh() {
            requestTopicDetail(topicId);
        }
    }

}

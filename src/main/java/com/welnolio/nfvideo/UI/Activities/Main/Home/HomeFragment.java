/*
 * Builds and drives a home feed: a vertical list whose header holds a banner carousel, a
 * horizontal strip of block items and three ad slots, followed by pages of feed entries.
 * loadAllData sends four independent requests (banner, block, ads, feed page) and keeps each
 * request id in a field. Replies arrive through EventNotify, which for most event ids acts only
 * when the reply's busiId equals the stored id, so replies to superseded requests are ignored. A
 * feed reply appends its entries, or replaces them after a pull-to-refresh, and for a logged-in
 * user starts follow-up queries for like and collect states that redraw the list. Taps resolve to
 * welnolio-scheme links, web links or named activity actions started through Router, while like
 * and save taps send engine requests whose replies refresh one row or the whole list.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Exception.RouterException;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Ads.AdInfo;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Comment.BlockInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Banner.BannerInfo;
import com.welnolio.nfvideo.Data.Home.HomeEntry;
import com.welnolio.nfvideo.Data.home.RecInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Adapter.FilmHorzonItemAdapter;
import com.welnolio.nfvideo.UI.Views.Banner.Banner;
import com.welnolio.nfvideo.UI.Views.Banner.listener.OnBannerClickListener;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.SwipeRefreshLayout.VerticalSwipeRefreshLayout;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelCommentsFilminfo;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EventListener so that the engine replies subscribed in registerEvents reach
 * EventNotify; the listener set added there and the one removed in unregisterEvents must stay
 * identical.
 */
public class HomeFragment extends BaseFragment implements EventListener {

    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    /**
     * Backing list of feed rows handed to homeAdapter; onFeedLoaded appends to it or clears it,
     * and refreshLikeItem searches it by index.
     */
    private List<HomeEntry> entries;
    private String tag = "HomeFragment";
    private VerticalSwipeRefreshLayout swipeRefresh;
    private View rootView;
    private HomeAdapter homeAdapter;
    private ListFooterView footerView;
    /**
     * True from a pull-to-refresh until the next load-more; onFeedLoaded reads it to decide
     * whether the incoming page replaces the current entries instead of being appended to them.
     */
    private boolean refreshing = false;
    /**
     * One-based feed page number. loadAllData resets it to 1 and load-more increments it before
     * requesting, so after a failed page the retry listener asks for that same page again.
     */
    private int page = 1;
    /**
     * This and the next three ids are -1 until their first request; each is overwritten on every
     * new request and compared with EventParams.busiId in EventNotify.
     */
    private int bannerRequestId = -1;
    private int blockRequestId = -1;
    private int adRequestId = -1;
    private int feedRequestId = -1;
    private TextView adTwoDesc;
    private TextView themeTitle;

    private List<BannerInfo> banners;
    private com.welnolio.nfvideo.UI.Views.Banner.Banner banner;
    private FilmHorzonItemAdapter horzonAdapter;
    private TextView adThreeDesc;
    private ViewGroup adsContainer;
    private AdInfo adInfo;
    private ImageView adOneImage;
    private ImageView adTwoImage;
    private ImageView adThreeImage;
    private TextView adOneTitle;
    private TextView adTwoTitle;
    private TextView adThreeTitle;
    private TextView adOneDesc;
    /**
     * These five arrays gather ids from feed pages as they arrive (film card, article, short
     * comment, user video and type-3 film ids); onFeedLoaded sends them in the like and collect
     * state queries.
     */
    private JSONArray filmCardIds = new JSONArray();
    private JSONArray articleIds = new JSONArray();
    private JSONArray shortCommentIds = new JSONArray();
    private JSONArray userVideoIds = new JSONArray();
    private JSONArray entryIds = new JSONArray();
    /**
     * Passed straight to footerView.setShowType. It starts at 1, becomes 3 when a feed reply has
     * arg2 == 1, and load-more does nothing while it is 3 until loadAllData sets it back to 1.
     */
    private int footerState = 1;
    /**
     * Ids of the latest like, unlike, like-state, collect, uncollect and collect-state requests;
     * starting a new request of a kind overwrites its id, so a reply to an earlier one of that
     * kind no longer matches.
     */
    private int likeRequestId = -1;
    private int cancelLikeRequestId = -1;
    private int likeStateRequestId = -1;
    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;
    private int collectStateRequestId = -1;

    @Override
    protected String getLogTag() {
        return tag;
    }

    @Override
    protected void registerEvents() {
        // Both managers are assigned only here, so the request helpers that call engineManager and
        // unregisterEvents depend on this having run first.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // Each group of ids pairs with a branch in EventNotify: 316/317 banners, 332/333 block,
        // 2641/2642 ads and 334/335 feed.
        eventManager.addListener(316, this);
        eventManager.addListener(317, this);
        eventManager.addListener(332, this);
        eventManager.addListener(333, this);
        eventManager.addListener(2641, this);
        eventManager.addListener(2642, this);
        eventManager.addListener(334, this);
        eventManager.addListener(335, this);

        // Like, unlike, like-state, collect, uncollect and collect-state replies, each a pair of
        // ids routed in EventNotify.
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        entries = new ArrayList<>();
        banners = new ArrayList<>();
        // Inflated with no parent, so the returned root view is attached by the caller of
        // createView.
        rootView = inflater.inflate(R.layout.fragment_main_home, null);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        final RecyclerView rv = rootView.findViewById(R.id.rv);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the disabled change animations above, zero durations make rows inserted by
        // a feed page and rows redrawn after a like or collect reply show up at once, without
        // fading or sliding.
        rv.getItemAnimator().setAddDuration(0);
        rv.getItemAnimator().setChangeDuration(0);
        rv.getItemAnimator().setMoveDuration(0);
        rv.getItemAnimator().setRemoveDuration(0);

        // Keeps pull-to-refresh from firing mid-list: refresh is switched off on every scroll
        // state change and switched back on only once the list is idle with its first row fully at
        // the top.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                swipeRefresh.setEnabled(false);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int position = linearLayoutManager.findFirstVisibleItemPosition();
                        // With position 0 and a top offset of 0 or more, the header row starts at
                        // or below the list top and refresh is allowed; a header scrolled partly
                        // off (negative top) or any later first row leaves refresh off.
                        if (position <= 0) {
                            View view = linearLayoutManager.findViewByPosition(position);
                            int offtop = view.getTop();
                            if (position == 0 && offtop >= 0) {
                                swipeRefresh.setEnabled(true);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        // Forwards attach and detach of ModelCommentsFilminfo rows to that view's attachListener,
        // so the row is told when it enters or leaves the window as the list recycles it.
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (view instanceof ModelCommentsFilminfo) {
                    UiLogger.debug("22", "onChildViewAttachedToWindow view:" + view.toString());
                    ModelCommentsFilminfo modelCommentsFilminfo = (ModelCommentsFilminfo) view;
                    modelCommentsFilminfo.attachListener.onAttached();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (view instanceof ModelCommentsFilminfo) {
                    UiLogger.error("22", "onChildViewDetachedFromWindow view:" + view.toString());
                    ModelCommentsFilminfo modelCommentsFilminfo = (ModelCommentsFilminfo) view;
                    modelCommentsFilminfo.attachListener.onDetached();
                }
            }
        });

        // Nested scrolling is turned off on the list, and it is not focusable.
        rv.setFocusable(false);
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // The header view is inflated with no parent and later given to homeAdapter.addHeaderView,
        // so it becomes adapter position 0 and every feed entry sits one position after its index
        // in entries.
        View headview = inflater.inflate(R.layout.headview_home, null);
        adsContainer = headview.findViewById(R.id.container_ads);
        // The channel, search and play-history buttons are looked up in rootView, while the ad
        // containers below are looked up in headview; all of them share clickListener.
        rootView.findViewById(R.id.movie_channel).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_channel).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_search_area).setOnClickListener(clickListener);
        rootView.findViewById(R.id.img_main_playrecord).setOnClickListener(clickListener);

        horzonAdapter = new FilmHorzonItemAdapter(getContext());
        final RecyclerView rv_headview = headview.findViewById(R.id.rv_headview);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Pixel spacings for the horizontal strip, converted from dp through DensityUtils.
        final int dip_16 = DensityUtils.dip2px(getContext(), 16);
        final int dip_8 = DensityUtils.dip2px(getContext(), 8);
        rv_headview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets dip_16 on the left and every other item dip_8. The item at
                // manager.getItemCount() - 1 also gets dip_8 on the right.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    //通过判断child的位置设置outRect对应方向的值
                    outRect.left = dip_16;
                } else {
                    outRect.left = dip_8;
                }
                // manager.getItemCount() is read at layout time, so the right offset follows
                // whichever item is currently last after horzonAdapter receives new block data.
                if (position == manager.getItemCount() - 1) {
                    outRect.right = dip_8;
                }
            }
        });
        rv_headview.setLayoutManager(manager);
        rv_headview.setAdapter(horzonAdapter);
        themeTitle = headview.findViewById(R.id.theme_tittle);

//=================ad area==========================
        adOneImage = headview.findViewById(R.id.ad_one_image);
        adTwoImage = headview.findViewById(R.id.ad_two_image);
        adThreeImage = headview.findViewById(R.id.ad_three_image);

        adOneTitle = headview.findViewById(R.id.ad_one_title);
        adTwoTitle = headview.findViewById(R.id.ad_two_title);
        adThreeTitle = headview.findViewById(R.id.ad_three_title);

        adOneDesc = headview.findViewById(R.id.ad_one_desc);
        adTwoDesc = headview.findViewById(R.id.ad_two_desc);
        adThreeDesc = headview.findViewById(R.id.ad_three_desc);

        headview.findViewById(R.id.container_ad_one).setOnClickListener(clickListener);
        headview.findViewById(R.id.container_ad_two).setOnClickListener(clickListener);
        headview.findViewById(R.id.container_ad_three).setOnClickListener(clickListener);

//=================ad area ==========================
        banner = (com.welnolio.nfvideo.UI.Views.Banner.Banner) headview.findViewById(R.id.banner);
        // Banner height follows screen width at a 2:3 ratio; for example a width of 1080 px gives
        // (int)(1080 * 0.6666667f) = 720 px.
        banner.setBannerStyle(4);
        banner.setImageLoader(new GlideImageLoader());
        int widh = DensityUtils.getScreenWidth(getContext());
        int height = (int) (widh * 0.6666667f);
        banner.getLayoutParams().height = height;
        homeAdapter = new HomeAdapter(getContext());
        // Header first, then the shared entries list; footerView is built on the same adapter.
        homeAdapter.addHeaderView(headview, -2);
        rv.setAdapter(homeAdapter);
        // 初始化列表数据
        homeAdapter.setData(entries);
        // The initial notify runs with an empty entries list, so until the first feed reply the
        // list shows only the header and the loading footer.
        homeAdapter.notifyDataSetChanged();
        // 初始化列表底部组件
        footerView = new ListFooterView(getContext(), homeAdapter);
        footerView.setShowType(ListFooterView.TYPE_LOADING);

        return rootView;
    }

    /**
     * A single listener for header buttons and ad slots, dispatched by view id; ad slots 1 to 3
     * map to the first three items of adInfo.items through openAd.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.movie_channel:
                    // The movie and TV channel buttons start the same action and differ only in
                    // the "type" extra, 0 or 1.
                    Intent movieChannel = new Intent("com.welnolio.nfvideo.UI.Activities.Common.Comment.ChannelActivity");
                    movieChannel.putExtra("type", 0);
                    Router.getInstance().startActivity(getContext(), movieChannel);
                    break;

                case R.id.tv_channel:
                    Intent tvChannel = new Intent("com.welnolio.nfvideo.UI.Activities.Common.Comment.ChannelActivity");
                    tvChannel.putExtra("type", 1);
                    Router.getInstance().startActivity(getContext(), tvChannel);
                    break;
                case R.id.ll_search_area:
                    Intent intent = new Intent();
                    intent.setAction("com.welnolio.nfvideo.UI.Activity.Srearch");
                    Router.getInstance().startActivity(getContext(), intent);
                    break;
                case R.id.img_main_playrecord: // 播放历史
                    // Starts the play-history screen through Router by its action string.
                    Intent watchHistory = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.watchhistoryactivity");
                    Router.getInstance().startActivity(getContext(), watchHistory);
                    break;
                case R.id.container_ad_one:
                    openAd(1);
                    break;
                case R.id.container_ad_two:
                    openAd(2);
                    break;
                case R.id.container_ad_three:
                    openAd(3);
                    break;
            }
        }
    };

    @Override
    protected void initListeners() {
        // Dispatches feed taps first on the entry type and, for type 3, on its resource type; the
        // casts of getDataList().get(0) assume the first data item is an ArticleInfo for resType
        // 1, a UserVideoInfo for 5 and a ShortCommentDetail for 11.
        homeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<HomeEntry>() {
            @Override
            public void onItemClick(View view, HomeEntry data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                switch (data.getType()) {
                    case 3:
                        switch (data.getResType()) {
                            case 1:
                                // The film cover and info area open film detail; the article body
                                // or comment count open the article; the avatar opens the author's
                                // page.
                                if (view.getId() == R.id.ymirf_iv || view.getId() == R.id.container_info) {
                                    openUrl("welnolio://film/detail?filmid=" + data.getFilmId());
                                } else if (view.getId() == R.id.yma_article_content_container || view.getId() == R.id.ymicl_tv_comment_count) {
                                    List<BaseData> list = data.getDataList();
                                    if (!CollectionUtils.isEmpty(list)) {
                                        ArticleInfo articleInfo = (ArticleInfo) list.get(0);
                                        openUrl("welnolio://filmarticle/detail?faid=" + articleInfo.articleId);
                                    }
                                } else if (view.getId() == R.id.ymicl_user_avatar) {
                                    List<BaseData> list = data.getDataList();
                                    if (!CollectionUtils.isEmpty(list)) {
                                        ArticleInfo articleInfo = (ArticleInfo) list.get(0);
                                        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                        intent.putExtra("me_page_user_id", articleInfo.userInfo.userId);
                                        startActivity(intent);
                                    }
                                } else if (view.getId() == R.id.ymicl_ck_like) {
                                    List<BaseData> list = data.getDataList();
                                    if (!CollectionUtils.isEmpty(list)) {
                                        ArticleInfo articleInfo = (ArticleInfo) list.get(0);
                                        CheckBox checkBox = (CheckBox) view;
                                        // The like type sent is the entry's resource type (1
                                        // here), which refreshLikeItem later matches against
                                        // getResType to find the row to redraw.
                                        toggleLike(checkBox, articleInfo.articleId, 1);
                                    }
                                } else if (view.getId() == R.id.ymirf_save) {
                                    CheckBox saveBox = (CheckBox) view;
                                    // Saving always targets the entry's film, as a String id with
                                    // resource type 3, whatever kind of content the row shows.
                                    toggleSave(saveBox, data.getFilmId() + "", 3);
                                }
                                break;
                            // For resType 2 there is no data-list lookup; the cover opens the
                            // comments screen for the film with initBelong 1.
                            case 2:
                                if (view.getId() == R.id.cover) {
                                    openComments(1, data.getFilmId());
                                } else if (view.getId() == R.id.ymirf_save) {
                                    CheckBox saveBox = (CheckBox) view;
                                    toggleSave(saveBox, data.getFilmId() + "", 3);
                                } else if (view.getId() == R.id.ymirf_iv || view.getId() == R.id.container_info) {
                                    openUrl("welnolio://film/detail?filmid=" + data.getFilmId());
                                }
                                break;
                            case 5:
                                // Only handled when the data list is non-empty, since every branch
                                // reads the first UserVideoInfo; the video cover and comment count
                                // both open the video detail link built from info.id.
                                List<BaseData> list = data.getDataList();
                                if (!CollectionUtils.isEmpty(list)) {
                                    UserVideoInfo info = (UserVideoInfo) list.get(0);
                                    if (view.getId() == R.id.ymsv_cover_img || view.getId() == R.id.ymicl_tv_comment_count) {
                                        openUrl("welnolio://wemedia_video/detail?wid=" + info.id);
                                    } else if (view.getId() == R.id.ymirf_iv || view.getId() == R.id.container_info) {
                                        openUrl("welnolio://film/detail?filmid=" + data.getFilmId());
                                    } else if (view.getId() == R.id.ymicl_user_avatar) {
                                        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                        intent.putExtra("me_page_user_id", info.author.userId);
                                        startActivity(intent);
                                    } else if (view.getId() == R.id.ymicl_ck_like) {
                                        CheckBox checkBox = (CheckBox) view;
                                        toggleLike(checkBox, info.id, 5);
                                    } else if (view.getId() == R.id.ymirf_save) {
                                        CheckBox saveBox = (CheckBox) view;
                                        toggleSave(saveBox, data.getFilmId() + "", 3);
                                    }
                                }
                                break;
                            case 11:
                                // The comment body and the comment count both open the same
                                // short-comment detail link; the like uses the comment id with
                                // type 11.
                                List<BaseData> data1 = data.getDataList();
                                if (!CollectionUtils.isEmpty(data1)) {
                                    ShortCommentDetail info = (ShortCommentDetail) data1.get(0);
                                    if (view.getId() == R.id.ymirf_iv || view.getId() == R.id.container_info) {
                                        openUrl("welnolio://film/detail?filmid=" + data.getFilmId());
                                    } else {
                                        if (view.getId() == R.id.ymicl_ck_like) {
                                            CheckBox checkBox = (CheckBox) view;
                                            toggleLike(checkBox, info.commentId, 11);
                                        } else if (view.getId() == R.id.ymsc_content_container) {
                                            openUrl("welnolio://shortcomment/detail?scid=" + info.commentId);
                                        } else if (view.getId() == R.id.ymirf_save) {
                                            CheckBox saveBox = (CheckBox) view;
                                            toggleSave(saveBox, data.getFilmId() + "", 3);
                                        } else if (view.getId() == R.id.ymicl_user_avatar) {
                                            Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                            intent.putExtra("me_page_user_id", info.userInfo.userId);
                                            startActivity(intent);
                                        } else if (view.getId() == R.id.ymicl_tv_comment_count) {
                                            openUrl("welnolio://shortcomment/detail?scid=" + info.commentId);
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    case 4:
                        // Film card entries read their model from getMainInfo rather than
                        // getDataList; the like sends the card id as a String with type 4.
                        FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data.getMainInfo();
                        switch (view.getId()) {
                            case R.id.ymfc_film_card_title_img_model:
                            case R.id.ymfc_img_list_container:
                            case R.id.ymfc_show_all_tv:
                            case R.id.ymicl_tv_comment_count:
                                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                                intent.putExtra("flid", filmCardInfo.id);
                                startActivity(intent);
                                break;
                            case R.id.ymicl_user_avatar:
                                Intent intent1 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent1.putExtra("me_page_user_id", filmCardInfo.userInfo.userId);
                                startActivity(intent1);
                                break;
                            case R.id.ymicl_ck_like:
                                CheckBox checkBox = (CheckBox) view;
                                toggleLike(checkBox, filmCardInfo.id + "", 4);
                                break;
                        }
                        break;
                    // An ad row opens its link only when the URL is non-empty, so openUrl never
                    // receives an empty string from here.
                    case 18: // 普通的广告
                        AdsInfo ad = (AdsInfo) data.getMainInfo();
                        String url = ad.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            openUrl(url);
                        }
                        break;
                }
            }
        });
        // Retry re-requests the current page number, which after a failed load-more is the page
        // that failed.
        footerView.setRetryListener(new ListFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadFeed(page);
            }
        });
        footerView.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            @Override
            public void onShowMore() {
            }
        });

        // While footerState is 3 no request is sent; otherwise the page counter advances before
        // the request and the reply is appended, since refreshing is cleared.
        homeAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (footerState != 3) {
                    refreshing = false;
                    page++;
                    loadFeed(page);
                }
            }
        });

        // A pull-to-refresh marks the next feed reply as a replacement and reloads all four
        // sections from page 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadAllData();
            }
        });

        // position indexes banners directly, because onBannersLoaded builds the carousel lists
        // from banners in the same order; out-of-range positions are ignored.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                if (!CollectionUtils.isEmpty(banners) && position >= 0 && banners.size() > position) {
                    final BannerInfo bannerInfo = banners.get(position);
                    String url = bannerInfo.getUrl();
                    openUrl(url);
                }
            }
        });

        // Only FilmInfo items react; their goto_url is opened as an ACTION_VIEW intent through the
        // fragment's own startActivity rather than through Router.
        horzonAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<BaseData>() {
            @Override
            public void onItemClick(View view, BaseData data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                if (!(data instanceof FilmInfo)) {
                    return;
                }
                FilmInfo filmInfo = (FilmInfo) data;
                Uri uri = Uri.parse(filmInfo.goto_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // The first load runs once listeners are in place, so a fast reply can already use the
        // footer and adapter listeners set above.
        loadAllData();
    }

    //收藏或取消收藏
    private void toggleSave(CheckBox saveBox, String resid, int restype) {
        // If the login check fails, the box's current checked state is inverted, returning it to
        // its state before the tap; otherwise the state after the tap picks collect (checked) or
        // uncollect (unchecked).
        if (!LoginChecker.checkLogin(getContext())) {
            saveBox.setChecked(!saveBox.isChecked());
        } else {
            boolean isChecked = saveBox.isChecked();
            if (isChecked) {
                collectFilm(resid, restype);
            } else {
                cancelCollectFilm(resid, restype);
            }
        }
    }

    //喜欢或取消喜欢
    public void toggleLike(CheckBox checkBox, String id, int type) {
        // Same flow as toggleSave: without login the checkbox state is inverted back, with login a
        // checked box sends a like and an unchecked one an unlike for the given id and type.
        if (!LoginChecker.checkLogin(getContext())) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            boolean isChecked = checkBox.isChecked();
            if (isChecked) {
                likeResource(id, type);
            } else {
                cancelLikeResource(id, type);
            }
        }
    }

    /**
     * The new busi id is stored in likeRequestId before sending, so EventNotify can match the 200
     * or 201 reply; a second like sent before the first reply arrives replaces the id.
     */
    private void likeResource(String id, int restype) {
        UiLogger.verbose(tag, "点赞  id:" + id);
        try {
            likeRequestId = engineManager.newBusiId();
            // Parameters are written into element 1 of the built pair, while element 0 is what
            // gets serialized and sent.
            JSONObject[] jsonBusi = BusiMessage.build(likeRequestId, 80);
            jsonBusi[1].put("type", restype);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelLikeResource(String id, int type) {
        UiLogger.verbose(tag, "取消赞  id:" + id);
        try {
            cancelLikeRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelLikeRequestId, 81);
            jsonBusi[1].put("type", type);
            jsonBusi[1].put("res_id", id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets paging and the footer, then fires banner, block, ads and feed requests back to back;
     * their replies can arrive in any order and are handled independently.
     */
    private void loadAllData() {
        page = 1;
        // A reload starts paging again, so load-more works after a refresh that follows the last page.
        footerState = 1;
        footerView.setShowType(footerState);
        requestBanner();
        requestBlock();
        requestAds();
        loadFeed(page);
    }

    /**
     * Requests one page of 10 feed entries; the returned id becomes feedRequestId, so only the
     * reply to the most recent page request is handled.
     */
    private void loadFeed(int pageNO) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", pageNO);
            jsonObject.put("page_size", 10);
            feedRequestId = ArticleDataHelper.request(145, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads are requested under the fixed name "index_ads"; the reply fills the three ad slots
     * through bindAds.
     */
    private void requestAds() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_name", "index_ads");
            adRequestId = ArticleDataHelper.request(1600, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The block request takes no parameters; its reply supplies the theme title and the horizontal
     * strip.
     */
    private void requestBlock() {
        try {
            blockRequestId = ArticleDataHelper.requestNoParams(144);
        } catch (RouterException e) {
            e.printStackTrace();
        }
    }

    private void requestBanner() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("banner_name", "index_banner");
            bannerRequestId = ArticleDataHelper.request(135, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors registerEvents id for id; an id added there but not removed here would keep calling
     * this fragment after it is gone.
     */
    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(316, this);
        eventManager.removeListener(317, this);
        eventManager.removeListener(332, this);
        eventManager.removeListener(333, this);
        eventManager.removeListener(2641, this);
        eventManager.removeListener(2642, this);
        eventManager.removeListener(334, this);
        eventManager.removeListener(335, this);

        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(206, this);
        eventManager.removeListener(207, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
    }

    /**
     * The first eight branches stop the refresh spinner after their reply, so during a refresh the
     * spinner stops when the first of the four section replies arrives, not when all have.
     */
    @Override
    public void EventNotify(int eventID, EventParams params) {
        if (eventID == 316 && params.busiId == bannerRequestId) {
            onBannersLoaded(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 317 && params.busiId == bannerRequestId) {
            onBannersFailed(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 332 && params.busiId == blockRequestId) {
            onBlockLoaded(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 333 && params.busiId == blockRequestId) {
            onBlockFailed(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 2641 && params.busiId == adRequestId) {
            onAdsLoaded(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 2642 && params.busiId == adRequestId) {
            onAdsUpdated(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 334 && params.busiId == feedRequestId) {
            onFeedLoaded(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 335 && params.busiId == feedRequestId) {
            onFeedFailed(params);
            swipeRefresh.setRefreshing(false);
        } else if (eventID == 200 && params.busiId == likeRequestId) {
            onAlreadyLiked(params);
        } else if (eventID == 201 && params.busiId == likeRequestId) {
            onLikeFailed(params);
        } else if (eventID == 202 && params.busiId == cancelLikeRequestId) {
            onCancelLikeSucceeded(params);
        } else if (eventID == 203 && params.busiId == cancelLikeRequestId) {
            onCancelLikeFailed(params);
        } else if (eventID == 206) {
            onLikeStatesLoaded(params);
        } else if (eventID == 207) {
            ToastUtils.showErrorToast(getContext(), params.arg1);
        } else if (eventID == 260 && params.busiId == collectRequestId) {
            onCollectSucceeded(params);
        } else if (eventID == 261 && params.busiId == collectRequestId) {
            onCollectFailed(params);
        } else if (eventID == 262 && params.busiId == cancelCollectRequestId) {
            onCancelCollectSucceeded(params);
        } else if (eventID == 263 && params.busiId == cancelCollectRequestId) {
            onCancelCollectFailed(params);
        } else if (eventID == 268 && params.busiId == collectStateRequestId) {
            onCollectStatesLoaded(params);
        } else if (eventID == 269 && params.busiId == collectStateRequestId) {
            onCollectStatesFailed(params);
        }
    }

    private void onCollectStatesFailed(EventParams params) {

    }

    /**
     * A redraw of all rows lets each item show its collect state.
     */
    private void onCollectStatesLoaded(EventParams params) {
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Each collect and uncollect reply redraws the whole list, which also resets any checkbox
     * whose tap was not accepted.
     */
    private void onCancelCollectFailed(EventParams params) {
        ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_cancle_collect_failt);
        homeAdapter.notifyDataSetChanged();
    }

    private void onCancelCollectSucceeded(EventParams params) {
        ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_cancle_collect_ok);
        homeAdapter.notifyDataSetChanged();
    }

    private void onCollectFailed(EventParams params) {
        ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_collect_failt);
        homeAdapter.notifyDataSetChanged();
    }

    private void onCollectSucceeded(EventParams params) {
        ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_collect_ok);
        // Here obj is the resource id as a String. When it is empty, homeAdapter.notifyDataSetChanged() is not
        // called.
        String resid = (String) params.obj;
        if (!TextUtils.isEmpty(resid)) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The list from obj is only checked for emptiness before the whole adapter is redrawn.
     */
    private void onLikeStatesLoaded(EventParams params) {
        List<LikeInfo> list = (List<LikeInfo>) params.obj;
        if (!CollectionUtils.isEmpty(list)) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For unlike and like replies, arg2 carries the resource type and obj the resource id as a
     * String, which refreshLikeItem uses to find the row.
     */
    private void onCancelLikeFailed(EventParams params) {
        ToastUtils.showErrorToast(getContext(), params.arg1);
        int type = params.arg2;
        String res_id = (String) params.obj;
        refreshLikeItem(type, res_id);
    }

    private void onCancelLikeSucceeded(EventParams params) {
        int type = params.arg2;
        String res_id = (String) params.obj;
        refreshLikeItem(type, res_id);
    }

    private void onLikeFailed(EventParams params) {
        ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_like_failt, params.arg1);
        int type = params.arg2;
        String res_id = (String) params.obj;
        refreshLikeItem(type, res_id);
    }

    /**
     * Unlike the other like replies, obj here is a LikeInfo, and its resId supplies the row id.
     */
    private void onAlreadyLiked(EventParams params) {
        ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_like);
        int type = params.arg2;
        LikeInfo likeInfo = (LikeInfo) params.obj;
        String res_id = likeInfo.resId;
        refreshLikeItem(type, res_id);
    }

    /**
     * Only the footer changes on failure; entries and page stay as they were, so retry requests
     * the same page.
     */
    private void onFeedFailed(EventParams params) {
        footerView.setShowType(ListFooterView.TYPE_RETRY);
    }

    private void onFeedLoaded(EventParams params) {
        // arg2 == 1 marks the last page: the footer takes state 3 and load-more stops, even if
        // this page's list is empty.
        if (params.arg2 == 1) {
            footerState = 3;
            footerView.setShowType(footerState);
        }
        List<HomeEntry> list = (List<HomeEntry>) params.obj;
        if (!CollectionUtils.isEmpty(list)) {
            // Collects ids per content kind for the state queries; entries of other types are
            // appended without contributing ids.
            for (HomeEntry item : list) {
                switch (item.getType()) {
                    case 3:
                        // The film id of every type-3 entry is recorded for the collect-state
                        // query, including entries whose data list turns out to be empty.
                        entryIds.put(item.getFilmId());
                        List<BaseData> dataList = item.getDataList();
                        if (!CollectionUtils.isEmpty(dataList)) {
                            switch (item.getResType()) {
                                case 1:
                                    ArticleInfo articleInfo = (ArticleInfo) dataList.get(0);
                                    articleIds.put(articleInfo.articleId);
                                    break;
                                case 11:
                                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) dataList.get(0);
                                    shortCommentIds.put(shortCommentDetail.commentId);
                                    break;
                                case 5:
                                    UserVideoInfo userVideoInfo = (UserVideoInfo) dataList.get(0);
                                    userVideoIds.put(userVideoInfo.id);
                                    break;
                            }
                        } else {
                            // The continue only skips the rest of this loop body; the entry is
                            // still added to entries later through addAll.
                            continue;
                        }


                        break;
                    case 4:
                        filmCardIds.put(item.getFilmId() + "");
                        break;
                }
            }
            // When refreshing is true the incoming page replaces the current rows instead of being
            // appended.
            if (refreshing) {
                entries.clear();
            }
            // For example, with no rows insertPos is 0, and with 10 rows already shown it is 9.
            int insertPos = entries.size() == 0 ? 0 : entries.size() - 1;
            entries.addAll(list);
            homeAdapter.setData(entries);
            homeAdapter.notifyItemRangeInserted(insertPos, entries.size());
            // State queries run only for a logged-in user, and each one only when its id array has
            // at least one id.
            LoginManager mLogin = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
            if (mLogin != null && mLogin.isLogin()) {
                String userid = mLogin.getLoginInfo().userId;
                if (entryIds.length() > 0) {
                    queryCollectStates(entryIds);
                }
                if (articleIds.length() > 0) {
                    queryLikeStates(userid, articleIds, 1);
                }
                if (userVideoIds.length() > 0) {
                    queryLikeStates(userid, userVideoIds, 5);
                }

                if (shortCommentIds.length() > 0) {
                    queryLikeStates(userid, shortCommentIds, 11);
                }

                if (filmCardIds.length() > 0) {
                    queryLikeStates(userid, filmCardIds, 4);
                }
            }
        }
    }

    private void onAdsUpdated(EventParams params) {
        adInfo = (AdInfo) params.obj;
        bindAds(adInfo);
    }

    private void onAdsLoaded(EventParams params) {
        adInfo = (AdInfo) params.obj;
        bindAds(adInfo);
    }

    /**
     * Hides the whole ad block when adInfo is null or has no items; otherwise it fills up to three
     * slots by index, ignores items past the third, and leaves slots beyond the item count with
     * their earlier text and image.
     */
    private void bindAds(AdInfo adInfo) {
        if (adInfo == null) {
            adsContainer.setVisibility(View.GONE);
        } else {
            List<AdsInfo> datas = adInfo.items;
            if (datas != null && datas.size() != 0) {
                adsContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < datas.size(); i++) {
                    AdsInfo data = datas.get(i);
                    switch (i) {
                        case 0:
                            adOneTitle.setText(data.getTitle());
                            adOneDesc.setText(data.getSubtitle());
                            ImageLoader.getInstance().displayImage(data.getImageUrl(), adOneImage);
                            break;
                        case 1:
                            adTwoTitle.setText(data.getTitle());
                            adTwoDesc.setText(data.getSubtitle());
                            ImageLoader.getInstance().displayImage(data.getImageUrl(), adTwoImage);
                            break;
                        case 2:
                            adThreeTitle.setText(data.getTitle());
                            adThreeDesc.setText(data.getSubtitle());
                            ImageLoader.getInstance().displayImage(data.getImageUrl(), adThreeImage);
                            break;
                    }
                }
            } else {
                adsContainer.setVisibility(View.GONE);
            }
        }
    }

    private void onBlockFailed(EventParams params) {

    }

    /**
     * Only the first RecInfo of the reply is used; a null blockInfo leaves the theme title and
     * strip unchanged.
     */
    private void onBlockLoaded(EventParams params) {
        List<RecInfo> list = (List<RecInfo>) params.obj;
        if (!CollectionUtils.isEmpty(list)) {
            RecInfo recInfo = list.get(0);
            BlockInfo blockInfo = recInfo.blockInfo;
            if (blockInfo != null) {
                themeTitle.setText(blockInfo.getTitle());
                List<BaseData> reslist = blockInfo.getResList();
                horzonAdapter.setData(reslist);
                horzonAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onBannersFailed(EventParams params) {
        List obj = (List) params.obj;
    }

    /**
     * The banners field takes the reply list, and the three lists are built in the same order so
     * index i in each describes banners.get(i), which the click listener relies on.
     */
    private void onBannersLoaded(EventParams params) {
        banners.clear();
        banners = (List<BannerInfo>) params.obj;
        ArrayList<String> titleList = new ArrayList<>();
        ArrayList<String> descList = new ArrayList<>();
        ArrayList<String> imageUrl = new ArrayList<>();
        for (BannerInfo info : banners) {
            imageUrl.add(info.getImageUrl());
            titleList.add(info.getTitle());
            descList.add(info.getDesc());
        }
        banner.setData(imageUrl, titleList, descList);
    }

    /**
     * Slot i opens item i - 1 only when the list has that many items, so a tap on an unfilled slot
     * does nothing.
     */
    private void openAd(int i) {
        if (adInfo != null) {
            List<AdsInfo> datas = adInfo.items;
            if (datas == null || datas.size() == 0) {
                return;
            } else {
                String url = "";
                switch (i) {
                    case 1:
                        if (datas.size() > 0) {
                            url = datas.get(0).getUrl();
                            openUrl(url);
                        }
                        break;
                    case 2:
                        if (datas.size() > 1) {
                            url = datas.get(1).getUrl();
                            openUrl(url);
                        }
                        break;
                    case 3:
                        if (datas.size() > 2) {
                            url = datas.get(2).getUrl();
                            openUrl(url);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Links starting with welnolio and containing filmlist go to openFilmListUri, other welnolio
     * links to routeUri. Any link starting with http, https included, opens in the banner web
     * page. Links with other schemes are ignored.
     */
    private void openUrl(String url) {
        // welnolio links are parsed into a Uri before routing; both welnolio branches currently
        // build the same ACTION_VIEW intent and differ only in the helper they call.
        if (url.startsWith("welnolio")) {
            if (url.contains("filmlist")) {
                openFilmListUri(Uri.parse(url));
            } else {
                routeUri(Uri.parse(url));
            }
        } else if (url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5");
            intent.putExtra("url", url);
            Router.getInstance().startActivity(getContext(), intent);
        }
    }

    /**
     * Starts an ACTION_VIEW intent carrying the link through Router, which decides the target
     * screen.
     */
    private void routeUri(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    private void openFilmListUri(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    /**
     * Loads banner images by casting the path to String and passing it to the universal image
     * loader singleton; a non-String path throws ClassCastException.
     */
    private class GlideImageLoader extends com.welnolio.nfvideo.UI.Views.Banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String abpath = (String) path;
            ImageLoader.getInstance().displayImage(abpath, imageView);
        }
    }

    private void queryLikeStates(String uerId, JSONArray cmts, int type) {
        try {
            // Each call overwrites likeStateRequestId; EventNotify does not match 206 replies
            // against it, so replies from all four per-type queries are handled.
            likeStateRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likeStateRequestId, 83);
            // A null build result skips sending without reporting anything.
            if (jsonBusi != null) {
                jsonBusi[1].put("type", type);
                jsonBusi[1].put("user_id", uerId);
                jsonBusi[1].put("res_ids", cmts);
                engineManager.sendRequest(jsonBusi[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collect and uncollect use the same parameter shape; each call replaces its stored id, so a
     * reply is matched only while no newer request of that kind has been sent.
     */
    private void collectFilm(String resId, int restype) {
        try {
            collectRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectRequestId, 110);
            jsonBusi[1].put("res_id", resId);
            jsonBusi[1].put("type", restype);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelCollectFilm(String resId, int restype) {
        try {
            cancelCollectRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelCollectRequestId, 111);
            jsonBusi[1].put("res_id", resId);
            jsonBusi[1].put("type", restype);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collect states are always queried with resource type 3, matching the film ids gathered from
     * type-3 entries.
     */
    private void queryCollectStates(JSONArray arrIds) {
        try {
            collectStateRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectStateRequestId, 114);
            jsonBusi[1].put("type", 3);
            jsonBusi[1].put("res_ids", arrIds);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Finds the feed item holding the given resource and refreshes it; the +1 skips the header view
    private void refreshLikeItem(int type, String res_id) {
        // Type 4 rows match by film card id from getMainInfo; other rows match when the type
        // equals getResType and the first data item's id equals res_id. position stays -1 when no
        // row matches, and then nothing is redrawn.
        int position = -1;
        for (int i = 0; i < entries.size(); i++) {
            HomeEntry indexMoreRecInfo = entries.get(i);
            if (type == 4 && indexMoreRecInfo.getType() == 4) {
                if (CollectionUtils.isEmpty(indexMoreRecInfo.getDataList())) {
                    continue;
                }
                FilmCardInfo2 data = (FilmCardInfo2) indexMoreRecInfo.getMainInfo();
                if (res_id.equals(data.id + "")) {
                    position = i;
                    break;
                }
            } else if (type == indexMoreRecInfo.getResType()) {
                if (CollectionUtils.isEmpty(indexMoreRecInfo.getDataList())) {
                    continue;
                }

                BaseData data = indexMoreRecInfo.getDataList().get(0);
                if (type == 11) {
                    ShortCommentDetail info = (ShortCommentDetail) data;
                    if (info.commentId.equals(res_id)) {
                        position = i;
                        break;
                    }
                } else if (type == 5) {
                    UserVideoInfo info = (UserVideoInfo) data;
                    if (info.id.equals(res_id)) {
                        position = i;
                        break;
                    }
                } else if (type == 1) {
                    ArticleInfo info = (ArticleInfo) data;
                    if (info.articleId.equals(res_id)) {
                        position = i;
                        break;
                    }
                }
            }
        }
        // For example, a match at entries index 2 redraws adapter position 3.
        if (position != -1) {
            position = position + 1;
            homeAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The comment type and belong type are fixed at 3, and only the initial belong type and film
     * id come from the caller; the film id is sent as a String.
     */
    private void openComments(int initBelong, int mFilmId) {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        intent.putExtra("comment_type", 3);
        intent.putExtra("res_id", mFilmId + "");
        intent.putExtra("comment_show_belong_type", 3);
        intent.putExtra("init_show_belong_type", initBelong);
        Router.getInstance().startActivity(getContext(), intent);
    }
}

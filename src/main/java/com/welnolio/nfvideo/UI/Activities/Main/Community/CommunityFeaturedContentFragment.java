/*
 * Builds the community featured page: a header with banner, news player, topics, ad image,
 * question-and-answer card, columns and a top-three list, above a paged RecyclerView of mixed
 * items. registerEvents subscribes to engine events and calls loadData, which sends one request
 * per section. Replies arrive in EventNotify, where most branches accept only the busiId of the
 * latest request, store the data in a list field and bind it to the header or an adapter. Loaded
 * items trigger like and saved state requests whose replies fill two shared maps pushed into both
 * adapters; like, save and comment replies adjust cached counters.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmWithPersons;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Data.Ads.AdInfo;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Column.ColumnInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.FeedItem;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Banner.BannerInfo;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.FeaturedContentsAdapter;
import com.welnolio.nfvideo.UI.Activities.Main.Community.View.FeatureContentListHeader;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Banner.listener.OnBannerClickListener;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelQuestionAndAnswerInCommunity;
import com.welnolio.nfvideo.UI.Views.Widget.ScrollPlayerView1;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine replies through EventNotify as an EventListener; the CommunityCallback methods
 * onRefreshTab and onReset have empty bodies here, so calls to them change nothing.
 */
public class CommunityFeaturedContentFragment extends BaseFragment implements EventListener, CommunityCallback {
    public static final String TAG = "CommunityFeaturedContentFragment";

    /**
     * Looked up in initManagers; registerEvents and every request method dereference these, so
     * they are null until initManagers has run.
     */
    private LoginManager loginManager;
    private EngineManager2 engineManager;
    private UserInfoManager userInfoManager;
    private EventManager2 eventManager;

    private FrameLayout rootLayout;
    private LinearLayout contentContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FeatureContentListHeader header;
    private ListStateView pageStateHelper;
    private RecyclerView recyclerView;
    private ListFooterView loadMoreHelper;
    /**
     * Adapter of the paged main list; the header view is added to it as a header row and it is
     * handed to the footer helper, so data rows sit between header and footer.
     */
    private FeaturedContentsAdapter adapter;
    /**
     * Not created here but taken from the header's top-three model in createView; the state
     * replies and the like and save success replies push the same maps into it and into adapter,
     * so both lists show the same states.
     */
    private FeaturedContentsAdapter top3Adapter;

    /**
     * Header section lists are replaced by reference in the reply branches of EventNotify, and
     * updateSectionVisibility hides a section while its list is empty; each starts empty so that
     * check works before any reply.
     */
    private List<TopicInfo> topicList = new ArrayList<>();
    private List<CommunityBaseData> top3List = new ArrayList<CommunityBaseData>();
    private List<FeedItem> newsFlashList = new ArrayList<FeedItem>();
    private List<ColumnInfo> columnList = new ArrayList<ColumnInfo>();
    private List<CuriousnessInfo> curiousnessList = new ArrayList<CuriousnessInfo>();
    /**
     * Items of the paged main list: replaced by a reply when isLoadingMore is false and appended
     * to when it is true. updateResourceCount and updateSavedState search it by resource id.
     */
    private List<CommunityBaseData> featuredContentList = new ArrayList<CommunityBaseData>();
    private List<BannerInfo> bannerList = new ArrayList<BannerInfo>();

    /**
     * Starts as a fresh AdInfo instead of null, because updateSectionVisibility reads its total
     * and the ad image click reads its items before the ads reply may have come.
     */
    private AdInfo adsList = new AdInfo();

    private final int firstPageNum = 2;
    /**
     * pageSize is what requestFeaturedList sends as page_size, so each page of the main list asks
     * for ten items unless pageSize is changed.
     */
    private final int defaultPageSize = 10;
    private int pageSize = defaultPageSize;
    /**
     * Set true only by loadNextPage and false only by loadData; onFeaturedListLoaded reads it to
     * choose between appending the reply and replacing the list, so it must be set before the
     * matching request goes out.
     */
    private boolean isLoadingMore = false; // 是否正在加载更多；
    /**
     * Starts true so the scroll listener asks for no further page until the first page reply has
     * set it from arg1; a failed page reply also sets it true.
     */
    private boolean listEnded = true;
    /**
     * Set after requestFeaturedList has sent a request and cleared in onFeaturedListLoaded; the
     * scroll listener checks it so reaching the bottom twice does not send two page requests.
     */
    private boolean isFeaturedLoading = false; // a featured-list request is awaiting its reply

    /**
     * Page number of the main list most recently requested: loadData sends it as is, loadNextPage
     * increments it first, and both refresh listeners reset it to 1. Example: starting at 1, one
     * scroll to the bottom sends page 2 and the next sends page 3.
     */
    private int nextPageNum = 1; // 下一页页码；

    /**
     * Saved and liked flags keyed by resource id string, merged from state replies and from single
     * like or save replies; nothing in this class clears them, so flags from earlier pages and
     * earlier refreshes stay in the maps.
     */
    private Map<String, Boolean> resourcesSavedMap = new HashMap<>();
    private Map<String, Boolean> resourcesLikedMap = new HashMap<>();

    /**
     * Selector passed as countType to updateResourceCount; the values are only compared with each
     * other, to choose between the comment counter and the like counter of an item.
     */
    private final int COUNT_COMMENT = 1347;
    private final int COUNT_LIKE = 1348;
    /**
     * Tag values put on header views in createView and read back in contentClickListener before it
     * acts on a click; they are only compared with the tag of the clicked view.
     */
    private final int TAG_CURIOUSNESS = 39236;
    private final int TAG_ACTIVE = 39237;
    private final int TAG_COLUMN = 39238;

    /**
     * Each holds the id of the latest request of its kind; EventNotify compares a reply's busiId
     * against it, except that saved and liked state replies are matched against the pending lists
     * below.
     */
    private int communityRequestId = -1;
    private int bannerRequestId = -1;
    private int startRequestId = -1;
    private int adsRequestId = -1;
    private int top3RequestId = -1;
    private int newsRequestId = -1;
    private int columnRequestId = -1;
    private int curiousnessRequestId = -1;
    private int featuredRequestId = -1;
    private int savedStateRequestId = -1;
    private int likedStateRequestId = -1;
    private int likeRequestId = -1;
    private int cancelLikeRequestId = -1;
    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;
    private int topicRequestId = -1;
    // Saved and liked state requests still awaiting a reply; several may be pending at once.
    private final List<Integer> savedStateRequestIds = new ArrayList<>();
    private final List<Integer> likedStateRequestIds = new ArrayList<>();

    public CommunityFeaturedContentFragment() {
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * Fetches the four managers from the application's plugin registry by key and casts them; a
     * key that maps to an object of another type fails here with ClassCastException.
     */
    @Override
    protected void initManagers() {
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        loginManager = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        userInfoManager = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
    }

    /**
     * Subscribes this fragment to every event id that EventNotify handles, then starts all section
     * requests; the listeners are added before loadData sends anything, so no reply arrives before
     * its listener exists.
     */
    @Override
    protected void registerEvents() {
        eventManager.addListener(1109, this);
        eventManager.addListener(1108, this);
        eventManager.addListener(2621, this);
        eventManager.addListener(2622, this);
        eventManager.addListener(316, this);
        eventManager.addListener(317, this);
        eventManager.addListener(2641, this);
        eventManager.addListener(2642, this);
        eventManager.addListener(2771, this);
        eventManager.addListener(2772, this);
        eventManager.addListener(2631, this);
        eventManager.addListener(2632, this);
        eventManager.addListener(2775, this);
        eventManager.addListener(2776, this);
        eventManager.addListener(2401, this);
        eventManager.addListener(2402, this);
        eventManager.addListener(2773, this);
        eventManager.addListener(2774, this);
        eventManager.addListener(2777, this);
        eventManager.addListener(2778, this);
        eventManager.addListener(268, this);
        eventManager.addListener(269, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
        eventManager.addListener(206, this);
        eventManager.addListener(207, this);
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
        eventManager.addListener(230, this);
        eventManager.addListener(231, this);
        eventManager.addListener(242, this);
        eventManager.addListener(1107, this);
        eventManager.addListener(1106, this);

        // Loading starts here rather than in createView; the reply handlers still need the views
        // from createView when they run.
        loadData();
    }

    /**
     * Removes the listeners added in registerEvents; the request id fields keep their last values
     * after this.
     */
    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(1109, this);
        eventManager.removeListener(1108, this);
        eventManager.removeListener(2621, this);
        eventManager.removeListener(2622, this);
        eventManager.removeListener(316, this);
        eventManager.removeListener(317, this);
        eventManager.removeListener(2641, this);
        eventManager.removeListener(2642, this);
        eventManager.removeListener(2771, this);
        eventManager.removeListener(2772, this);
        eventManager.removeListener(2631, this);
        eventManager.removeListener(2632, this);
        eventManager.removeListener(2775, this);
        eventManager.removeListener(2776, this);
        eventManager.removeListener(2401, this);
        eventManager.removeListener(2402, this);
        eventManager.removeListener(2773, this);
        eventManager.removeListener(2774, this);
        eventManager.removeListener(2777, this);
        eventManager.removeListener(2778, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(269, this);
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
        eventManager.removeListener(230, this);
        eventManager.removeListener(231, this);
        eventManager.removeListener(242, this);
        eventManager.removeListener(1107, this);
        eventManager.removeListener(1106, this);
    }

    /**
     * Sends one request per header section plus the first request for the main list and the topic
     * count; each stores its busi id so EventNotify can tell current replies from those of an
     * earlier load.
     */
    private void loadData() {
        requestBanner();
        requestStartConfig();
        requestAds();
        requestTopFeatured();
        requestNewsList(20);
        requestFeaturedColumns();
        requestCuriousness();
        // Cleared before the request so the reply replaces featuredContentList instead of
        // appending to it, which makes a pull-to-refresh drop earlier pages.
        isLoadingMore = false;
        // refresh_state is 0 here and 1 in loadNextPage; the page number is whatever nextPageNum
        // holds, which the refresh listeners reset to 1 before calling.
        requestFeaturedList(nextPageNum, 0);
        // Asks for a single topic on page 1; the reply, matched on topicRequestId, is used only to
        // show the all-topics link when at least one topic exists.
        requestFeaturedPage(1, 1); // 获取话题列表；
    }

    /**
     * Inflates the layout, builds the header in code, attaches header and footer to the main
     * adapter and wires every click and scroll listener; the page state view starts in loading
     * mode until EventNotify switches it to content.
     */
    @Override
    protected View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_community_featured_content, null);
        // The header is built in code and then added to adapter, so its section views are reached
        // through header getters and exist as soon as createView returns.
        header = new FeatureContentListHeader(getContext());

        rootLayout = rootView.findViewById(R.id.fcfc_root);
        swipeRefreshLayout = rootView.findViewById(R.id.fcfc_swipe_refresh);
        recyclerView = rootView.findViewById(R.id.fcfc_recycler_view);
        contentContainer = rootView.findViewById(R.id.fcfc_content_container);

        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // The state view wraps rootLayout around contentContainer; its retry action reloads
        // everything from page 1 through stateRetryListener.
        pageStateHelper = new ListStateView(getContext(), rootLayout, contentContainer);
        pageStateHelper.setShowType(ListStateView.TYPE_LOADING);
        pageStateHelper.setRefreshListener(stateRetryListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new FeaturedContentsAdapter(getContext());

        adapter.addHeaderView(header, -2);

        recyclerView.setAdapter(adapter);

        // The footer starts at state 0 (hidden). onFeaturedListLoaded sets 3 (no more) when arg1 says
        // the last page arrived and 4 (show more) when not; loadNextPage sets 1 while a page loads.
        loadMoreHelper = new ListFooterView(getContext(), adapter);
        loadMoreHelper.setEndText(getString(R.string.yf_common_list_end));
        loadMoreHelper.setShowType(ListFooterView.TYPE_HIDE);
        loadMoreHelper.setShowMoreText(getResources().getString(R.string.yf_common_loding_show_more));

        // Topic items go to topicClickListener and the news player to newsPlayerClickListener,
        // while the two all links share contentClickListener, which tells them apart by view id.
        header.getModelTopicList().setOnItemClickListener(topicClickListener);
        header.getNewsPlayer().setOnScrollPlayerClick(newsPlayerClickListener); // 快讯播放器点击回调（跳转详情）
        header.getModelTopicList().subTitle.moreTv.setOnClickListener(contentClickListener); // 全部话题
        header.getModelFeaturedColumn().showAllText.setOnClickListener(contentClickListener); // 全部专栏

        // The question-and-answer views all carry TAG_CURIOUSNESS, and every branch that handles
        // them also requires curiousnessList to be non-empty, since each reads its first entry.
        header.getModelQuestionAndAnswer().showAllText.setTag(TAG_CURIOUSNESS);
        header.getModelQuestionAndAnswer().showAllText.setOnClickListener(contentClickListener); // 全部回答

        header.getModelQuestionAndAnswer().getModelCommentAndLike().getmCommentCntTv().setTag(TAG_CURIOUSNESS);
        header.getModelQuestionAndAnswer().getModelCommentAndLike().getmCommentCntTv().setOnClickListener(contentClickListener); // 评论数

        header.getModelActive().imageView.setTag(TAG_ACTIVE);
        header.getModelActive().imageView.setOnClickListener(contentClickListener); // 运营位图片

        // Both column views carry the same TAG_COLUMN; the handler picks column 0 or 1 by view id,
        // not by tag.
        header.getModelFeaturedColumn().firstColumnView.setTag(TAG_COLUMN);
        header.getModelFeaturedColumn().firstColumnView.setOnClickListener(contentClickListener); // 专栏1
        header.getModelFeaturedColumn().secondColumnView.setTag(TAG_COLUMN);
        header.getModelFeaturedColumn().secondColumnView.setOnClickListener(contentClickListener); // 专栏2
        // 用户头像
        ImageView qaAvatarIv = header.getModelQuestionAndAnswer().getModelCommentAndLike().avatarView;
        qaAvatarIv.setTag(TAG_CURIOUSNESS);
        qaAvatarIv.setOnClickListener(contentClickListener);
        // 点赞数
        CheckBox qaLikeCntCb = header.getModelQuestionAndAnswer().getModelCommentAndLike().likeCheckBox;
        qaLikeCntCb.setTag(TAG_CURIOUSNESS);
        qaLikeCntCb.setOnClickListener(contentClickListener);
        // 回答点击(问题)
        header.getModelQuestionAndAnswer().getModelQuestionAndAnswerItem().questionItem.setOnClickListener(contentClickListener);
        header.getModelQuestionAndAnswer().getModelQuestionAndAnswerItem().questionItem.setTag(TAG_CURIOUSNESS); // 问题
        header.getModelQuestionAndAnswer().getModelQuestionAndAnswerItem().answerItem.setTag(TAG_CURIOUSNESS); // 回答
        header.getModelQuestionAndAnswer().getModelQuestionAndAnswerItem().answerItem.setOnClickListener(contentClickListener);

        // The main list and the top-three list share one item listener, so a click in either goes
        // through onFeaturedItemClick and is routed by the item's type code and the clicked view
        // id.
        adapter.setOnItemClickListener(topicItemClickListener);
        top3Adapter = header.getFeaturedTop3Model().listAdapter;
        top3Adapter.setOnItemClickListener(topicItemClickListener);

        // 加载更多监听
        loadMoreHelper.setShowMoreListener(new ListFooterView.OnShowMoreListener() {
            // A tap on the footer's show-more text requests the next page directly, without the
            // refreshing and pending checks the scroll listener makes.
            @Override
            public void onShowMore() {
                loadNextPage();
            }
        });
        // 滑动到底部时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on each scroll state change, not on each scrolled pixel, so the bottom check
            // happens when scrolling starts, settles or stops.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Turns off the adapters' just-like-and-save flag on every scroll state change;
                // the like and save reply branches turn it on and several other reply branches
                // turn it off.
                adapter.setJustLikeAndSave(false);
                top3Adapter.setJustLikeAndSave(false);
                // canScrollVertically(1) is false when the list cannot move further down; a page
                // is then requested only if no refresh is running, more pages exist and no page
                // request is pending.
                if (!swipeRefreshLayout.isRefreshing()) {
                    if (!listEnded && !isFeaturedLoading) {
                        if (!recyclerView.canScrollVertically(1)) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
        // banner 监听
        header.getBanner().setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Guards the position against bannerList, which a later banner reply may have
                // replaced with a shorter list; openUrl requires a non-null url.
                if (!CollectionUtils.isEmpty(bannerList) && position >= 0 && bannerList.size() > position) {
                    BannerInfo info = bannerList.get(position);
                    String jumpUrl = info.getUrl();
                    openUrl(jumpUrl);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * header is null until createView has run, so calls before that do nothing; startPlay is
     * called only when isPlaying reports false.
     */
    public void resumeNewsPlayer() {
        if (header != null && !header.getNewsPlayer().isPlaying()) {
            header.getNewsPlayer().startPlay();
        }
    }

    /**
     * Mirror of resumeNewsPlayer: stopPlay is called only when the header exists and the player
     * reports it is playing.
     */
    public void pauseNewsPlayer() {
        if (header != null && header.getNewsPlayer().isPlaying()) {
            header.getNewsPlayer().stopPlay();
        }
    }


    @Override
    public void onRefreshTab() {
    }

    @Override
    public void onReset() {
    }

    /**
     * Built with the fragment, before createView hands it to both adapters; it forwards every item
     * click to onFeaturedItemClick.
     */
    BaseRecyclerViewAdapter.OnItemClickListener topicItemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener<CommunityBaseData>() {
        @Override
        public void onItemClick(View view, CommunityBaseData data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            onFeaturedItemClick(view, data); // 条目点击
        }
    };

    /**
     * Dispatches header clicks by view id; branches that read a list first check it has the needed
     * entry and that the view carries the expected tag, while the all-columns and all-topics links
     * open their lists unconditionally.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ylicm_show_all_tv: // 专栏全部
                    Intent clmIntent = new Intent("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnListActivity");
                    startActivity(clmIntent);
                    break;
                case R.id.ylia_iv: // 运营位图片
                    // Only the first ad item is used, the same one whose image EventNotify loaded;
                    // an empty item list shows an error toast instead.
                    if ((int) v.getTag() == TAG_ACTIVE) {
                        if (adsList.items.size() > 0) {
                            String url = adsList.items.get(0).getUrl();
                            openUrl(url);
                        } else {
                            ToastUtils.showShortToast(getContext(), "数据出错");
                        }
                    }
                    break;
                case R.id.ylicm_column_item1: // 专栏1
                    if ((int) (v.getTag()) == TAG_COLUMN) {
                        // Column views map to list positions 0 and 1; requestFeaturedColumns asks
                        // for two columns, and a reply with fewer makes the missing view show an
                        // error toast.
                        if (columnList.size() > 0) {
                            Intent clmContIntent = new Intent("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnContentActivity");
                            clmContIntent.putExtra("id", columnList.get(0).getScid());
                            startActivity(clmContIntent);
                        } else {
                            ToastUtils.showShortToast(getContext(), "数据出错");
                        }
                    }
                    break;
                case R.id.ylicm_column_item2: // 专栏2
                    if ((int) (v.getTag()) == TAG_COLUMN) {
                        if (columnList.size() > 1) {
                            Intent clmCon2Intent = new Intent("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnContentActivity");
                            clmCon2Intent.putExtra("id", columnList.get(1).getScid());
                            startActivity(clmCon2Intent);
                        } else {
                            ToastUtils.showShortToast(getContext(), "数据出错");
                        }
                    }
                    break;
                case R.id.ymqaa_show_all_tv: // 全部回答
                    if (curiousnessList != null && curiousnessList.size() != 0 && (int) (v.getTag()) == TAG_CURIOUSNESS) {
                        CuriousnessInfo curiousnessInfo = curiousnessList.get(0);
                        Intent mIntent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity");
                        // filmId is held as a string and parsed here; Integer.parseInt throws
                        // NumberFormatException for text that is not a decimal integer, and
                        // nothing here catches it.
                        mIntent.putExtra("film_id", Integer.parseInt(curiousnessInfo.filmId));
                        startActivity(mIntent);
                    }
                    break;
                case R.id.ymicl_tv_comment_count: // 评论数(问题处跳转)
                case R.id.ymqaai_question_item: // 问题
                    // Both the comment count and the question open the detail of the first
                    // curiousness entry, passing its id and its like count.
                    if (curiousnessList != null && curiousnessList.size() != 0 && (int) (v.getTag()) == TAG_CURIOUSNESS) {
                        Intent detailsIntent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
                        CuriousnessInfo curiousnessInfo = curiousnessList.get(0);
                        detailsIntent.putExtra("curiousness_id", curiousnessInfo.curiousnessId);
                        detailsIntent.putExtra("like_count", curiousnessInfo.likeCount);
                        startActivity(detailsIntent);
                    }
                    break;
                case R.id.ymqaai_answer_item: // 好奇回答详情（回答）
                    if (curiousnessList != null && curiousnessList.size() != 0 && (int) (v.getTag()) == TAG_CURIOUSNESS) {
                        Intent detailsIntent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
                        CuriousnessInfo curiousnessInfo = curiousnessList.get(0);
                        // The answer is opened only when the first entry's answer is a
                        // ShortCommentDetail; its commentId becomes the scid extra, and any other
                        // answer object shows a no-answer toast.
                        if (curiousnessInfo.answer != null && curiousnessInfo.answer instanceof ShortCommentDetail) {
                            ShortCommentDetail comment = ((ShortCommentDetail) curiousnessInfo.answer);
                            Intent mIntent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
                            mIntent.putExtra("scid", comment.commentId);
                            startActivity(mIntent);
                        } else {
                            ToastUtils.showShortToast(getContext(), "无回答数据");
                        }
                    }
                    break;
                case R.id.ymicl_user_avatar: // 评论头像
                    if (curiousnessList != null && curiousnessList.size() != 0 && (int) (v.getTag()) == TAG_CURIOUSNESS) {
                        Intent detailsIntent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                        detailsIntent.putExtra("me_page_user_id", curiousnessList.get(0).userInfo.userId);  // 被点击用户id
                        startActivity(detailsIntent);
                    }
                    break;
                case R.id.ymicl_ck_like: // 评论点赞
                    // The CheckBox has already toggled when this runs; type 11 is passed so a
                    // reply carrying 11 in arg2 can be matched in updateLikeState against this
                    // answer's commentId.
                    if (curiousnessList != null && curiousnessList.size() != 0 && (int) (v.getTag()) == TAG_CURIOUSNESS) {
                        CheckBox ck = (CheckBox) v;
                        CuriousnessInfo curiousnessInfo = curiousnessList.get(0);
                        if (curiousnessInfo.answer instanceof ShortCommentDetail) {
                            ShortCommentDetail comment = ((ShortCommentDetail) curiousnessInfo.answer);
                            onLikeCheckChanged(ck, comment.commentId, 11);
                        } else {
                            UiLogger.debug(TAG, "点赞回答   好奇关联的数据不是短评..");
                            ToastUtils.showShortToast(getContext(), "数据错误");
                        }
                    }
                    break;
                case R.id.ymst_more_tv: // 全部话题
                    // The all-topics link goes through Router like the topic detail, while the
                    // other header links call startActivity directly.
                    Router.getInstance().startActivity(getContext(), new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicListActivity"));
                    break;
                default:
                    break;
            }
        }
    };

    private ScrollPlayerView1.OnScrollPlayerClickListener newsPlayerClickListener = new ScrollPlayerView1.OnScrollPlayerClickListener() {
        @Override
        public void onScrollPlayerClick(int position, BaseData baseData) {
            // 跳转详情
            FeedItem newsFlashInfo = (FeedItem) baseData;
            // The player's items come from newsFlashList as set by EventNotify, so the clicked
            // BaseData is cast to FeedItem and its id opens the news detail.
            Intent detailsIntent = new Intent("com.welnolio.nfvideo.UI.Activities.Common.Comment.NewsFlashActivity");
            detailsIntent.putExtra("id", newsFlashInfo.getId());
            startActivity(detailsIntent);
        }
    };

    private BaseRecyclerViewAdapter.OnItemClickListener<TopicInfo> topicClickListener = new BaseRecyclerViewAdapter.OnItemClickListener<TopicInfo>() {
        @Override
        public void onItemClick(View view, TopicInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            // Indexes topicList with the holder's adapter position instead of using the data
            // argument; a position at or past the end of topicList, for example after a shorter
            // reply replaced it, returns without acting.
            int pos = viewHolder.getAdapterPosition();
            if (pos >= topicList.size()) {//数据越界；
                return;
            }

            // Only the topic text and image views open the topic detail; clicks on other views of
            // the item are ignored.
            switch (view.getId()) {
                case R.id.ylirtt_tpoic_text:
                case R.id.ylirt_iv:
                    Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity");
                    intent.putExtra("topic_id", topicList.get(pos).topicId);
                    Router.getInstance().startActivity(getContext(), intent);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Pull-to-refresh restarts paging at 1 and reloads every section; the spinner stops in
     * EventNotify on the next reply of any kind.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            nextPageNum = 1;
            loadData();
        }
    };

    /**
     * The state view's retry does the same full reload as pull-to-refresh.
     */
    private ListStateView.OnRefreshListener stateRetryListener = new ListStateView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            nextPageNum = 1;
            loadData();
        }
    };

    /**
     * Handles every subscribed reply in one if-else chain, so at most one branch runs per event.
     * Most branches also require busiId to equal the stored id of the latest request of that kind,
     * which drops replies to earlier loads; the topic list branches 1109 and 1108 and the success
     * branches 200, 202, 260, 262, 230 and 242 check no busiId, so those updates apply whatever
     * sent the request. After the chain, header sections may be shown or hidden, and the spinner
     * and page state are reset.
     */
    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        if (eventId == 1109) {
            // 话题列表
            topicList = (List<TopicInfo>) eventParams.obj;
            header.getModelTopicList().setTopicList(topicList);
            UiLogger.debug(TAG, "获取推荐话题列表成功");
        } else if (eventId == 1108) {
            // 话题列表
            UiLogger.error(TAG, "获取推荐话题列表失败");
            // The failure branch also takes obj as the topic list and shows it, so whatever list
            // the failure reply carries is displayed.
            topicList = (List<TopicInfo>) eventParams.obj;
            header.getModelTopicList().setTopicList(topicList);
        } else if (eventId == 1107 && eventParams.busiId == topicRequestId) {
            // 话题列表
            List<TopicInfo> tpcList = (List<TopicInfo>) eventParams.obj;
            // This reply answers requestFeaturedPage's one-item query: a non-empty list shows the
            // all-topics link and an empty one hides it, as does the failure branch below.
            if (tpcList.size() > 0) {
                header.getModelTopicList().subTitle.moreTv.setVisibility(View.VISIBLE);
            } else {
                header.getModelTopicList().subTitle.moreTv.setVisibility(View.GONE);
            }
        } else if (eventId == 1106 && eventParams.busiId == topicRequestId) {
            // 话题列表
            header.getModelTopicList().subTitle.moreTv.setVisibility(View.GONE);

        } else if (eventId == 2621 && eventParams.busiId == communityRequestId) {
            // 社区信息无需处理
        } else if (eventId == 2622 && eventParams.busiId == communityRequestId) {
            // 社区信息无需处理
        } else if (eventId == 316 && eventParams.busiId == bannerRequestId) {
            // Banner
            onBannerListLoaded(eventParams);
        } else if (eventId == 317 && eventParams.busiId == bannerRequestId) {
            // Banner
            onBannerError(eventParams);
        } else if (eventId == 2641 && eventParams.busiId == adsRequestId) {
            // Success and failure branches both replace adsList with obj and load the first item's
            // image; section visibility later depends on adsList.total, not on the item count.
            adsList = (AdInfo) eventParams.obj;
            if (adsList.items.size() > 0) {
                header.getModelActive().loadImage(adsList.items.get(0).getImageUrl());
            }
            UiLogger.debug(TAG, "获取运营位成功");
        } else if (eventId == 2642 && eventParams.busiId == adsRequestId) {
            // 运营位
            adsList = (AdInfo) eventParams.obj;
            if (adsList.items.size() > 0) {
                header.getModelActive().loadImage(adsList.items.get(0).getImageUrl());
            }
            UiLogger.error(TAG, "获取运营位失败");
        } else if (eventId == 2771 && eventParams.busiId == top3RequestId) {
            // 精选内容Top3
            top3List = (List<CommunityBaseData>) eventParams.obj;
            // Top-three data goes straight to top3Adapter and the like and saved states of its
            // items are requested at once; the failure reply does the same with whatever list it
            // carries.
            top3Adapter.setData(top3List);
            top3Adapter.disableJustLikeAndSave();
            requestResourceStates(top3List);
            UiLogger.debug(TAG, "获取精选内容Top3成功");
        } else if (eventId == 2772 && eventParams.busiId == top3RequestId) {
            // 精选内容Top3
            top3List = (List<CommunityBaseData>) eventParams.obj;
            top3Adapter.setData(top3List);
            top3Adapter.disableJustLikeAndSave();
            requestResourceStates(top3List);
            UiLogger.error(TAG, "获取精选内容Top3失败");
        } else if (eventId == 2631 && eventParams.busiId == newsRequestId) {
            // The news player receives the reply list as is; updateSectionVisibility then hides
            // the player when the list is empty.
            newsFlashList = (List<FeedItem>) eventParams.obj;
            header.setNewsPlayData(newsFlashList);
            UiLogger.debug(TAG, "获取快讯列表成功");
        } else if (eventId == 2632 && eventParams.busiId == newsRequestId) {
            UiLogger.error(TAG, "获取快讯列表失败");
            newsFlashList = (List<FeedItem>) eventParams.obj;
            header.setNewsPlayData(newsFlashList);
        } else if (eventId == 2775 && eventParams.busiId == columnRequestId) {
            columnList = (List<ColumnInfo>) eventParams.obj;
            header.getModelFeaturedColumn().bindColumns(columnList, eventParams.arg1 == 1);// 1表示不要更多 0表示还要更多；
            UiLogger.debug(TAG, "获取专栏列表成功");
        } else if (eventId == 2776 && eventParams.busiId == columnRequestId) {
            columnList = (List<ColumnInfo>) eventParams.obj;
            // On failure the column view's flag is passed as true whatever arg1 holds.
            header.getModelFeaturedColumn().bindColumns(columnList, true);// 1表示不要更多 0表示还要更多；
            UiLogger.error(TAG, "获取专栏列表失败");
        } else if (eventId == 2773 && eventParams.busiId == featuredRequestId) {
            // The success flag decides how listEnded is set inside onFeaturedListLoaded; both
            // branches go through the same merge of the reply list.
            onFeaturedListLoaded(eventParams, true);
            UiLogger.debug(TAG, "获取精选内容列表成功");
        } else if (eventId == 2774 && eventParams.busiId == featuredRequestId) {
            onFeaturedListLoaded(eventParams, false);
            UiLogger.error(TAG, "获取精选内容列表失败");
        } else if (eventId == 2777 && eventParams.busiId == curiousnessRequestId) {
            curiousnessList = (List<CuriousnessInfo>) eventParams.obj;
            if (eventParams.arg1 == 1) {
            }
            // Only the first entry is shown. When its answer is a ShortCommentDetail, the answer's
            // like and comment counts and its author fill the comment-and-like bar; any other
            // answer sets both counts to 0 and an empty UserInfo, so values from an earlier entry
            // do not remain.
            if (curiousnessList.size() > 0) {
                ModelQuestionAndAnswerInCommunity mOA = header.getModelQuestionAndAnswer();
                mOA.setCuriousnessInfo(curiousnessList.get(0));
                if (curiousnessList.get(0).answer instanceof ShortCommentDetail) {
                    ShortCommentDetail comment = ((ShortCommentDetail) curiousnessList.get(0).answer);
                    mOA.commentAndLike.setLikeCnt(comment.likeCount);
                    mOA.commentAndLike.setCommentCnt(comment.commentCount);
                    mOA.commentAndLike.setUserInfo(comment.userInfo);
                } else {
                    UiLogger.error(TAG, "数据错误 好奇未关联短评");
                    mOA.commentAndLike.setLikeCnt(0);
                    mOA.commentAndLike.setCommentCnt(0);
                    mOA.commentAndLike.setUserInfo(new UserInfo());
                }
            }
            UiLogger.debug(TAG, "获取好奇列表成功");
        } else if (eventId == 2778 && eventParams.busiId == curiousnessRequestId) {
            curiousnessList = (List<CuriousnessInfo>) eventParams.obj;
            if (curiousnessList.size() > 0) {
                header.getModelQuestionAndAnswer().setCuriousnessInfo(curiousnessList.get(0));
            }
            UiLogger.error(TAG, "获取好奇列表失败");
        } else if (eventId == 268 && savedStateRequestIds.remove(Integer.valueOf(eventParams.busiId))) {
            // 批量获取资源收藏状态的回调
            Map<String, Boolean> mMapState = (Map<String, Boolean>) eventParams.obj;
            // The branch condition's remove(Integer.valueOf(busiId)) picks List.remove(Object),
            // not remove(int index); it returns true only if the id was pending and removes it, so
            // each state reply is accepted once. Example: pending [7, 9], reply 9 runs this branch
            // and leaves [7]; a repeated 9 then matches nothing. Because of &&, the remove runs
            // only when eventId already matched.
            resourcesSavedMap.putAll(mMapState);
            UiLogger.verbose(TAG, "获取列表资源收藏状态成功 resourcesSavedData.size() = "
                    + resourcesSavedMap.size() + ", mMapState.size() = " + mMapState.size());
            adapter.setSavedResources(resourcesSavedMap);
            adapter.disableJustLikeAndSave();
            top3Adapter.setSavedResources(resourcesSavedMap);
            top3Adapter.disableJustLikeAndSave();
        } else if (eventId == 269 && savedStateRequestIds.remove(Integer.valueOf(eventParams.busiId))) {
            // 批量获取资源收藏状态的回调
            UiLogger.error(TAG, "获取列表资源收藏状态失败");
        } else if (eventId == 206 && likedStateRequestIds.remove(Integer.valueOf(eventParams.busiId))) {
            // 批量获取资源喜欢状态的回调
            List<LikeInfo> likeInfoList = (List<LikeInfo>) eventParams.obj;
            // A null list returns from EventNotify at once, so the refresh spinner and page state
            // at the end are left as they are for this reply.
            if (likeInfoList == null) {
                return;
            }
            // Each LikeInfo overwrites the flag for its resource id, then both adapters receive
            // the merged map.
            fillLikeStates(resourcesLikedMap, likeInfoList);
            UiLogger.verbose(TAG, "获取列表资源喜欢状态成功 resourcesLikedData.size() = " + resourcesLikedMap.size()
                    + "  ,likeInfoList.size() = " + likeInfoList.size());
            adapter.setLikedResources(resourcesLikedMap);
            adapter.disableJustLikeAndSave();
            top3Adapter.setLikedResources(resourcesLikedMap);
            top3Adapter.disableJustLikeAndSave();
        } else if (eventId == 207 && likedStateRequestIds.remove(Integer.valueOf(eventParams.busiId))) {
            // 批量获取资源喜欢状态的回调
            UiLogger.error(TAG, "获取列表资源喜欢状态失败");
        } else if (eventId == 200) {
            // 喜欢一个资源的回调
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_like);
            // Example: an article with likeCount 5 in featuredContentList becomes 6 and
            // resourcesLikedMap maps its id to true; arg2 is passed to updateLikeState as the
            // resource type, so the header answer checkbox changes only when it equals 11 and the
            // id matches.
            LikeInfo likeInfo = (LikeInfo) eventParams.obj;
            UiLogger.verbose(TAG, "点赞成功 resId = " + likeInfo.resId);
            updateResourceCount(likeInfo.resId, 1, COUNT_LIKE);
            adapter.setLikedResources(resourcesLikedMap);
            adapter.enableJustLikeAndSave();
            top3Adapter.setLikedResources(resourcesLikedMap);
            top3Adapter.enableJustLikeAndSave();
            updateLikeState(eventParams.arg2, likeInfo.resId, true, true);
        } else if (eventId == 201 && eventParams.busiId == likeRequestId) {
            // 喜欢一个资源的回调
            UiLogger.error(TAG, "点赞失败 resId = " + eventParams.arg1);
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_like_failt, eventParams.arg1);
            adapter.enableJustLikeAndSave();
            top3Adapter.enableJustLikeAndSave();
            // obj may carry a LikeInfo or the id string; either way updateLikeState unchecks the
            // matching header answer checkbox and re-enables it, while list counters and
            // resourcesLikedMap stay unchanged.
            if (eventParams.obj instanceof LikeInfo) {
                LikeInfo likeInfo = (LikeInfo) eventParams.obj;
                updateLikeState(eventParams.arg2, likeInfo.resId, true, false);
            } else if (eventParams.obj instanceof String) {
                updateLikeState(eventParams.arg2, (String) eventParams.obj, true, false);
            }
        } else if (eventId == 202) {
            // 取消喜欢一个资源的回调
            ToastUtils.showShortToastRes(getContext(), R.string.yf_common_has_no_like);
            // The unlike reply carries the id string in obj; counters drop by 1 but never below 0,
            // and resourcesLikedMap maps the id to false once a like counter was found in either
            // list.
            String resId = (String) eventParams.obj;
            updateResourceCount(resId, -1, COUNT_LIKE);
            UiLogger.verbose(TAG, "取消点赞成功 resourcesLikedData.size() = " + resourcesLikedMap.size());
            adapter.setLikedResources(resourcesLikedMap);
            adapter.enableJustLikeAndSave();
            top3Adapter.setLikedResources(resourcesLikedMap);
            top3Adapter.enableJustLikeAndSave();
            updateLikeState(eventParams.arg2, (String) eventParams.obj, false, true);
        } else if (eventId == 203 && eventParams.busiId == cancelLikeRequestId) {
            // 取消喜欢一个资源的回调
            ToastUtils.showErrorToast(getContext(), R.string.yf_article_details_no_like, eventParams.arg1);
            UiLogger.error(TAG, "取消点赞失败 resId = " + eventParams.obj.toString());
            adapter.enableJustLikeAndSave();
            top3Adapter.enableJustLikeAndSave();
            // On failure the matching header answer checkbox is set back to checked and
            // re-enabled.
            updateLikeState(eventParams.arg2, (String) eventParams.obj, false, false);
        } else if (eventId == 260) {
            ToastUtils.showShortToastRes(getContext(), R.string.yf_discover_already_saved);
            String checkedResourceId = (String) eventParams.obj;
            UiLogger.verbose(TAG, "收藏成功 checkedResourceId = " + checkedResourceId);
            // updateSavedState searches only featuredContentList, and only items of types 11 and
            // 3, before both adapters receive the map.
            updateSavedState(checkedResourceId, true);
            adapter.setSavedResources(resourcesSavedMap);
            adapter.enableJustLikeAndSave();
            top3Adapter.setSavedResources(resourcesSavedMap);
            top3Adapter.enableJustLikeAndSave();
        } else if (eventId == 261 && eventParams.busiId == collectRequestId) {
            // The failure branches for save and unsave leave resourcesSavedMap as it was and only
            // show a toast and turn on both adapters' just-like-and-save flag.
            ToastUtils.showShortToastRes(getContext(), R.string.yf_film_details_collect_failt);
            adapter.enableJustLikeAndSave();
            top3Adapter.enableJustLikeAndSave();
        } else if (eventId == 262) {
            ToastUtils.showShortToastRes(getContext(), R.string.yf_discover_cancel_save);
            String checkedResourceId = (String) eventParams.obj;
            updateSavedState(checkedResourceId, false);
            adapter.setSavedResources(resourcesSavedMap);
            adapter.enableJustLikeAndSave();
            top3Adapter.setSavedResources(resourcesSavedMap);
            top3Adapter.enableJustLikeAndSave();
        } else if (eventId == 263 && eventParams.busiId == cancelCollectRequestId) {
            ToastUtils.showShortToast(getContext(), "取消收藏失败");
            adapter.enableJustLikeAndSave();
            top3Adapter.enableJustLikeAndSave();
        } else if (eventId == 230) {
            // Comment count changes call updateResourceCount with COUNT_COMMENT, which adds or
            // subtracts 1 with a floor of 0 in both lists and leaves resourcesLikedMap untouched.
            CommentInfo newCommentInfo = (CommentInfo) eventParams.obj;
            updateResourceCount(newCommentInfo.resId, 1, COUNT_COMMENT);
            adapter.disableJustLikeAndSave();
        } else if (eventId == 242) {
            // This reply carries the resource id in its data bundle under res_id rather than in
            // obj.
            String resId = eventParams.getData().getString("res_id");
            updateResourceCount(resId, -1, COUNT_COMMENT);
            adapter.disableJustLikeAndSave();
        }

        // Only replies that change a header section's data recompute section visibility;
        // main-list, like, save and comment replies skip it.
        switch (eventId) {
            case 316:
            case 317:
            case 1108:
            case 1109:
            case 2631:
            case 2632:
            case 2641:
            case 2642:
            case 2775:
            case 2776:
            case 2777:
            case 2778:
                updateSectionVisibility();
                break;
            default:
                break;
        }

        // Runs for every event that reaches this point, unmatched or stale replies included, so
        // apart from the early return above any reply stops the pull-to-refresh spinner and leaves
        // the loading state.
        swipeRefreshLayout.setRefreshing(false);
        pageStateHelper.setShowType(ListStateView.TYPE_CONTENT);
    }

    /**
     * 更新各个板块的可见性;
     */
    private void updateSectionVisibility() {
        // Each section is hidden while its data is empty and shown otherwise; the ads slot tests
        // adsList.total instead of its item list, and the top-three list is not handled here.
        if (topicList.isEmpty()) {
            header.getModelTopicList().setVisibility(View.GONE);
        } else {
            header.getModelTopicList().setVisibility(View.VISIBLE);
        }
        if (bannerList.isEmpty()) {
            header.getBanner().setVisibility(View.GONE);
        } else {
            header.getBanner().setVisibility(View.VISIBLE);
        }
        if (newsFlashList.isEmpty()) {
            header.getNewsPlayer().setVisibility(View.GONE);
        } else {
            header.getNewsPlayer().setVisibility(View.VISIBLE);
        }
        if (adsList.total <= 0) {
            header.getModelActive().setVisibility(View.GONE);
        } else {
            header.getModelActive().setVisibility(View.VISIBLE);
        }
        if (curiousnessList.isEmpty()) {
            header.getModelQuestionAndAnswer().setVisibility(View.GONE);
        } else {
            header.getModelQuestionAndAnswer().setVisibility(View.VISIBLE);
        }
        if (columnList.isEmpty()) {
            header.getModelFeaturedColumn().setVisibility(View.GONE);
        } else {
            header.getModelFeaturedColumn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adjusts only the header answer's like box: it acts when resType is 11, the first curiousness
     * entry's answer is a ShortCommentDetail and its commentId equals resId. Success changes
     * likeCount by one and shows it; failure restores the check state from before the click. The
     * box is re-enabled in every matched case, undoing the disable in onLikeCheckChanged. Example:
     * likeCount 3 and an unlike succeeds, giving 2 and unchecked.
     */
    private void updateLikeState(int resType, String resId, boolean checkLike, boolean handleSuccess) {
        if (curiousnessList != null && curiousnessList.size() != 0 && resType == 11) {
            CuriousnessInfo curiousnessInfo = curiousnessList.get(0);
            if (curiousnessInfo.answer instanceof ShortCommentDetail) {
                ShortCommentDetail comment = ((ShortCommentDetail) curiousnessInfo.answer);
                if (resId.equals(comment.commentId)) {
                    CheckBox cb = header.getModelQuestionAndAnswer().getModelCommentAndLike().likeCheckBox;
                    if (checkLike) {        // 喜欢
                        if (handleSuccess) {
                            comment.likeCount += 1;
                            cb.setText(comment.likeCount + "");
                            cb.setChecked(true);
                        } else {      // 请求失败
                            cb.setChecked(false);
                        }
                    } else {                // 取消喜欢
                        if (handleSuccess) {
                            comment.likeCount -= 1;
                            // Clamp so a count already at 0 stays 0 after an unlike: 0 - 1 = -1
                            // becomes 0.
                            comment.likeCount = comment.likeCount < 0 ? 0 : comment.likeCount;
                            cb.setText(comment.likeCount + "");
                            cb.setChecked(false);
                        } else {      // 请求失败
                            cb.setChecked(true);
                        }
                    }
                    cb.setEnabled(true);
                }
            }
        }
    }

    /**
     * 更新资源的计数(点赞和评论)
     */
    private void updateResourceCount(String resId, int changed, int countType) {
        // Both lists are searched, so an item present in the top three and in the main list has
        // its counter changed in each.
        updateResourceCountInList(featuredContentList, resId, changed, countType);
        updateResourceCountInList(top3List, resId, changed, countType);
    }

    /**
     * Walks the list and, for items of types 1, 5, 4 and 11 whose id matches, adds changed to the
     * like or comment counter and clamps the result at 0; other types are skipped. Film card ids
     * are turned into strings before comparing, so film card id 42 matches resId "42".
     */
    private void updateResourceCountInList(List<CommunityBaseData> datas, String resId, int changed, int countType) {
        for (int i = 0; i < datas.size(); i++) {
            CommunityBaseData shiJieInfo = datas.get(i);
            int type = shiJieInfo.getType();
            boolean finded = false;
            switch (type) {
                case 1: {
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    if (resId.equals(articleInfo.articleId)) {
                        if (countType == COUNT_LIKE) {    // 喜欢数量更新
                            articleInfo.likeCount += changed;
                            articleInfo.likeCount = articleInfo.likeCount < 0 ? 0 : articleInfo.likeCount;;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            articleInfo.commentCount+= changed;
                            articleInfo.commentCount = articleInfo.commentCount < 0 ? 0 : articleInfo.commentCount;;
                        }

                    }
                    break;
                }
                case 5: {
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    if (resId.equals(userVideoInfo.id)) {
                        if (countType == COUNT_LIKE) {    // 喜欢数量更新
                            userVideoInfo.likeCount+= changed;
                            userVideoInfo.likeCount = userVideoInfo.likeCount < 0 ? 0 : userVideoInfo.likeCount;;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            userVideoInfo.commentCount+= changed;
                            userVideoInfo.commentCount = userVideoInfo.commentCount < 0 ? 0 : userVideoInfo.commentCount;;
                        }

                    }
                    break;
                }
                case 4: {
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(filmCardInfo.id))) {
                        if (countType == COUNT_LIKE) {    // 喜欢数量更新
                            filmCardInfo.likeCount += changed;
                            filmCardInfo.likeCount = filmCardInfo.likeCount < 0 ? 0 : filmCardInfo.likeCount;;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            filmCardInfo.commentCount+= changed;
                            filmCardInfo.commentCount = filmCardInfo.commentCount < 0 ? 0 : filmCardInfo.commentCount;;
                        }
                    }
                    break;
                }
                case 11: {
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    if (resId.equals(String.valueOf(shortCommentDetail.commentId))) {
                        if (countType == COUNT_LIKE) {    // 喜欢数量更新
                            shortCommentDetail.likeCount += changed;
                            shortCommentDetail.likeCount = shortCommentDetail.likeCount < 0 ? 0 : shortCommentDetail.likeCount;;
                            finded = true;
                        } else if (countType == COUNT_COMMENT) {
                            shortCommentDetail.commentCount += changed;
                            shortCommentDetail.commentCount = shortCommentDetail.commentCount < 0 ? 0 : shortCommentDetail.commentCount;;
                        }

                    }
                    break;
                }
            }
            // finded is set only for like updates, so a like change stops at the first match and
            // records the liked flag from the sign of changed, while a comment change keeps
            // scanning and updates every matching item.
            if (finded) {
                if (changed > 0) {
                    resourcesLikedMap.put(resId, true);
                } else {
                    resourcesLikedMap.put(resId, false);
                }
                break;
            }
        }
    }


    /**
     * Updates resourcesSavedMap only for ids found in featuredContentList: a type 11 item matches
     * through the film of its first user work and the scan continues, a type 3 item matches its
     * film's fid and returns. Ids of other types, or found only in top3List, leave the map
     * unchanged.
     */
    private void updateSavedState(String resId, boolean saved) {
        for (int i = 0; i < featuredContentList.size(); i++) {
            CommunityBaseData shiJieInfo = featuredContentList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 11: {
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    if(shortCommentDetail.userWorks != null && shortCommentDetail.userWorks.size() > 0){
                        ShortCommentUserWork userWorks = shortCommentDetail.userWorks.get(0);
                        if (userWorks != null && userWorks.resource instanceof FilmInfo) {
                            FilmInfo filmInfo = (FilmInfo) userWorks.resource;
                            if (resId.equals("" + filmInfo.fid)) {
                                resourcesSavedMap.put(resId, saved);
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    FilmWithPersons filmInfoW = (FilmWithPersons) shiJieInfo.getData();
                    if (resId.equals("" + filmInfoW.film.fid)) {
                        resourcesSavedMap.put(resId, saved);
                        return;
                    }
                    break;
                }
            }
        }
    }

    /**
     * @param checkBox 点击的CheckBox，如果checked发送like命令，unchecked发送unlike命令
     * @param id       资源id
     * @param type     点击赞的类型
     */
    public void onLikeCheckChanged(CheckBox checkBox, String id, int type) {
        // A CheckBox toggles before its click listener runs, so isChecked is the state the user
        // asked for. Without login the toggle is undone; otherwise like or unlike is sent and the
        // box is disabled, and updateLikeState re-enables the header answer box when its reply
        // comes.
        if (!LoginChecker.checkLogin(getContext())) {
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            boolean isChecked = checkBox.isChecked();
            if (isChecked) {
                requestLike(id, type);
            } else {
                requestCancelLike(id, type);
            }
            checkBox.setEnabled(false);
        }
    }

    /**
     * Later entries for the same resource id overwrite earlier ones, and ids not in the reply keep
     * their previous flag.
     */
    private void fillLikeStates(Map<String, Boolean> mMapState, List<LikeInfo> likeInfoList) {
        for (int i = 0; i < likeInfoList.size(); i++) {
            LikeInfo likeInfo = likeInfoList.get(i);
            mMapState.put(likeInfo.resId, likeInfo.liked);
        }
    }


    /**
     * Merges one page reply into featuredContentList, sets listEnded, clears isFeaturedLoading,
     * updates footer and adapter and stops the spinner. States are then requested for the whole
     * merged list, not just the new page: after two pages of ten items, up to 20 ids go out again.
     */
    private void onFeaturedListLoaded(EventParams eventParams, boolean success) {
        List<CommunityBaseData> contentList = (List<CommunityBaseData>) eventParams.obj;
        if (isLoadingMore) {            // 加载更多；
            featuredContentList.addAll(contentList);
        } else {                        // 加载第一页 or 刷新
            featuredContentList = contentList;
        }
        // arg1 == 1 marks the last page. A failure counts as the end, so the footer goes to state 3
        // (no more) until the next refresh.
        if (success) {
            listEnded = eventParams.arg1 == 1;
        } else {
            listEnded = true;
        }
        UiLogger.debug("22", "mFeaturedContentList.size() = " + featuredContentList.size() + ", nextStartPageNum:" + nextPageNum);
        // Cleared after listEnded is set, so the scroll listener can ask for the next page once
        // this reply is handled.
        isFeaturedLoading = false;
        if (listEnded) {
            loadMoreHelper.setShowType(ListFooterView.TYPE_NO_MORE);
        } else {
            loadMoreHelper.setShowType(ListFooterView.TYPE_SHOW_MORE);
        }
        adapter.setData(featuredContentList);
        adapter.disableJustLikeAndSave();
        swipeRefreshLayout.setRefreshing(false);

        requestResourceStates(featuredContentList);
    }


    /**
     * Same merge as onFeaturedListLoaded, except that listEnded always comes from arg1.
     */
    private void onFeaturedPageLoaded(EventParams eventParams) {
        // Unlike onFeaturedListLoaded it leaves isFeaturedLoading as it is and has no failure
        // case.
        List<CommunityBaseData> contentList = (List<CommunityBaseData>) eventParams.obj;
        if (isLoadingMore) {            // 加载更多；
            featuredContentList.addAll(contentList);
        } else {                        // 加载第一页 or 刷新
            featuredContentList = contentList;
        }
        listEnded = eventParams.arg1 == 1;
        if (listEnded) {
            loadMoreHelper.setShowType(ListFooterView.TYPE_NO_MORE);
        } else {
            loadMoreHelper.setShowType(ListFooterView.TYPE_SHOW_MORE);
        }
        adapter.setData(featuredContentList);
        adapter.disableJustLikeAndSave();
        swipeRefreshLayout.setRefreshing(false);
        requestResourceStates(featuredContentList);
    }

    private void onBannerError(EventParams eventParams) {
        List info = (List) eventParams.obj;
    }

    /**
     * Collects each banner's image url plus a single-space title and description per banner, so
     * the three lists have equal length. An empty reply leaves the banner with its old images and
     * no autoplay call; updateSectionVisibility then hides it.
     */
    private void onBannerListLoaded(EventParams eventParams) {
        bannerList = (List<BannerInfo>) eventParams.obj;
        ArrayList<String> imageUrl = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> descs = new ArrayList<String>();
        for (BannerInfo m : bannerList) {
            imageUrl.add(m.getImageUrl()); // 照片url
            titles.add(" ");
            descs.add(" ");
        }
        if (imageUrl.size() > 0) {
            header.getBanner().setData(imageUrl, titles, descs);
            header.getBanner().startAutoPlay();
        }
    }

    /**
     * isLoadingMore is set before the request so its reply is appended, and nextPageNum is raised
     * first so the request asks for the page after the last one: 1 becomes 2 on the first call.
     */
    private void loadNextPage() {
        isLoadingMore = true;
        nextPageNum++;
        requestFeaturedList(nextPageNum, 1);
        // The footer shows loading until onFeaturedListLoaded sets no-more or show-more.
        loadMoreHelper.setShowType(ListFooterView.TYPE_LOADING);
    }

    /**
     * Groups item ids by type code: like states are requested once per type among 1, 5, 4 and 11,
     * and one saved-state request covers types 1, 5, 4 and 3. Type 11 items get no saved state and
     * type 3 items no like state. Example: two articles and one type 3 film give one like request
     * of type 1 with two ids and a saved request with three ids. Empty groups send nothing.
     */
    public void requestResourceStates(List<CommunityBaseData> newDiscoverDataList) {
        List<String> idList = new ArrayList<>();
        List<String> articleIdList = new ArrayList<>();
        List<String> meMediaIdList = new ArrayList<>();
        List<String> filmCardIdList = new ArrayList<>();
        List<String> shortCommentList = new ArrayList<>();
        for (int i = 0; i < newDiscoverDataList.size(); i++) {
            CommunityBaseData shiJieInfo = newDiscoverDataList.get(i);
            int type = shiJieInfo.getType();
            switch (type) {
                case 1: {
                    ArticleInfo articleInfo = (ArticleInfo) shiJieInfo.getData();
                    idList.add(articleInfo.articleId);
                    articleIdList.add(articleInfo.articleId);
                    break;
                }
                case 5: {
                    UserVideoInfo userVideoInfo = (UserVideoInfo) shiJieInfo.getData();
                    idList.add(userVideoInfo.id);
                    meMediaIdList.add(userVideoInfo.id);
                    break;
                }
                case 4: {
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) shiJieInfo.getData();
                    idList.add(filmCardInfo.id + "");
                    filmCardIdList.add(filmCardInfo.id + "");
                    break;
                }
                case 3: {
                    FilmWithPersons filmInfoW = (FilmWithPersons) shiJieInfo.getData();
                    idList.add(filmInfoW.film.fid + "");
                    break;
                }
                case 11: {
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail) shiJieInfo.getData();
                    shortCommentList.add(shortCommentDetail.commentId);
                    break;
                }
            }
        }
        if (!articleIdList.isEmpty()) {
            requestLikeStates(articleIdList, 1);
        }
        if (!meMediaIdList.isEmpty()) {
            requestLikeStates(meMediaIdList, 5);
        }
        if (!filmCardIdList.isEmpty()) {
            requestLikeStates(filmCardIdList, 4);
        }
        if (!shortCommentList.isEmpty()){
            requestLikeStates(shortCommentList, 11);
        }
        if (idList.size() > 0) {
            requestSavedStates(idList);
        }
    }

    /**
     * @param idList 待获取喜欢状态的资源id列表
     * @param type   资源类型
     */
    private void requestLikeStates(List<String> idList, int type) {
        // Without login info no like-state request is sent, so liked flags stay as they were.
        LoginInfo loginInfo = loginManager.getLoginInfo();
        if (loginInfo != null) {
            requestCommentStates(loginInfo.userId, CountFormatter.toJsonArray(idList), type);
        }
    }

    private void requestSavedStates(List<String> ids) {
        try {
            // A fresh busi id is stored in the field and added to savedStateRequestIds before
            // sending; EventNotify accepts the 268 or 269 reply only while that id is pending. The
            // parameters go into element 1 of the built pair and element 0 is what gets sent.
            savedStateRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(savedStateRequestId, 114);
            jsonBusi[1].put("type", 3);
            JSONArray arrIds = new JSONArray();
            for (String id : ids) {
                arrIds.put(id);
            }
            jsonBusi[1].put("res_ids", arrIds);
            savedStateRequestIds.add(savedStateRequestId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as requestSavedStates with its own message code: the id joins
     * likedStateRequestIds and the request carries the resource type, user id and ids. A null
     * result from BusiMessage.build sends nothing and registers no id.
     */
    private void requestCommentStates(String userId, JSONArray cmts, int type) {
        try {
            likedStateRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(likedStateRequestId, 83);
            if (jsonBusi != null) {
                jsonBusi[1].put("type", type);
                jsonBusi[1].put("user_id", userId);
                JSONArray cmtIds = cmts;
                jsonBusi[1].put("res_ids", cmtIds);
                likedStateRequestIds.add(likedStateRequestId);
                engineManager.sendRequest(jsonBusi[0].toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void requestLike(String id, int type) {
        UiLogger.verbose(TAG, "点赞  id:" + id);
        // Only the returned id is kept; EventNotify uses it to match failure reply 201, while
        // success reply 200 is taken without an id check.
        likeRequestId = ArticleDataHelper.addLike(id, type);
    }

    private void requestCancelLike(String id, int type) {
        UiLogger.verbose(TAG, "取消赞  id:" + id);
        // The id matches failure reply 203; success reply 202 is taken without an id check.
        cancelLikeRequestId = ArticleDataHelper.removeLike(id, type);
    }

    /**
     * 请求社区信息
     */
    private void requestCommunityInfo() {
        // Stores the id so replies 2621 and 2622 are matched; both matched branches in EventNotify
        // do nothing beyond the common spinner and page-state reset.
        try {
            communityRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(communityRequestId, 1411);
            jsonBusi[1].put("type", "community");
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            UiLogger.debug("CommunityFeaturedContentFragment", e.toString());
        }
    }


    /**
     * ArticleDataHelper.request returns the busi id used to match replies 316 and 317; any
     * exception, not only JSONException, is caught and printed, leaving bannerRequestId at its
     * previous value.
     */
    private void requestBanner() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("banner_name", "community_banner");
            bannerRequestId = ArticleDataHelper.request(135, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestStartConfig() {
        try {
            startRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage
                    .build(startRequestId, 732);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies 2641 and 2642 are matched against adsRequestId; a thrown exception leaves the
     * previous id in place.
     */
    private void requestAds() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_name", "community_ads");
            adsRequestId = ArticleDataHelper.request(1600, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty parameter object; replies 2771 and 2772 are matched against top3RequestId.
     */
    private void requestTopFeatured() {
        try {
            JSONObject jsonObject = new JSONObject();
            top3RequestId = ArticleDataHelper.request(1671, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFeaturedLoading is set only after the request call returned an id; if putting a field or
     * the request throws, the flag stays false.
     */
    private void requestFeaturedList(int startPage, int refreshState) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", startPage);
            jsonObject.put("page_size", pageSize);
            jsonObject.put("refresh_state", refreshState);
            featuredRequestId = ArticleDataHelper.request(1672, jsonObject);
            isFeaturedLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page size is a parameter here, 20 from loadData, and is separate from the main list's
     * pageSize field.
     */
    private void requestNewsList(int pageSize) {
        try {
            newsRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(newsRequestId,
                    1521);
            jsStart[1].put("page_size", pageSize);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestFeaturedColumns() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Two columns are asked for, matching the two column views wired in createView.
            jsonObject.put("page_size", 2);
            columnRequestId = ArticleDataHelper.request(1673, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCuriousness() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Ten entries are asked for, although only the first is shown and used by the click
            // handlers.
            jsonObject.put("page_size", 10);
            curiousnessRequestId = ArticleDataHelper.request(1674, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id so failure reply 261 is matched; success reply 260 is taken without an id
     * check.
     */
    private void requestCollect(String rid, int type) {
        try {
            collectRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(collectRequestId, 110);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id so failure reply 263 is matched; success reply 262 is taken without an id
     * check.
     */
    private void requestCancelCollect(String rid, int type) {
        try {
            cancelCollectRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(cancelCollectRequestId, 111);
            jsonBusi[1].put("res_id", rid);
            jsonBusi[1].put("type", type);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得分页的专题；
     */
    public void requestFeaturedPage(int startPageNum, int pageSize) {
        // start_cache is sent as false; replies 1107 and 1106 are matched against topicRequestId,
        // and loadData calls this with page 1 and size 1.
        try {
            topicRequestId = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(topicRequestId,
                    731);
            jsStart[1].put("start_page_num", startPageNum);
            jsStart[1].put("page_size", pageSize);
            jsStart[1].put("start_cache", false);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a jump URL. Links starting with "welnolio" go to a VIEW intent, with "filmlist" links
     * sent through openFilmListUri. The "http" prefix also matches "https" and opens the in-app H5
     * page. Any other prefix does nothing. url must not be null.
     */
    private void openUrl(String url) {
        // startsWith and contains are case-sensitive, so a URL written in another letter case
        // falls into no branch.
        if (url.startsWith("welnolio")) {
            if (url.contains("filmlist")) {
                openFilmListUri(Uri.parse(url));
            } else {
                openUri(Uri.parse(url));
            }
        } else if (url.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5");
            intent.putExtra("url", url);
            Router.getInstance().startActivity(getContext(), intent);
        }

    }

    /**
     * Both URI openers send an ACTION_VIEW intent carrying the URI through Router instead of this
     * fragment's startActivity.
     */
    private void openUri(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    private void openFilmListUri(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    /**
     * Routes an item click by the item's type code, then by the clicked view's id; a view id not
     * listed for that type does nothing, and null data does nothing.
     */
    private void onFeaturedItemClick(View view, CommunityBaseData data) {
        if (data != null) {
            switch (data.getType()) {
                case 4: {
                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data.getData();
                    if (data != null) {
                        switch (view.getId()) {
                            case R.id.ymfc_img_list_container: // 影卡图片点击
                            case R.id.ymfc_film_card_title_img_model: // 标题内 影卡图片点击
                            case R.id.ymfc_show_all_tv: // 全部影卡
                            case R.id.ymicl_tv_comment_count: // 评论按钮
                                Intent cardDetailInte = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                                cardDetailInte.putExtra("flid", filmCardInfo.id);
                                startActivity(cardDetailInte);
                                break;
                            case R.id.ymicl_ck_like: // 点赞按钮；
                                CheckBox checkBox = (CheckBox) view;
                                onLikeCheckChanged(checkBox, filmCardInfo.id + "", 4);
                                break;
                            case R.id.ymicl_user_avatar: // 头像；
                                Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent.putExtra("me_page_user_id", filmCardInfo.userInfo.userId);  // 被点击用户id
                                startActivity(intent);
                                break;
                        }
                    }
                    break;
                }
                case 1:
                    ArticleInfo articleInfo = (ArticleInfo) data.getData();
                    if (articleInfo != null) {
                        switch (view.getId()) {
                            case R.id.yma_article_content_container: // 整个Item
                            case R.id.ymicl_tv_comment_count: // 评论按钮
                                Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                                intent.putExtra("faid", articleInfo.articleId);
                                startActivity(intent);
                                break;
                            case R.id.ymicl_ck_like: // 点赞按钮；
                                CheckBox checkBox = (CheckBox) view;
                                onLikeCheckChanged(checkBox, articleInfo.articleId, 1);
                                break;
                            case R.id.ymicl_user_avatar: // 头像；
                                Intent intent2 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent2.putExtra("me_page_user_id", articleInfo.userInfo.userId);  // 被点击用户id
                                startActivity(intent2);
                                break;
                        }
                    }
                    break;
                case 5: {
                    UserVideoInfo userVideoInfo = (UserVideoInfo) data.getData();
                    if (userVideoInfo != null) {
                        switch (view.getId()) {
                            case R.id.ymsv_short_video_content_container: // 整个Item
                            case R.id.ymicl_tv_comment_count: // 评论按钮
                                // The video detail is opened by a welnolio URI built from the
                                // item's own id, data.getId(), while the like box uses the inner
                                // UserVideoInfo id.
                                String uriStr = "welnolio://wemedia_video/detail" + "?wid=" + data.getId();
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(uriStr));
                                startActivity(intent);
                                break;
                            case R.id.ymicl_ck_like: // 点赞按钮；
                                CheckBox checkBox = (CheckBox) view;
                                onLikeCheckChanged(checkBox, userVideoInfo.id, 5);
                                break;
                            case R.id.ymicl_user_avatar: // 头像；
                                Intent intent2 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent2.putExtra("me_page_user_id", userVideoInfo.author.userId);  // 被点击用户id
                                startActivity(intent2);
                                break;
                        }
                    }
                    break;
                }
                case 11:{
                    ShortCommentDetail shortCommentDetail = (ShortCommentDetail)data.getData();
                    if (data != null) {
                        switch (view.getId()) {
                            case R.id.ymicl_tv_comment_count: // 评论按钮
                                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
                                intent.putExtra("scid", shortCommentDetail.commentId);
                                startActivity(intent);
                                break;
                            case R.id.ymicl_ck_like: // 点赞按钮；
                                onLikeCheckChanged((CheckBox) view, shortCommentDetail.commentId, 11);
                                break;
                            case R.id.ymicl_user_avatar: // 头像；
                                Intent intent2 = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                                intent2.putExtra("me_page_user_id", shortCommentDetail.userId);  // 被点击用户id
                                startActivity(intent2);
                                break;
                            case R.id.flim_info_container:
                                Intent intent3 = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
                                // filmId stays 0 when the first user work's resource is not a
                                // FilmInfo, and 0 is then sent as the filmid extra.
                                int filmId = 0;
                                if(shortCommentDetail.userWorks.get(0).resource instanceof FilmInfo){
                                    FilmInfo filmInfo = (FilmInfo)shortCommentDetail.userWorks.get(0).resource;
                                    filmId = filmInfo.fid;
                                }
                                intent3.putExtra("filmid", filmId);
                                startActivity(intent3);
                                break;
                        }
                    }
                    break;
                }
                // Ad items open their URL through openUrl, which needs a non-null url; only the
                // ylia_iv view is handled.
                case 18: {
                    AdsInfo adsListInfo = (AdsInfo) data.getData();
                    switch (view.getId()) {
                        case R.id.ylia_iv: // 运营位图片点击跳转
                            String url = adsListInfo.getUrl();
                            openUrl(url);
                            break;
                    }
                    break;
                }
            }
        }
    }
}

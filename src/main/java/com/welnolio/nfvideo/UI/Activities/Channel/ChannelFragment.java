/*
 * Shows one channel page, film or TV, as a pull-to-refresh list with a banner carousel and a tag
 * strip in its header. Each request goes out through the engine manager with a fresh business id,
 * and its reply comes back as an event; EventNotify keeps only replies whose id matches the latest
 * request of that kind. A refresh resets paging and asks for banners, tags and page 1, and
 * scrolling to the end asks for further pages until a reply reports no more. setType must be
 * called before the listeners are bound, since it picks the banner name, category and list request
 * that every load uses.
 */
package com.welnolio.nfvideo.UI.Activities.Channel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Banner.BannerInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Feed.FeedInfo;
import com.welnolio.nfvideo.Data.Feed.ListWrapper;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Meta.MetaInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Adapter.ChannelModelAdapter;
import com.welnolio.nfvideo.UI.Views.Banner.Banner;
import com.welnolio.nfvideo.UI.Views.Banner.listener.OnBannerClickListener;
import com.welnolio.nfvideo.UI.Views.Banner.loader.ImageLoader;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_Q.Model_Q008;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EventListener {

    private ChannelModelAdapter modelAdapter;
    private ListStateView loadingStateView;
    private SwipeRefreshLayout swipeRefresh;

    private EventManager2 eventManager;
    private EngineManager2 engineManager;
    private View rootView;
    private Banner banner;
    private Model_Q008 modelQ008;
    private ListFooterView footerLoader;
    /**
     * Set when a list reply reports that no further pages exist, and cleared by onRefresh. While
     * it is set, load-more does nothing.
     */
    private boolean lastPageReached;
    private final String tag = "ChannelFragment";
    private int type;
    private String bannerName;
    private int category;
    /**
     * The next page to request, starting at 1. onRefresh resets it and handleList advances it.
     */
    private int page = 1;
    /**
     * Ids of the latest banner, tag and list requests, -1 before the first request. A reply
     * carrying any other id is ignored, so a reply to an earlier request cannot overwrite newer
     * data.
     */
    private int bannerRequestId = -1;
    private int filmTagRequestId = -1;
    private int listRequestId = -1;

    /**
     * Replaced by each banner reply, and read by position in the banner click handler.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * All items from the pages loaded so far. The whole list is handed to the adapter after each
     * change.
     */
    private List<BaseData> films = new ArrayList<>();

    public static final int TYPE_FILM = 1;
    public static final int TYPE_TV = 2;

    public ChannelFragment() {
        super();
    }

    @Override
    protected String getFragmentName() {
        return tag;
    }

    @Override
    protected void registerEvents() {
        // The managers are fetched here, so this must run before any request and before
        // unregisterEvents.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");

        // Listens for three kinds of reply: 316 and 317 for banners, 1002 and 1003 for tags, and
        // 2711 to 2714 for list pages. unregisterEvents must remove the same ids.
        eventManager.addListener(316, this);
        eventManager.addListener(317, this);

        eventManager.addListener(1002, this);
        eventManager.addListener(1003, this);

        eventManager.addListener(2711, this);
        eventManager.addListener(2712, this);
        eventManager.addListener(2713, this);
        eventManager.addListener(2714, this);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(316, this);
        eventManager.removeListener(317, this);

        eventManager.removeListener(1002, this);
        eventManager.removeListener(1003, this);

        eventManager.removeListener(2711, this);
        eventManager.removeListener(2712, this);
        eventManager.removeListener(2713, this);
        eventManager.removeListener(2714, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_channel, null);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        RecyclerView rec_film = rootView.findViewById(R.id.rec_film);
        rec_film.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds an 8 dp gap under each item whose view is a RelativeLayout. Other item views get no
        // extra spacing.
        rec_film.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (view instanceof RelativeLayout) {
                    int dip = DensityUtils.dip2px(getContext(), 8);
                    outRect.bottom = dip;
                }
            }
        });
        modelAdapter = new ChannelModelAdapter(getContext());
        rec_film.setAdapter(modelAdapter);
        FrameLayout flContaint = rootView.findViewById(R.id.fl_parent);
        // The state view starts in the loading state and covers the list until a banner or list
        // reply switches it.
        loadingStateView = new ListStateView(getContext(), flContaint, rec_film);
        loadingStateView.setShowType(ListStateView.TYPE_LOADING);
        // The footer starts with the loading indicator. handleList switches it to the end text
        // once no pages remain.
        footerLoader = new ListFooterView(getContext(), modelAdapter);
        footerLoader.setEndText(getResources().getString(R.string.yf_common_list_end));
        footerLoader.setShowType(ListFooterView.TYPE_LOADING);
        View headview = View.inflate(getContext(), R.layout.headview_channel, null);
        banner = headview.findViewById(R.id.banner);
        banner.setBannerStyle(6);
        banner.setImageLoader(new GlideImageLoader());
        // The header holds both the banner and the Q008 tag strip, so they scroll with the list.
        modelAdapter.addHeaderView(headview, ViewGroup.LayoutParams.WRAP_CONTENT);
        modelQ008 = headview.findViewById(R.id.modle_q008);
        // The height is applied through a posted message rather than at once; see
        // adjustBannerHeight.
        adjustBannerHeight();
        return rootView;
    }

    @Override
    protected void initListeners() {
        swipeRefresh.setOnRefreshListener(this);
        // Retry in the state view runs the same refresh as a swipe.
        loadingStateView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChannelFragment.this.onRefresh();
            }
        });
        modelAdapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more needs at least one loaded item, so the first page always comes from
                // onRefresh. It stops once a reply has marked the last page.
                if (films.size() != 0 && !lastPageReached) {
                    loadPage();
                }
            }
        });
        modelAdapter.setOnItemClickListener(itemClickListener);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Positions outside the held banner list are ignored; for example, a click at
                // position 3 with three banners held does nothing.
                if (!CollectionUtils.isEmpty(banners) && position >= 0 && banners.size() > position) {
                    BannerInfo bannerInfo = banners.get(position);
                    String url = bannerInfo.getUrl();
                    handleBannerUrl(url);
                }
            }
        });
        // The first load starts here, after every listener exists, so replies find views and
        // handlers to update.
        onRefresh();
    }

    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The banner receives image URLs as strings (see handleBanners). A path of any other
            // type would throw ClassCastException.
            String abpath = (String) path;
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(abpath, imageView);
        }
    }

    BaseRecyclerViewAdapter.OnItemClickListener itemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener<BaseData>() {
        @Override
        public void onItemClick(View view, BaseData data,
                      BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
            switch (view.getId()) {
                case R.id.layout_b008_1:
                case R.id.layout_b008_2:
                case R.id.layout_b008_3:
                case R.id.layout_b013_1:
                case R.id.layout_b013_2:
                case R.id.layout_f007_1:
                    // The view's tag names the clicked item. A film matches when its name,
                    // recommend and vertical thumb URL joined together equal the tag. An ad
                    // matches on its title and image URL joined together. An empty tag opens
                    // nothing.
                    String tag = (String) view.getTag();
                    if (StringUtils.isEmpty(tag)) {
                        return;
                    }
                    ListWrapper info = (ListWrapper) data;
                    FeedInfo res_info = (FeedInfo) info.getData();
                    final List<BaseData> list = res_info.getItems();
                    for (BaseData filmInfo : list) {
                        if (filmInfo instanceof FilmInfo) {
                            FilmInfo film = (FilmInfo) filmInfo;
                            if (tag.equals(film.name + film.recommend + film.thumb_url_vertical)) {
                                if (data != null) {
                                    // The film detail opens through a welnolio URI that carries
                                    // the film id, video id and video type.
                                    openUri(Uri.parse("welnolio://film/detail?filmid=" + film.fid + "&vid="+film.vid+"&videotype="+film.type));
                                    // continue keeps scanning the list, so every later item with
                                    // the same key also triggers a navigation.
                                    continue;
                                }
                                break;
                            }
                        } else if (filmInfo instanceof AdsInfo){
                            AdsInfo film = (AdsInfo) filmInfo;
                            if (tag.equals(film.getTitle() + film.getImageUrl())) {
                                if (data != null) {
                                    handleBannerUrl(film.getUrl());
                                    continue;
                                }
                                break;
                            }
                        }

                    }
                    break;
                case R.id.img_f001:
                    ListWrapper wrapper = (ListWrapper) data;
                    FeedInfo info1 = (FeedInfo)wrapper.getData();
                    // The first item of the wrapper is cast to AdsInfo, and its URL is handled
                    // like a banner URL.
                    AdsInfo adsListInfo = (AdsInfo)(info1.getItems().get(0));
                    handleBannerUrl(adsListInfo.getUrl());
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * url must be non-null. URLs starting with "welnolio" open through ACTION_VIEW, and the "http"
     * prefix also covers https. Any other scheme is ignored.
     */
    private void handleBannerUrl(String url) {
        if (url.startsWith("welnolio")) {
            if (url.contains("filmlist")) {
                openFilmList(Uri.parse(url));
            } else {
                openUri(Uri.parse(url));
            }
        } else if (url.startsWith("http")){
            Intent intent = new Intent();
            intent.setAction("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5");
            intent.putExtra("url", url);
            Router.getInstance().startActivity(getContext(), intent);
        }
    }

    /**
     * openUri and openFilmList build the same ACTION_VIEW intent for the given URI and start it
     * through the Router.
     */
    private void openUri(Uri uri)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    private void openFilmList(Uri uri)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    private void adjustBannerHeight() {
        // The Handler is tied to the creating thread's looper, so the height is set when the
        // message is handled, after createView returns. The height is two fifths of the screen
        // width; for example, a 1080 px wide screen gives 432 px.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                banner.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 2 / 5;
            }
        };
        handler.sendMessage(Message.obtain());

    }

    /**
     * Asks for the banners named by bannerName. The reply arrives as event 316 or 317 carrying
     * this id.
     */
    private void requestBanners() {
        try {
            bannerRequestId = engineManager.newBusiId();
            // BusiMessage.build returns two objects: the parameters go into the second, and the
            // first is serialized and sent.
            JSONObject[] jsonBusi = BusiMessage.build(bannerRequestId, 135);
            jsonBusi[1].put("banner_name", bannerName);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            UiLogger.debug(tag, e.toString());
        }
    }

    /**
     * Asks for the tag list of the current category. The reply arrives as event 1002 or 1003.
     */
    private void requestCategory() {

        try {
            filmTagRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi =BusiMessage.build( filmTagRequestId, 651);
            jsonBusi[1].put("category", category);
            jsonBusi[1].put("type", 3);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The film and TV page requests differ only in their request code. Both send the current page
     * and share listRequestId, so only the reply to the latest page request is accepted.
     */
    private void requestFilmPage() {
        try {
            listRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi =BusiMessage.build( listRequestId, 1621);
            jsonBusi[1].put("page", page);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestTvPage() {
        try {
            listRequestId = engineManager.newBusiId();
            JSONObject[] jsonBusi =BusiMessage.build( listRequestId, 1622);
            jsonBusi[1].put("page", page);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // Each branch requires the reply id to match the latest request of its kind.
        if (eventId == 316
                && eventParams.busiId == bannerRequestId) {
            handleBanners(eventParams);
        } else if (eventId == 317
                && eventParams.busiId == bannerRequestId) {
            // errors only stop the refresh indicator below
        } else if (eventId == 1002 &&
                eventParams.busiId == filmTagRequestId) {
            handleTags(eventParams);
        } else if (eventId == 1003 &&
                eventParams.busiId == filmTagRequestId) {
        } else if (eventId == 2711 && eventParams.busiId == listRequestId) {
            handleList(eventParams);
        } else if (eventId == 2712 && eventParams.busiId == listRequestId) {
            handleList(eventParams);
        } else if (eventId == 2713 && eventParams.busiId == listRequestId) {
            handleList(eventParams);
        } else if (eventId == 2714 && eventParams.busiId == listRequestId) {
            handleList(eventParams);
        }
        // This runs for every event the fragment receives, matched or not, so any reply stops the
        // swipe spinner.
        swipeRefresh.setRefreshing(false);
    }

    private void handleTags(EventParams eventParams) {
        List<String> list = new ArrayList<>();
        // The reply object is a list of tags, and each tag's name becomes one label in the Q008
        // strip.
        final List<MetaInfo> lists = (List<MetaInfo>) eventParams.obj;
        for (MetaInfo info :lists) {
            list.add(info.getName());

        }
        modelQ008.bindData(list);
        // With no tags, the strip keeps its current visibility and gets no click handlers.
        if (lists == null || lists.size() == 0) return;
        modelQ008.setVisibility(View.VISIBLE);
        LinearLayout layout = modelQ008.getLayoutTag();
        // Child i of the tag layout is paired with tag i. This relies on bindData creating one
        // TextView per tag, in the same order.
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView textView = (TextView) layout.getChildAt(i);
            final MetaInfo info = lists.get(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("com.welnolio.nfvideo.UI.Activities.Main.Home.FiltrateFilm");
                    // A tag marked as all opens the filter screen with only the category. Any
                    // other tag also passes its tag id and tag type id.
                    if (!info.isAll()) {
                        intent.putExtra("SELECTED_TAG_ID", info.getTagId());
                        intent.putExtra("SELECTED_TAG_TYPE_ID", info.getTagTypeId());
                    }
                    intent.putExtra("type", category);
                    Router.getInstance().startActivity(getContext(), intent);
                }
            });
        }
        // The strip's image opens the filter screen for the whole category, with no tag
        // preselected.
        modelQ008.getImg_q008_1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.welnolio.nfvideo.UI.Activities.Main.Home.FiltrateFilm");
                intent.putExtra("type", category);
                Router.getInstance().startActivity(getContext(), intent);
            }
        });
    }

    private void handleBanners(EventParams eventParams) {
        // The held list is replaced so that click positions match the images now shown.
        banners = (List<BannerInfo>) eventParams.obj;
        ArrayList<String> titleList = new ArrayList<>();
        ArrayList<String> descList = new ArrayList<>();
        ArrayList<String> imageUrl = new ArrayList<>();
        for (BannerInfo info : banners) {
            imageUrl.add(info.getImageUrl());
            // One blank title and one blank description are added per image, which keeps the three
            // lists the same length.
            titleList.add(" ");
            descList.add(" ");
        }
        banner.setData(imageUrl,titleList,descList);
        banner.startAutoPlay();
        loadingStateView.setShowType(ListStateView.TYPE_CONTENT);
    }

    private void handleList(EventParams eventParams) {
        // arg2 carries the paging state: 0 marks the last page and 1 means more may follow. Any
        // other value leaves the footer unchanged.
        if (eventParams.arg2 == 0) {
            footerLoader.setShowType(ListFooterView.TYPE_NO_MORE);
            lastPageReached = true;
        } else if (eventParams.arg2 == 1) {
            footerLoader.setShowType(ListFooterView.TYPE_LOADING);
        }
        List<BaseData> list = (List<BaseData>) eventParams.obj;
        // Old items are cleared only when the page-1 reply arrives, so after a refresh the
        // previous list stays on screen until then.
        if (page == 1 && list != null) {
            films.clear();
            modelAdapter.setData(films);
            modelAdapter.notifyDataSetChanged();
        }
        if (list != null && list.size() > 0) {
            // page advances only on a non-empty reply; for example, page 1 succeeds and the next
            // request asks for page 2.
            page++;
            films.addAll(list);
            modelAdapter.setData(films);
            modelAdapter.notifyDataSetChanged();
        }
        if (films.size() == 0) {
            loadingStateView.setShowType(ListStateView.TYPE_EMPTY);
        } else {
            loadingStateView.setShowType(ListStateView.TYPE_CONTENT);
        }
    }

    /**
     * Sets bannerName and category, so it must be called before the first refresh.
     */
    public void setType(int mType) {
        type = mType;
        applyType();
    }

    /**
     * Film uses category 1 and TV uses category 2. Any other type leaves bannerName null and
     * category 0, and loadPage then sends no list request.
     */
    private void applyType() {
        switch (type) {
            case TYPE_FILM:
                bannerName = "channel_film_banner";
                category = 1;
                break;
            case TYPE_TV:
                bannerName = "channel_TV_banner";
                category = 2;
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 1. The old items stay on screen until handleList receives the
        // page-1 reply.
        page = 1;
        lastPageReached = false;
        requestBanners();
        requestCategory();
        // The three requests go out together, and their replies may arrive in any order.
        loadPage();
    }

    private void loadPage() {
        switch (type) {
            case TYPE_FILM:
                requestFilmPage();
                break;
            case TYPE_TV:
                requestTvPage();
                break;
        }
    }

}

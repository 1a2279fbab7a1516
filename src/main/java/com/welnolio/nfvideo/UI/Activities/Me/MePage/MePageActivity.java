/*
 * Shows one user's profile page: a header with avatar, name, gender, motto, level and fan and
 * follow counts sits above a paged list of that user's activity items. Visitors get a follow
 * button and the owner gets a link to edit their info. Each fetch is a JSON request sent through
 * the engine manager under a fresh busi id kept in a field. Replies arrive in EventNotify, which
 * acts only on events whose busi id matches the latest request of that kind. Article pages use a
 * timeline-id cursor: the first page replaces the list, later pages append to it, and the
 * loadingMore flag decides which happens.
 */
package com.welnolio.nfvideo.UI.Activities.Me.MePage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ItemKey;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Btn.FollowBtn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MePageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		EventListener, ListFooterView.OnRetryListener,
		LoadMoreListView.OnLoadMoreListener {

	private EngineManager2 engineMgr;
	private EventManager2 eventMgr;
	private UserInfoManager userInfoMgr;
	private LoginManager loginInfoMgr;
	private SwipeRefreshLayout refreshLayout;

	private LoadMoreListView articleListView;
	private MePageArticleAdapter articleAdapter;

	/**
	 * Busi ids of the latest counts, owner-info and follow-state requests; EventNotify compares
	 * incoming busi ids against these, so a reply to a superseded request is dropped.
	 */
	private int countsBusiId;
	private int ownerInfoBusiId;
	private int followStateBusiId;

	private TextView fansNumView;
	private TextView attentionNumView;

	private ImageView avatarView;
	private TextView nameView;
	private ImageView genderWomanView;
	private ImageView genderManView;
	private TextView briefView;
	private ImageView levelView;
	private LinearLayout settingMeInfoLayout;

	private LinearLayout openDetailsLayout;

	/**
	 * True when the logged-in user is the one whose page this is. It picks the placeholder motto
	 * and is sent as page_owner with every article request.
	 */
	private boolean isPageOwner = false;
	private FollowBtn followBtn;

	private FrameLayout loadingContainer;
	private String userId;

	/**
	 * Start at -1 and are replaced with a new engine id on each follow, unfollow or article
	 * request. Until a request has been made, replies for them are never matched.
	 */
	private int followBusiId = -1;
	private int unfollowBusiId = -1;
	private int articlesBusiId = -1;

	private ListStateView loadingHelper;
	private ListFooterView endListHelper;

	private LinearLayout toolbarLayout;
	private TextView topAuthorNameView;
	/**
	 * Starts in dip and is rescaled in initView. Once the first row's top has scrolled past this
	 * many pixels, the author name appears in the toolbar.
	 */
	private int titleShowOffset = 154;

	private DisplayImageOptions imageOptions;
	/**
	 * False means the next article reply is a first page and clears the list; true means it is
	 * appended. Only onLoadMore sets it to true, and onRefresh and resetAndReload set it back to
	 * false.
	 */
	private boolean loadingMore = false;

	private List<CommunityBaseData> articleList;
	/**
	 * Set from arg2 of each article reply. While it is true, onLoadMore requests nothing more.
	 */
	private boolean listEnded = false;

	protected ResStateManager resStateMgr;
	
	/**
	 * Looks up the shared managers from the application and reads the profile's user id from the
	 * intent extra. It then subscribes this activity to every event id EventNotify handles. The
	 * same fifteen ids are removed in releaseData, so keep the two lists in step.
	 */
	@Override
	protected void initData() {
		engineMgr = (EngineManager2)FilmtalentApplication.queryPlugin("ENGINE_MGR");
		eventMgr = (EventManager2)FilmtalentApplication.queryPlugin("EVENT_MGR");
		userInfoMgr = (UserInfoManager)FilmtalentApplication.queryPlugin("USER_INFO_MGR");
		loginInfoMgr = (LoginManager)FilmtalentApplication.queryPlugin("LOGIN_INFO");
		resStateMgr = (ResStateManager)FilmtalentApplication.queryPlugin("ResStateMgr");
		userId = getIntent().getStringExtra("me_page_user_id");
		
		eventMgr.addListener(25, this);
		eventMgr.addListener(26, this);
		eventMgr.addListener(110, this);
		eventMgr.addListener(23, this);
		eventMgr.addListener(21, this);
		eventMgr.addListener(123, this);
		eventMgr.addListener(124, this);
		
		eventMgr.addListener(116, this);
		eventMgr.addListener(117, this);
		eventMgr.addListener(118, this);
		eventMgr.addListener(119, this);
		eventMgr.addListener(120, this);
		eventMgr.addListener(138, this);
		eventMgr.addListener(800, this);
		eventMgr.addListener(801, this);
		
		// The list must exist before any article reply arrives, because EventNotify clears it and
		// handleArticleList appends to it without a null check.
		articleList = null;
		articleList = new ArrayList<CommunityBaseData>();
	}

	@Override
	protected void releaseData() {
		eventMgr.removeListener(25, this);
		eventMgr.removeListener(26, this);
		eventMgr.removeListener(110, this);
		eventMgr.removeListener(23, this);
		eventMgr.removeListener(21, this);
		eventMgr.removeListener(123, this);
		eventMgr.removeListener(124, this);
		
		eventMgr.removeListener(116, this);
		eventMgr.removeListener(117, this);
		eventMgr.removeListener(118, this);
		eventMgr.removeListener(119, this);
		eventMgr.removeListener(120, this);
		eventMgr.removeListener(138, this);
		eventMgr.removeListener(800, this);
		eventMgr.removeListener(801, this);
		
		// Pairs with registerEvent in initView.
		articleAdapter.unregisterEvent(eventMgr);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.yf_activity_me_page);
		
		// Turns the offset into pixels so it can be compared with view tops in updateTitleAlpha.
		titleShowOffset = DensityUtils.dip2px(this,
				titleShowOffset);
	
		toolbarLayout = (LinearLayout)findView(R.id.ll_toolbar);
		// The toolbar starts with a white background at alpha 0, so it is fully transparent until
		// the list is scrolled.
		toolbarLayout.setBackground(new ColorDrawable(Color.WHITE));
		toolbarLayout.getBackground().setAlpha(0);

		articleListView = (LoadMoreListView)findView(R.id.list_me_page_artical);
		View mePageHeader = View.inflate(this, R.layout.yf_list_head_me_page, null);
		
		// The header's details block is measured later by handleArticleList to size the
		// empty-state view.
		openDetailsLayout = mePageHeader.findViewById(R.id.me_page_open_details);
		articleListView.addHeaderView(mePageHeader);

		articleAdapter = new MePageArticleAdapter(this);
		articleAdapter.registerEvent(eventMgr);
		articleListView.setAdapter(articleAdapter);

		avatarView = (ImageView) findView(R.id.me_page_avatar);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.dm_a)
				.showImageOnFail(R.drawable.dm_a)
				.showImageOnLoading(R.drawable.dm_a).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		
		nameView = (TextView) findView(R.id.me_page_name);
		genderWomanView = (ImageView)findView(R.id.me_page_gender_woman);
		genderManView = (ImageView) findView(R.id.me_page_gender_man);
		briefView = (TextView) findView(R.id.me_page_brief);
		levelView = (ImageView) findView(R.id.me_page_level);
		fansNumView = (TextView) findView(R.id.me_fans_nums);
		attentionNumView = (TextView) findView(R.id.me_attention_nums);
		settingMeInfoLayout = (LinearLayout)findView(R.id.setting_me_info);
		followBtn = (FollowBtn) findView(R.id.follow_btn);

		topAuthorNameView = (TextView)findView(R.id.tv_top_author_name);
		topAuthorNameView.setVisibility(View.GONE);
		loadingContainer = (FrameLayout) findView(R.id.fl_loading_view);
		loadingHelper = new ListStateView(this, loadingContainer, null);
		loadingHelper.setShowType(ListStateView.TYPE_LOADING);
		loadingHelper.setRefreshListener(new ListStateView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onRefreshData();
			}
		});

		endListHelper = new ListFooterView(this, articleListView);
		endListHelper.setEndText(getResources().getString(
				R.string.yf_common_list_end));
		endListHelper.setShowType(ListFooterView.TYPE_HIDE);

		// When the viewer owns the page, the cached login user info is bound at once, so the
		// header fills in before the owner-info reply arrives. A logged-out viewer sees the follow
		// button in its unfollowed state 0.
		if (loginInfoMgr.isLogin()) {
			LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
			if (null != loginInfo && userId.equals(loginInfo.userId)) {
				settingMeInfoLayout.setVisibility(View.VISIBLE);
				followBtn.setVisibility(View.GONE);
		
				UserInfo userInfo = userInfoMgr.getLoginUserInfo();
				isPageOwner = true;
				bindUserInfo(userInfo);
			} else {
				settingMeInfoLayout.setVisibility(View.GONE);
			}
		} else {
			settingMeInfoLayout.setVisibility(View.GONE);
			followBtn.setState(0);
		}

		refreshLayout = (SwipeRefreshLayout) findView(R.id.fmm_swipe_container);
		refreshLayout.setOnRefreshListener(this);

		loadingMore = false;

		if (loginInfoMgr.isLogin()) {
			LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
			if (null != loginInfo && userId.equals(loginInfo.userId)) {
				isPageOwner = true;
			}
		}
		
		// Fetches the first page (empty cursor) and the profile info. Counts and follow state are
		// requested in onResume, which runs right after creation.
		requestArticles("");
		requestOwnerInfo();
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so the loading container's parent must be a
	 * LinearLayout.
	 */
	private void setLoadingHeight(int height) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loadingContainer.getLayoutParams();
		layoutParams.height = height;
		loadingContainer.setLayoutParams(layoutParams);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.close_activity).setOnClickListener(clickListener);
		settingMeInfoLayout.setOnClickListener(clickListener);
		findViewById(R.id.me_page_fans).setOnClickListener(clickListener);
		findViewById(R.id.me_page_attention).setOnClickListener(clickListener);

		articleListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				updateTitleAlpha();
			}
		});

		articleListView.setOnLoadMoreListener(this);
		endListHelper.setRetryListener(this);
        // Pull-to-refresh is enabled only while the list reports that it is at its top, so a
        // downward swipe mid-list scrolls the list instead of refreshing.
        articleListView.setOnTopCanLoadListener(new LoadMoreListView.OnTopCanLoadListener() {

            @Override
            public void onTopCanLoad(boolean bIsCanLoad) {
                refreshLayout.setEnabled(bIsCanLoad);
            }
        });

		// State 0 is the unfollowed button, so a tap in state 0 follows and a tap in any other
		// state unfollows. Nothing is sent unless LoginChecker reports a logged-in user.
		followBtn.setCallBack(new FollowBtn.CallBack() {

            @Override
            public void onStateClick(int st) {
                boolean isLogin = LoginChecker.checkLogin(MePageActivity.this);
                if (isLogin) {
                    if (st == 0) {
                        followUser();
                    } else {
                        unfollowUser();
                    }
                }
            }
        });
	}

	/**
	 * Re-fetches counts on every resume, so follow changes made on other screens show up when
	 * returning. Follow state is fetched only for a logged-in visitor, because the owner has no
	 * follow button.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateTitleAlpha();
		requestCounts();
		
		if (loginInfoMgr.isLogin()) {
			LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
			if (null != loginInfo && !userId.equals(loginInfo.userId)) {	
				requestFollowState(userId);
			}
		}
		
		// Adapter updates are switched on here and off in onPause, so they run only while the page
		// is in the foreground.
		articleAdapter.enableUpdates();
	}

	@Override
	public void onPause() {
		super.onPause();
		articleAdapter.disableUpdates();
	}

	/**
	 * Uses the timeline id of the last loaded item as the cursor for the next page. Nothing is
	 * sent when the list is empty or the server has reported the end.
	 */
	@Override
	public void onLoadMore() {
		if (null != articleList && articleList.size() != 0) {
			if (!listEnded) {
				loadingMore = true; // mark as load more
				CommunityBaseData articleInfo = articleList.get(articleList.size() - 1);
				if (null != articleInfo) {
					endListHelper.setShowType(ListFooterView.TYPE_LOADING);
					requestArticles(articleInfo.getTimelineId());
				}
			}
		}
	}

	@Override
	public void onRetry() {
		onLoadMore();	
	}

	/**
	 * Fades the toolbar in over the first 100 pixels of scroll while the header row is on screen.
	 * For example, a first-row top of -50 gives 50 / 100 * 250 = 125 alpha, and -180 clamps to
	 * 250. Once any later row is first, the alpha stays at 250 and the title visibility is left as
	 * it was.
	 */
	private void updateTitleAlpha() {
		int scrollPos = articleListView.getFirstVisiblePosition();
		int scrollTop = 0;
		View v1 = articleListView.getChildAt(0);
		scrollTop = v1 == null ? scrollTop : v1.getTop();
		if (scrollPos == 0) {
			if (Math.abs(scrollTop) / 100f <= 1) {
				int shade = (int) (Math.abs(scrollTop) / 100f * 250);
				toolbarLayout.getBackground().setAlpha(shade);
			} else{
				toolbarLayout.getBackground().setAlpha(250);
			}

			if(titleShowOffset <= Math.abs(scrollTop)){
				topAuthorNameView.setVisibility(View.VISIBLE);
			}else{
				topAuthorNameView.setVisibility(View.GONE);
			}
		} else {
			toolbarLayout.getBackground().setAlpha(250);
		}
	}

	/**
	 * Maps a boolean onto the button's states: 1 for followed, 0 for not followed.
	 */
	private void setFollowState(boolean bIsFollow){
		if(bIsFollow){
			followBtn.setState(1);
		}else{
			followBtn.setState(0);
		}
	}

	/**
	 * Clearing loadingMore first makes the coming article reply replace the list rather than
	 * append to it. Reissuing every request also gives each one a new busi id, so replies still in
	 * flight from earlier requests are ignored.
	 */
	@Override
	public void onRefresh() {

		loadingMore = false;
		requestArticles("");
		requestOwnerInfo();	
		requestCounts();
		
		if (loginInfoMgr.isLogin()) {
			LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
			if (null != loginInfo && !userId.equals(loginInfo.userId)) {	
				requestFollowState(userId);
			}
		}
	}

	/**
	 * Entry point for the state view's retry action. It shows the loading state before doing the
	 * same work as a pull-to-refresh.
	 */
	public void onRefreshData() {
		loadingHelper.setShowType(ListStateView.TYPE_LOADING);
        onRefresh();
	}

	@Override
	public void EventNotify(int eventId, EventParams eventParams) {
		// For events 23 and 21 the header is rebound from the login user's info, but only when
		// that user owns this page.
		if (eventId == 23
				|| eventId == 21) {
			LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
			if (login != null) {
				UserInfoManager userinfoMgr = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
				LoginInfo loginInfo = login.getLoginInfo();
				if (null != loginInfo && userId.equals(loginInfo.userId)) {
					UserInfo userInfo = userinfoMgr.getLoginUserInfo();
					bindUserInfo(userInfo);
				}
			}
		} else if (eventId == 110
				&& countsBusiId == eventParams.busiId) {

			updateCounts(eventParams);
		} else if (eventId == 26
				&& ownerInfoBusiId == eventParams.busiId) {
			// ignored
		} else if (eventId == 25
				&& ownerInfoBusiId == eventParams.busiId) {
			UserInfo userInfo = (UserInfo) eventParams.obj;
			bindUserInfo(userInfo);
		} else if (eventId == 116
				&& followBusiId == eventParams.busiId) {
			
			setFollowState(true);
			requestCounts();
		} else if (eventId == 117
				&& followBusiId == eventParams.busiId) {
			ToastUtils.showErrorToast(this,
					R.string.yf_common_follow_failt, eventParams.arg1);
		} else if (eventId == 118
				&& unfollowBusiId == eventParams.busiId) {
			setFollowState(false);
			requestCounts();
		} else if (eventId == 119
				&& unfollowBusiId == eventParams.busiId) {
			ToastUtils.showErrorToast(this, 
					R.string.yf_common_no_follow_failt, eventParams.arg1);
		} else if (eventId == 120
				&& followStateBusiId == eventParams.busiId) {
			// Here arg1 of 0 means the user is followed; any other value means not followed.
			setFollowState(0 == eventParams.arg1 ? true : false);
		} else if (eventId == 138) {
			// Event 138 reloads the first page of articles and leaves the header and counts alone.
			resetAndReload();
		} else if (eventId == 800
				&& articlesBusiId == eventParams.busiId) {
			// A first-page reply empties the list before the new items are added, so refreshed
			// content replaces the old content.
			if (!loadingMore) {
				articleList.clear();
			}
			refreshLayout.setRefreshing(false);
			handleArticleList(eventParams);
		} else if (eventId == 801
				&& articlesBusiId == eventParams.busiId) {
			handleArticleError(eventParams);
		}
	}
	
	/**
	 * A failed load-more turns the footer into a retry button. A failed first page changes the
	 * state view only when nothing is listed yet, so content already on screen stays visible.
	 * Error code 2053 gets the server-error state, and other codes are mapped by
	 * ToastUtils.showErrorState.
	 */
	private void handleArticleError(EventParams eventParams) {
		if (loadingMore) {
			endListHelper.setShowType(ListFooterView.TYPE_RETRY);
		} else {
			if (articleList == null || articleList.size() == 0) {
				if(eventParams.arg1 == 2053){
					loadingHelper.setShowType(ListStateView.TYPE_SERVER_ERROR);
				}else{
					ToastUtils.showErrorState(loadingHelper, eventParams.arg1);
				}
			}
		}
		refreshLayout.setRefreshing(false);
	}
	
	private void handleArticleList(EventParams eventParams){
		@SuppressWarnings("unchecked")
		List<CommunityBaseData> articleList = (List<CommunityBaseData>) eventParams.obj;
        if (null != articleList && articleList.size() > 0) {
            this.articleList.addAll(articleList);
            reportResources(articleList);

        }

		// arg2 equal to 1 marks the last page; any other value means more pages may follow.
		listEnded = eventParams.arg2 == 1 ? true : false;
		// This branch is skipped only when the server sent an empty page and reported more
		// data; then the footer shows type 2 and the list is left as it was.
		if (listEnded || articleList == null || articleList.size() != 0) {
			// An empty accumulated list gets a full-page empty view. For example, a 1920 px screen
			// minus a 600 px details block, a 60 px status bar and 25 dp at 75 px leaves 1185 px.
			// The message shown differs for the owner and for a visitor.
			if (this.articleList.isEmpty()) {
				int height = (DensityUtils.getScreenHeight(this)
						- openDetailsLayout.getHeight()
						- DensityUtils.getStatusBarHeight(this) - DensityUtils.dip2px(this, 25.0F));
				setLoadingHeight(height);
				LoginInfo loginInfo = loginInfoMgr.getLoginInfo();
				if (null != loginInfo && userId.equals(loginInfo.userId)) {
					loadingHelper
							.showCustomByResId(
									R.drawable.personal_empty,
									R.string.no_production,
									R.string.no_production1);
				} else {
					loadingHelper
							.showCustomByResId(
									R.drawable.personal_empty,
									R.string.it_just_empty,
									R.string.empty_string);
				}

				endListHelper.setShowType(ListFooterView.TYPE_HIDE);
			} else {
				// With content present, the state view shrinks back to wrap its content. The
				// footer shows type 3 at the end of the list and is otherwise blank, ready for the
				// next load.
				setLoadingHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				loadingHelper.setShowType(ListStateView.TYPE_CONTENT);
				if (listEnded) {
					endListHelper
							.setShowType(3);
				} else {
					endListHelper.setShowType(ListFooterView.TYPE_NONE);
				}
			}
			// The adapter is given the accumulated list, not just the new page.
			articleAdapter.setData(this.articleList);
			articleAdapter.notifyDataSetChanged();
			// Tells the list the pending load-more has finished, so it can trigger again on the
			// next scroll to the bottom.
			articleListView.onLoadMoreComplete();
		} else {
			endListHelper.setShowType(ListFooterView.TYPE_RETRY);
			articleListView.onLoadMoreComplete();
		}
	}

    private void onArticlesBound(List<CommunityBaseData> dataList) {
    }
	
	/**
	 * A null user info leaves the header unchanged. Sex 0 shows the woman icon and any other value
	 * shows the man icon. An empty motto is replaced by a placeholder string, which differs for
	 * the owner and for visitors.
	 */
	private void bindUserInfo(UserInfo userInfo) {
		if (null != userInfo) {
			articleAdapter.setUserInfo(userInfo);
			nameView.setText(userInfo.nickName);
			topAuthorNameView.setText(userInfo.nickName);
			if (userInfo.sex == 0){
				genderManView.setVisibility(View.GONE);
				genderWomanView.setVisibility(View.VISIBLE);
			}
			else {
				genderManView.setVisibility(View.VISIBLE);
				genderWomanView.setVisibility(View.GONE);
			}
			
			briefView.setText(userInfo.motto.length() > 0 ? 
					userInfo.motto : getString(isPageOwner ? R.string.yf_me_page_signature : R.string.yf_user_page_signature));
			// The level badge is hidden when the level is 0 and shown for any other value.
			levelView.setVisibility(userInfo.level != 0 ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(userInfo.avatarUrl,
					avatarView, imageOptions);
		}
	}

	/**
	 * Reads the two totals from the event's data bundle. fans_num goes to the fans counter and
	 * follower_num to the attention counter.
	 */
	private void updateCounts(EventParams eventParams) {
		int fansNum = eventParams.getData().getInt("fans_num");
		int followerNum = eventParams.getData().getInt("follower_num");
		
		fansNumView.setText(fansNum + "");
		attentionNumView.setText(followerNum + "");
	}
	
	/**
	 * Treats a page shorter than the 10 requested as the last page and hides the state view. A
	 * full page leaves the footer in its loading state.
	 */
	private void checkPageSize(EventParams eventParams) {
		@SuppressWarnings("unchecked")
		ArrayList<CommunityBaseData> articleList = (ArrayList<CommunityBaseData>) eventParams.obj;
		if (articleList.size() < 10) {
			endListHelper.setShowType(ListFooterView.TYPE_NO_MORE);
			loadingHelper.setShowType(ListStateView.TYPE_HIDE);
		} else {
			endListHelper.setShowType(ListFooterView.TYPE_LOADING);
		}
	}

	private void resetAndReload() {
		loadingMore = false;
		requestArticles("");
	}
	
	/**
	 * Sends busi type 500 for one page of 10 items by this user, starting after the pre_tlid
	 * cursor; an empty cursor asks for the first page. The new busi id is stored before the
	 * message is built. If JSON building throws, nothing is sent, and replies to earlier article
	 * requests are no longer matched either.
	 */
	private void requestArticles(String pre_tlid) {
		try {
			articlesBusiId = engineMgr.newBusiId();

			JSONObject job[] = BusiMessage.build(
					articlesBusiId, 500);
			// The parameters are written into the second object returned by build, and the first
			// object is what is serialized and sent.
			job[1].put("page_size", 10);
			job[1].put("user_id", userId);
			job[1].put("pre_tlid", pre_tlid);
			job[1].put("page_owner", isPageOwner);

			engineMgr.sendRequest(job[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the busi type 27 message by hand with follow_type 1. The reply is matched against
	 * followBusiId in EventNotify.
	 */
	private void followUser() {
		followBusiId = engineMgr.newBusiId();
		
		String param = String
				.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":1}}",
						27,
						followBusiId, userId);
		engineMgr.sendRequest(param);
	}

	/**
	 * Same busi type 27 message as followUser, but with follow_type 2 and its own busi id.
	 */
	private void unfollowUser() {
		unfollowBusiId = engineMgr.newBusiId();
		
		String param = String
				.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":2}}",
						27,
						unfollowBusiId, userId);
		engineMgr.sendRequest(param);
	}

	/**
	 * Busi type 24 with start_cache false. Its reply, event 110 carrying fans_num and
	 * follower_num, is handled by updateCounts.
	 */
	private void requestCounts() {
		// get user counts
		countsBusiId = engineMgr.newBusiId();
		try {
			JSONObject jsonBusi[] = BusiMessage.build(
					countsBusiId, 24);
			jsonBusi[1].put("user_id", userId);
			jsonBusi[1].put("start_cache", false);
			engineMgr.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Busi type 30 sends the page's user id under the anonymous_id key. A matching event 25
	 * carries the UserInfo that is bound into the header.
	 */
	private void requestOwnerInfo() {
		ownerInfoBusiId = engineMgr.newBusiId();
		String param = String
				.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"anonymous_id\":\"%s\"}}",
						30,
						ownerInfoBusiId, userId);
		engineMgr.sendRequest(param);
	}
	
	/**
	 * The parameter shadows the userId field; the only caller passes that field. The matching
	 * reply is event 120.
	 */
	private void requestFollowState(String userId) {
		followStateBusiId = engineMgr.newBusiId();
		String param = String
				.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}",
						28,
						followStateBusiId, userId);
		engineMgr.sendRequest(param);
	}

	/**
	 * One listener serves the close button, the owner's edit-info entry and the fans and attention
	 * counters.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.close_activity:
				finish();
				break;
			case R.id.setting_me_info:
				// Opened by implicit action string without any extras.
				startActivity(new Intent("com.welnolio.nfvideo.ui.activities.me.registperfectinfoactivity"));
				break;
			case R.id.me_page_fans:
				// The fans and follower lists are opened through Router with the profile's id as
				// the user_id extra. Nothing happens when the id is null.
				if(null != userId){
					Intent menged = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.fansactivity");
					menged.putExtra("user_id", userId);
                    Router.getInstance().startActivity(MePageActivity.this, menged);
				}
				break;
			case R.id.me_page_attention:
				if(null != userId){
					Intent meFollower = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.followeractivity");
					meFollower.putExtra("user_id", userId);
                    Router.getInstance().startActivity(MePageActivity.this, meFollower);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Runs only for a logged-in viewer. Each item adds a (type, id) key to a batch like-state
	 * query, and the known data objects also push their own like and collect states into the
	 * shared resource-state manager. Referenced resource ids are gathered for one batch
	 * collect-state query. Both batches are sent once, after the loop, and only if they are
	 * non-empty.
	 */
	private void reportResources(List<CommunityBaseData> articles) {
        if (loginInfoMgr.isLogin()) {
            List<String> resCollectList = new ArrayList<>();
            List<ItemKey> resLikeList = new ArrayList<>();

            for (CommunityBaseData articleInfo : articles) {
                ItemKey key = new ItemKey();
                key.resType = articleInfo.getType();
                key.resId = articleInfo.getId();
                resLikeList.add(key);
                switch (articleInfo.getActivityType()) {
                    case 1:
                        // For activity type 1, only type 2 items carrying a CommentInfo are
                        // handled. Their like state is stored under resource kind 15, keyed by
                        // comment id, and refType 3 also queues the comment's resId for a
                        // collect-state query.
                        if (articleInfo.getType() == 2) {
                            Object obj = articleInfo.getData();
                            if (null != obj && obj instanceof CommentInfo) {
                                CommentInfo commentInfo = (CommentInfo) obj;
                                resStateMgr.updateLikeState(15, "" + commentInfo.commentId, commentInfo.likeState);
                                if (commentInfo.refType == 3) {
                                    resCollectList.add(commentInfo.resId);
                                }
                            }
                        }
                        break;

                    // For activity type 7, the item's own type chooses the data class and the
                    // resource kind under which its like and collect states are stored. Types not
                    // listed here only contribute their like key.
                    case 7:
                        switch (articleInfo.getType()) {
                            case 1:
                                Object articleObj0 = articleInfo.getData();
                                if (null != articleObj0 && articleObj0 instanceof ArticleInfo) {
                                    ArticleInfo articleInfo0 = (ArticleInfo) articleObj0;
                                    resStateMgr.updateCollectState(1, "" + articleInfo0.articleId, articleInfo0.collectState);
                                    resStateMgr.updateLikeState(1, "" + articleInfo0.articleId, articleInfo0.likeState);
                                } else {
                                    return;
                                }
                                break;
                            case 11:
                                Object shortObj = articleInfo.getData();
                                if (shortObj instanceof ShortCommentDetail) {
                                    ShortCommentDetail shortInfo = (ShortCommentDetail) shortObj;
                                    resStateMgr.updateLikeState(11, "" + shortInfo.commentId, shortInfo.likeState);
                                    resStateMgr.updateCollectState(11, "" + shortInfo.commentId, shortInfo.collectState);
                                    // Short comments with refType 0 or 15 queue their resId for a
                                    // collect-state query; other refTypes add nothing.
                                    switch (shortInfo.refType) {
                                        case 0:
                                            resCollectList.add(shortInfo.resId);
                                            break;
                                        case 15:
                                            resCollectList.add(shortInfo.resId);
                                            break;
                                    }
                                }
                                break;
                            case 4:
                                Object filmObj = articleInfo.getData();
                                if (null != filmObj && filmObj instanceof FilmCardInfo2) {
                                    FilmCardInfo2 filmCardInfo = (FilmCardInfo2) filmObj;
                                    resStateMgr.updateCollectState(4, "" + filmCardInfo.id, filmCardInfo.collectState);
                                    resStateMgr.updateLikeState(4, "" + filmCardInfo.id, filmCardInfo.likeState);
                                } else {
                                    return;
                                }
                                break;
                            case 5:
                                Object videoObj = articleInfo.getData();
                                if (null != videoObj && videoObj instanceof UserVideoInfo) {
                                    UserVideoInfo userVideoInfo = (UserVideoInfo) videoObj;
                                    resStateMgr.updateCollectState(5, "" + userVideoInfo.id, userVideoInfo.collectState);
                                    resStateMgr.updateLikeState(5, "" + userVideoInfo.id, userVideoInfo.likeState);
                                } else {
                                    return;
                                }
                                break;
                            case 15: {
                                Object curiositObj = articleInfo.getData();
                                if (curiositObj instanceof CuriousnessInfo) {
                                    CuriousnessInfo info = (CuriousnessInfo) curiositObj;
                                    // A curiosity item queues its film id for a collect query,
                                    // while its own states are stored under kind 15, keyed by
                                    // curiousnessId.
                                    resCollectList.add(info.filmId);
                                    resStateMgr.updateLikeState(15, "" + info.curiousnessId, info.likeState);
                                    resStateMgr.updateCollectState(15, "" + info.curiousnessId, info.collectState);
                                } else {
                                    return;
                                }
                            }
                            break;
                        }
                        break;
                }
            }

            if (resCollectList.size() > 0) {
                ArticleDataHelper.requestCollectStates(resCollectList);
            }
            if (resLikeList.size() > 0) {
                ArticleDataHelper.requestResStates(resLikeList);
            }
        }

	}

}

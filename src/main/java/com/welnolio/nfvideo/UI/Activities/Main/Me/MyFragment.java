/*
 * Drives the "Me" tab: it shows the signed-in user's avatar, name, gender, motto and level, the
 * fan, follow and unread-message counts, and draft and offline-cache badges, or a guest panel when
 * nobody is signed in. initData resolves the shared managers and subscribes to the event bus, and
 * it must run before createView, whose closing refreshes call those managers. Data flows one way:
 * requests go out through the engine manager, answers come back as events in EventNotify, and
 * EventNotify calls the refresh methods that rewrite the views. The fields userId, busiId and
 * ownerRequestId are shared between the click handlers, the outgoing requests and the event
 * handling, and they tie each reply to the request that asked for it.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.Statistics.StatisticsManager2;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.config.ConfigManager;
import com.welnolio.nfvideo.Data.Article.ArticleDraftManager;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Message.FanInfo;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Btn.TabRLButton;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yunfan.base.utils.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the app event bus, so every type subscribed in initData must also be removed in
 * unregisterEvents; otherwise the bus keeps calling a fragment whose views are gone.
 */
public class MyFragment extends BaseFragment implements EventListener,
		ListStateView.OnRefreshListener {

	private ScrollViewReactTopBottom scrollView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageView avatarView;
	private ImageView levelView;
	private TextView nameView;
	private ImageView genderWomanView;
	private ImageView genderManView;
	private TextView briefView;
	private TextView fansNumView;
	private TextView attentionNumView;
	private TextView fansUpdateCountView;
	private TextView messageNumView;

	private TabRLButton draftBoxButton;
	private TabRLButton favoriteButton;
	private TabRLButton downloadCacheButton;
	private TabRLButton settingButton;
	private TabRLButton watchHistoryButton;
	private TabRLButton castButton;
	private TabRLButton likeButton;

	private LinearLayout guestInfoLayout;
	private LinearLayout userInfoLayout;
	
	/**
	 * Built once in createView with the same placeholder for loading, empty and failed avatars,
	 * and a corner radius of 360 so the square avatar is drawn as a circle.
	 */
	private DisplayImageOptions displayOptions;

	private UMShareAPI shareApi;
	private EngineManager2 engineManager;
	private EventManager2 eventManager;
	private UserInfoManager userInfoManager;
	private LoginManager loginManager;
	private ConfigManager cfgManager;
	private CacheTaskManager cacheTaskManager;
	private UserMessageManager userMessageManager;
	private View rootView;
	/**
	 * Set from the login info in initData and again on login events, and set to an empty string on
	 * logout; the profile, fans and follow clicks pass it on as an intent extra.
	 */
	private String userId;
	private LinearLayout mePageDetailsView;
	private final String tag = "MyFragment";

	/**
	 * Holds the request id from ArticleDataHelper.requestOwnerId; updateFollowerNum only accepts
	 * event 110 when its busiId matches, so replies to other callers' requests are ignored. -1
	 * means no request has been made yet.
	 */
	private int ownerRequestId = -1;
	/**
	 * Request id of the latest me-page request, compared against event 24 so that only a failure
	 * of this request shows an error toast and stops the refresh spinner.
	 */
	private int busiId = -1;
	/**
	 * Filled when the first authorization callback arrives (action 0) and read later by the
	 * profile callback (action 2), which passes it on with the third-party login request.
	 */
	private String accessToken;
	@Override
	protected void initData() {
		shareApi = UMShareAPI.get(getContext());
		engineManager = (EngineManager2) FilmtalentApplication
				.queryPlugin("ENGINE_MGR");
		eventManager = (EventManager2) FilmtalentApplication
				.queryPlugin("EVENT_MGR");
		userInfoManager = (UserInfoManager) FilmtalentApplication
				.queryPlugin("USER_INFO_MGR");
		loginManager = (LoginManager) FilmtalentApplication
				.queryPlugin("LOGIN_INFO");
		cfgManager = (ConfigManager) FilmtalentApplication
				.queryPlugin("CFG_MGR");
		cacheTaskManager = (CacheTaskManager) FilmtalentApplication
				.queryPlugin("CACHETASKMGR");
		userMessageManager = (UserMessageManager) FilmtalentApplication
				.queryPlugin("USERMESSAGEMGR");
		
		// userId stays null when nobody is signed in, which the profile, fans and follow click
		// handlers treat as "do nothing".
		if(loginManager.isLogin()){
			LoginInfo loginInfo = loginManager.getLoginInfo();
			userId = loginInfo.userId;
		}

		// Each event type subscribed here has a matching case in EventNotify, and the same list is
		// removed in unregisterEvents; a new type must be added in all three places.
		eventManager.addListener(20, this);
		eventManager.addListener(100, this);
		eventManager.addListener(101, this);
		eventManager.addListener(23, this);
		eventManager.addListener(24, this);
		eventManager.addListener(110, this);
		eventManager.addListener(21, this);
		eventManager.addListener(1750, this);
		eventManager.addListener(1754, this);
		eventManager.addListener(1756, this);
		eventManager.addListener(116, this);
		eventManager.addListener(118, this);
		eventManager.addListener(710, this);
		eventManager.addListener(1508, this);
		eventManager.addListener(1503, this);
		eventManager.addListener(700, this);
		eventManager.addListener(701, this);
		eventManager.addListener(1561, this);
	}

	@Override
	protected void unregisterEvents() {
		eventManager.removeListener(20, this);
		eventManager.removeListener(100, this);
		eventManager.removeListener(101, this);
		eventManager.removeListener(23, this);
		eventManager.removeListener(24, this);
		eventManager.removeListener(110, this);
		eventManager.removeListener(21, this);
		eventManager.removeListener(1750, this);
		eventManager.removeListener(1754, this);
		eventManager.removeListener(1756, this);
		eventManager.removeListener(116, this);
		eventManager.removeListener(118, this);
		eventManager.removeListener(710, this);
		eventManager.removeListener(1508, this);
		eventManager.removeListener(1503, this);
		eventManager.removeListener(700, this);
		eventManager.removeListener(701, this);
		eventManager.removeListener(1561, this);
	}
	
	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated without a parent, so the layout's root layout parameters are not applied from a
		// container here.
		rootView = inflater.inflate(R.layout.fragment_main_my, null);
		
		scrollView = (ScrollViewReactTopBottom) rootView
				.findViewById(R.id.sv_container);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fmm_swipe_container);
        avatarView = rootView.findViewById(R.id.me_page_avatar);
    	displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.dm_a)
				.showImageOnFail(R.drawable.dm_a)
				.showImageOnLoading(R.drawable.dm_a)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(360))
				.build();
        userInfoLayout = rootView.findViewById(R.id.rl_userinfo);
        guestInfoLayout = rootView.findViewById(R.id.rl_guestinfo);
        mePageDetailsView = rootView.findViewById(R.id.me_page_open_details);
        nameView = rootView.findViewById(R.id.me_page_name);
        genderWomanView = rootView.findViewById(R.id.me_page_gender_woman);
        genderManView = rootView.findViewById(R.id.me_page_gender_man);
        briefView = rootView.findViewById(R.id.me_page_brief);
        levelView = rootView.findViewById(R.id.me_page_level);

        // Keeps a long motto on one line, cut off with an ellipsis at the end, so it cannot push
        // the header taller.
        briefView.setSingleLine();
        briefView.setEllipsize(TextUtils.TruncateAt.END);
        
		draftBoxButton = rootView.findViewById(R.id.me_draft_box);
		favoriteButton = rootView.findViewById(R.id.me_favorite);
		
		downloadCacheButton = rootView.findViewById(R.id.me_downloadcache);
		settingButton = rootView.findViewById(R.id.me_setting);
		watchHistoryButton = rootView.findViewById(R.id.me_watch_history);
		castButton = rootView.findViewById(R.id.me_cast);
		likeButton = rootView.findViewById(R.id.me_like);


		fansNumView = rootView.findViewById(R.id.me_fans_nums);
		attentionNumView = rootView.findViewById(R.id.me_attention_nums);
		fansUpdateCountView = rootView.findViewById(R.id.me_fans_update_count);
		messageNumView = rootView.findViewById(R.id.tv_message_num);
		
		// The offline-cache badge text is drawn in gray, unlike the other menu buttons.
		downloadCacheButton.setmSubCaptionColor(Color.GRAY);
		
		// Runs last, after every view is found, because both refreshes write into those views;
		// refreshLoginState also sends the first network requests when a user is signed in.
		refreshUserInfo();
		refreshLoginState();
		return rootView;
	}

	@Override
	protected void bindListeners() {
		rootView.findViewById(R.id.me_page_fans).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.me_page_attention).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.ll_message).setOnClickListener(
				clickListener);
		watchHistoryButton.setOnClickListener(clickListener);
		draftBoxButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		downloadCacheButton.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		castButton.setOnClickListener(clickListener);
		likeButton.setOnClickListener(clickListener);
		mePageDetailsView.setOnClickListener(clickListener);
		guestInfoLayout.setOnClickListener(clickListener);
		// Pull-to-refresh reloads through refreshLoginState; the spinner stops later in
		// EventNotify (event 23 or 24), or at once when nobody is signed in.
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshLoginState();
					}
				});
		scrollView
				.setScrollTopBottomListener(new ScrollViewReactTopBottom.ScrollListener() {

					@Override
					public void onBottom(boolean isBottom) {
					}

					// Pull-to-refresh is enabled only while the scroll view is at its top, so
					// dragging down inside the scrolled content scrolls it instead of starting a
					// refresh.
					@Override
					public void onTop(boolean isTop) {
						//允许和禁止下拉刷新
						swipeRefreshLayout.setEnabled(isTop);
					}

					@Override
					public void onScroll(int dy) {

					}

					
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	

	@Override
	protected String getPageName() {
		return "MyFragment";
	}

	/**
	 * One handler serves every clickable area, switching on the view id; entries that need an
	 * account are gated by LoginChecker.checkLogin, and the rest open their screen directly by
	 * intent action.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_message: {
				if (LoginChecker.checkLogin(getContext())) {
					Intent intentMsg = new Intent(
							"com.welnolio.nfvideo.UI.Activities.Main.Me.MyMessageActivity");
					startActivity(intentMsg);
				}
				break;
			}
			case R.id.me_watch_history: {
				// Records the statistics event before navigating; watch history and the profile
				// page open through the Router, while the other entries call startActivity
				// directly.
				StatisticsManager2.getInstance().onViewRecordMy(getContext());
				Intent intentWh = new Intent(
						"com.welnolio.nfvideo.ui.activities.me.mepage.watchhistoryactivity");
				Router.getInstance().startActivity(getContext(), intentWh);

			}
				break;

			case R.id.me_downloadcache: {
				StatisticsManager2.getInstance().onDownlistMy(getContext());
				Intent dcIntentst = new Intent(
						"com.welnolio.nfvideo.UI.Activities.OfflineCache.OCMainActivity");
				startActivity(dcIntentst);
			}

				break;

			case R.id.me_like:
				if (LoginChecker.checkLogin(getContext())) {
					Intent likeIntentst = new Intent(
							"com.welnolio.nfvideo.UI.Activities.Main.Me.MyLikeActivity");
					startActivity(likeIntentst);
				}

				break;

			case R.id.me_favorite:
				// 我收藏的点播
				if (LoginChecker.checkLogin(getContext())) {
					Intent fIntentst = new Intent(
							"com.welnolio.nfvideo.ui.collectfilm");
					startActivity(fIntentst);
				}

				break;

			case R.id.me_draft_box:
				// 草稿箱
				if (LoginChecker.checkLogin(getContext())) {
					Intent dbIntentst = new Intent(
							"com.welnolio.nfvideo.ui.activities.me.mepage.draft");
					startActivity(dbIntentst);
				}

				break;

			case R.id.me_cast: {
				// 投屏
				Intent castIntentst = new Intent();
				castIntentst
						.setAction("com.welnolio.nfvideo.UI.Activities.Common.Cast.ActivityDevicesList");
				// Entry type 0 is passed to the device-list screen so it knows it was opened from
				// this tab.
				castIntentst.putExtra("CAST_ENTRY_TYPE", 0);
				startActivity(castIntentst);
			}

				break;

			case R.id.me_setting:
				// 设置
				Intent Intentst = new Intent(
						"com.welnolio.nfvideo.ui.activities.main.my.settingactivity");
				startActivity(Intentst);
				break;

			case R.id.me_feedback:
				// 意见
				if (LoginChecker.checkLogin(getContext())) {
					Intent intentfc = new Intent(
							"com.welnolio.nfvideo.ui.activities.me.mepage.feedbackactivity");
					startActivity(intentfc);
				}
				break;
			// The guest panel only calls checkLogin and ignores its result; checkLogin is relied
			// on to lead the user into signing in.
			case R.id.rl_guestinfo:

				LoginChecker.checkLogin(getContext());

				break;

			case R.id.me_page_open_details:

				// Only runs when a user id is known, so tapping the header while signed out does
				// nothing.
				if (userId != null) {
					Intent i = new Intent(
							"com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
					i.putExtra("me_page_user_id", userId);
					Router.getInstance().startActivity(getContext(), i);
				}
				break;
			case R.id.me_page_fans:

				// go to "My Fans" page
				if (userId != null) {
					Intent i = new Intent(
							"com.welnolio.nfvideo.ui.activities.me.mepage.fansactivity");
					i.putExtra("user_id", userId);
					startActivity(i);
				}
				break;

			case R.id.me_page_attention:

				// go to "My Attentions" page
				if (userId != null) {
					Intent i = new Intent(
							"com.welnolio.nfvideo.ui.activities.me.mepage.followeractivity");
					i.putExtra("user_id", userId);
					startActivity(i);
				}

				break;
			}

		}
	};
	
	/**
	 * Handles Umeng authorization in two stages: action 0 (authorized) asks for the platform
	 * profile with this same listener, and action 2 (profile received) sends the third-party login
	 * request. Each supported platform names its user id key differently: "openid" for QQ and
	 * WeChat, "idstr" for Sina.
	 */
	private UMAuthListener authListener = new UMAuthListener() {
		
		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if(action == 0){
				if(data != null){
					ToastUtils.showShortToastRes(getActivity(), R.string.yf_my_login_authorize_success);
					// The profile request reuses this listener, so its answer comes back to
					// onComplete with action 2.
					shareApi.getPlatformInfo(getActivity(), platform, this);
                    accessToken = data.get("access_token");
				}
			}
			else if(action == 2){
				if(platform == SHARE_MEDIA.QQ){
					if(data != null){
						String openId = data.get("openid");
						String ava = data.get("profile_image_url");
						String name = data.get("screen_name");
						String sex = data.get("gender");
                        // The empty-string concatenation turns a missing openid into the text
                        // "null" instead of passing null; the Sina branch passes its id without
                        // it.
                        saveThirdPartyLogin(platform, engineManager.newBusiId(), openId + "", ava, name, sex, accessToken);
					}
				}
				else if(platform == SHARE_MEDIA.SINA){
					if(data != null){
						String openIdStr = data.get("idstr");
						String ava = data.get("profile_image_url");
						String name = data.get("screen_name");
						String sex = data.get("gender");
                        saveThirdPartyLogin(platform, engineManager.newBusiId(), openIdStr, ava, name, sex, accessToken);
					} 
				}else if(platform == SHARE_MEDIA.WEIXIN){
					if(data != null){
						String openId = data.get("openid");
						String ava = data.get("profile_image_url");
						String name = data.get("screen_name");
						String sex = data.get("gender");
                        saveThirdPartyLogin(platform, engineManager.newBusiId(), openId + "", ava, name, sex, accessToken);
					} 
				}
			}
		}
		
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Errors with no Throwable produce neither a toast nor a log line.
			if (t != null) {
				ToastUtils.showShortToast(getActivity(), t.getMessage());
				Log.d("throw", "throw:" + t.getMessage());
			}
			
		}
		
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtils.showShortToastRes(getActivity(), R.string.yf_my_login_authorize_cancle);
		}
	};
	
	/**
	 * Builds the login request for the given platform, fills the profile fields into element 1 of
	 * the built message pair and sends the string of element 0. Platforms other than QQ, Sina and
	 * WeChat return without sending anything; a JSONException is printed and the request is
	 * dropped.
	 */
	private void saveThirdPartyLogin(SHARE_MEDIA platform, int busiId, String openId, String avatar, String name, String sex, String access_token) {
		try {
			JSONObject[] weiboJson = null;
			if (platform == SHARE_MEDIA.QQ) {
				weiboJson = BusiMessage.build(busiId, 19);
			} else if (platform == SHARE_MEDIA.SINA) {
				weiboJson = BusiMessage.build(busiId, 20);
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				weiboJson = BusiMessage.build(busiId, 21);
			} else {
				return;
			}

            weiboJson[1].put("openid", openId);
            weiboJson[1].put("profile_image_url", avatar);
            weiboJson[1].put("screen_name", name);
            weiboJson[1].put("gender", sex);
            weiboJson[1].put("access_token", access_token);

			engineManager.sendRequest(weiboJson[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void EventNotify(int iEventType, EventParams p) {

		// Event types with a code comment are named there; the rest are routed only by what their
		// cases call.
		switch (iEventType) {
		case 23: // get user info ok
			refreshUserInfo();
			swipeRefreshLayout.setRefreshing(false);
			break;

		case 24:
			// Filters by the id saved in requestMePage, so an error from some other request does
			// not stop this page's spinner or show a toast here.
			if (p.busiId == busiId) {
				ToastUtils.showErrorToast(getContext(),p.arg1);
				swipeRefreshLayout
						.setRefreshing(false);
			}
		
			break;

		case 1561:
			refreshOfflineCacheCount();
			break;

		case 1508:
		case 1503:
		case 700:
			refreshMessageCount();
			break;
		case 20:// login state changed
			// arg1 0 takes the new login info and reloads; arg1 1 clears the user id and switches
			// to the guest panel. Other values are ignored.
			if (p.arg1 == 0) {
				LoginInfo loginInfo = loginManager.getLoginInfo();
				if(loginInfo != null){
					userId = loginInfo.userId;
					refreshLoginState();
				}
			} else if (p.arg1 == 1) {
				userId = "";
				refreshLoginState();
			}
			break;
		case 21: // login user info changed
			refreshUserInfo();
			break;
		case 100:
			ToastUtils.showShortToastRes(getActivity(), R.string.yf_my_login_ok);
			// Unlike case 20, the login info is used without a null check here.
			LoginInfo loginInfo = loginManager.getLoginInfo();
			userId = loginInfo.userId;
			refreshLoginState();
			break;
		case 101:
			ToastUtils.showErrorToast(getActivity(), p.arg1);
			break;
	  // Each of these events asks again for the owner data; the answer arrives as event 110 and is
	  // matched in updateFollowerNum through the stored ownerRequestId.
	  case 116:
			ownerRequestId = ArticleDataHelper.requestOwnerId(userId,
					true);
	      break;
	  case 118:
			ownerRequestId = ArticleDataHelper.requestOwnerId(userId,
					true);
	      break;
	  case 701:
			ownerRequestId = ArticleDataHelper.requestOwnerId(userId,
					true);
	      break;
		case 1750:
		case 1754:
		case 1756:
			refreshDraftCount();
			break;
		case 110:
			updateFollowerNum(p);
			break;
		case 710:
			refreshMessageCount();
			break;
		}
	}
	
	/**
	 * Does nothing when no user info is cached, leaving whatever the views showed before. Sex 0
	 * shows the woman icon and any other value shows the man icon; an empty motto shows the
	 * default signature text; the level icon appears for any nonzero level.
	 */
	private void refreshUserInfo(){
		UserInfo userInfo = userInfoManager.getLoginUserInfo();
		if(userInfo != null){
			ImageLoader.getInstance().displayImage(userInfo.avatarUrl,
					avatarView, displayOptions);
			nameView.setText(userInfo.nickName);
			if(userInfo.sex == 0){
				genderManView.setVisibility(View.GONE);
				genderWomanView.setVisibility(View.VISIBLE);
			}else{
				genderManView.setVisibility(View.VISIBLE);
				genderWomanView.setVisibility(View.GONE);
			}
			briefView.setText(userInfo.motto.length()>0?userInfo.motto:getString(R.string.yf_me_page_signature));
			levelView.setVisibility((userInfo.level!=0)?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * Reads follower_num from the event data into the follow count, then refreshes the message
	 * counts; events from requests this fragment did not make are skipped.
	 */
	private void updateFollowerNum(EventParams param) {
		if (param.busiId == ownerRequestId) {
			int num = param.getData().getInt("follower_num");
			attentionNumView.setText(num + "");
			
			refreshMessageCount();
		}
	}
	
	/**
	 * Sends two requests (owner data and me page) whose answers arrive later as events 110 and
	 * 23/24, then updates the draft and offline-cache badges at once from local data.
	 */
	public void reloadData(){
		ownerRequestId = ArticleDataHelper.requestOwnerId(userId,true);
		requestMePage();
		
		refreshDraftCount();
		refreshOfflineCacheCount();
	}
	
	/**
	 * Both branches refresh the message badges. Only the signed-out branch stops the spinner right
	 * away, because no request goes out there to stop it later.
	 */
	public void refreshLoginState(){
		if (loginManager.isLogin()) {
			reloadData();

			guestInfoLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
		    refreshMessageCount();
		} else {
			guestInfoLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
			refreshMessageCount();
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		refreshLoginState();
	}

	/**
	 * Looks up the draft manager on each call; a signed-out user or zero drafts clears the badge,
	 * and for example 3 drafts shows "3".
	 */
	private void refreshDraftCount(){
		ArticleDraftManager articleDraftManager = (ArticleDraftManager) FilmtalentApplication
				.queryPlugin("ARTICLE_DRAFTS");
		LoginInfo loginInfo = loginManager.getLoginInfo();
		if(loginInfo == null){
			draftBoxButton.setmSubCaptionTextView("");
		}else{
			int nDraftCnt = articleDraftManager.getDraftsCount(loginInfo.userId);
			if(nDraftCnt == 0){
				draftBoxButton.setmSubCaptionTextView("");
			}else{
				draftBoxButton.setmSubCaptionTextView(nDraftCnt + "");
			}
		}
	}
	/**
	 * Fan data comes from getMessageInfo(5): a new-fan count of 0 hides that badge, and the total
	 * becomes the fans number. The unread total is capped for display, so 150 shows "99+", 42
	 * shows "42", and 0 or less hides the badge.
	 */
	private void refreshMessageCount() {
		FanInfo fi = userMessageManager
				.getMessageInfo(5);
		if (fi != null) {
			if (fi.newCount == 0) {
				fansUpdateCountView.setText("");
				fansUpdateCountView.setVisibility(View.GONE);
			} else {
				fansUpdateCountView.setText(fi.newCount + "");
				fansUpdateCountView.setVisibility(View.VISIBLE);
			}

			fansNumView.setText(fi.totalCount + "");
		}
		int totalMsgCnt = userMessageManager.getTotalUnreadCount();
		if(totalMsgCnt > 0){
			if(totalMsgCnt > 99){
			    messageNumView.setText("99+");
			}else{
			    messageNumView.setText(totalMsgCnt+"");
			}
			messageNumView.setVisibility(View.VISIBLE);
		}else{
			messageNumView.setText("");
			messageNumView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores a fresh busi id before sending so event 24 can be matched to this request; with
	 * busiId 7 the text is {"busi_type":"14","busi_id":"7","busi_data":{"user_id":""}}, numbers
	 * written as quoted strings.
	 */
	private void requestMePage() {
		busiId = engineManager.newBusiId();
		String strMsg = String
				.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}",
						14, busiId, "");
		engineManager.sendRequest(strMsg);
	}
	
	/**
	 * Counts tasks that are waiting or running; for example 3 fills the format string with 3,
	 * while 0 clears the badge.
	 */
	private void refreshOfflineCacheCount(){
		int nWaiteAndRunTaskCnt = cacheTaskManager.getWaiteAndRunCnt();
		if(nWaiteAndRunTaskCnt > 0){
			downloadCacheButton.setmSubCaptionTextView(String.format(getContext().getString(R.string.yf_offline_cache_loding_cnt), nWaiteAndRunTaskCnt));
		}else{
			downloadCacheButton.setmSubCaptionTextView("");
		}
	}
}

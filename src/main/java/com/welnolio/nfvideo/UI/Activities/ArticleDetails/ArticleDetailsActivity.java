/*
 * Shows one film article and everything around it: the rich body in a local HTML page, the author
 * header, a like/share/menu bottom bar, head comments followed by paged comments, and related
 * articles. initData reads the article id and subscribes to many event ids, and initView builds
 * the views and sends the first requests. Each request stores a fresh busi id in a field, and
 * EventNotify acts on a reply only when its busiId matches that field, so replies to superseded
 * requests are dropped. The body is bound only after both the article reply and the page's initial
 * load have arrived, in either order. Comments load in a chain: head comments, then a page sized
 * to fill ten rows. releaseData must remove exactly the listeners initData added.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleDetails;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.AppColors;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.ItemKey;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Login.LoginInfo;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Statistics.StatisticsManager2;
import com.welnolio.nfvideo.UI.Activities.ArticleEdit.FilmListDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentAdapter;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentMenu;
import com.welnolio.nfvideo.UI.Activities.Common.Comment.CommentRefDialogFragment;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.BusiDataManager;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.welnolio.nfvideo.UI.Views.ListView.InnerListView;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H004;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_P.Model_P002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W005;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W006;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yunfan.base.utils.ClipboardUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.LoadMoreListView;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;
import com.yunfan.base.widget.list.adapter.OnItemViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.ArticleContent;
import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailsActivity extends BaseActivity implements EventListener, ArticleMenu.ArticleMenuDialogListener,
			OwnerMenu.OwnerMenuListener, CommentDialogFragment.CommentSendListener, ShareDialog.ShareListener,
			ListFooterView.OnRetryListener, ListFooterView.OnShowMoreListener, ListStateView.OnRefreshListener, LoadMoreListView.OnLoadMoreListener
			, LoadMoreListView.OnTopCanLoadListener, ArticleContent.Callback, RichEditor.AfterInitialLoadListener {
	private static final String LOG_TAG = "ARTICLE_DETAILS_ACTIVITY";
	protected ResStateManager resStateManager;//资源状态管理
	private HashMap<Integer, View> viewMap;
	private ScrollViewReactTopBottom sv_content;//整个内容实现滑动
	private Model_N005 title_bar_mode;//title
	private FrameLayout commentFrameLayout;//评论内容FrameLayout
	private Model_W006 header_author_mode;//作者头
	private ArticleContent contentView;//web
	private ImageView yingpianbao;
	private Model_W002 commentCountModel;
	private Model_P002 bottomBarModel;//底部bar
	private CheckBox likeCheckbox;//喜欢
	private InnerListView listView;//评论listView
	private LinearLayout ll_commont;//评论layout
	private LinearLayout container_recommend;//相关推荐layout
	private Model_W005 relateTitle;//相关推荐标题
	/**
	 * Set by onAfterInitialLoad. handleArticleInfo binds the article only once this is true;
	 * otherwise the page-ready callback does the binding.
	 */
	private boolean articleReady = false;
	private RelateArticleAdapter relateArticleAdapter;//相关推荐adapter
	private Model_H004 model_h004;//作者信息
	private Model_H007 author_h007;//作者信息
	private CommentDialogFragment commentDialog;//评论dialogfragment
	private ShareDialog operatorMenu;//Share对话框
	private LoginInfo loginInfo;
	private String articleId;
	/**
	 * Each *BusiId field holds the id of the latest request of its kind, with -1 meaning none has
	 * been sent. EventNotify compares it with the reply's busiId.
	 */
	private int articleBusiId = -1;
	private int commentListBusiId = -1;
	private int likeCountBusiId = -1;
	private int resLikeBusiId = -1;
	private int resTypeBusiId = -1;
	private int resStatesBusiId = -1;
	private int commentCountBusiId = -1;
	private int followBusiId = -1;
	private int unfollowBusiId = -1;
	private int authorInfoBusiId = -1;
	private int likeBusiId = -1;
	private int cancelLikeBusiId = -1;
	public int commentPageBusiId = -1;
	public int resIdsBusiId = -1;
	public int batchQueryBusiId = -1;
	public int sendCommentBusiId = -1;
	public int deleteBusiId = -1;
	public int articleComplaintBusiId = -1;
	public int commentComplaintBusiId = -1;
	private int commentDelBusiId = -1;
	private int refreshBusiId = -1;
	private int loadMoreBusiId = -1;
	private int filmBusiId = -1;
	/**
	 * Taken on each resume. onPause uses it to measure how long the page stayed visible.
	 */
	private long resumeTimeMs = 0;				//页面恢复显示的时间(ms)
	private final long pauseTimeoutMs = 5000;	//停留时长阈值(ms)
	/**
	 * While true, handleBusiDataEvent returns false, so the 3000–3004 events reach the main
	 * switch, which has no case for them and ignores them.
	 */
	private boolean isPaused ;
	/**
	 * onTopCanLoad switches the list's parent scroll view only while this is true.
	 * handleCommentCount resets it, and handleCommentsLoaded adjusts the list height only when it
	 * is false.
	 */
	private boolean loadingMore = false;
	/**
	 * Request code for the film details screen. onActivityResult uses it to re-query the article's
	 * film states on return.
	 */
	private final int REQUEST_FILM_DETAIL = 0x31E;//798
	private CommentRefDialogFragment commentRefDialog;
	FilmListDialogFragment filmListDialog = null;
	/**
	 * Unsent comment drafts, keyed by the id of the comment being replied to, with the key "" for
	 * a comment on the article itself. Any published comment clears every entry.
	 */
	private Map<String, String> commentReplyMap = new HashMap<String, String>();//评论临时map
	private EngineManager2 requestEngine;
	private EventManager2 eventManager;
	private LoginManager loginInfoManager;
	private UserInfoManager userInfoManager;
	private CommentAdapter commentAdapter;
	private ListStateView loadingView;
	private CommentMenu commentMenu;//评论弹出菜单
	private ArticleInfo articleInfo;
	/**
	 * Head comments from the 1250 reply. They are placed before the paged comments, and their
	 * count shrinks the page size requested next.
	 */
	private List<CommentInfo> headComments;
	/**
	 * The list given to commentAdapter. The same instance is cleared and refilled on each load
	 * rather than replaced.
	 */
	private List<CommentInfo> allComments;
	private int relateBusiId = -1;
	private ListFooterView loadMoreFooter;
	/**
	 * Set from comparing the article author with the logged-in user. It picks the placeholder
	 * signature text in bindUserInfo.
	 */
	private boolean isOwnArticle = false;//是否是自己的文章
	/**
	 * Sent as start_cache in head-comment requests (1250). startCache plays the same role for
	 * comment page requests (92).
	 */
	private boolean startCacheAlt = false;
	private boolean startCache = false;
	private OwnerMenu ownerMenu;
	private ArticleMenu guestMenu;
	private View curiousnessView;

	@Override
	public void initData() {
		// Plugins are looked up by name from the application and cast. The cast fails at once if a
		// name maps to another type.
		resStateManager = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
		//评论
		viewMap = new HashMap<Integer, View>();
		// The lists are created before any listener is registered, because the comment handlers
		// add headComments and allComments into each other.
		latestComments = new ArrayList<>();
		headComments = new ArrayList<CommentInfo>();
		allComments = new ArrayList<CommentInfo>();
		//获取文章ID
		articleId = getIntent().getStringExtra("faid");
		if(articleId == null || articleId.isEmpty()) {
			Uri uri = getIntent().getData();
			if(uri != null) {
				articleId = uri.getQueryParameter("faid");
				// finish() only schedules closing, so the rest of initData still runs. The
				// listeners registered below are removed later in releaseData.
				if(!StringUtils.isNumeric(articleId)) {
					Log.e(LOG_TAG, "Aritcle id is null..");
					finish();
				}
			}
		}
		//请求
		requestEngine = (EngineManager2)FilmtalentApplication.queryPlugin("ENGINE_MGR");
		//事件管理器
		eventManager = (EventManager2)FilmtalentApplication.queryPlugin("EVENT_MGR");
		StatisticsManager2.getInstance().onArticleDetail(this);
		//注册事件处理
		eventManager.addListener(136, this);
		eventManager.addListener(137, this);
		eventManager.addListener(135, this);
		eventManager.addListener(25, this);
		eventManager.addListener(204, this);
		eventManager.addListener(205, this);
		eventManager.addListener(206, this);
		eventManager.addListener(207, this);
		eventManager.addListener(220, this);
		eventManager.addListener(221, this);
		eventManager.addListener(230, this);
		eventManager.addListener(231, this);
		eventManager.addListener(240, this);
		eventManager.addListener(241, this);
		eventManager.addListener(116, this);
		eventManager.addListener(117, this);
		eventManager.addListener(118, this);
		eventManager.addListener(119, this);
		eventManager.addListener(120, this);
		eventManager.addListener(121, this);
		eventManager.addListener(138, this);
		eventManager.addListener(139, this);
		eventManager.addListener(250, this);
		eventManager.addListener(251, this);
		eventManager.addListener(260, this);
		eventManager.addListener(261, this);
		eventManager.addListener(262, this);
		eventManager.addListener(263, this);
		eventManager.addListener(268, this);
		eventManager.addListener(269, this);
		eventManager.addListener(507, this);
		eventManager.addListener(5, this);
		eventManager.addListener(508, this);
		eventManager.addListener(242, this);
		eventManager.addListener(243, this);
		eventManager.addListener(2201, this);
		eventManager.addListener(2202, this);
		eventManager.addListener(142, this);
		eventManager.addListener(143, this);
		//注册业务数据事件
		BusiDataManager.registerEventListeners(eventManager, this);
		loginInfoManager = (LoginManager)FilmtalentApplication.queryPlugin("LOGIN_INFO");
		userInfoManager = (UserInfoManager)FilmtalentApplication.queryPlugin("USER_INFO_MGR");
		// Allocated once and kept, so the event 508 that onFilmClick sends can be matched back in
		// EventNotify.
		filmBusiId = requestEngine.newBusiId();
	}

	@Override
	public void releaseData() {
		// Releases the adapter, the web content and the share SDK before unsubscribing. This
		// assumes initView has run, since these fields are created there.
		commentAdapter.release();
		contentView.destroyContent();
		UMShareAPI.get(this).release();
		//去掉事件注册
		eventManager.removeListener(136, this);
		eventManager.removeListener(137, this);
		eventManager.removeListener(135, this);
		eventManager.removeListener(25, this);
		eventManager.removeListener(204, this);
		eventManager.removeListener(205, this);
		eventManager.removeListener(206, this);
		eventManager.removeListener(207, this);
		eventManager.removeListener(220, this);
		eventManager.removeListener(221, this);
		eventManager.removeListener(230, this);
		eventManager.removeListener(231, this);
		eventManager.removeListener(240, this);
		eventManager.removeListener(241, this);
		eventManager.removeListener(116, this);
		eventManager.removeListener(117, this);
		eventManager.removeListener(118, this);
		eventManager.removeListener(119, this);
		eventManager.removeListener(120, this);
		eventManager.removeListener(121, this);
		eventManager.removeListener(138, this);
		eventManager.removeListener(139, this);
		eventManager.removeListener(250, this);
		eventManager.removeListener(251, this);
		eventManager.removeListener(260, this);
		eventManager.removeListener(261, this);
		eventManager.removeListener(262, this);
		eventManager.removeListener(263, this);
		eventManager.removeListener(268, this);
		eventManager.removeListener(269, this);
		eventManager.removeListener(507, this);
		eventManager.removeListener(5, this);
		eventManager.removeListener(508, this);
		eventManager.removeListener(242, this);
		eventManager.removeListener(243, this);
		eventManager.removeListener(2201, this);
		eventManager.removeListener(2202, this);
		eventManager.removeListener(142, this);
		eventManager.removeListener(143, this);
		//去掉业务数据事件注册
		BusiDataManager.unregisterEventListeners(eventManager, this);
		ToastUtils.cancel(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.yf_activity_article_details);
		// The dialogs and menus are created once per activity and reused. Their listeners are
		// attached in initListener.
		commentRefDialog = new CommentRefDialogFragment();
		commentMenu = new CommentMenu(this);
		commentDialog = new CommentDialogFragment();
		commentDialog.setActivity(this);
		commentDialog.setSendListener(this);
		ownerMenu = new OwnerMenu(this, "文章");
		ownerMenu.setListener(this);
		guestMenu= new ArticleMenu(this);
		guestMenu.setListener(this);
		operatorMenu = new ShareDialog(this);
		operatorMenu.setCallback(this);
		//加载View
		sv_content = (ScrollViewReactTopBottom) findView(R.id.sv_article_scroll);
		title_bar_mode = (Model_N005) findView(R.id.mode_n005);
		title_bar_mode.setRightImageVisible(false);
		commentFrameLayout = (FrameLayout) findView(R.id.fl_aritcle_details);
		// The header layout holds the author modules and the web content. Those views are looked
		// up in this inflated view, not in the activity layout.
		View view = View.inflate(this, R.layout.yf_list_head_article_details, null);
		commentCountModel = (Model_W002) findView(R.id.mw002_comment_num);
		commentFrameLayout.addView(view);
		header_author_mode = view.findViewById(R.id.mode_w006);
		model_h004 = view.findViewById(R.id.mode_h004);
		model_h004.setActiveVisible(false);
		author_h007 = view.findViewById(R.id.mode_h007);
		contentView = view.findViewById(R.id.wv_content);
		// Loads the local asset page from getContentUrl. The article HTML is pushed into it later
		// through setContent.
		contentView.init(this, this, getContentUrl());
		//设置onreadylistener
		contentView.setOnInitialLoadListener(this);
		bottomBarModel = findViewById(R.id.mode_p002);
		bottomBarModel.hideCollectAndDownload();
		// articleInfo is still null at this point, so refreshLikeState returns before touching
		// likeCheckbox, which is only assigned on the next line.
		refreshLikeState();
		likeCheckbox = bottomBarModel.getLikeCheckBox();
		listView = (InnerListView)findView(R.id.list_details_comment);
		yingpianbao = (ImageView) findView(R.id.yingpianbao);
		commentAdapter = new CommentAdapter(this);
		commentAdapter.init();
		commentAdapter.setOnItemViewClickListener(commentItemListener);
		listView.setAdapter(commentAdapter);
		listView.setOnLoadMoreListener(this);
		listView.setOnTopCanLoadListener(this);
		ll_commont = (LinearLayout)findView(R.id.ll_comment);
		curiousnessView = findViewById(R.id.ll_curiousness_details);
		//设置相关推荐
		container_recommend = (LinearLayout)findViewById(R.id.container_recommend);
		relateTitle = findViewById(R.id.mode_w005);
		relateTitle.setTitle("相关推荐");
		relateArticleAdapter = new RelateArticleAdapter(this);
		RecyclerView mRecArticleList = (RecyclerView) findView(R.id.rv_relate_recommend);
		mRecArticleList.setFocusable(false);
		mRecArticleList.setNestedScrollingEnabled(false);
		LinearLayoutManager linearLayoutManagerrec = new LinearLayoutManager(this);
		mRecArticleList.setLayoutManager(linearLayoutManagerrec);
		// Gap between related-article cards: 16 dp converted to pixels.
		final int dip_16 = DensityUtils.dip2px(this, 16.0F);
		mRecArticleList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Only items after the first get a top offset, so the first card sits flush. A
				// view with no adapter position (-1) also gets none.
				int position = parent.getChildAdapterPosition(view);
				if(position > 0) {
					outRect.top = dip_16;
				}
			}
		});
		mRecArticleList.setAdapter(relateArticleAdapter);
		FrameLayout flContain = (FrameLayout) findView(R.id.fl_contain);
		RelativeLayout rlBrother = (RelativeLayout) findView(R.id.rl_brother);
		// Overlay that covers the content while loading, on error, or with the custom "deleted"
		// view shown for error 572.
		loadingView = new ListStateView(this, flContain, rlBrother);
		loadingView.setRefreshListener(this);
		View customView = LayoutInflater.from(this).inflate(R.layout.yf_list_loading_custom_aritcle_del, null);
		loadingView.setCustomView(customView);
		loadingView.setBackgroundColor(AppColors.PAGE_BACKGROUND);
		loadingView.setBrotherViewVisible(true);
		// Starts in the loading state. bindArticleData switches it to content, and an article
		// error (137) switches it to an error or custom view.
		loadingView.setShowType(ListStateView.TYPE_LOADING);
		// The footer stays hidden until a comment page reply sets it through updateListEndState.
		loadMoreFooter = new ListFooterView(this, listView);
		loadMoreFooter.setShowMoreText(getString(R.string.yf_common_show_more_comment));
		loadMoreFooter.setEndText(getResources().getString(R.string.yf_common_list_end));
		loadMoreFooter.setRootBackground(R.color.colorWhite);
		loadMoreFooter.setShowType(ListFooterView.TYPE_HIDE);
		loadMoreFooter.setShowMoreListener(this);
		loadMoreFooter.setRetryListener(this);
		//请求文章详情
		requestArticleDetail();
		//请求相关推荐, 第1页3条
		requestArticleComments(articleId, 1, 3);
	}

	@Override
	protected void initListener() {
		//相关推荐回调
		relateArticleAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ArticleInfo>() {
			@Override
			public void onItemClick(View view, ArticleInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
				// Each click opens a new details screen through the same deep link that initData
				// parses. A failure to start it, such as no matching activity, is caught and only
				// logged.
				try {
					Uri uri = Uri.parse(String.format("welnolio://filmarticle/detail?faid=%s", data.articleId));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//保存评论草稿
		commentDialog.setDraftListener(new CommentDialogFragment.CommentDraftListener() {
			@Override
			public void onDraftChanged(String id, String words) {
				commentReplyMap.put(id, words);
			}
		});
		commentMenu.setMenuListener(new CommentMenu.CommentMenuListener() {
			@Override
			public void onHandle(int handleType, final String id, int resType) {
				// Menu action 273 files a complaint about the comment and requires login. Action
				// 274 deletes it.
				if (handleType == 273) {//评论吐槽
					if (LoginChecker.checkLogin(ArticleDetailsActivity.this)) {
						ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(
								ArticleDetailsActivity.this);
						articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
							@Override
							public void onComplaint(String comment) {
								submitCommentComplaint(comment, id);
							}
						});
						articleDetailsComplaintDlg.show();
					}
				} else if (handleType == 274) {//评论删除
					try {
						// The comment is deleted with resource type 1 against
						// articleInfo.articleId, so articleInfo must already be loaded. The
						// returned busi id lets events 242/243 be matched.
						ArticleDataHelper.deleteComment(ArticleDetailsActivity.this, 1, articleInfo.articleId, id, new ArticleDataHelper.BusiIdCallback() {
							@Override
							public void onBusiId(int busiId) {
								commentDelBusiId = busiId;
							}
						});
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		//回复引用的评论
		commentRefDialog.setRefListener(new CommentRefDialogFragment.CommentRefListener() {
			@Override
			public void onReply(CommentInfo data) {
				// The reply targets the quoted comment (refComment), not the comment holding the
				// quote. Nothing opens when there is no refComment or the user is not logged in.
				commentRefDialog.dismissDialog();
				boolean bLogin = LoginChecker.checkLogin(ArticleDetailsActivity.this);
				if (bLogin && data.refComment != null) {
					commentDialog.showDialog(getSupportFragmentManager(), data.refComment.commentId, data.refComment.user.nickName);
				}
			}
		});
		title_bar_mode.exitImage.setOnClickListener(clickListener);
		model_h004.setOnClickListener(clickListener);
		author_h007.setmCallBack(new Model_H007.StateCallback() {
			@Override
			public void onStateClick() {
				// toggleFollow reads the module's current state to choose between follow and
				// unfollow.
				ArticleDetailsActivity.this.toggleFollow();
			}

			@Override
			public void onAvatarClick() {
				if(articleInfo != null && articleInfo.userInfo != null) {
					NavigationUtils.openMePage(ArticleDetailsActivity.this, articleInfo.userInfo.userId);
				}
			}
		});

		yingpianbao.setOnClickListener(clickListener);
		author_h007.setOnClickListener(clickListener);
		relateTitle.setShowMoreClick(new Model_W005.ShowMoreCallback() {
			@Override
			public void onShowMore() {
				Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ArticleDetails.ArticleRelateActivity");
				intent.putExtra("articleid", articleId);
				startActivity(intent);
			}
		});

		//文章评论
		findViewById(R.id.tv_fake_open_comment).setOnClickListener(clickListener);
		//底部动作listener
		bottomBarModel.setmCallBack(new Model_P002.ItemClickCallback() {
			@Override
			public void onItemClick(int type) {
				// Bottom bar item types: 1 opens the user's own page, 3 toggles like, 6 opens
				// sharing and 7 opens the owner or guest menu. Any other type is ignored.
				switch (type) {
					case 1:
						if (loginInfoManager.isLogin()) {
							UserInfo meUserInfo = userInfoManager.getUserInfo(loginInfoManager.getUserID());
							if (meUserInfo != null) {
								NavigationUtils.openMePage(ArticleDetailsActivity.this, meUserInfo.userId);
							}
						}
						break;
					case 3:
						toggleLike();
						break;
					case 6:
						showArticleOperator();
						break;
					case 7://点击菜单选项
						showOperationMenu();
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the visit timer. Login-dependent data is refreshed on every resume, so a login
		// made on another screen shows up on return.
		resumeTimeMs = System.currentTimeMillis();
		onLoginRefresh();
		// Busi-data events are processed again from here on.
		isPaused = false;
		contentView.resumeContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
		long now = System.currentTimeMillis();
		// Visits shorter than 5000 ms are reported. For example, a pause 3200 ms after resume
		// gives 3200 < 5000 and is reported, while exactly 5000 ms is not.
		if (now - resumeTimeMs < pauseTimeoutMs) {
			StatisticsManager2.getInstance().onLte5Sec();
		}
		contentView.pauseContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
	//展示菜单
	private void showOperationMenu() {
		// The owner menu is shown only when the loaded article's author id equals the logged-in
		// user id. A not-yet-loaded article gets the guest menu.
		boolean bLogin = LoginChecker.checkLogin(this);
		if (bLogin) {
			loginInfo = loginInfoManager.getLoginInfo();
			if (articleInfo != null && articleInfo.getAuthorId().equals(loginInfo.userId)) {
				ownerMenu.showAt(curiousnessView);
				isOwnArticle = true;
			} else {
				guestMenu.showAt(curiousnessView);
				isOwnArticle = false;
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.yingpianbao:
					// Opens the article's film list (resource type 1 with this article id) as a
					// dialog that cannot be cancelled by touching outside.
					filmListDialog = new FilmListDialogFragment();
					filmListDialog.setCancelable(false);
					filmListDialog.setResId(1, articleId);
					filmListDialog.setFlags(true, false);
					filmListDialog.show(getSupportFragmentManager(), "filmListDialogFragment");
					break;
				case R.id.mode_h007:
				case R.id.mode_h004: //点击用户头像模块
					if(articleInfo != null && articleInfo.userInfo != null) {
						NavigationUtils.openMePage(ArticleDetailsActivity.this, articleInfo.userInfo.userId);
					}
					break;
				case R.id.tv_fake_open_comment:    //点击评论
					openCommentDialog();
					break;
				// Handles the title bar's exit image, which is registered on this same listener.
				case R.id.exit:
					finish();
					break;
				default:
					break;
			}
		}
	};

	//评论列表中各个控件的点击
	private OnItemViewClickListener<CommentInfo> commentItemListener = new OnItemViewClickListener<CommentInfo>() {
		@Override
		public void onItemViewClick(View view, CommentInfo data, ViewHolder viewHolder) {
			switch (view.getId()) {
				case R.id.container:
					// The draft stored under this comment's id is restored for the reply. Without
					// one, the dialog starts empty.
					if (commentReplyMap.containsKey(data.commentId)) {
						commentDialog.setDraft(commentReplyMap.get(data.commentId));
					} else {
						commentDialog.clearContent();
					}
					commentDialog.showDialog(getSupportFragmentManager(), data.commentId, data.user.nickName);
					break;
				case R.id.img_comment_avatar: {
					Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
					intent.putExtra("me_page_user_id", data.userId);
					startActivity(intent);
					break;
				}
				case R.id.container_ref_comment:
					openRefCommentDialog(data);
					break;
				case R.id.cb_comment_zan: {
					CheckBox checkBox = (CheckBox) view;
					// The click has already flipped the checkbox. Without login the flip is undone
					// so the box keeps showing the stored state.
					if (!LoginChecker.checkLogin(ArticleDetailsActivity.this)) {
						checkBox.setChecked(!checkBox.isChecked());
						break;
					}
					// Comment likes use resource type 2 and pass the row position along with the
					// comment.
					applyLikeState(data, checkBox, 2, data.commentId, viewHolder.getPosition());
					break;
				}
				case R.id.cmt_setting:
					commentMenu.setResId(data.commentId);
					commentMenu.setUserId(data.userId);
					commentMenu.showAt(curiousnessView);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onDeleteClick() {
		// Deletion only starts after confirmation. The reply arrives as event 138 (toast and
		// close) or 139 (error toast).
		final PromptDialog2 promptDialog = new PromptDialog2(this);
		promptDialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
			@Override
			public void onConfirm() {
				deleteArticle();
			}

			@Override
			public void onCancel() {
				promptDialog.dismiss();
			}
		});
		promptDialog.show();

	}

	//投诉文章
	@Override
	public void onComplaintClick() {
		ComplaintDialog articleDetailsComplaintDlg = new ComplaintDialog(this);
		articleDetailsComplaintDlg.setComplaintListener(new ComplaintDialog.ComplaintListener() {
			@Override
			public void onComplaint(String comment) {
				submitArticleComplaint(comment);
			}
		});
		articleDetailsComplaintDlg.show();
	}

	//关注/取消关注作者
	private void toggleFollow() {
		boolean isLogin = LoginChecker.checkLogin(this);
		if (isLogin) {
			// State 1 is treated as following and state 0 as not following. Any other state value
			// does nothing.
			if (author_h007.getState() == 1) { //取消关注
				unfollowAuthor();
			} else if (author_h007.getState() == 0) {//关注
				followAuthor();
			}
		}
	}

	private void showArticleOperator() {
		operatorMenu.show();
	}

	@Override
	public void onShareTarget(SHARE_MEDIA share_media) {
		if(articleInfo != null) {
			ShareAction shareAction = new ShareAction(this);
			// Sina receives plain text: the title, then 【, a fixed label, the share URL and 】.
			// Every other platform receives a web card with the cover as thumbnail and the
			// summary, or a fallback text when the summary is empty.
			String title = new String(articleInfo.title);
			if(share_media == SHARE_MEDIA.SINA) {
				title += "【";
				title += getResources().getString(R.string.yf_article_details_share_sina);
				title += articleInfo.shareUrl;
				title += "】";
				shareAction.withText(title);
			} else {
				com.umeng.socialize.media.UMWeb umWeb = new com.umeng.socialize.media.UMWeb(articleInfo.shareUrl);
				umWeb.setTitle(title);
				umWeb.setThumb(new UMImage(this, articleInfo.cover));
				umWeb.setDescription(articleInfo.summary.isEmpty() ?
						getString(R.string.yf_common_share_null) : articleInfo.summary);
				shareAction.withMedia(umWeb);
			}
			// Share results arrive in shareListener. The share SDK also needs onActivityResult
			// forwarded to it.
			shareAction.setPlatform(share_media).setCallback(shareListener).share();
		}

	}

	@Override
	public void onCopyUrl() {
		// Reads articleInfo.shareUrl, so it relies on the article having loaded. bindArticleData
		// hides the share entry when there is no URL.
		ClipboardUtils.copy(this, articleInfo.shareUrl);
		ToastUtils.showShortToastRes(this, R.string.yf_article_details_copy_success);
	}

	//点击喜欢
	private void toggleLike() {
		boolean isLogin = LoginChecker.checkLogin(this);
		if (!isLogin) {
			// Without login the click's toggle is undone, as for comment likes.
			if (likeCheckbox.isChecked()) {
				likeCheckbox.setChecked(false);
			} else {
				likeCheckbox.setChecked(true);
			}
		} else {
			// The checkbox stays disabled until event 3003 for this same articleInfo object
			// re-enables it in handleBusiDataEvent.
			likeCheckbox.setEnabled(false);
			applyLikeState(articleInfo, likeCheckbox, 1, articleId, 0);
		}
	}

	private void openCommentDialog() {
		boolean isLogin = LoginChecker.checkLogin(this);
		if (isLogin) {
			//恢复保存的草稿
			if (commentReplyMap.containsKey("")) {
				commentDialog.setDraft(commentReplyMap.get(""));
			} else {
				commentDialog.clearContent();
			}
			commentDialog.showDialog(getSupportFragmentManager(), "", "");
		}
	}

	@Override
	public void onAfterInitialLoad(boolean isReady) {
		// Together with handleArticleInfo this forms a rendezvous. Whichever of page-ready and
		// article-reply arrives second calls bindArticleData.
		articleReady = isReady;
		if (isReady) {
			bindArticleData();
		}
	}

	//请求加载数据
	@Override
	public void onRefresh() {
		// Retry after an error: re-requests the article, the head comments with refresh_state 1
		// (which chains into a comment page), and the related articles.
		loadingView.setShowType(ListStateView.TYPE_LOADING);
		//请求文章详情
		requestArticleDetail();
		requestResRefresh("", "", 1, 1);
		//请求相关推荐
		requestArticleComments(articleId, 1, 3);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onTopCanLoad(boolean bIsCanLoad) {
		// Acts only while loadingMore is true. When the list can load from its top, it is detached
		// from the outer scroll view; otherwise the outer scroll view is set as its parent.
		if(loadingMore) {
			if(bIsCanLoad) {
				listView.setParentScrollView(null);
			} else {
				listView.setParentScrollView(sv_content);
			}
		}
	}

	@Override
	public void onSend(String content, String refCid) {
		boolean isLogin = LoginChecker.checkLogin(this);
		if (isLogin) {
			// A null ref id becomes "" in sendComment, meaning a comment on the article. The
			// outcome arrives as event 230 or 231.
			sendComment(content, refCid);
		}
	}

	@Override
	public void onCollectStatus(String rid, int status) {
		// Re-broadcasts the page's collect toggle as event 507 with the bundle keys rid and
		// status. This activity also listens for 507, and handleLikeEvent turns it into a collect
		// request.
		EventParams eventParams = new EventParams();
		Bundle data = new Bundle();
		data.putString("rid", rid);
		data.putInt("status", status);
		eventParams.setData(data);
		eventManager.sendEvent(507, eventParams);

	}

	@Override
	public void onShowMore() {
		// Opens the full comment list for this article, comment type 1.
		Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
		intent.putExtra("comment_type", 1);
		intent.putExtra("res_id", articleId);
		startActivity(intent);
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void onContentHeight(int height) {
	}

	@Override
	public void onFilmClick(String filmId) {
		// Routed through the event manager under filmBusiId. The 508 case in EventNotify checks
		// the id and opens film details.
		eventManager.sendEvent(508,
				EventParams.setEventParams(filmBusiId, filmId));
	}

	//处理点赞事件操作
	private void handleLikeEvent(EventParams eventParams) {
		// Status 1 collects and status 0 uncollects. Any other value, or a user who is not logged
		// in, is ignored. The bundle keys must match onCollectStatus.
		boolean isLogin = LoginChecker.checkLogin(this);
		if (isLogin) {
			Bundle data = eventParams.getData();
			String rid = data.getString("rid");
			int status = data.getInt("status");
			if(status == 1) {
				toggleCommentLike(rid, true);
			}else if (status == 0) {
				toggleCommentLike(rid, false);
			}
		}
	}

	//处理文章里面的电影
	private void refreshFilmIds() {
		// Builds a comma list of the article's films that are saved (type 3). For example, films
		// [11, 12, 13] with 11 and 13 saved give "11,13". When none are saved, "" is still sent.
		if(articleInfo != null && articleInfo.filmIds.size() > 0) {
			String ids = new String();
			for (String fid: articleInfo.filmIds) {
				if(resStateManager.isSaved(3, fid)) {
					if(!ids.isEmpty()) {
						ids += ",";
					}
					ids += fid;
				}
			}
			// An empty first argument is passed here, whereas bindArticleData passes the body and
			// an empty second argument.
			contentView.setContent("", ids);
		}
	}
	/*
	*	事件Handle
	*/
	@Override
	public void EventNotify(int eventId, EventParams eventParams) {
		// Business-data events 3000–3004 are consumed first. Any other id, or any event while
		// paused, falls through to the switch below.
		if(handleBusiDataEvent(eventId, eventParams)) {
			return;
		}
		// Most ids come in success/failure pairs, and each case acts only when the busiId matches
		// the latest request of its kind. Case 507 has no such check.
		switch (eventId){
			case 116:
				if(followBusiId ==  eventParams.busiId) {
					handleFollowOk(eventParams);
				}
				break;
			case 117:
				if(followBusiId ==  eventParams.busiId) {
					ToastUtils.showErrorToast(this, R.string.yf_article_details_comment_follow_failt, eventParams.arg1);
				}
				break;
			case 118:
				if(unfollowBusiId ==  eventParams.busiId) {
					handleFollowCancel(eventParams);
				}
				break;
			case 119:
				if(unfollowBusiId ==  eventParams.busiId) {
					ToastUtils.showErrorToast(this, R.string.yf_article_details_comment_cancle_follow_failt, eventParams.arg1);
				}
				break;
			case 120:
				if(authorInfoBusiId ==  eventParams.busiId) {
					handleAuthorState(eventParams);
				}
				break;
			case 121:
				if(authorInfoBusiId ==  eventParams.busiId) {

				}
				break;
			case 135:
				if(articleBusiId ==  eventParams.busiId) {
					handleArticleInfo(eventParams);
				}
				break;
			// Both 135 and 136 carry an article object and are handled the same way.
			case 136:
				if(articleBusiId ==  eventParams.busiId) {
					handleArticleInfo(eventParams);
				}
				break;
			case 137:
				if(articleBusiId ==  eventParams.busiId) {
					// Error 572 shows the custom "deleted" view instead of the generic error
					// state.
					if(eventParams.arg1 == 572) {
						loadingView.setShowType(ListStateView.TYPE_CUSTOM_VIEW);
						ToastUtils.showShortToastRes(this, R.string.yf_resources_has_delete);
					} else {
						ToastUtils.showErrorState(loadingView, eventParams.arg1);
					}
				}
				break;
			case 138:
				if(deleteBusiId == eventParams.busiId) {
					ToastUtils.showShortToastRes(this, R.string.yf_article_details_del_ok);
					finish();
				}
				break;
			case 139:
				if(deleteBusiId == eventParams.busiId) {
					ToastUtils.showErrorToast(this, eventParams.arg1);
				}
				break;
			case 142:
				if(eventParams.busiId == commentListBusiId) {
					updateRelateArticles(eventParams);
				}
				break;
			case 143:
				if(eventParams.busiId == commentListBusiId) {
					handleCommentListError(eventParams);
				}
				break;
			case 204:
				if(eventParams.busiId == resLikeBusiId) {
					handleLikeCount(eventParams);
				}
				break;
			case 206:
				if(eventParams.busiId == resTypeBusiId || eventParams.busiId == resStatesBusiId) {
					handleLikeList(eventParams);
				}
				break;
			//获取评论数量事件通知
			case 220:
				if (eventParams.busiId == commentCountBusiId) {
					handleCommentCount(eventParams);
				}
				break;
			case 221:
				if (eventParams.busiId == commentCountBusiId) {
					loadMoreFooter.setShowMoreText(getString(R.string.yf_common_show_more_comment));
				}
				break;
			case 230:
				if (eventParams.busiId == sendCommentBusiId) {
					ToastUtils.showShortToastRes(this, R.string.yf_article_details_comment_publish_ok);
					commentDialog.dismissDialog();
				}
				// Runs for every 230 event, even one from another sender's request.
				// handleCommentPublished refreshes comments only for a comment on this article.
				handleCommentPublished(eventParams);
				break;
			case 231:
				if (eventParams.busiId == sendCommentBusiId) {
					if (commentDialog != null) {
						commentDialog.resetSendState();
					}
					ToastUtils.showErrorToast(this, eventParams.arg1);
				}
				break;
			case 240:
				if (eventParams.busiId == commentPageBusiId) {
					handleCommentsLoaded(eventParams, true);
				}
				break;
			case 241:
				if (eventParams.busiId == commentPageBusiId) {
					handleCommentsLoaded(eventParams, false);
				}
				break;
			case 242:
				if(eventParams.busiId == commentDelBusiId) {
					ToastUtils.showShortToastRes(this, R.string.yf_commont_comment_del_ok);
					// After a deletion the head comments are re-requested with refresh_state 1,
					// which in turn reloads the comment page.
					requestResRefresh("", "", 1, 1);
				}
				break;
			case 243:
				if(eventParams.busiId == commentDelBusiId) {
					ToastUtils.showErrorToast(this, R.string.yf_commont_comment_del_fail, eventParams.arg1);
				}
				break;
			case 250:
				// Article and comment complaints share reply ids 250/251 and are told apart by
				// busi id.
				if(articleComplaintBusiId == eventParams.busiId) {
					ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
				} else if(eventParams.busiId == commentComplaintBusiId) {
					ToastUtils.showShortToastRes(this, R.string.yf_article_details_complaint_ok);
				}
				break;
			case 251:
				if(articleComplaintBusiId == eventParams.busiId) {
					ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
				} else if(eventParams.busiId == commentComplaintBusiId) {
					ToastUtils.showErrorToast(this, R.string.yf_article_details_complaint_failt, eventParams.arg1);
				}
				break;
			case 507:
				handleLikeEvent(eventParams);
				break;
			case 508:
				if(eventParams.busiId == filmBusiId) {
					String filmId = (String) eventParams.obj;
					// Only non-empty, numeric film ids open the details screen, which is started
					// for a result so the film states can be re-queried on return.
					if (filmId != null && !filmId.isEmpty() && StringUtils.isNumeric(filmId)) {
						StatisticsManager2.getInstance().onLabel("article", Integer.parseInt(filmId));
						Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
						intent.putExtra("filmid", Integer.parseInt(filmId));
						startActivityForResult(intent, REQUEST_FILM_DETAIL);
					}
				}
				break;
			case 2201:
				// Both the success (2201) and failure (2202) replies go to handleHeadComments, so
				// a comment page is requested either way.
				if(eventParams.busiId == relateBusiId) {
					handleHeadComments(eventParams);
				}
				break;
			case 2202:
				if(eventParams.busiId == relateBusiId) {
					handleHeadComments(eventParams);
				}
				break;
			default:
				break;
		}
	}

	private void handleCommentListError(EventParams eventParams) {
	}

	@SuppressWarnings("unchecked")
	private void updateRelateArticles(EventParams eventParams) {
		List<ArticleInfo> articles = (List<ArticleInfo>)eventParams.obj;
		if(articles == null || articles.isEmpty()) {
			container_recommend.setVisibility(View.GONE);
		} else {
			container_recommend.setVisibility(View.VISIBLE);
			// The event's list is copied into a new list before the adapter receives it, so the
			// adapter does not hold the sender's list.
			List<ArticleInfo> temp = new ArrayList<ArticleInfo>();
			temp.addAll(articles);
			relateArticleAdapter.setData(temp);
			relateArticleAdapter.notifyDataSetChanged();
		}
	}

	//头部评论返回后再请求评论列表
	@SuppressWarnings("unchecked")
	private void handleHeadComments(EventParams eventParams) {
		headComments = (List<CommentInfo>)eventParams.obj;
		//请求评论列表
		int pageSize = 10 - headComments.size();
		// The reply's arg2 is forwarded as refresh_state for the page request, with pre_id ""
		// asking for the first page.
		int stateRefresh = eventParams.arg2;
		requestCommentList("", stateRefresh, pageSize);
	}

	//获取到文章详情的整个对象
	private void handleArticleInfo(EventParams eventParams) {
		articleInfo = (ArticleInfo)eventParams.obj;
		// isOwnArticle is updated only while logged in; otherwise it keeps its previous value.
		if(loginInfoManager.isLogin()) {
			if(articleInfo != null && articleInfo.getAuthorId().equals(loginInfoManager.getUserID())) {
				isOwnArticle = true;
			}else {
				isOwnArticle = false;
			}
		}
		// If the page is not ready yet, onAfterInitialLoad binds the article later.
		if(articleReady) {
			bindArticleData();
		}
	}
	//显示文章内容
	private void bindArticleData() {
		if(articleInfo != null) {
			loadingView.setShowType(ListStateView.TYPE_CONTENT);
			contentView.setContent(articleInfo.content, "");
			//没有分享链接时隐藏分享
			if(articleInfo.shareUrl != null && !articleInfo.shareUrl.isEmpty()) {
				bottomBarModel.setShareViewVisible(true);
			} else {
				bottomBarModel.setShareViewVisible(false);
			}
			//展示作者UserInfo
			bindUserInfo(articleInfo.userInfo);
			refreshLikeState();
			header_author_mode.setContent(articleInfo.title);
			// The film list icon is only ever shown here, never hidden again.
			if(articleInfo.filmIds.size() > 0) {
				yingpianbao.setVisibility(View.VISIBLE);
			}
			//登录时查询资源状态和作者关注状态
			if(loginInfoManager.isLogin()) {
				loginInfo = loginInfoManager.getLoginInfo();
				// On the user's own article the follow button is hidden. The film collect states
				// and the author follow state are then queried for logged-in users.
				if(loginInfo != null && loginInfo.userId.equals(articleInfo.getAuthorId())) {//判断是自己的文章的时候
					author_h007.getStateView().setVisibility(View.GONE);
				}
				queryResStates(articleInfo.filmIds);
				requestAuthorInfo();
			}
			//获取评论数量
			commentCountBusiId = ArticleDataHelper.requestCommentCount(1, articleId);
			//获取点赞数量
			resLikeBusiId = ArticleDataHelper.requestLikeCount(1, articleId);
		}
	}

	private void refreshLikeState() {
		if(articleInfo != null) {
			boolean isLike = resStateManager.isLiked(1, articleId);
			likeCheckbox.setChecked(isLike);
			// A liked article never shows fewer than one like. For example, liked with a server
			// count of 0 gives 1. Nothing happens before the article loads.
			if(isLike && articleInfo.likeCount <= 0) {
				articleInfo.likeCount = 1;
			}
		}
	}

	private void bindUserInfo(UserInfo userInfo) {
		//展示文章作者
		if(userInfo != null) {
			//更新H007模块
			author_h007.setName(userInfo.nickName);
			author_h007.setAvatar(userInfo.avatarUrl);
			author_h007.setAvatarLevel(userInfo.level);
			// An empty motto falls back to a placeholder signature that differs for the user's own
			// article.
			author_h007.setMoto(userInfo.motto.length() > 0 ? userInfo.motto
					: getString(isOwnArticle ? R.string.yf_me_page_signature : R.string.yf_user_page_signature));
			//更新H004模块
			model_h004.setUserName(userInfo.nickName);
			model_h004.setAvatarLevel(userInfo.level);
			model_h004.setAvatar(userInfo.avatarUrl);
			model_h004.setAvatarLevel(userInfo.level);
			// Reads articleInfo, so this method relies on being called from bindArticleData, where
			// articleInfo is non-null.
			model_h004.setActiveTime(CountFormatter.formatTime(articleInfo.publishTime));
		}
	}

	//获取登录附加信息
	private void onLoginRefresh() {
		//在登录的情况下，
		if(loginInfoManager.isLogin()) {
			// Re-syncs comment like states, the user avatar, the author's follow state (only once
			// the article is loaded) and this article's like state, which arrives as event 206.
			updateLikeStates(allComments);
			UserInfo userInfo = userInfoManager.getLoginUserInfo();
			if (userInfo != null) {
				bottomBarModel.setUserIcon(userInfo.avatarUrl);
			}
			if (articleInfo != null) {
				requestAuthorInfo();
			}
			uploadArticleView();
		}
		// Head comments are always requested with refresh_state 0, which starts the comment chain
		// on every resume.
		requestResRefresh("", "", 1, 0);
	}

	//处理评论数量
	private void handleCommentCount(EventParams eventParams) {
		int commentCnt = eventParams.arg1;
		// A count of zero leaves the labels unchanged. A non-zero count updates the stored count,
		// the header label (formatted) and the footer text (raw number).
		if(commentCnt == 0) {
			loadingMore = false;
		} else {
			if(articleInfo != null) {
				articleInfo.commentCount = eventParams.arg1;
			}
			commentCountModel.bindData(String.format(getString(R.string.yf_common_show_more_num_comment1), CountFormatter.formatCount(eventParams.arg1)));
			loadingMore = false;
			listView.setMaxHeight(0);
			loadMoreFooter.setShowMoreText(String.format(getString(R.string.yf_common_show_more_num_comment), eventParams.arg1));
		}
	}
	//更新数据--获取文章的喜欢数目
	private void handleLikeCount(EventParams eventParams) {
		if(articleInfo != null) {
			// Overwrites the like count, and refreshLikeState then applies the floor of one for a
			// liked article.
			articleInfo.likeCount = eventParams.arg1;
			refreshLikeState();
		}
	}
	//更新数据--文章喜欢状态
	@SuppressWarnings("unchecked")
	private void handleLikeList(EventParams eventParams) {
		List<LikeInfo> listLike = (List<LikeInfo>)eventParams.obj;
		// Only entries for this article with type 1 are used, and they can only set the box to
		// checked, never clear it.
		for (LikeInfo item : listLike) {
			if (item.resId.equals(articleId) && item.resType == 1) {
				if (item.liked) {
					likeCheckbox.setChecked(true);
				}
			}
		}
	}
	//最新评论
	ArrayList<CommentInfo> latestComments;
	//加载评论--更新数据
	private void handleCommentsLoaded(EventParams eventParams, boolean getSuccess) {
		@SuppressWarnings("unchecked")
		ArrayList<CommentInfo> data = (ArrayList<CommentInfo>)eventParams.obj;
		latestComments = data;

		// Rows are the head comments followed by the new page. For example, 2 heads and 8 paged
		// comments give 10 rows. The previous page is replaced, not appended to.
		allComments.clear();
		allComments.addAll(headComments);
		allComments.addAll(latestComments);
		commentAdapter.setData(allComments);
		commentAdapter.notifyDataSetChanged();
		listView.onLoadMoreComplete();
		if(getSuccess) {
			int listEnd = eventParams.arg1;
			updateListEndState(listEnd);
		} else {
			// A failed load ends the list with the "no more" footer.
			loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
		}
		if(allComments.size() != 0) {
			ll_commont.setVisibility(View.VISIBLE);
		} else {
			ll_commont.setVisibility(View.GONE);
		}
		if(!loadingMore) {
			ToastUtils.adjustListHeight(listView);
		}
		// Done after binding so like states are requested for exactly the rows shown.
		updateLikeStates(allComments);
	}

	private void updateListEndState(int listEnd) {
		// listEnd 1 means the end was reached and 0 means more exist. Any other value hides the
		// footer.
		if (listEnd == 1) {
			loadMoreFooter.setShowType(ListFooterView.TYPE_NO_MORE);
		} else if(listEnd == 0){
			loadMoreFooter.setShowType(ListFooterView.TYPE_SHOW_MORE);
		}
		else {
			loadMoreFooter.setShowType(ListFooterView.TYPE_HIDE);
		}
	}

	//响应评论发布
	private void handleCommentPublished(EventParams eventParams) {
		if(commentDialog != null) {
			commentDialog.clearContent();
			commentDialog.resetSendState();
		}
		CommentInfo meCommentInfo = (CommentInfo)eventParams.obj;
		if (meCommentInfo != null) {
			// Every draft is dropped, not only the one just sent.
			commentReplyMap.clear();
			// Only a comment of ref type 1 on this article triggers a refresh of the head comments
			// and the comment page.
			if(meCommentInfo.refType == 1 && meCommentInfo.resId.equals(articleId)) {
				requestResRefresh("", "", 1, 1);
			}

		}
	}

	private void handleFollowOk(EventParams eventParams){
		ToastUtils.showShortToastRes(this, R.string.yf_article_details_comment_follow_ok);
		author_h007.setState(1);

	}
	private void handleFollowCancel(EventParams eventParams) {
		author_h007.setState(0);
	}

	private void handleAuthorState(EventParams eventParams) {
		// arg2 0 hides the follow button. Otherwise arg1 0 is shown as followed (state 1) and any
		// other value as not followed (state 0).
		if (eventParams.arg2 == 0) {
			author_h007.getStateView().setVisibility(View.GONE);
		} else if (eventParams.arg1 == 0) {
			author_h007.setState(1);
		}else {
			author_h007.setState(0);
		}
	}

	//关注作者
	private void followAuthor() {
		if(articleInfo != null) {
			// A new busi id per click means only the latest follow request's reply is acted on.
			// follow_type 1 follows and 2 unfollows, both with busi_type 27.
			followBusiId = requestEngine.newBusiId();
			requestEngine.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":1}}",
					27, followBusiId, articleInfo.getAuthorId()));
		}
	}
	//取消关注
	private void unfollowAuthor() {
		if(articleInfo != null) {
			unfollowBusiId = requestEngine.newBusiId();
			requestEngine.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\",\"follow_type\":2}}",
					27, unfollowBusiId, articleInfo.getAuthorId()));
		}
	}

	private void requestAuthorInfo() {
		authorInfoBusiId = requestEngine.newBusiId();
		// Reads articleInfo.getAuthorId(), so callers must ensure the article is loaded, as
		// bindArticleData and onLoginRefresh do.
		requestEngine.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}",
			28, authorInfoBusiId, articleInfo.getAuthorId()));
	}
	//文章详情
	private void requestArticleDetail() {
		try {
			articleBusiId = requestEngine.newBusiId();
			// Fields are put into element 1 while element 0 is what is sent, so element 1 is the
			// data part carried inside element 0.
			JSONObject[] jsonBusi = BusiMessage.build(articleBusiId, 37);
			jsonBusi[1].put("id", articleId);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//查询相关推荐文章
	private void requestArticleComments(String article_id, int page, int limit) {
		try {
			// Despite its name this fetches related articles (busi 41). Its reply 142 is matched
			// through commentListBusiId.
			commentListBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(commentListBusiId, 41);
			jsonBusi[1].put("film_article_id", article_id);
			jsonBusi[1].put("page", page);
			jsonBusi[1].put("limit", limit);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
				e.printStackTrace();
		}
	}


	private void updateLikeStates(List<CommentInfo> commentInfos) {
		if(loginInfoManager.isLogin() && commentInfos != null && commentInfos.size() != 0) {
			List<ItemKey> resLikeList = new ArrayList<ItemKey>();
			for(CommentInfo info : commentInfos) {
				ItemKey bean = new ItemKey();
				bean.resId = info.commentId;
				bean.resType = 2;
				// The local state is first seeded with each comment's own likeState (type 2). Then
				// fresh states for all of them are requested in one batch.
				resStateManager.updateLikeState(2, "" + info.commentId, info.likeState);
				resLikeList.add(bean);
			}
			ArticleDataHelper.requestResStates(resLikeList);
		}
	}
	private void uploadArticleView() {
		List<ItemKey> resTypeBeanList = new ArrayList<ItemKey>();
		ItemKey bean = new ItemKey();
		bean.resId = articleId;
		bean.resType = 1;
		resTypeBeanList.add(bean);
		// Queries this article's like state (type 1). The reply, event 206, is matched through
		// resTypeBusiId.
		resTypeBusiId = ArticleDataHelper.requestResStates(resTypeBeanList);
	}
	//发布评论
	private void sendComment(String content, String ref_cid) {
		try {
			sendCommentBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(sendCommentBusiId, 91);
			jsonBusi[1].put("type", 1);
			jsonBusi[1].put("res_id", articleId);
			jsonBusi[1].put("comment_content", content);
			// A null ref id becomes "", meaning a top-level comment on the article (type 1).
			jsonBusi[1].put("ref_id", ref_cid == null ? "" : ref_cid);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//获取评论列表
	private void requestCommentList(String pre_id, int refreshState, int pageSize) {
		try {
			commentPageBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(commentPageBusiId, 92);
			jsonBusi[1].put("type", 1);
			jsonBusi[1].put("res_id", articleId);
			jsonBusi[1].put("pre_id", pre_id == null ? "" : pre_id);
			jsonBusi[1].put("start_cache", startCache);
			// A negative page size is replaced with the default of 10.
			if(pageSize < 0) {
				jsonBusi[1].put("page_size", 10);
			} else {
				jsonBusi[1].put("page_size", pageSize);
			}
			jsonBusi[1].put("refresh_state", refreshState);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//删除文章
	private void deleteArticle() {
		try {
			deleteBusiId = requestEngine.newBusiId();
			// The reply 138 shows a toast and closes the screen, and 139 shows the error.
			JSONObject[] jsonBusi = BusiMessage.build(deleteBusiId, 38);
			jsonBusi[1].put("del_id", articleId);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//投诉评论
	private void submitCommentComplaint(String comment, String commentId) {
		try {
			commentComplaintBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(commentComplaintBusiId, 100);
			jsonBusi[1].put("res_id", commentId);
			// Complaint type 2 targets a comment, while submitArticleComplaint uses type 1 for the
			// article. Both go through busi type 100.
			jsonBusi[1].put("type", 2);
			jsonBusi[1].put("comment", comment);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//投诉文章
	private void submitArticleComplaint(String comment) {
		try {
			articleComplaintBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(articleComplaintBusiId, 100);
			jsonBusi[1].put("res_id", articleId);
			jsonBusi[1].put("type", 1);
			jsonBusi[1].put("comment", comment);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/*
	*查看资源状态--文章对应的电影
	*/
	private void queryResStates(List<String> ids) {
		// Sends nothing for an article with no films.
		if (ids.size() > 0) {
			resIdsBusiId = ArticleDataHelper.requestCollectStates(ids);
		}
	}

	/*
	*批量查询资源状态--文章对应的电影
	*/
	private void queryCommentStates(List<String> ids) {
		try {
			batchQueryBusiId = requestEngine.newBusiId();
			JSONObject[] jsonBusi = BusiMessage.build(batchQueryBusiId, 114);
			// Sent with film ids after returning from film details, as a type 3 batch query (busi
			// 114).
			jsonBusi[1].put("type", 3);
			JSONArray arrIds = new JSONArray();
			for (String id : ids) {
				arrIds.put(id);
			}
			jsonBusi[1].put("res_ids", arrIds);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//从电影详情返回后重新查询电影状态
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the share SDK, which needs them for shares that go through
		// other activities.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		Log.d("result","onActivityResult");
		if(requestCode == REQUEST_FILM_DETAIL) {
			if(articleInfo != null) {
				queryCommentStates(articleInfo.filmIds);
			}
		}
	}

	//创建分享回调listener
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// WeChat favorites get a "saved" toast, and every other platform gets a "shared"
			// toast.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				ToastUtils.showShortToast(ArticleDetailsActivity.this, platform + " 收藏成功啦");
			}else{
				ToastUtils.showShortToast(ArticleDetailsActivity.this, platform + " 分享成功啦");
			}

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(t != null) {
				// Share errors with a throwable are broadcast as event 2300 with busi id -1 and
				// the error message.
				eventManager.sendEvent(2300, EventParams.setEventParams(-1, t.getMessage()));
				Log.d("throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	private void openRefCommentDialog(CommentInfo data) {
		commentRefDialog.setComment(data);
		commentRefDialog.showDialog(getSupportFragmentManager());
	}

	//请求头部评论
	private void requestResRefresh(String platform, String version, int type, int refreshState) {
		try {
			relateBusiId = requestEngine.newBusiId();
			// The reply arrives as event 2201 or 2202, matched through relateBusiId. Every caller
			// passes empty platform and version and type 1.
			JSONObject[] jsonBusi = BusiMessage.build(relateBusiId, 1250);
			jsonBusi[1].put("res_id", articleId);
			jsonBusi[1].put("version", version);
			jsonBusi[1].put("platform", platform);
			jsonBusi[1].put("type", type);
			jsonBusi[1].put("refresh_state", refreshState);
			jsonBusi[1].put("start_cache", startCacheAlt);
			requestEngine.sendRequest(jsonBusi[0].toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void toggleCommentLike(String id, boolean bCheck) {
		// Uses resource type 3, the same type refreshFilmIds checks with isSaved for film ids,
		// with no data object and position -1. The busi id goes to likeBusiId or cancelLikeBusiId
		// depending on the direction.
		int busiId = BusiDataManager.setCollectState(this, null,bCheck, id, 3, -1);
		if(bCheck) {
			likeBusiId = busiId;
		} else {
			cancelLikeBusiId = busiId;
		}
	}

	//执行喜欢动作
	private void applyLikeState(BaseData data, CheckBox checkBox, int res_type, String res_id, int pos) {
		// The checkbox's current state, already flipped by the click, is the wanted state. A
		// return of 0 means nothing was sent, so the flip is undone; otherwise the box is disabled
		// until the result event.
		if(BusiDataManager.setLikeState(this, data, checkBox.isChecked(), res_id, res_type, pos) == 0) {
			checkBox.setChecked(!checkBox.isChecked());
		}else {
			checkBox.setEnabled(false);
		}
	}

	//处理业务数据回调, 已处理时返回true
	private boolean handleBusiDataEvent(int eventId, EventParams eventParams) {
		// Returning false while paused lets these events fall through the main switch unhandled,
		// so the views are not updated in the background.
		if(isPaused) return false;
		switch (eventId) {
			case 3000:
				refreshLikeState();
				commentAdapter.notifyDataSetChanged();
				break;
			case 3001:
				refreshLikeState();
				commentAdapter.notifyDataSetChanged();
				break;
			case 3002: {
				refreshFilmIds();
			}
			break;
			case 3003: {
				if(eventParams.obj != null && eventParams.obj instanceof BusiDataManager.BusiData) {
					BusiDataManager.BusiData busiData = (BusiDataManager.BusiData)eventParams.obj;
					// The object is compared by reference, so only a result for the currently
					// loaded article re-enables the like box.
					if(articleInfo == busiData.baseData) {
						refreshLikeState();
						likeCheckbox.setEnabled(true);
					}
				}
			}
			break;
			case 3004: {
				// Only arg2 1 with a string extra updates the film status inside the page.
				if(eventParams.arg2 == 1 && eventParams.obj != null && eventParams.obj instanceof BusiDataManager.BusiData) {
					BusiDataManager.BusiData busiData = (BusiDataManager.BusiData) eventParams.obj;
					if(busiData.extra != null && busiData.extra instanceof String) {
						contentView.setFilmStatus((String)busiData.extra);
					}
				}
			}
			break;

			default:
				return false;
		}
		return true;
	}

	private String getContentUrl() {
		// Local asset page that hosts the article body. The article HTML is injected later through
		// setContent.
		return "file:///android_asset/detail.html";
	}
}

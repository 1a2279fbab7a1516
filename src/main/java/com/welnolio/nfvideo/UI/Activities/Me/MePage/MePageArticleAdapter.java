/*
 * Turns a user's community feed items into list rows and routes taps on them. getItemViewType
 * reads each item's activity type, data type and, for comments, the referenced type, to pick one
 * of eight dynamics models. createViewHolder then builds that model, or an empty placeholder, for
 * the row. Each model it builds is given the event manager and user info stored earlier, so
 * registerEvent and setUserInfo must be called before rows are created, and the model is kept for
 * unregisterEvent. Taps come back through onItemClick, which opens a detail screen or changes a
 * like or save state, while events 3000–3002 refresh the list unless updates are disabled.
 */
package com.welnolio.nfvideo.UI.Activities.Me.MePage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentUserWork;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.BusiDataManager;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.welnolio.nfvideo.UI.Views.Holder.ModelHolder;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_Empty;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelAnswerQuection;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelFilmReview;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelJoinTopic;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperAirtcle;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperDynamics;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperFilmLib;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperQuection;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperShortViedo;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.Model_BaseDynamics;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MePageArticleAdapter extends BaseListAdapter<CommunityBaseData> implements EventListener, BaseModel.ClickCallback {

	public static final String TAG = "MePageArticleAdapter";
	
	/**
	 * Every model created by createViewHolder is appended here so unregisterEvent can detach each
	 * one from its events; nothing in this class removes entries.
	 */
	private List<Model_BaseDynamics> models;
	/**
	 * Handed to each new model when it is created, so a later setUserInfo does not reach models
	 * already built.
	 */
	private UserInfo userInfo;
	/**
	 * While false, EventNotify drops refresh events rather than queueing them; enableUpdates makes
	 * up for them with one refresh.
	 */
	private boolean updatesEnabled;
	/**
	 * Set by registerEvent and passed to models at creation; it stays null if no registration
	 * happened before the first row is built.
	 */
	private EventManager2 eventSource;
	private Context context;
	
	public MePageArticleAdapter(Context context) {
		super(context);
		this.context = context;
		updatesEnabled = true;
		models = new ArrayList<Model_BaseDynamics>();
	}

	/**
	 * Call before the list creates rows: the manager is both subscribed to here and stored so it
	 * can be handed to models built later.
	 */
	public void registerEvent(EventManager2 event) {
		eventSource = event;
		BusiDataManager.registerEventListeners(event, this);
	}

	/**
	 * Detaches this adapter and then every model built so far; the stored manager and the model
	 * list are left as they are.
	 */
	public void unregisterEvent(EventManager2 event) {
		BusiDataManager.unregisterEventListeners(event, this);
		for (Model_BaseDynamics model : models) {
			model.unregisterEvents();
		}
	}

	/**
	 * Refreshes right away because any 3000–3002 events that arrived while updates were disabled
	 * were ignored.
	 */
	public void enableUpdates(){
		this.updatesEnabled = true;
		this.notifyDataSetChanged();
	}
	
	public void disableUpdates(){
		this.updatesEnabled = false;
	}
	
	@Override
	protected void bindItem(ViewHolder holder, CommunityBaseData data, int position) {
		if (holder == null || data == null)
			return;
		
		// createViewHolder only ever returns ModelHolders, so this check passes for every row it
		// builds, empty placeholder rows included.
		if (holder instanceof ModelHolder) {
			ModelHolder modelHolder = (ModelHolder) holder;
			modelHolder.bindData(data, position);
		}
	}

	@Override
	protected ViewHolder createViewHolder(ViewGroup parent,
			int viewType) {
		Model_BaseDynamics model = null;
		// Undoes the 1329 subtraction made in getItemViewType so the value can be matched against
		// the models' full type constants: a constant of 1329 + k is reported as k and restored
		// here.
		viewType += 1329;
		switch (viewType) {
		case ModelFilmReview.TYPE_FILM_REVIEW: { // 影评
	        model = new ModelFilmReview(context);
			break;
		}
		case ModelPaperFilmLib.TYPE_PAPER_FILM_LIB: { //影库
	        model = new ModelPaperFilmLib(context);
			break;
		}
		case ModelPaperShortViedo.TYPE_PAPER_SHORT_VIDEO: { // 短视频
	        model = new ModelPaperShortViedo(context);
			break;
		}
		case ModelPaperQuection.TYPE_PAPER_QUESTION: { // 星论问题
	        model = new ModelPaperQuection(context);
			break;
		}
		case ModelAnswerQuection.TYPE_ANSWER_QUESTION: { // 回答了星论
	        model = new ModelAnswerQuection(context);
			break;
		}
		case ModelPaperAirtcle.TYPE_PAPER_ARTICLE: { // 专栏
	        model = new ModelPaperAirtcle(context);
			break;
		}
		case ModelPaperDynamics.TYPE_PAPER_DYNAMICS: { // 影看点评
	        model = new ModelPaperDynamics(context);
			break;
		}
		case ModelJoinTopic.TYPE_JOIN_TOPIC: { // 参与了话题
	        model = new ModelJoinTopic(context);
			break;
		}
		default:
			break;
		}
		
		ModelHolder viewHolder = null;
		// A view type with no matching model gets an empty row that is neither registered for
		// events nor added to models.
		if (model == null) {
			viewHolder = new ModelHolder(new Model_Empty(context), null);
			return viewHolder;
		}
		
		// Uses eventSource and userInfo as they are at this moment; the adapter itself receives
		// the model's clicks through onItemClick.
		model.registerEvents(this.eventSource, userInfo);
		model.setClickCallback(this);
		
		models.add(model);
		viewHolder = new ModelHolder(model, model);
		
		return viewHolder;
	}

	/*******************************************************************************
	 * 
	 * ClickCallback 处理点击事件
	 * 
	 *******************************************************************************/
	@Override
	public void onItemClick(BaseData ItemData, int type, View view, Object userData) {
		// type is the model's type constant, matched in handleClick against the same constants
		// createViewHolder uses; ItemData must be a CommunityBaseData or the cast throws.
		handleClick(view, (CommunityBaseData) ItemData, type, userData);
	}

	private void handleClick(View view, CommunityBaseData data, int type, Object userData) {
		// userData must be a non-null Integer, carried on as pos; unboxing null throws
		// NullPointerException.
		int pos = (Integer)userData;
		// Each branch casts data.getData() to the payload class its model shows, returns if the
		// payload is null, then acts on the id of the tapped view.
		switch (type) {
		case ModelPaperAirtcle.TYPE_PAPER_ARTICLE: { // 专栏
			com.welnolio.nfvideo.Data.Article.ArticleInfo articleInfo = 
					(com.welnolio.nfvideo.Data.Article.ArticleInfo) data.getData();
			if (articleInfo == null)
				return;
			
			switch (view.getId()) {
			case R.id.ymicl_ck_like: { // 点赞
				CheckBox checkBox = (CheckBox)view;
				// The code numbers passed to toggleLike and toggleSave follow the item type codes
				// used in getItemViewType: 1 article, 5 short video, 4 film card, 15 curiousness,
				// 11 short comment; 2 is used for comments and 3 for saving a film.
				toggleLike(articleInfo, checkBox, articleInfo.articleId, 1, pos);
				break;
			}
			case R.id.mode_u006: //专栏具体内容
			case R.id.ymicl_tv_comment_count: {
				NavigationUtils.openArticleDetail(context, articleInfo.articleId);
				break;
			}
			default:
				break;
			}
			
			break;
		}
		case ModelPaperShortViedo.TYPE_PAPER_SHORT_VIDEO: { // 短视频
			UserVideoInfo userVideoInfo = (UserVideoInfo) data.getData();
			if (userVideoInfo == null)
				return;
			switch (view.getId()) {
			case R.id.ymicl_ck_like: { // 点赞
				CheckBox checkBox = (CheckBox)view;
				toggleLike(userVideoInfo, checkBox, userVideoInfo.id, 5, pos);
				break;
			}
			case R.id.mode_w003:
			case R.id.ymicl_tv_comment_count:
			case R.id.mode_f006: {
					// The link's wid parameter comes from the wrapper's getId(), not from
					// userVideoInfo.id.
					String path = "welnolio://wemedia_video/detail?wid=" + data.getId();
					NavigationUtils.openUrl(context, path);
					break;
				}
			default:
				break;
			}
			
			break;
		}
		case ModelFilmReview.TYPE_FILM_REVIEW: { // 影评
			CommentInfo commentInfo = (CommentInfo) data.getData();
			if (commentInfo == null)
				return;
			switch (view.getId()) {
			case R.id.mode_w019: 
			case R.id.mode_u011: // 查看影片详情
			case R.id.ymirf_save: {
				// resInfo must be a FilmInfo or null; the save box and the two film-detail views
				// share this case and are told apart by view id below.
				FilmInfo fInfo = (FilmInfo) commentInfo.resInfo;
				if (fInfo != null) {
					if (view.getId() == R.id.ymirf_save) {
						CheckBox saveBox = (CheckBox)view;
						toggleSave(fInfo, saveBox, (fInfo.fid+""), 3, pos);
					} else {
						NavigationUtils.openFilmDetail(context, fInfo.fid);
					}
				}
				break;
			}
			case R.id.ymicl_ck_like: { // 点赞
				toggleLike(commentInfo, (CheckBox)view, commentInfo.commentId, 2, pos);
				break;
			}
			default:
				break;
			}
			break;
		}
		case ModelPaperFilmLib.TYPE_PAPER_FILM_LIB: { //影库
			FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data.getData();
			if (filmCardInfo == null)
				return;
			switch (view.getId()) {
			case R.id.ymicl_tv_comment_count: 
			case R.id.mode_u001:
			case R.id.model_u018_1:
			case R.id.model_u018_2:
			case R.id.model_u018_3:
			case R.id.mode_w007: { // 影卡详情
				NavigationUtils.openFilmCard(context, filmCardInfo.id);
				break;
			}
			case R.id.ymicl_ck_like: { // 点赞
				CheckBox checkBox = (CheckBox)view;
				toggleLike(filmCardInfo, checkBox, (filmCardInfo.id+""), 4, pos);
				break;
			}
			default:
				break;
			}
			
			break;
		}
		case ModelPaperQuection.TYPE_PAPER_QUESTION: { // 星论问题
			
			CuriousnessInfo curiousnessInfo = (CuriousnessInfo) data.getData();
			if (curiousnessInfo == null)
				return;
			switch (view.getId()) {
			case R.id.mode_w013: 
			case R.id.ymicl_tv_comment_count: 
			case R.id.ymqaai_count_tv: { // 跳到答案页
				NavigationUtils.openCuriousnessDetail(context, curiousnessInfo.curiousnessId, curiousnessInfo.filmId, curiousnessInfo.likeCount);
				break;
			}
			case R.id.mode_u011: 
			case R.id.ymirf_save: {
				FilmInfo fInfo = (FilmInfo) curiousnessInfo.resInfo;
				if (fInfo != null) {
					if (view.getId() == R.id.mode_u011) {
						NavigationUtils.openFilmDetail(context, fInfo.fid);
					}
					if (view.getId() == R.id.ymirf_save) {
						CheckBox saveBox = (CheckBox)view;
						toggleSave(fInfo, saveBox, (fInfo.fid+""), 3, pos);
					}
				}
				break;
			}
			case R.id.ymicl_ck_like :{ // 点赞
				CheckBox checkBox = (CheckBox)view;
				toggleLike(curiousnessInfo, checkBox, curiousnessInfo.curiousnessId, 15, pos);
				break;
			}
			default:
				break;
			}
			break;
		}
		case ModelAnswerQuection.TYPE_ANSWER_QUESTION:
		case ModelJoinTopic.TYPE_JOIN_TOPIC: // 参与了话题
		case ModelPaperDynamics.TYPE_PAPER_DYNAMICS: { // 影看点评
			ShortCommentDetail shortCommentDetail = (ShortCommentDetail) data.getData();
			if (shortCommentDetail == null)
				return;
			// At most one of these three is set: a TopicInfo resInfo comes first, then a
			// CuriousnessInfo. Only when neither applies is the first userWorks entry checked for
			// a FilmInfo.
			TopicInfo topicInfo = null;
			CuriousnessInfo cursInfo = null;
			FilmInfo filmInfo = null;
			if (shortCommentDetail.resInfo instanceof TopicInfo) {
				topicInfo = (TopicInfo)shortCommentDetail.resInfo;
			} else if (shortCommentDetail.resInfo instanceof CuriousnessInfo) {
				cursInfo = (CuriousnessInfo)shortCommentDetail.resInfo;
			} else if (shortCommentDetail.userWorks != null && shortCommentDetail.userWorks.size() > 0) {
				ShortCommentUserWork resInfo = shortCommentDetail.userWorks.get(0);
				// instanceof is already false for null, so entries with no resource are skipped as
				// well.
				if (resInfo.resource != null && resInfo.resource instanceof FilmInfo) {
					filmInfo = (FilmInfo)resInfo.resource;
				}
			}
			switch (view.getId()) {
			case R.id.mode_w019: {
				// Answer rows open the answer screen through an action string, with the comment id
				// as scid; startActivity throws ActivityNotFoundException if no activity declares
				// that action. Other rows open the short-comment detail.
				if (ModelAnswerQuection.TYPE_ANSWER_QUESTION == type) {
					Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity");
					intent.putExtra("scid", shortCommentDetail.commentId);
					context.startActivity(intent);
				} else {
					NavigationUtils.openShortCommentDetail(context, shortCommentDetail.commentId);
				}
				break;
			}
			case R.id.mode_w020: 
			case R.id.mode_w013: {
				// Does nothing unless resInfo was a CuriousnessInfo.
				if (cursInfo != null) {
					NavigationUtils.openCuriousnessDetail(context, cursInfo.curiousnessId, cursInfo.filmId, cursInfo.likeCount);
				}
				break;
			}
			case R.id.mode_f005: {
				if (topicInfo != null) {
					NavigationUtils.openTopicDetail(context, topicInfo.topicId);
				}
				break;
			}
			case R.id.mode_u011:
			case R.id.ymirf_save: {
				// A film is only present when resInfo was neither a topic nor a curiousness item.
				if (filmInfo != null) {
					if (view.getId() == R.id.mode_u011) {
						NavigationUtils.openFilmDetail(context, filmInfo.fid);
					} else if (view.getId() == R.id.ymirf_save) {
						CheckBox saveBox = (CheckBox) view;
						toggleSave(filmInfo, saveBox, (filmInfo.fid+""), 3, pos);
					}
				}
				break;
			}
			case R.id.ymicl_tv_comment_count: {
				// Opens the topic if there is one, otherwise the curiousness item; film-backed
				// rows do nothing here.
				if (topicInfo != null) {
					NavigationUtils.openTopicDetail(context, topicInfo.topicId);
				} else if (cursInfo != null) {
					NavigationUtils.openCuriousnessDetail(context, cursInfo.curiousnessId, cursInfo.filmId, cursInfo.likeCount);
				}
				break;
			}
			case R.id.ymicl_ck_like: { // 点赞
				CheckBox checkBox = (CheckBox) view;
				toggleLike(shortCommentDetail, checkBox, shortCommentDetail.commentId, 11, pos);
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Passes the box's current checked state, with the id, code and position, to
	 * BusiDataManager.setLikeState. A result of 0 inverts the box; any other result disables it,
	 * so it stops taking taps.
	 */
	public void toggleLike(BaseData baseData, CheckBox checkBox, String id, int type, int pos) {
		int result = BusiDataManager.setLikeState(context, baseData, checkBox.isChecked(), id, type, pos);
		if (result == 0) {
			checkBox.setChecked(!checkBox.isChecked());
		} else {
			checkBox.setEnabled(false);
		}
	}
	
 	/**
 	 * Handles the result the same way as toggleLike, but through setCollectState. Every caller
 	 * passes code 3 and a film id turned into a string, for example fid 42 becomes "42".
 	 */
 	private void toggleSave(BaseData baseData, CheckBox checkBox, String id, int type, int pos) {
 		int result = BusiDataManager.setCollectState(context, baseData, checkBox.isChecked(), id, type, pos);
		if (result == 0) {
			checkBox.setChecked(!checkBox.isChecked());
		} else {
			checkBox.setEnabled(false);
		}
 	}
	
	@Override
	public int getViewTypeCount() {
		// ListView expects every getItemViewType result to lie in 0..8 for this count;
		// createViewHolder has eight model cases plus the empty fallback.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// With null data both codes stay -1, the outer switch falls to default and 0 is returned,
		// so the data.getData() calls below never see a null item.
		int type = -1, activity = -1, nType = 0;
		CommunityBaseData data = getItem(position);
		if (data != null) {
			type = data.getType();
			activity = data.getActivityType();
		}
		// Activity 1 gives a row only for a comment (type 2) on refType 3, the film review;
		// activity 7 picks by data type. Example: activity 7, type 11, a ShortCommentDetail with
		// refType 10 gives TYPE_JOIN_TOPIC.
		switch (activity) {
		case 1: {
			if (type == 2) {
				CommentInfo commentInfo = (CommentInfo) data.getData();
				if (commentInfo != null) {
					switch (commentInfo.refType) {
					case 3: // 影评
						nType = ModelFilmReview.TYPE_FILM_REVIEW;
						break;
					default:
						break;
					}
				}
			}
			break;
		}
		case 7: {
			switch (type) {
			case 1: { // 专栏
				nType = ModelPaperAirtcle.TYPE_PAPER_ARTICLE;
				break;
			}
			case 5: { // 短视频
				nType = ModelPaperShortViedo.TYPE_PAPER_SHORT_VIDEO;
				break;
			}
			case 11: { // 短评
				// The instanceof guards the cast; a type-11 item holding any other payload gets 0.
				if (data.getData() instanceof ShortCommentDetail) {
					ShortCommentDetail shortInfo = (ShortCommentDetail) data.getData();
					switch (shortInfo.refType) {
					case 10: // 参与了话题
						nType = ModelJoinTopic.TYPE_JOIN_TOPIC;
						break;
					case 15:  //星论回答短评
						nType = ModelAnswerQuection.TYPE_ANSWER_QUESTION;
						break;
					case 0: //影看点评
					case 3:
						nType = ModelPaperDynamics.TYPE_PAPER_DYNAMICS;
						break;
					default:
						break;
					}
				}
				break;
			}
			case 4: { // 影卡
				nType = ModelPaperFilmLib.TYPE_PAPER_FILM_LIB;
				break;
			}
			case 15: { //好奇心
				nType = ModelPaperQuection.TYPE_PAPER_QUESTION;
				break;
			} 
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		// view types are stored relative to 1329 so they fit getViewTypeCount()
		if (nType > 1329) nType -= 1329; 
		return nType;
	}
	
	@Override
	public void setData(List<CommunityBaseData> data) {
		super.setData(data);
	}

	/**
	 * Call before rows are created; only models built afterwards receive this user info.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void EventNotify(int eventId, EventParams eventParams) {
		// Events that arrive while updates are disabled are dropped; only ids 3000, 3001 and 3002
		// trigger a full refresh.
		if (updatesEnabled){
			switch (eventId) {
			case 3000:
			case 3001:
			case 3002:
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Shows one special column: it requests the column by the id from its launch intent, draws a
 * header card and a stack of article, film card and short video cards, and keeps their like counts
 * and like checkboxes in step with engine events. bindListeners starts the first load through
 * onRefresh and loadColumn, and EventNotify accepts only the response whose busi id matches the
 * latest column request before handing it to onColumnLoaded. onColumnLoaded builds one card view
 * per known item in list order, records each card's resource key in itemKeys and modelMap, then
 * asks for resource states. Like taps go through toggleCollectWithType to a like or cancel
 * request, and the matching result events update counts through applyLikeChange and rebindItems.
 * The vertical scroll offset fades the title and status bar backgrounds from transparent to a dark
 * translucent color.
 */
package com.welnolio.nfvideo.UI.Activities.SpecilColumn;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Column.ColumnDetailInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.Comment.LikeInfo;
import com.welnolio.nfvideo.Data.ItemKey;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.yunfan.base.widget.StatusBarUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.ScrollView.ScrollViewReactTopBottom;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F003;
import com.yunfan.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe refresh listener, back-button click listener and engine event listener, so
 * all three kinds of callback land in this activity.
 */
public class SpecilColumnContentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EventListener {

    private ScrollViewReactTopBottom scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View toolbarView;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private Model_F003 headerModel;
    private LinearLayout contentLayout;
    private ListStateView listStateView;

    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    /**
     * Builds the string keys for modelMap and answers whether a resource is liked, both from a
     * type code and an id string.
     */
    protected ResStateManager resStateManager;
    /**
     * Read from the intent extra "id" in initData; 0 when the extra is absent.
     */
    private int columnId;

    /**
     * Each request id stays -1 until its first request is sent and is overwritten by every new
     * request, so EventNotify treats as this screen's own only the response to the latest request
     * of that kind.
     */
    private int columnRequestId = -1;
    private int likeRequestId = -1;
    private int cancelLikeRequestId= -1;
    /**
     * The like checkbox from the last like or unlike tap made while logged in; stays null until
     * then. Failure handlers flip it back and the tail of EventNotify enables it again.
     */
    private CheckBox pendingCheckBox;
    /**
     * Items from the last column load; onColumnLoaded adds their card views to contentLayout in
     * this same order, and applyLikeChange and rebindItems use the same index for both.
     */
    private List<BaseData> dataList;

    /**
     * Absolute scroll offset in pixels from which the title text is shown.
     */
    private int scrollThreshold = 250;

    /**
     * Passed to applyLikeChange to pick which counter it changes; only likeCountType is passed by
     * the calls here, so the comment-count branch is reached only through replyCountType.
     */
    private final int likeCountType = 1348;
    private final int replyCountType = 1347;

    private int collectRequestId = -1;
    private int cancelCollectRequestId = -1;

    /**
     * One key per card built, in the type codes used at creation (1 article, 4 film card, 5 short
     * video), sent together to ask for resource states.
     */
    private List<ItemKey> itemKeys = new ArrayList<>();
    /**
     * Maps resStateManager.makeResKey(type, id) to the card view so refreshLikeStates can find a
     * card from its item; a later card with the same key replaces the earlier entry.
     */
    private Map<String, BaseModel> modelMap = new HashMap<>();

    @Override
    protected void initData() {
        // The three managers are fetched by plugin name and must be in place before listeners are
        // registered or any request is built.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        resStateManager = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
        // Registers for every id EventNotify handles, plus 260 to 263, which reach only the shared
        // tail of EventNotify; unregisterEvents removes exactly this set.
        eventManager.addListener(2813, this);
        eventManager.addListener(2814, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(3001, this);
        Intent intent = getIntent();
        columnId = intent.getIntExtra("id", 0);
    }

    @Override
    protected void unregisterEvents() {
        // Must mirror the ids registered in initData so this activity stops receiving all of them.
        eventManager.removeListener(2813, this);
        eventManager.removeListener(2814, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(3001, this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.acitivity_specil_column_content);
        toolbarView = findViewById(R.id.tv_system_toolbar);
        StatusBarUtils.fitStatusBar(this, toolbarView);
        // Fully transparent backgrounds let the header card show through the bars until
        // updateTopBarAlpha darkens them on scroll.
        toolbarView.setBackground(new ColorDrawable(0x00ffffff));

        titleLayout = (RelativeLayout) findView(R.id.layout_title);
        titleLayout.setBackground(new ColorDrawable(0x00ffffff));
        titleText = (TextView) findView(R.id.lbl_title);

        scrollView = (ScrollViewReactTopBottom) findView(R.id.scrollView);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefresh);
        contentLayout = (LinearLayout) findView(R.id.layout);

        headerModel = (Model_F003) findView(R.id.view_f003);
        LinearLayout flContaint = findViewById(R.id.fl_parent);
        // ListStateView wraps contentLayout inside fl_parent and switches between loading, empty,
        // content and error views; it starts on loading until the first response arrives.
        listStateView = new ListStateView(this, flContaint, contentLayout);
        listStateView.setShowType(ListStateView.TYPE_LOADING);
    }

    @Override
    protected void bindListeners() {
        findView(R.id.imv_title_back).setOnClickListener(this);
        // Only onScroll is used; the top and bottom callbacks are left empty.
        scrollView.setScrollTopBottomListener(new ScrollViewReactTopBottom.ScrollListener() {
            @Override
            public void onBottom(boolean isBottom) {

            }

            @Override
            public void onScroll(int YOffset) {
                updateTopBarAlpha(YOffset);
            }

            @Override
            public void onTop(boolean isTop) {

            }
        });

        // The retry action of the state view reuses the same refresh path as a swipe.
        listStateView.setRefreshListener(new ListStateView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SpecilColumnContentActivity.this.onRefresh();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // The initial load is sent here, after the listeners are attached, so the response can
        // clear the swipe spinner and switch the state view.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both swipe and retry end in a fresh column request; earlier responses are then ignored
        // because their busi id no longer matches.
        loadColumn();
    }

    private void refreshItemKeys() {
        // Requests the states of every key collected so far in itemKeys.
        ArticleDataHelper.requestResStates(itemKeys);
    }

    private void loadColumn() {
        try {
            JSONObject obj[];
            // A new busi id per load lets EventNotify match the response; the built message's
            // second element takes the parameters and the first element is serialized and sent.
            columnRequestId = engineManager.newBusiId();
            obj = BusiMessage.build(columnRequestId, 1722);

            // The column id goes out as a string under "pre_id".
            obj[1].put("pre_id", String.valueOf(columnId));
            engineManager.sendRequest(obj[0].toString());
        } catch (JSONException e) {
            UiLogger.debug("BaseActivity", e.toString());
        }
    }

    private void likeResource(String id, int type) {
        UiLogger.verbose("BaseActivity", "点赞  id:" + id);
        try {
            // Keeps the id of this like request so a like result caused by this tap can be told
            // apart from one caused elsewhere.
            likeRequestId = engineManager.newBusiId();
            JSONObject obj[] = BusiMessage.build(likeRequestId, 80);
            obj[1].put("type", type);
            obj[1].put("res_id", id);
            engineManager.sendRequest(obj[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelLikeResource(String id, int type) {
        UiLogger.verbose("BaseActivity", "取消赞  id:" + id);
        try {
            // Same pattern as likeResource, with message 81 and its own request id for the cancel
            // result.
            cancelLikeRequestId = engineManager.newBusiId();
            JSONObject obj[] = BusiMessage.build(cancelLikeRequestId, 81);
            obj[1].put("type", type);
            obj[1].put("res_id", id);
            engineManager.sendRequest(obj[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void collectResource(String rid, int type) {
        try {
            // Collect and cancel-collect requests use messages 110 and 111 with the resource id
            // and type code.
            collectRequestId = engineManager.newBusiId();
            JSONObject obj[] = BusiMessage.build(collectRequestId, 110);
            obj[1].put("res_id", rid);
            obj[1].put("type", type);
            engineManager.sendRequest(obj[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void cancelCollectResource(String rid, int type) {
        try {
            cancelCollectRequestId = engineManager.newBusiId();
            JSONObject obj[] = BusiMessage.build(cancelCollectRequestId, 111);
            obj[1].put("res_id", rid);
            obj[1].put("type", type);
            engineManager.sendRequest(obj[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EventNotify(int id, EventParams params) {
        // 2813 is the loaded column and 2814 a failed load; both count only for the current
        // columnRequestId, and the failure shows the error in the state view.
        if (id == 2813 && columnRequestId == params.busiId) {
            onColumnLoaded(params);
        } else if(id == 2814 && columnRequestId == params.busiId){
            ToastUtils.showErrorState(listStateView, params.arg1);
        } else if (id == 200) {
            // On a like result for this screen's own request, the tap already checked the box, so
            // only a toast and the count change are applied; on a like from any other request the
            // checkbox is also set. Example: an article with id "42" and likeCount 3 goes to 4.
            LikeInfo like_OK = (LikeInfo) params.obj;
            if (params.busiId == likeRequestId) {
                ToastUtils.showShortToastRes(SpecilColumnContentActivity.this, R.string.yf_common_has_like);
                applyLikeChange(dataList, like_OK.resId, 1, likeCountType, false);
            }else{
                applyLikeChange(dataList, like_OK.resId, 1, likeCountType, true);
            }
        } else if (id == 201 && params.busiId == likeRequestId) {
            UiLogger.error("BaseActivity","点赞失败 resId = " + params.arg1);
            ToastUtils.showErrorToast(SpecilColumnContentActivity.this, R.string.yf_article_details_like_failt, params.arg1);
            if(pendingCheckBox.isChecked()){
                pendingCheckBox.setChecked(false);
            }
        } else if (id == 202) {
            // The cancel-like result carries the resource id as a String in obj and is applied as
            // a -1 change, with the same own-or-other split as 200.
            String resId = (String) params.obj;
            if (params.busiId == cancelLikeRequestId) {
                ToastUtils.showShortToastRes(SpecilColumnContentActivity.this, R.string.yf_common_has_no_like);
                applyLikeChange(dataList, resId, -1, likeCountType, false);
            }else{
                applyLikeChange(dataList, resId, -1, likeCountType, true);
            }
        } else if (id == 203 && params.busiId == cancelLikeRequestId) {
            // Cancel failure for the own request: re-checks the tapped box.
            ToastUtils.showErrorToast(SpecilColumnContentActivity.this, R.string.yf_article_details_no_like, params.arg1);
            UiLogger.error("BaseActivity","取消点赞失败 resId = " + params.obj.toString());
            if(!pendingCheckBox.isChecked()){
                pendingCheckBox.setChecked(true);
            }
        } else if (id == 3001) {
            // Re-reads every item's liked state from resStateManager.
            refreshLikeStates();
        }

        // Runs for every delivered event, matched or not, including 260 to 263: it re-enables the
        // last tapped like box and always stops the swipe spinner.
        if(pendingCheckBox != null){
            pendingCheckBox.setEnabled(true);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void onColumnLoaded(EventParams params){
        ColumnDetailInfo columnDetailInfo = (ColumnDetailInfo) params.obj;
        // The column title feeds both the bar title and the header card, with description and
        // cover as subtitle and image.
        titleText.setText(columnDetailInfo.getTitle());
        Model_F003.CardInfo cardInfo = headerModel.new CardInfo();
        cardInfo.title = columnDetailInfo.getTitle();
        cardInfo.subtitle = columnDetailInfo.getDesc();
        cardInfo.imageUrl = columnDetailInfo.getCover();
        headerModel.bindData(cardInfo);
        // Replaces the item list; any earlier list is dropped here.
        dataList = columnDetailInfo.getContent().getItems();

        // Old cards are removed only when the new list has items; items of any other class get no
        // card.
        if (dataList != null && dataList.size() > 0) {
            contentLayout.removeAllViews();
            for (BaseData info : dataList) {
                if(info instanceof ArticleInfo){ // 文章
                    addItemView(createArticleModel(info));
                }else if(info instanceof FilmCardInfo2){ // 影卡
                    addItemView(createFilmCardModel(info));
                }else if(info instanceof UserVideoInfo){ // 小视频
                    addItemView(createShortVideoModel(info));
                }
            }

            // States are requested once all cards have added their keys.
            refreshItemKeys();
        }

        // The state view follows the number of cards actually in contentLayout, not the size of
        // dataList.
        if(contentLayout.getChildCount() == 0){
            listStateView.setShowType(ListStateView.TYPE_EMPTY);
        }else{
            listStateView.setShowType(ListStateView.TYPE_CONTENT);
        }
    }

    // 文章类型卡片
    private ModelArticle createArticleModel(BaseData data){
        // Hides the gray strip, user row and related film row, routes taps on the like box,
        // avatar, comment count and content area to onItemClick, and registers the card under type
        // 1 with the article id.
        ModelArticle modelArticle = new ModelArticle(SpecilColumnContentActivity.this);
        modelArticle.bindData(data);
        modelArticle.getLayout_gray().setVisibility(View.GONE);
        modelArticle.getModelUserItem().setVisibility(View.GONE);
        modelArticle.getRelatedFilmItem().setVisibility(View.GONE);
        setClickListener(modelArticle.getModelCommentAndLike().getLikeCntCb(), data);
        setClickListener(modelArticle.getModelCommentAndLike().avatarView, data);
        setClickListener(modelArticle.getModelCommentAndLike().getmCommentCntTv(), data);
        setClickListener(modelArticle.contentContainer, data);
        ArticleInfo articleInfo = (ArticleInfo)data;
        itemKeys.add(new ItemKey(1, articleInfo.articleId+""));
        modelMap.put(resStateManager.makeResKey(1, articleInfo.articleId+""), modelArticle);
        return modelArticle;
    }

    // 影卡类型卡片
    private ModelFilmCard createFilmCardModel(BaseData data){
        // Film cards wire the same like, avatar and comment views plus show-all text, image list
        // and title model, and register under type 4 with the numeric id turned into a string.
        ModelFilmCard modelFilmCard = new ModelFilmCard(SpecilColumnContentActivity.this);
        modelFilmCard.bindData(data);
        modelFilmCard.getLayout_gray().setVisibility(View.GONE);
        modelFilmCard.getModelUserItem().setVisibility(View.GONE);
        setClickListener(modelFilmCard.getModelCommentAndLike().getLikeCntCb(), data);
        setClickListener(modelFilmCard.getModelCommentAndLike().avatarView, data);
        setClickListener(modelFilmCard.getModelCommentAndLike().getmCommentCntTv(), data);
        setClickListener(modelFilmCard.showAllText, data);
        setClickListener(modelFilmCard.imageListContainer, data);
        setClickListener(modelFilmCard.filmCardTitleModel, data);
        FilmCardInfo2 filmCardInfo = (FilmCardInfo2)data;
        itemKeys.add(new ItemKey(4, filmCardInfo.id+""));
        modelMap.put(resStateManager.makeResKey(4, filmCardInfo.id+""), modelFilmCard);
        return modelFilmCard;
    }

    // 短视频
    private ModelShortVideo createShortVideoModel(BaseData data){
        // Short videos hide the same three rows as articles and register under type 5 with the
        // video id.
        ModelShortVideo modelShortVideo = new ModelShortVideo(SpecilColumnContentActivity.this);
        modelShortVideo.bindData(data);
        modelShortVideo.getLayout_gray().setVisibility(View.GONE);
        modelShortVideo.getModelUserItem().setVisibility(View.GONE);
        modelShortVideo.getRelatedFilmItem().setVisibility(View.GONE);
        setClickListener(modelShortVideo.getModelCommentAndLike().getLikeCntCb(), data);
        setClickListener(modelShortVideo.getModelCommentAndLike().avatarView, data);
        setClickListener(modelShortVideo.getModelCommentAndLike().getmCommentCntTv(), data);
        setClickListener(modelShortVideo.contentContainer, data);
        UserVideoInfo userVideoInfo = (UserVideoInfo)data;
        itemKeys.add(new ItemKey(5, userVideoInfo.id+""));
        modelMap.put(resStateManager.makeResKey(5, userVideoInfo.id+""), modelShortVideo);
        return modelShortVideo;
    }

    private void setClickListener(View v, final BaseData data){
        // The listener holds on to the item so onItemClick knows which data the tapped view
        // belongs to.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, data);
            }
        });
    }

    private void addItemView(View v) {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full width, natural height, with an 8dp gap below each card.
        mParams.setMargins(0,0,0, DensityUtils.dip2px(SpecilColumnContentActivity.this, 8F));
        contentLayout.addView(v, mParams);
    }

    private void updateTopBarAlpha(int YOffset) {
        // Alpha grows linearly with the absolute offset up to 100 px. Example: offset 50 gives 0.5
        // × 0xbb (187) = 93.5, cut to 93 (0x5d), color 0x5d000000; offset -50 gives the same
        // through Math.abs.
        if (YOffset != 0) {
            if (Math.abs(YOffset) / 100.0F <= 1) {
                int alpha = (int) (Math.abs(YOffset) / 100.0F * 0xbb);
                int color = (alpha << 24) | 0x000000;

                // Computed exactly like the first alpha, so the title bar and status bar always
                // get the same color.
                int alpha2 = (int) (Math.abs(YOffset) / 100.0F * 0xbb);
                int color2 = (alpha2 << 24) | 0x000000;

                titleLayout.setBackground(new ColorDrawable(color));
                toolbarView.setBackground(new ColorDrawable(color2));

            } else {
                // Beyond 100 px the alpha stays at 0xbb.
                titleLayout.setBackground(new ColorDrawable(0xbb000000));
                toolbarView.setBackground(new ColorDrawable(0xbb000000));
            }
            // The title text appears from 250 px and hides again below it.
            if (scrollThreshold <= Math.abs(YOffset)) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        } else {
            // At offset 0 both bars become transparent again; title text visibility is left as it
            // was.
            titleLayout.setBackground(new ColorDrawable(0x00ffffff));
            toolbarView.setBackground(new ColorDrawable(0x00ffffff));
        }
    }

    /**
     * 刷新各项的点赞状态
     */
    private void refreshLikeStates(){
        // Before any column has loaded there is nothing to update.
        if (dataList == null) return;
        for (int i = 0; i < dataList.size(); i++) {
            BaseData data = dataList.get(i);
            if(data instanceof ArticleInfo){
                ArticleInfo articleInfo = (ArticleInfo) data;
                // The key is built the same way as when the card was created, so modelMap returns
                // that card; the isLiked answer decides the checkbox.
                String key = resStateManager.makeResKey(1, articleInfo.articleId+"");
                boolean isCollected = resStateManager.isLiked(1, articleInfo.articleId+"");
                ModelArticle modelArticle = (ModelArticle) modelMap.get(key);
                modelArticle.getModelCommentAndLike().getLikeCntCb().setChecked(isCollected);
            }else if(data instanceof FilmCardInfo2){
                FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data;
                String key = resStateManager.makeResKey(4, filmCardInfo.id+"");
                boolean isCollected = resStateManager.isLiked(4, filmCardInfo.id+"");
                ModelFilmCard modelFilmCard = (ModelFilmCard) modelMap.get(key);
                modelFilmCard.getModelCommentAndLike().getLikeCntCb().setChecked(isCollected);
            }else if(data instanceof UserVideoInfo){
                UserVideoInfo userVideoInfo = (UserVideoInfo) data;
                String key = resStateManager.makeResKey(5, userVideoInfo.id+"");
                boolean isCollected = resStateManager.isLiked(5, userVideoInfo.id+"");
                ModelShortVideo modelShortVideo = (ModelShortVideo) modelMap.get(key);
                modelShortVideo.getModelCommentAndLike().getLikeCntCb().setChecked(isCollected);
            }
        }
    }

    /**
     * Applies a +1 or -1 change to the matching item's like or comment counter and, when
     * isNeedChangeCheck is set, also sets that card's like box to checked for a positive change
     * and unchecked otherwise.
     */
    private void applyLikeChange(List<BaseData> datas, String resId, int changed, int countType, boolean isNeedChangeCheck){
        if (datas == null) return;
        for (int i = 0; i < datas.size(); i++) {
            BaseData data = datas.get(i);
            boolean finded = false;
            if(data instanceof ArticleInfo){
                ArticleInfo articleInfo = (ArticleInfo) data;

                // Article and short video ids are compared to resId as they are; the film card id
                // is first turned into a string.
                if(resId.equals(articleInfo.articleId)){
                    if(countType == likeCountType){
                        articleInfo.likeCount += changed;
                        // Counts never drop below zero. Example: likeCount 0 with change -1 gives
                        // -1, then clamped to 0.
                        articleInfo.likeCount = articleInfo.likeCount < 0 ? 0 : articleInfo.likeCount;
                        // Only a like counter change marks the item found, so only that triggers
                        // rebindItems.
                        finded = true;
                    }else if(countType == replyCountType){
                        articleInfo.commentCount += changed;
                        articleInfo.commentCount = articleInfo.commentCount < 0 ? 0 : articleInfo.commentCount;
                    }
                    if(isNeedChangeCheck){
                        // Uses child index i of contentLayout as the card for dataList item i.
                        ModelArticle modelArticle = (ModelArticle) contentLayout.getChildAt(i);
                        modelArticle.getModelCommentAndLike().getLikeCntCb().setChecked(changed > 0 ? true : false);
                    }
                }
            }else if(data instanceof FilmCardInfo2){
                FilmCardInfo2 filmCardInfo = (FilmCardInfo2) data;
                if(resId.equals(String.valueOf(filmCardInfo.id))){
                    if(countType == likeCountType){
                        filmCardInfo.likeCount += changed;
                        filmCardInfo.likeCount = filmCardInfo.likeCount < 0 ? 0 : filmCardInfo.likeCount;
                        finded = true;
                    }else if(countType == replyCountType){
                        filmCardInfo.commentCount += changed;
                        filmCardInfo.commentCount = filmCardInfo.commentCount < 0 ? 0 : filmCardInfo.commentCount;
                    }
                    if(isNeedChangeCheck){
                        ModelFilmCard modelArticle = (ModelFilmCard) contentLayout.getChildAt(i);
                        modelArticle.getModelCommentAndLike().getLikeCntCb().setChecked(changed > 0 ? true : false);
                    }
                }
            }else if(data instanceof UserVideoInfo){
                UserVideoInfo userVideoInfo = (UserVideoInfo) data;

                if(resId.equals(userVideoInfo.id)){
                    if(countType == likeCountType){
                        userVideoInfo.likeCount += changed;
                        userVideoInfo.likeCount = userVideoInfo.likeCount < 0 ? 0 : userVideoInfo.likeCount;
                        finded = true;
                    }else if(countType == replyCountType){
                        userVideoInfo.commentCount += changed;
                        userVideoInfo.commentCount = userVideoInfo.commentCount < 0 ? 0 : userVideoInfo.commentCount;
                    }
                    if(isNeedChangeCheck){
                        ModelShortVideo modelShortVideo = (ModelShortVideo) contentLayout.getChildAt(i);
                        modelShortVideo.getModelCommentAndLike().getLikeCntCb().setChecked(changed > 0 ? true : false);
                    }
                }
            }

            // On each match every card is rebound so the new counts show.
            if(finded){
                rebindItems();
            }
        }
    }

    /**
     * Expects child i of contentLayout to be the card view for dataList item i.
     */
    private void rebindItems(){
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            BaseModel mode = (BaseModel) contentLayout.getChildAt(i);
            mode.bindData(dataList.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is wired to this listener.
        switch (v.getId()){
            case R.id.imv_title_back:
                finish();
                break;
        }
    }

    /**
     * 项点击事件
     */
    private void onItemClick(View view, BaseData data){
        // Taps on the content area, comment count, film card image list, film title or show-all
        // text all open the item's detail page.
        switch (view.getId()){
            case R.id.yma_article_content_container: // 文章
            case R.id.ymfc_img_list_container: //  影卡
            case R.id.ymsv_short_video_content_container: // 短视频
            case R.id.ymicl_tv_comment_count: // 评论
            case R.id.ymfc_film_card_title_img_model: // 影卡影片信息
            case R.id.ymfc_show_all_tv: // 影卡 展开/ 收起
                openItemDetail(data);
                break;
            case R.id.ymicl_ck_like: // 点赞
                // The like box passes the item's id with its type code (1, 4 or 5) to
                // toggleCollectWithType; film card ids are turned into strings first.
                if(data instanceof ArticleInfo){
                    CheckBox ckLike = (CheckBox) view;
                    toggleCollectWithType(ckLike, ((ArticleInfo)data).articleId, 1);
                }else if(data instanceof FilmCardInfo2){
                    CheckBox ckLike = (CheckBox)view;
                    toggleCollectWithType(ckLike, ((FilmCardInfo2)data).id+"", 4);
                }else if(data instanceof UserVideoInfo){
                    CheckBox ckLike = (CheckBox)view;
                    toggleCollectWithType(ckLike, ((UserVideoInfo)data).id, 5);
                }
                break;
            case R.id.ymicl_user_avatar: // 用户 avatar
                // The avatar opens the author's user page; short videos read the id from author,
                // the others from userInfo, and nothing opens when no id is found.
                String destMecId = null;
                if(data instanceof ArticleInfo){
                    destMecId = ((ArticleInfo)data).userInfo.userId;
                }else if(data instanceof FilmCardInfo2){
                    destMecId = ((FilmCardInfo2)data).userInfo.userId;
                }else if(data instanceof UserVideoInfo){
                    destMecId = ((UserVideoInfo)data).author.userId;
                }
                if(destMecId != null){
                    Intent me_intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
                    me_intent.putExtra("me_page_user_id", destMecId);
                    Router.getInstance().startActivity(SpecilColumnContentActivity.this, me_intent);
                }
                break;
            case R.id.ymirf_save: // 影卡 收藏
                // The save box passes filmId to toggleFilmCollect.
                int filmId = 0;
                String threadId = "";
                if(data instanceof ArticleInfo){

                }else if(data instanceof FilmCardInfo2){

                }else if(data instanceof UserVideoInfo){
                   threadId = ((UserVideoInfo)data).author.userId; // 此处用户Id
                }

                toggleFilmCollect(view, filmId);
                break;
        }
    }

    /**
     * 跳转到各自的详情页面
     */
    private void openItemDetail(BaseData data){
        // Articles open by action with extra "faid", film cards by action with extra "flid", and
        // short videos by a view intent on a custom URI with the id as wid.
        if(data instanceof ArticleInfo){ // 文章
            ArticleInfo articleInfo = (ArticleInfo)data;
            Intent articleIntent = new Intent("com.welnolio.nfvideo.ui.article.details");
            articleIntent.putExtra("faid", articleInfo.articleId);
            Router.getInstance().startActivity(SpecilColumnContentActivity.this, articleIntent);
        }else if(data instanceof FilmCardInfo2){ // 影卡
            FilmCardInfo2 filmCardInfo = (FilmCardInfo2)data;
            Intent cardDetailIntent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
            cardDetailIntent.putExtra("flid", filmCardInfo.id);
            Router.getInstance().startActivity(SpecilColumnContentActivity.this, cardDetailIntent);
        }else if(data instanceof UserVideoInfo){ // 小视频
            UserVideoInfo userVideoInfo = (UserVideoInfo)data;
            String weMediaVideoUri = "welnolio://wemedia_video/detail?wid=" + userVideoInfo.id;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(weMediaVideoUri));
            Router.getInstance().startActivity(SpecilColumnContentActivity.this, intent);
        }
    }


    /**
     * 点赞 / 取消点赞
     * @param ckLike 点赞的 CheckBox
     */
    public void toggleCollectWithType(CheckBox ckLike, String resId, int type){
        // The checkbox has already toggled when the click arrives; when not logged in it is
        // flipped back, so nothing changes.
        boolean isLogin = LoginChecker.checkLogin(SpecilColumnContentActivity.this);
        if (!isLogin) {
            ckLike.setChecked(ckLike.isChecked() ? false : true);
        } else {
            // The new checked state decides between a like and a cancel request; the box stays
            // disabled until the next event re-enables it.
            boolean toLike = ckLike.isChecked();
            if (toLike) {
                likeResource(resId, type);
            } else {
                cancelLikeResource(resId, type);
            }
            ckLike.setEnabled(false);
            pendingCheckBox = ckLike;
        }
    }

    /**
     * 影卡收藏
     * @param v
     */
    private void toggleFilmCollect(View v, int fid){
        // Mirrors toggleCollectWithType: when not logged in the box is flipped back, otherwise it
        // is disabled and its new state picks a collect or cancel-collect request with type 3.
        CheckBox mCkCollect = (CheckBox)v;
        boolean isLogin = LoginChecker.checkLogin(SpecilColumnContentActivity.this);
        if(!isLogin){
            if (mCkCollect.isChecked()) {
                mCkCollect.setChecked(false);
            } else {
                mCkCollect.setChecked(true);
            }
        }else{
            mCkCollect.setEnabled(false);
            if (mCkCollect.isChecked()) {
                collectResource(fid+"", 3);
            } else {
                cancelCollectResource(fid+"", 3);
            }
        }
    }


}

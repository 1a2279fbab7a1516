/*
 * Shows the end-of-playback overlay for a video: a top bar with title, battery level and clock, a
 * barrage of user comments, up to two related-resource cards, and "more comments" and "tell"
 * buttons. Clicks are routed to callbacks set by the owner, or open a related resource through the
 * Router. A MessageHandler posts MSG_REFRESH on a timer, and onControlEvent uses it to redraw the
 * battery and clock. The owner drives the barrage through resume, pause, reset and release. The
 * owner also calls showButtons or hideButtons to switch between the large layout and the compact
 * one.
 */
package com.welnolio.nfvideo.UI.Views.Player.FinishPage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Barrage.BarrBaseView;
import com.welnolio.nfvideo.Barrage.BarrageItem;
import com.welnolio.nfvideo.Barrage.DanmakuHelper;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.ScreenSwitcher;
import com.welnolio.nfvideo.UI.Views.Player.control.MessageHandler;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U001;
import com.yunfan.base.utils.BatteryUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own child views and receives timer messages through onControlEvent,
 * because it is the callback given to its MessageHandler.
 */
public class DetailsFinishPageView extends RelativeLayout implements View.OnClickListener, MessageHandler.HandlerCallback {
    
    /**
     * Fired only by the back button, separately from FinishPageCallback, which covers the two text
     * buttons.
     */
    public interface ClickBackCallback {
        public void onBackClick();
    }
    
    /**
     * Message id that the timer delivers back to onControlEvent to trigger refreshStatus.
     */
    private static final int MSG_REFRESH = 0x01;
    /**
     * 60 * 1000 is one minute when read as milliseconds, the unit Android delays use.
     */
    private static final int REFRESH_PERIOD = 60 * 1000;
    
    private ClickBackCallback clickBackCallback;
    private LinearLayout topBarArea;
    private TextView titleText;
    private ProgressBar batteryBar;
    private TextView timeText;
    private LinearLayout relateResArea;
    private Model_U001 relatedModel1;
    private Model_U001 relatedModel2;
    private TextView commentMoreText;
    private TextView tellText;
    private BarrBaseView barrageView;
    private DanmakuHelper barrageManager;
    private MessageHandler timerHelper;
    private FinishPageCallback finishPageCallback;
    private ScreenSwitcher switchScreenController;
    /**
     * Holds the non-null resources bound by setRelatedRes, in the order they were added.
     * openRelatedRes reads them by index, and updateRelateArea checks whether the list is empty.
     */
    private List<RelatedResource> relatedResList = new ArrayList<RelatedResource>();
    
    private Context context;
    private View contentView;

    public DetailsFinishPageView(Context context) {
        this(context, null);
    }

    public DetailsFinishPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailsFinishPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        timerHelper = new MessageHandler(this);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.yf_play_control_finish_view, null);
        setUpViews(contentView);
        addView(contentView);
    }
    
    /**
     * Looks up the child views, binds the barrage helper to the app's event manager and the
     * barrage view, styles the two cards and wires every clickable view to onClick.
     */
    private void setUpViews(View contentView) {
        barrageView = contentView.findViewById(R.id.barrage_danmaku);
        barrageView.setTouchEnabled(false);
        // The event manager is fetched by plugin key and cast, so the plugin registered under
        // "EVENT_MGR" must be an EventManager2.
        EventManager2 eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
		barrageManager = new DanmakuHelper(context);
		barrageManager.bindDanmakuView(eventManager, barrageView);
        topBarArea = contentView.findViewById(R.id.yf_video_top_bar_area);
        titleText = contentView.findViewById(R.id.yf_mp_txt_title);
        batteryBar = contentView.findViewById(R.id.pb_battery);
        timeText = contentView.findViewById(R.id.tv_cur_time);
        relateResArea = contentView.findViewById(R.id.ll_relate_res_area);
        relatedModel1 = contentView.findViewById(R.id.model_u001_1);
        relatedModel2 = contentView.findViewById(R.id.model_u001_2);
        relatedModel1.setTitleTextColor(Color.WHITE);
        // ARGB colour: white with alpha 0x99, so the card text is lighter than its white title.
        relatedModel1.setContentColor(0x99ffffff);
        relatedModel2.setTitleTextColor(Color.WHITE);
        relatedModel2.setContentColor(0x99ffffff);
        commentMoreText = contentView.findViewById(R.id.tv_click_more_comment);
        tellText = contentView.findViewById(R.id.tv_click_me_tell);
        commentMoreText.setOnClickListener(this);
        tellText.setOnClickListener(this);
        topBarArea.setOnClickListener(this);
        contentView.findViewById(R.id.yf_img_btn_back).setOnClickListener(this);
        relatedModel1.setOnClickListener(this);
        relatedModel2.setOnClickListener(this);
        // Refreshes once right away so the battery and clock are filled in before the first
        // periodic tick arrives.
        refreshStatus();
        startPeriodic(MSG_REFRESH, REFRESH_PERIOD);
    }
    
    /**
     * Release barrage resource.
     */
    public void release() {
        if (barrageManager != null) {
            barrageManager.destroy();
        }
        stopTimer();
    }
    
    /**
     * Removes all messages, including the periodic MSG_REFRESH. Nothing in this class starts the
     * refresh again after that.
     */
    public void stopTimer() {
        timerHelper.removeAllMessages();
    }
    
    /**
     * These protected helpers wrap the MessageHandler. Any message they schedule comes back
     * through onControlEvent, which only acts on MSG_REFRESH.
     */
    protected void sendDelayed(int msg, int delay) {
        timerHelper.sendMessageDelayed(msg, delay);
    }
    
    protected void startPeriodic(int msg, int period) {
        timerHelper.sendMessagePeriodic(msg, period);
    }
    
    protected void removeMessage(int msg) {
        timerHelper.removeMessages(msg);
    }
    
    /**
     * Pause and resume only forward to the barrage helper. The clock refresh keeps running either
     * way.
     */
    public void resume() {
        if (barrageManager != null) {
            barrageManager.resume();
        }
    }
    
    public void pause() {
        if (barrageManager != null) {
            barrageManager.pause();
        }
    }
    
    /**
     * Back to the start for a new play: the barrage runs its comments again from the beginning.
     */
    public void reset() {
        if (barrageManager != null) {
            barrageManager.seekTo(0);
        }
    }
    
    /**
     * Used on a related-card click to switch the player to the small screen before the resource's
     * page opens.
     */
    public void setSwitchScreenController(ScreenSwitcher controller) {
        switchScreenController = controller;
    }

    @Override
    public void onClick(View v) {
        // Back and the two text buttons only notify their callbacks, and do nothing if no callback
        // is set. The two related cards first leave full screen, then open the resource at index 0
        // or 1 of relatedResList.
        switch (v.getId()) {
        case R.id.yf_img_btn_back:
            if (clickBackCallback != null) {
                clickBackCallback.onBackClick();
            }
            break;
        case R.id.tv_click_more_comment:
            if (finishPageCallback != null) {
                finishPageCallback.onMoreCommentClick();
            }
            break;
        case R.id.tv_click_me_tell:
            if (finishPageCallback != null) {
                finishPageCallback.onTellClick();
            }
            break;
        case R.id.model_u001_1:
            if (switchScreenController != null) {
                switchScreenController.toSmallScreen();
            }
            openRelatedRes(0);
            break;
        case R.id.model_u001_2:
            if (switchScreenController != null) {
                switchScreenController.toSmallScreen();
            }
            openRelatedRes(1);
            break;
        default:
            break;
        }
    }
    
    /**
     * 显示评论和说按钮
     */
    public void showButtons() {
        // Sizes are in dp and are converted to pixels by setViewSize: 152x44 here, against 108x32
        // in hideButtons.
        setViewSize(commentMoreText, 152, 44);
        setViewSize(tellText, 152, 44);
        topBarArea.setVisibility(View.VISIBLE);
        // Passing true lets updateRelateArea show the related area, as long as at least one
        // resource is bound.
        updateRelateArea(true);
    }
    
    /**
     * 隐藏评论和说按钮
     */
    public void hideButtons() {
        setViewSize(commentMoreText, 108, 32);
        setViewSize(tellText, 108, 32);
        // INVISIBLE rather than GONE, so the top bar keeps its space in the layout while hidden.
        topBarArea.setVisibility(View.INVISIBLE);
        updateRelateArea(false);
    }
    
    public void setFinishPageCallbak(FinishPageCallback callbak) {
        finishPageCallback = callbak;
    }

    public void setClickBackCallback(ClickBackCallback clickBackCallback) {
        this.clickBackCallback = clickBackCallback;
    }

    /**
     * Set title of video.
     * @param title title of video.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
    
    /**
     * Init barrage data.
     */
    public void setCommentList(List<CommentInfo> mListComment) {
        // Comments are spaced 1200 apart on the barrage view's clock, starting one gap after its
        // current time.
        long timeGap = 1200;
        // Example: if getCurrentTime returns 5000, startTime becomes 6200.
        long startTime = barrageView.getCurrentTime() + timeGap * 1;
        barrageManager.setStartTime(startTime);
        List<BarrageItem> initBarrData = new ArrayList<BarrageItem>();
        // Even with no comments, the start time is moved and an empty pending list is handed to
        // the helper.
        if (mListComment == null || mListComment.isEmpty()) {
            barrageManager.setPendingBarrages(initBarrData);
            return;
        }
        
        for (CommentInfo info : mListComment) {
            BarrageItem barData = new BarrageItem();
            // Each CommentInfo must have a non-null user and comment, since both are dereferenced
            // here.
            barData.avatarUrl = info.user.avatarUrl;
            barData.comment = info.comment.trim();
            // Continuing the example with startTime 6200: the first comment posts at 7400, the
            // second at 8600 and the third at 9800, because timeGap grows by 1200 after each item.
            barData.postTime = startTime + timeGap;
            initBarrData.add(barData);
            timeGap += 1200;
        }
        barrageManager.setPendingBarrages(initBarrData);
    }
    
    /**
     * 设置关联素材
     */
    public void setRelatedRes(List<RelatedResource> listRelatedRes) {
        // Clearing first means a null or empty list leaves no resources bound, so updateRelateArea
        // will hide the related area.
        relatedResList.clear();
        if (listRelatedRes == null || listRelatedRes.isEmpty()) {
            return;
        }
        if (listRelatedRes.size() >= 1) {
            RelatedResource relateResInfo = listRelatedRes.get(0);
            if (relateResInfo != null) {
                bindRelatedModel(relatedModel1, relateResInfo);
                relatedModel1.setVisibility(View.VISIBLE);
                relatedResList.add(relateResInfo);
            }
        }
        
        if (listRelatedRes.size() >= 2) {
            RelatedResource relateResInfo = listRelatedRes.get(1);
            if (relateResInfo != null) {
                bindRelatedModel(relatedModel2, relateResInfo);
                relatedModel2.setVisibility(View.VISIBLE);
                relatedResList.add(relateResInfo);
            }
        }
    }
    
    /**
     * Refresh battery and time.
     */
    private void refreshStatus() {
        // The battery level arrives through a listener and goes straight into the progress bar.
        // The clock text is set directly from the current system time.
        BatteryUtils.getBatteryInfo(FilmtalentApplication.getAppContext(), new BatteryUtils.BatteryListener() {

            @Override
            public void onBatteryInfo(int level, int status) {
                batteryBar.setProgress(level);
            }
        });
        timeText.setText(StringUtils.formatClockTime(System.currentTimeMillis()));
    }
    
    @Override
    public void onControlEvent(int msg) {
        // MSG_REFRESH is the only message acted on. Any other id is ignored.
        if (msg == MSG_REFRESH) {
            refreshStatus();
        }
    }
    
    /**
     * 绑定关联素材的model
     */
    private void bindRelatedModel(Model_U001 relatedModel, RelatedResource relateResInfo) {
        if (relateResInfo.type == 1) {
            ArticleInfo articleInfo = (ArticleInfo) relateResInfo.data;
            relatedModel.setTitle(articleInfo == null ? "" : articleInfo.title);
            relatedModel.setContent(articleInfo == null ? "" : articleInfo.content);
            relatedModel.loadImage(articleInfo == null ? "" : articleInfo.cover);
            relatedModel.setPlayBtnVisible(false);
            relatedModel.setFilmCardFilmNumAreaVisible(false);
        } else if (relateResInfo.type == 5) {
            UserVideoInfo userVideoInfo = (UserVideoInfo) relateResInfo.data;
            relatedModel.setTitle(userVideoInfo == null ? "" : userVideoInfo.title);
            relatedModel.setContent(userVideoInfo == null ? "" : userVideoInfo.desc);
            relatedModel.loadImage(userVideoInfo == null ? "" : userVideoInfo.cover);
            relatedModel.setPlayBtnVisible(true);
            relatedModel.setFilmCardFilmNumAreaVisible(false);
        } else if (relateResInfo.type == 4) {
            FilmCardInfo2 filmCardInfo = (FilmCardInfo2) relateResInfo.data;
            relatedModel.setTitle(filmCardInfo == null ? "" : filmCardInfo.name);
            relatedModel.setContent(filmCardInfo == null ? "" : filmCardInfo.desc);
            relatedModel.loadImage(filmCardInfo == null ? "" : filmCardInfo.surface);
            relatedModel.setFilmNum(filmCardInfo == null ? 0 : filmCardInfo.filmNum);
            relatedModel.setPlayBtnVisible(false);
            relatedModel.setFilmCardFilmNumAreaVisible(true);
        }
    }
    
    /**
     * 打开关联的素材
     */
    private void openRelatedRes(int index) {
        // Uses the same type codes as bindRelatedModel and starts the page for that type through
        // the Router. The id goes in under "faid", "wid" or "flid". Unlike binding, this path
        // dereferences data without a null check, so it needs non-null data.
        RelatedResource relateResInfo = relatedResList.get(index);
        if (relateResInfo != null) {
            if (relateResInfo.type == 1) {
                ArticleInfo articleInfo = (ArticleInfo) relateResInfo.data;
                Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
                intent.putExtra("faid", articleInfo.articleId);
                Router.getInstance().startActivity(getContext(), intent);
            } else if (relateResInfo.type == 5) {
                UserVideoInfo userVideoInfo = (UserVideoInfo) relateResInfo.data;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activity.WeMedia");
                intent.putExtra("wid", userVideoInfo.id);
                Router.getInstance().startActivity(getContext(), intent);
            } else if (relateResInfo.type == 4) {
                FilmCardInfo2 filmCardInfo = (FilmCardInfo2) relateResInfo.data;
                Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
                intent.putExtra("flid", filmCardInfo.id);
                Router.getInstance().startActivity(getContext(), intent);
            }
        }
    }
    
    /**
     * Converts the dp sizes to pixels and writes them into the view's existing layout params,
     * which must already exist.
     */
    private void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = DensityUtils.dip2px(context, height);
        layoutParams.width = DensityUtils.dip2px(context, width);
    }
    
    /**
     * 根据是否有关联素材，决定是否显示关联素材的区域
     * @param isFullScreen
     */
    private void updateRelateArea(boolean isFullScreen) {
        // The area is visible only when at least one resource is bound and the player is in the
        // showButtons state. In every other case it is GONE.
        if (relatedResList.isEmpty()) {
            relateResArea.setVisibility(View.GONE);
        } else {
            if (isFullScreen) {
                relateResArea.setVisibility(View.VISIBLE);
            } else {
                relateResArea.setVisibility(View.GONE);
            }
        }
    }
}

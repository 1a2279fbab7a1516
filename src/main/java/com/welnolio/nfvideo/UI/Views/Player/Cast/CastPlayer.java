/*
 * Shows and controls playback on a cast device as a RelativeLayout. init gets the cast manager and
 * event manager through FilmtalentApplication.queryPlugin, inflates the control layout and
 * registers for events 1170 and 1162. Each 1170 event re-reads the manager's current
 * CastVideoInfo, and applyPlayInfo turns its numeric state into tip text, icons, play-button
 * image, retry group and bottom-panel visibility. Seek bar and time labels follow the info's
 * position and duration in seconds. Taps and user seek drags go either to the cast manager or to
 * the CastCallback set by the host.
 */
package com.welnolio.nfvideo.UI.Views.Player.Cast;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.CastScreen.ICast;
import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Data.CastScreen.CastVideoInfo;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.control.MessageHandler;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.SimpleSeekBar;

import java.util.Timer;

/**
 * 投屏播放控制器
 */

public class CastPlayer extends RelativeLayout implements OnClickListener, EventListener, CastPlayerControls,MessageHandler.HandlerCallback {

	/**
	 * Kept for DensityUtils.dip2px when the full-screen methods change margins.
	 */
	private Context context;

	private Timer timer;

	/** 投屏控制回调  */
	private CastCallback callBack;

	/** 投屏控制管理器 */
	private ICast castManager;	

	/** 事件管理器 */
	private EventManager2 eventManager;
	
	private TextView tipText;
	private ImageView tvIcon;
	private TextView playNowText;
	private TextView positionText, durationText;
	private TextView resolutionText;
	private TextView selectText;		// 选集 TextView
	private ImageView playButton;
	private ViewGroup retryGroup;
	/**
	 * Max and progress are in seconds, the same unit as CastVideoInfo.position and duration, so a
	 * drag's progress value can go straight to SetPlayPosition.
	 */
	private SimpleSeekBar progressBar;
	private ImageButton nextButton;		// 下一个  button
	private ImageButton fullScreenButton;
	private TextView exitCastText;
	private LinearLayout stateArea;
	private LinearLayout bottomPanel;

	/**
	 * Read once in init and used only by setResolution.
	 */
	private String fluencyLabel;		// 流畅
	private String standardLabel;		// 标清
	private String superLabel;      	// 超清
	private String blueLightLabel;		// 蓝光

	/** 播放的视频信息  */
	private CastVideoInfo playInfo = new CastVideoInfo();

	/** 全屏Flag */
	private boolean fullScreen = false;

	/**
	 * Multiplies CastVideoInfo's second values into the milliseconds StringUtils.formatDuration
	 * takes.
	 */
	private static int MS_PER_SECOND = 1000;

	/** 投屏状态: 正在播放 */
	private static final int STATE_PLAYING = 1;

	/** 当前投屏状态 */
	private int castState = -1;

	/**
	 * Only enterFullScreen reads these flags; exitFullScreen hides both buttons whatever they
	 * hold.
	 */
	private boolean selectVisible = false;		// 是否显示选集按钮
	private boolean nextVisible = false;		// 是否显示下一个按钮


	public CastPlayer(Context context) {
		this(context, null);
	}

	public CastPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CastPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Views must be bound before applyPlayInfo runs, because it writes to them. messageHandler is
	 * created last, so the scheduling helpers only work once the constructor has returned.
	 */
	private void init(Context ctx) {
		context = ctx;
		castManager = (ICast) FilmtalentApplication.queryPlugin("CAST_MGR");
		eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");

		fluencyLabel = ctx.getString(R.string.yf_common_definition_fluency);
		standardLabel = ctx.getString(R.string.yf_common_definition_standard);
		superLabel = ctx.getString(R.string.yf_common_definition_super);
		blueLightLabel = ctx.getString(R.string.yf_common_definition_blue_light);

		// Both registrations stay active until unregisterListeners runs.
		eventManager.addListener(1170, this);
		eventManager.addListener(1162, this);
		View mRootView = LayoutInflater.from(context).inflate(R.layout.yf_cast_control_view, null);
		bindViews(mRootView);
		addView(mRootView);

		// applyPlayInfo does nothing on null, so the layout defaults stay until the first 1170
		// event.
		CastVideoInfo vInfo = castManager.getCurPlayInfo();
		applyPlayInfo(vInfo);	// 先用当前播放信息刷新一次界面
		messageHandler = new MessageHandler(this);
	}
	
	/**
	 * Removes the two registrations made in init. Until then the event manager can still call
	 * EventNotify on this view.
	 */
	public void unregisterListeners(){		
		eventManager.removeListener(1170, this);
		eventManager.removeListener(1162, this);
	}

	/**
	 * 绑定xml中控件
	 * @param mRootView
	 */
	private void bindViews(View mRootView) {

		tipText = mRootView.findViewById(R.id.tv_cast_tip);
		positionText =  mRootView.findViewById(R.id.yf_mp_txt_position);
		durationText =  (TextView) mRootView.findViewById(R.id.yf_mp_txt_duration);
		resolutionText =  mRootView.findViewById(R.id.tv_video_resolution);
		selectText =  mRootView.findViewById(R.id.tv_video_select);
		playButton = mRootView.findViewById(R.id.img_btn_play);
		retryGroup = mRootView.findViewById(R.id.group_retry);

		tvIcon =  mRootView.findViewById(R.id.iv_tv);
		progressBar =  mRootView.findViewById(R.id.yf_tv_progress);
		progressBar.setOnSeekBarChangeListener(seekListener);

		playNowText =  mRootView.findViewById(R.id.tv_play_now);

		nextButton =  mRootView.findViewById(R.id.img_btn_play_next);
		nextButton.setOnClickListener(this);

		fullScreenButton =  mRootView.findViewById(R.id.imgbtn_full_screen);
		fullScreenButton.setOnClickListener(this);

		exitCastText =  mRootView.findViewById(R.id.btn_exit_cast);
		stateArea =  mRootView.findViewById(R.id.ll_state_area);
		bottomPanel =  mRootView.findViewById(R.id.yf_tv_bottomPanel);
		exitCastText.setOnClickListener(this);
		resolutionText.setOnClickListener(this);
		selectText.setOnClickListener(this);
		playNowText.setOnClickListener(this);
		bottomPanel.setOnClickListener(this); // 投屏控制面板自身拦截点击
		mRootView.findViewById(R.id.img_btn_close).setOnClickListener(this);
		mRootView.findViewById(R.id.img_castscreen).setOnClickListener(this);
		mRootView.findViewById(R.id.img_btn_play).setOnClickListener(this);
		mRootView.findViewById(R.id.group_retry).setOnClickListener(this);
	}

	//============Handler===================
	private MessageHandler messageHandler;
	/**
	 * Drops every pending message on messageHandler, periodic ones included.
	 */
	public void stopTimer() {
		messageHandler.removeAllMessages();
	}

	protected void scheduleMessage(int what, int delay) {
		messageHandler.sendMessageDelayed(what, delay);
	}

	protected void scheduleRepeatedMessage(int what, int delay) {
		messageHandler.sendMessagePeriodic(what, delay);
	}

	protected void cancelMessage(int what) {
		messageHandler.removeMessages(what);
	}
	//===========End Handler===================//

	/**
	 * Shows the cast manager's state again as the controller starts.
	 */
	public void start() {
		// Use this to refresh the view when it is shown again. Events delivered while it was
		// detached have already changed the UI, but this re-reads the manager's state in case it
		// moved on.
		applyPlayInfo(castManager.getCurPlayInfo());
	}

	public void setCallBack(CastCallback callBack) {
		this.callBack = callBack;
	}

	@Override
	public void playVideo(String vid, int definition, int playOffsetMillis, String title) {
		// Clears progress, fills the shared playInfo object (reused on every call), hands it to
		// the cast manager and shows the connecting tip until a state event arrives.
		resetProgress();
		playInfo.vid = vid;
		playInfo.definition = definition;
		// Integer division drops the fraction: 90500 ms becomes position 90.
		playInfo.position = playOffsetMillis / 1000;
		playInfo.title = title;
		playInfo.mediaType = 2;

		castManager.setPlayVideoInfo(playInfo);
		showConnecting();
	}

	/**
	 * setSeekPosition and setSeekDuration ignore values of 0 or below, so this is the only path
	 * that puts the bar and labels back to zero.
	 */
	private void resetProgress () {
		if (progressBar != null && durationText != null && positionText != null) {
			progressBar.setMax(0);
			progressBar.setProgress(0);
			durationText.setText("00:00");
			positionText.setText("00:00");
		}
	}

	@Override
	public void setCastDevice(CastDevice device) {

		resetProgress();

		// On null only the progress reset happens: no device is set and no connection starts.
		if (device != null) {
			castManager.SetCastDevice(device);
			castManager.ConnectDevice();
			castManager.setCastPlayerVisible(true);
			// playNowText then shows the device name; tapping it opens device selection through
			// the callback.
			playNowText.setText(device.name);
		}
	}

	@Override
	public void setSelectVisible(boolean selectVisible) {
		this.selectVisible = selectVisible;
	}
	
	@Override
	public void setNextVisible(boolean nextVisible) {
		this.nextVisible = nextVisible;
	}

	@Override
	public void stopVideo() {
		castManager.StopVideo();
	}

	@Override
	public void setResolution(int resoluIndex) {
		// Codes map as 8 to fluency, 4 to standard, 2 to super and 1 to blue light. Any other
		// value, such as 3, leaves the current text unchanged.
		switch (resoluIndex) {

		case 8:
			resolutionText.setText(fluencyLabel);
			break;
		case 4:
			resolutionText.setText(standardLabel);
			break;
		case 2:
			resolutionText.setText(superLabel);
			break;
		case 1:
			resolutionText.setText(blueLightLabel);
			break;
		default:
			break;
		}
	}

	@Override
	public void enterFullScreen() {
		
		// fullScreen is set first because refreshConnectIcon picks the large h_ icons or small s_
		// icons from it.
		fullScreen = true;
		refreshConnectIcon();
		
		if(nextVisible) {
			nextButton.setVisibility(View.VISIBLE);
		}else {
			nextButton.setVisibility(View.GONE);
		}
		
		resolutionText.setVisibility(View.VISIBLE);
		fullScreenButton.setVisibility(View.GONE);
		if(selectVisible) {
			selectText.setVisibility(View.VISIBLE);
		}else {
			selectText.setVisibility(View.GONE);
		}

		// Full screen raises the exit text and state area to 20dp. exitFullScreen puts them back
		// to 2dp and 12dp.
		RelativeLayout.LayoutParams lpTvExitCast = (RelativeLayout.LayoutParams) exitCastText.getLayoutParams();
		lpTvExitCast.bottomMargin = DensityUtils.dip2px(context, 20.0F);
		exitCastText.setLayoutParams(lpTvExitCast);

		RelativeLayout.LayoutParams lpStateArea = (RelativeLayout.LayoutParams) stateArea.getLayoutParams();
		lpStateArea.bottomMargin = DensityUtils.dip2px(context, 20.0F);
		stateArea.setLayoutParams(lpStateArea);
	}

	@Override
	public void exitFullScreen() {
		
		fullScreen = false;
		refreshConnectIcon();
		nextButton.setVisibility(View.GONE);
		resolutionText.setVisibility(View.GONE);
		selectText.setVisibility(View.GONE);
		fullScreenButton.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lpTvExitCast = (RelativeLayout.LayoutParams) exitCastText.getLayoutParams();
		lpTvExitCast.bottomMargin = DensityUtils.dip2px(context, 2.0F);
		exitCastText.setLayoutParams(lpTvExitCast);

		RelativeLayout.LayoutParams lpStateArea = (RelativeLayout.LayoutParams) stateArea.getLayoutParams();
		lpStateArea.bottomMargin = DensityUtils.dip2px(context, 12.0F);
		stateArea.setLayoutParams(lpStateArea);
	}

	@Override
	public void EventNotify(int Id, EventParams param) {
		// The event payload is ignored; the latest info always comes from
		// castManager.getCurPlayInfo().
		if (Id == 1170) {		// 投屏播放信息更新
			CastVideoInfo vInfo = castManager.getCurPlayInfo();
			applyPlayInfo(vInfo);
		} else if (Id == 1162) {		// 切换到下一个
			if (null != callBack) {
				callBack.onPlayNext();
			}
		}
	}

	private void applyPlayInfo(CastVideoInfo item) {

		if (item != null) {
			// Example: position 75 becomes 75000 ms for formatDuration.
			setPosition(StringUtils.formatDuration(item.position * MS_PER_SECOND));
			setDuration(StringUtils.formatDuration(item.duration * MS_PER_SECOND));
			setSeekPosition(item.position);
			setSeekDuration(item.duration);

			// Stored before the switch so that refreshConnectIcon inside each show method reads
			// the new state.
			castState = item.state;

			// Only playing (1) and paused (2) show the bottom panel. Every other state, including
			// unknown codes, makes it INVISIBLE, which still keeps its layout space.
			boolean showBttomBar = false;

			switch (castState) {

			case 0:	// 投屏连接中
				showConnecting();
				break;
			case STATE_PLAYING:		// 正在投屏播放
				showBttomBar = true;
				showCasting();
				break;
			case 2:		// 投屏播放暂停
				showBttomBar = true;
				showPaused();
				break;
			case 3:		// 投屏播放失败
				showCastFailed();
				break;
			case 4:	// 投屏播放完毕
				showStopped();
				break;
			case 5:		// 设备连接超时
				showConnectTimeout();
				break;
			case 6:		// 连接已中断
				showDisconnected();
				break;
			default:
				break;
			}

			if (showBttomBar) {
				bottomPanel.setVisibility(VISIBLE);
			} else {
				bottomPanel.setVisibility(INVISIBLE);
			}

			// The position is passed to the callback in seconds.
			playInfo.position = item.position;
			if (callBack != null) {
				callBack.onPositionChanged(item.position);
			}
		}
	}

	@Override
	public void onControlEvent(int newType) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_btn_close:
			if(callBack != null) {
				callBack.onClose();
			}
			break;
		case R.id.tv_play_now:
		case R.id.img_castscreen:
			if(callBack != null) {
				callBack.onSelectDevice();
			}
			break;
		case R.id.img_btn_play:
			// Connecting (0) is treated like playing, so a tap pauses. Only the icon changes here;
			// castState stays the same until the next 1170 event, where showCasting or showPaused
			// sets the icon again.
			if(castState == STATE_PLAYING || castState == 0) {
				//暂停
				castManager.SetPlayStopStatus(false);
				playButton.setImageResource(R.drawable.yf_btn_small_screen_play);
			}else {
				//播放
				castManager.SetPlayStopStatus(true);
				playButton.setImageResource(R.drawable.yf_btn_small_screen_pause);
			}
			break;
		case R.id.img_btn_play_next:
			if(callBack != null) {
				callBack.onPlayNext();
			}
			break;
		case R.id.imgbtn_full_screen:
			if(callBack != null) {
				callBack.onFullScreen();
			}
			break;
		case R.id.tv_video_resolution:
			if(callBack != null) {
				callBack.onResolutionClick();
			}
			break;
		case R.id.tv_video_select:
			if(callBack != null) {
				callBack.onSelectEpisode();
			}
			break;
		case R.id.btn_exit_cast:
			// The cast is stopped before the host hears onExitCast.
			if (castManager != null) {
				castManager.StopVideo();
			}
			if (callBack != null) {
				callBack.onExitCast();
			}
			break;
		case R.id.group_retry:
			// Hides the retry group through showConnecting; a later failure, timeout or disconnect
			// state shows it again.
			castManager.rePlay();
			showConnecting();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A position of 0 does not move the bar, so a fresh video keeps its reset value until playback
	 * moves forward.
	 */
	private void setSeekPosition (int position) {
		if (progressBar != null && position > 0) {
			progressBar.setProgress(position);
		}
	}
	
	private void setSeekDuration (int dur) {
		if (progressBar != null && dur > 0) {
			progressBar.setMax(dur);
		}
	}
	
	private void setDuration (String duration) {
		if (!TextUtils.isEmpty(duration)) {
			durationText.setText(duration);
		}
	}
	
	private void setPosition(String pos) {
		if (!TextUtils.isEmpty(pos)) {
			positionText.setText(pos);
		}
	}

	/**
	 * Timeout, disconnect and failure are the only show methods that make the retry group visible;
	 * all the others hide it.
	 */
	private void showConnectTimeout() {
		tipText.setText("设备连接超时");
		refreshConnectIcon();
		retryGroup.setVisibility(RelativeLayout.VISIBLE);
	}

	private void showDisconnected() {
		tipText.setText("连接已中断");
		refreshConnectIcon();
		retryGroup.setVisibility(RelativeLayout.VISIBLE);
	}

	private void showConnected() {
		tipText.setText("连接成功");
		refreshConnectIcon();
		retryGroup.setVisibility(RelativeLayout.GONE);
	}

	private void showCastFailed() {
		tipText.setText("投屏播放失败");
		refreshConnectIcon();
		retryGroup.setVisibility(RelativeLayout.VISIBLE);
	}

	private void showConnecting() {
		tipText.setText("投屏连接中...");
		refreshConnectIcon();
		retryGroup.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * The pause image means the next tap pauses, matching the check in onClick.
	 */
	private void showCasting() {
		tipText.setText("正在投屏播放");
		refreshConnectIcon();
		playButton.setImageResource(R.drawable.yf_btn_small_screen_pause);
		retryGroup.setVisibility(RelativeLayout.GONE);
	}

	private void showPaused() {
		tipText.setText("播放暂停");
		refreshConnectIcon();
		playButton.setImageResource(R.drawable.yf_btn_small_screen_play);
		retryGroup.setVisibility(RelativeLayout.GONE);
	}

	private void showStopped() {
		tipText.setText("播放结束");
		refreshConnectIcon();
		playButton.setImageResource(R.drawable.yf_btn_small_screen_play);
		retryGroup.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * Chooses one of four icons: large or small by fullScreen, green or orange by getIsConnectOk.
	 */
	private void refreshConnectIcon() {
		if (fullScreen) {
			if (getIsConnectOk()) {
				tvIcon.setImageResource(R.drawable.h_tv_green);
			} else {
				tvIcon.setImageResource(R.drawable.h_tv_orange);
			}
		} else {
			if (getIsConnectOk()) {
				tvIcon.setImageResource(R.drawable.s_tv_green);
			} else {
				tvIcon.setImageResource(R.drawable.s_tv_orange);
			}
		}
	}

	/**
	 * 是否连接成功（只有初始状态和投屏播放失败才是未连接成功） 
	 */
	private boolean getIsConnectOk() {

		if( castState == -1 || 	// 初始化状态
				castState == 3 ) { // 投屏播放失败
			return false ;
		}

		// Every other value, 0, 5 and 6 included, counts as connected.
		return true ;

	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// applyPlayInfo calls setProgress with fromUser false, so only user drags while
			// playing or paused send a new position, in seconds, to the device.
			if (fromUser && (castState == 2 
					|| castState == STATE_PLAYING)) {
				castManager.SetPlayPosition(progress);
			}
		}
	};
}

/*
 * Singleton that turns app and playback callbacks into statistics along two paths. One path builds
 * a JSON event with buildEvent, tags it with platform type names from eventTypes, and passes it to
 * StatisticsDispatcher. The other creates detailed records with eventBuilder and puts them into
 * dataSink. Playback is tracked per key: addPlay registers the key, onPlayStart creates its
 * ReportParams, the ok, fail, buffer and end callbacks read and enrich it, and removePlay drops
 * it. The play metadata and timers are single fields shared by all keys, so the most recent
 * onPlayStart decides what every later record reports.
 */
package com.welnolio.nfvideo.Statistics;

import android.content.Context;
import android.text.TextUtils;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Statistics.Data.DataSink;
import com.welnolio.nfvideo.Statistics.Data.DataSinkManager;
import com.welnolio.nfvideo.Statistics.Data.event.ReportParams;
import com.welnolio.nfvideo.Statistics.factory.EventCreator;
import com.welnolio.nfvideo.Statistics.factory.EventFactory;
import com.welnolio.nfvideo.Statistics.util.PlayTimeStore;
import com.welnolio.nfvideo.Statistics.util.TaskIdGenerator;
import com.welnolio.nfvideo.UI.Utils.PlayTimeHelper;
import com.welnolio.nfvideo.log.LogPlugin;
import com.welnolio.nfvideo.log.PluginFactory;
import com.welnolio.nfvideo.plugin.ComponentBase;
import com.welnolio.nfvideo.plugin.PluginInfo;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.network.NetworkType;
import com.yunfan.base.utils.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager2 implements StatisticsManager{

	/**
	 * Also the monitor for getInstance and startDuration. Because it is a string literal, and Java
	 * interns literals, any other code that synchronizes on an equal literal takes the same lock.
	 */
	public static final String TAG = "STATISTICS_MGR";

	/**
	 * Created lazily by getInstance.
	 */
	private static StatisticsManager2 instance;
	/**
	 * Static, so initPlugin and getLogPlugin share it. Whichever of them runs later replaces the
	 * plugin the other one set.
	 */
	private static ComponentBase pluginManager;
	private Context context;
	private String logPath;
	/**
	 * Incremented under the TAG lock, so the first duration id handed out is 1.
	 */
	private int durationCounter;
	private int definition;
	private long playStartTime;
	private PluginInfo pluginInfo = new PluginInfo();
	
	/**
	 * Maps a duration id to its start time in milliseconds. endDuration removes the entry when it
	 * reads it.
	 */
	private Map<Integer, Long> durationStartTimes = new HashMap<Integer, Long>();
	/**
	 * Per-event call counters used by isOverCountLimit. The whole map is cleared when any event
	 * goes over its limit.
	 */
	private Map<String, Integer> eventCounts = new HashMap<String, Integer>();
	/**
	 * Maps an event id to the platform type names placed in that event's "type" array. It is empty
	 * until initPlugin calls initEventTypes.
	 */
	private Map<String, String[]> eventTypes = new HashMap<String, String[]>();
	
	/**
	 * Start of the currently open play-time interval in milliseconds, where 0 means no interval is
	 * open. There is one value for all keys.
	 */
	private long lastPlayTime = 0L; 
	/**
	 * Maps a play key to its play type. A key missing from this map makes the start, ok, fail and
	 * end callbacks do nothing.
	 */
	private Map<String, Integer> playTypes = new HashMap<String, Integer>();
	/**
	 * True while a key is playing. onPlayEnd sets it to false so that a second end for the same
	 * key reports nothing.
	 */
	private Map<String,Boolean> playingFlags = new HashMap<String, Boolean>();
	
	private final String defaultVideoId;
	private final int defaultCount;
	/**
	 * Maps a play key to the video id prefix that addPlay cut from the key.
	 */
	private Map<String, String> videoIds;
	/**
	 * Per-key ReportParams created by onPlayStart. The buffer and end callbacks use it to carry
	 * state from one callback to the next.
	 */
	private Map<String, ReportParams> playRecords;
	/**
	 * These are overwritten by every successful onPlayStart and then reported by all later
	 * records, whatever their key.
	 */
	private String netver;  
	private String playver;
	private String playUrl;
	
	private DataSink dataSink;
	private EventCreator eventBuilder;
	
	/**
	 * Private so that getInstance controls creation. The shared sink and the event factory are
	 * fetched here once, for the life of the singleton.
	 */
	private StatisticsManager2() {
		defaultVideoId = "0";
		defaultCount = 0;
		videoIds = new HashMap<String, String>();
		playRecords = new HashMap<String, ReportParams>();
		netver = "";
		playver = "";
		playUrl = "";
		if(dataSink == null) {
			dataSink = DataSinkManager.getInstance();
		}
		if(eventBuilder == null) {
			eventBuilder = EventFactory.getInstance();
		}
	}
	
	/**
	 * The null check and the construction both run under the TAG lock, so concurrent first callers
	 * still get one instance.
	 */
	public static StatisticsManager getInstance() {
		synchronized (TAG) {
			if(null == instance) {
				instance = new StatisticsManager2();
			}
		}
		return instance;
	}

	@Override
	public void initPlugin(Context context, String logPath) {
		this.context = context;
		pluginInfo.setName(TAG);
		this.logPath = logPath;
		initEventTypes();
		pluginManager = PluginFactory.getDataSinkPlugin();
		pluginManager.initPlugin(context, null);
		pluginManager.getPluginInfo().setName("stat_log");
		((LogPlugin) pluginManager).setLogDir(AppConfig.LOG_DIR);
		((LogPlugin) pluginManager).setLevel(6);
		((LogPlugin) pluginManager).setMode(1);
	}

	@Override
	public void uninitPlugin() {
		StatisticsUploader.getInstance().stop();
		DataSinkManager.getInstance().release();
		pluginManager.uninitPlugin();
	}

	@Override
	public void enableStatistics() {
		if(!DataSinkManager.isEnabled()) {
			DataSinkManager.setEnabled(true);
			DataSinkManager.getInstance().start();
		}
	}

	@Override
	public void disableStatistics() {
		DataSinkManager.setEnabled(false);
	}

	@Override
	public PluginInfo getPluginInfo() {
		return pluginInfo;
	}

	@Override
	public ComponentBase queryPlugin(String pluginName) {
		return !pluginName.equals(pluginInfo.getName()) ? null : this;
	}

	/**
	 * Synchronized on the class, unlike getInstance, which locks TAG. It configures the directory,
	 * level and mode but does not call initPlugin on the plugin it creates.
	 */
	public static synchronized LogPlugin getLogPlugin() {
		if(pluginManager == null) {
			pluginManager = PluginFactory.getDataSinkPlugin();
			((LogPlugin) pluginManager).setLogDir(AppConfig.LOG_DIR);
			((LogPlugin) pluginManager).setLevel(6);
			((LogPlugin) pluginManager).setMode(1);
		}
		return (LogPlugin) pluginManager;
	}

	// 各事件需要上报到的第三方统计平台
	private void initEventTypes() {
		eventTypes.put("type_activity", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("type_fragment", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("downlist_index", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("filminfo_detail", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("downlist_my", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("tasks", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("users", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("tasks_ok", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("tasks_fail", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("view_record_index", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("view_record_my", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("article_detail", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("wemedia_play", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("film_list_detail", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("film_list", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("play", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("playok", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("playfail", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("play_time", new String[]{"umeng_type", "baidu_type"});
		eventTypes.put("banner_click", new String[]{"umeng_type", "baidu_type"});
	}

	@Override
	public int startDuration() {
		int id;
		synchronized (TAG) {
			durationCounter++;
			id = durationCounter;
		}
		durationStartTimes.put(id, System.currentTimeMillis());
		return id;
	}

	// 返回经过的秒数
	private int endDuration(int statisticsDurationId) {
		return durationStartTimes.containsKey(Integer.valueOf(statisticsDurationId))
				? (int) (System.currentTimeMillis() - durationStartTimes.remove(Integer.valueOf(statisticsDurationId)).longValue())
				/ 1000 : 0;
	}

	/**
	 * The stored count is the number of earlier calls. With a countLimit of 2, calls one to three
	 * return false and leave counts of 1, 2 and 3. Call four sees 3 > 2, clears the counters for
	 * every event id and returns true, so counting starts again from zero.
	 */
	private boolean isOverCountLimit(String eventId, int countLimit) {
		int count;
		if(eventCounts.containsKey(eventId)) {
			count = eventCounts.get(eventId).intValue();
		} else {
			count = 0;
		}
		boolean overLimit;
		if(count > countLimit) {
			eventCounts.clear();
			overLimit = true;
		} else {
			eventCounts.put(eventId, count + 1);
			overLimit = false;
		}
		return overLimit;
	}

	/**
	 * Adds only the arguments that are non-null. A null type array leaves out the "type" key
	 * entirely. On JSONException the object built so far is returned, so callers always get an
	 * object.
	 */
	private JSONObject buildEvent(String eventId, String json, String duration, String statisticsType, String... type) {
		JSONObject obj = new JSONObject();
		try {
			if(eventId != null) {
				obj.put("eventId", eventId);
			}
			if(json != null) {
				obj.put("json", json);
			}
			if(duration != null) {
				obj.put("duration", duration);
			}
			if(statisticsType != null) {
				obj.put("statisticsType", statisticsType);
			}
			if(type != null) {
				JSONArray jsonArray = new JSONArray();
				for(String str : type) {
					jsonArray.put(str);
				}
				obj.put("type", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void onActivityResume(Context context) {
		// Lifecycle events have no eventId. The dispatcher's onLifecycleEvent is used here instead
		// of cacheEvent.
		StatisticsDispatcher.getInstance().onLifecycleEvent(context, buildEvent(null, null, null, "type_activity_resume", eventTypes.get("type_activity")));
	}

	@Override
	public void onActivityPause(Context context) {
		StatisticsDispatcher.getInstance().onLifecycleEvent(context, buildEvent(null, null, null, "type_activity_pause", eventTypes.get("type_activity")));
	}

	@Override
	public void onFragmentResume(Context context, String tag) {
		// The fragment tag is placed in the "json" slot as a plain string, not as serialized JSON.
		StatisticsDispatcher.getInstance().onLifecycleEvent(context, buildEvent(null, tag, null, "type_fragment_resume", eventTypes.get("type_fragment")));
	}

	@Override
	public void onFragmentPause(Context context, String tag) {
		StatisticsDispatcher.getInstance().onLifecycleEvent(context, buildEvent(null, tag, null, "type_fragment_pause", eventTypes.get("type_fragment")));
	}

	@Override
	public void onArticleDetail(Context context) {
		Log.d("Statistics", "cache: article_detail");
		// onFilmListDetail puts a record under the same "read_article_filmlist" name; the second
		// argument ("article" or "filmlist") tells them apart.
		dataSink.put(eventBuilder.createEvent("read_article_filmlist", "article"));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("article_detail", new JSONObject().toString(), null, "type_custom", eventTypes.get("article_detail")));
	}

	@Override
	public void onBannerClick(Context context, String bannerPage) {
		Log.d("Statistics", "cache: banner_click");
		try {
			JSONObject json = new JSONObject();
			// String.valueOf turns a null bannerPage into the text "null", so the key is always
			// present.
			json.put("bannerPage", String.valueOf(bannerPage));
			StatisticsDispatcher.getInstance().cacheEvent(buildEvent("banner_click", json.toString(), null, "type_custom", eventTypes.get("banner_click")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onDownlistIndex(Context context) {
		Log.d("Statistics", "cache: downlist_index");
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("downlist_index", new JSONObject().toString(), null, "type_custom", eventTypes.get("downlist_index")));
	}

	@Override
	public void onDownlistMy(Context context) {
		Log.d("Statistics", "cache: downlist_my");
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("downlist_my", new JSONObject().toString(), null, "type_custom", eventTypes.get("downlist_my")));
	}

	@Override
	public void onFilmList(Context context) {
		// Unlike most handlers, this one only goes to the dispatcher. No dataSink record is
		// created and nothing is logged.
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("film_list", new JSONObject().toString(), null, "type_custom", eventTypes.get("film_list")));
	}

	@Override
	public void onFilmListDetail(Context context) {
		Log.d("Statistics", "cache: film_list_detail");
		dataSink.put(eventBuilder.createEvent("read_article_filmlist", "filmlist"));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("film_list_detail", new JSONObject().toString(), null, "type_custom", eventTypes.get("film_list_detail")));
	}

	@Override
	public void onFilmInfoDetail(Context context) {
		Log.d("Statistics", "cache: filminfo_detail");
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("filminfo_detail", new JSONObject().toString(), null, "type_custom", eventTypes.get("filminfo_detail")));
	}

	@Override
	public void onTask(Context context, int type) {
		Log.d("Statistics", "cache: tasks");
		// The numeric type is turned into a name by getMovieTypeName, so unlisted codes are
		// reported as "other".
		dataSink.put(eventBuilder.createEvent("tasks", getMovieTypeName(type)));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("tasks", new JSONObject().toString(), null, "type_custom", eventTypes.get("tasks")));
	}

	@Override
	public void onTaskFail(Context context, int errorCode, int type, String jsonArgs) {
		Log.d("Statistics", "cache: tasks_fail");
		try {
			JSONObject json = new JSONObject();
			// The dispatcher event carries the mapped error code. The dataSink record built below
			// carries the raw code or the network-layer code instead.
			json.put("errorCode", String.valueOf(ErrorCodeMapper.getInstance().map(errorCode)));
			StatisticsDispatcher.getInstance().cacheEvent(buildEvent("tasks_fail", json.toString(), null, "type_custom", eventTypes.get("tasks_fail")));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String netver = "";
		String vid = "";
		String url = "";
		String def = "";
		String error = "";
		String download = "";
		String cdn_ip = "";
		try {
			// If jsonArgs fails to parse, the catch leaves every field below as an empty string,
			// including error. The dataSink record is still sent.
			JSONObject jsonObject = new JSONObject(jsonArgs);
			// 网络错误时优先使用网络层的错误码
			if((errorCode & 0x1800) == 6144) {
				error = jsonObject.optString("net_error_code", "");
				if(TextUtils.isEmpty(error)) {
					error = String.valueOf(errorCode);
				}
			} else {
				error = String.valueOf(errorCode);
			}
			netver = jsonObject.optString("netver", "");
			vid = jsonObject.optString("video_id", "");
			url = jsonObject.optString("url", "");
			// A missing "def" defaults to 0, which getDefinitionName maps to an empty string.
			def = getDefinitionName(jsonObject.optInt("def", 0));
			JSONObject info = jsonObject.optJSONObject("NETINFO");
			if(info != null) {
				download = "" + info.optLong("total_download", 0L);
				cdn_ip = info.optString("cdn_ip", "");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject errJson = new JSONObject();
		try {
			errJson.put("net_error_code", error);
			errJson.put("netver", netver);
			errJson.put("video_id", vid);
			errJson.put("url", url);
			errJson.put("def", def);
			errJson.put("downloads", download);
			errJson.put("cdn_ip", cdn_ip);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Sent whether or not parsing succeeded, so a failed task always produces a record.
		dataSink.put(eventBuilder.createEvent("tasks_fail", getMovieTypeName(type), errJson.toString()));
	}

	@Override
	public void onTaskOk(Context context, int type) {
		Log.d("Statistics", "cache: tasks_ok");
		dataSink.put(eventBuilder.createEvent("tasks_ok", getMovieTypeName(type)));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("tasks_ok", new JSONObject().toString(), null, "type_custom", eventTypes.get("tasks_ok")));
	}

	@Override
	public void onViewRecordIndex(Context context) {
		Log.d("Statistics", "cache: view_record_index");
		dataSink.put(eventBuilder.createEvent("view_record_index"));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("view_record_index", new JSONObject().toString(), null, "type_custom", eventTypes.get("view_record_index")));
	}

	@Override
	public void onViewRecordMy(Context context) {
		Log.d("Statistics", "cache: view_record_my");
		dataSink.put(eventBuilder.createEvent("view_record_my"));
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("view_record_my", new JSONObject().toString(), null, "type_custom", eventTypes.get("view_record_my")));
	}

	@Override
	public void onWemediaPlay(Context context) {
		StatisticsDispatcher.getInstance().cacheEvent(buildEvent("wemedia_play", new JSONObject().toString(), null, "type_custom", eventTypes.get("wemedia_play")));
	}

	// key 的格式为 videoId_xxx
	@Override
	public void addPlay(String key, Integer value) {
		String vid = key.substring(0, key.indexOf("_"));
		videoIds.put(key, vid);
		playTypes.put(key, value);
	}

	@Override
	public void removePlay(String key) {
		playTypes.remove(key);
		if(playingFlags.containsKey(key)) {
			playingFlags.remove(key);
		}
		if(videoIds.containsKey(key)) {
			videoIds.remove(key);
		}
		if(playRecords.containsKey(key)) {
			playRecords.remove(key);
		}
	}

	/**
	 * The play type "0" blocks only the dispatcher events. dataSink records are still created for
	 * such plays.
	 */
	private boolean isPlayTypeNone(String playType) {
		return "0".equals(playType);
	}

	@Override
	public void onPlayStart(Context context, String key, String jsonArgs) {
		if(playTypes.containsKey(key)) {
			playStartTime = System.currentTimeMillis();
			String cdn_host = "";
			String cdn_ip = "";
			try {
				JSONObject object = new JSONObject(jsonArgs);
				netver = object.getString("netver");
				playver = object.getString("playver");
				playUrl = object.getString("url");
				definition = object.getInt("def");
				JSONObject NET_SDK = object.getJSONObject("NETINFO");
				cdn_host = NET_SDK.optString("cdn_host");
				cdn_ip = NET_SDK.optString("cdn_ip");
				ReportParams pojo = new ReportParams();
				// A new task id for every start. The ok, buffer and end records repeat it so that
				// one play's records can be matched.
				pojo.playTaskId = TaskIdGenerator.generate();
				playRecords.put(key, pojo);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Set even when parsing failed. lastPlayTime is reset so that play time is counted
			// only from onPlayOk, onPlayResume or onBufferEnd.
			playingFlags.put(key, true);
			lastPlayTime = 0L;
			try {
				JSONObject json = new JSONObject();
				String playType = String.valueOf(playTypes.get(key));
				if(!isPlayTypeNone(playType)) {
					json.put("playType", playType);
					StatisticsDispatcher.getInstance().cacheEvent(buildEvent("play", json.toString(), null, "type_custom", eventTypes.get("play")));
					StringBuilder builder = new StringBuilder().append("cache: play type: ");
					if(TextUtils.isEmpty(playType)) {
						playType = "None";
					}
					Log.d("Statistics", builder.append(playType).toString());
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// If parsing failed but an earlier start for the same key left a record, that older
			// task id is reported here.
			if(playTypes.containsKey(key) && playRecords.containsKey(key)) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("play_task_id", playRecords.get(key).playTaskId);
					jsonObject.put("netver", netver);
					jsonObject.put("playver", playver);
					jsonObject.put("video_id", videoIds.get(key));
					jsonObject.put("url", playUrl);
					jsonObject.put("def", getDefinitionName(definition));
					jsonObject.put("cdn_host", cdn_host);
					jsonObject.put("cdn_ip", cdn_ip);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				dataSink.put(eventBuilder.createEvent("play", getMovieTypeName(playTypes.get(key).intValue()), jsonObject.toString()));
			}
		}
	}

	@Override
	public void onPlayOk(Context context, String key, String jsonArgs) {
		try {
			if(!playTypes.containsKey(key)) {
				return;
			}
			// Opens the play-time interval that reportPlayTime later closes.
			lastPlayTime = System.currentTimeMillis();
			JSONObject json = new JSONObject();
			String playType = String.valueOf(playTypes.get(key));
			if(!isPlayTypeNone(playType)) {
				json.put("playType", playType);
				StatisticsDispatcher.getInstance().cacheEvent(buildEvent("playok", json.toString(), null, "type_custom", eventTypes.get("playok")));
				StringBuilder builder = new StringBuilder().append("cache: playok type: ");
				if(TextUtils.isEmpty(playType)) {
					playType = "None";
				}
				Log.d("Statistics", builder.append(playType).toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(playTypes.containsKey(key) && playRecords.containsKey(key)) {
			long now = System.currentTimeMillis();
			// Uses the shared playStartTime from the latest onPlayStart of any key. A start at
			// 1000 ms and an ok at 1850 ms report "850".
			long initTime = now - playStartTime;
			JSONObject playInfo = new JSONObject();
			try {
				playInfo.put("play_task_id", playRecords.get(key).playTaskId);
				// A missing video_of_time is stored as -1. If jsonArgs fails to parse, the record
				// is still sent but holds only play_task_id.
				long video_of_time = new JSONObject(jsonArgs).optLong("video_of_time", -1L);
				// Saved on the record so that later buffer and end records can repeat it.
				playRecords.get(key).videoOfTime = video_of_time;
				playInfo.put("video_of_time", video_of_time);
				playInfo.put("netver", netver);
				playInfo.put("playver", playver);
				playInfo.put("video_id", videoIds.get(key));
				playInfo.put("url", playUrl);
				playInfo.put("def", getDefinitionName(definition));
				playInfo.put("play_init_time", String.valueOf(initTime));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			dataSink.put(eventBuilder.createEvent("play_ok", getMovieTypeName(playTypes.get(key).intValue()), playInfo.toString()));
		}
	}

	/**
	 * Sends the dispatcher event now. The error details are only stored on the record, and they
	 * are reported by the next onPlayEnd.
	 */
	@Override
	public void onPlayFail(Context context, int errorCode, String key, String args) {
		try {
			if(!playTypes.containsKey(key)) {
				return;
			}
			JSONObject json = new JSONObject();
			json.put("errorCode", String.valueOf(ErrorCodeMapper.getInstance().map(errorCode)));
			String playType = String.valueOf(playTypes.get(key));
			if(!isPlayTypeNone(playType)) {
				json.put("playType", playType);
				StatisticsDispatcher.getInstance().cacheEvent(buildEvent("playfail", json.toString(), null, "type_custom", eventTypes.get("playfail")));
				StringBuilder builder = new StringBuilder().append("cache: playfail type: ");
				if(TextUtils.isEmpty(playType)) {
					playType = "None";
				}
				Log.d("Statistics", builder.append(playType).toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if(playRecords.containsKey(key)) {
			String error_upload = "";
			try {
				// When args fails to parse, the empty string overwrites any earlier value in the
				// slot chosen below.
				error_upload = new JSONObject(args).optString("error_args", "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// 按错误码区分播放引擎错误、网络错误和应用错误
			if((errorCode & 0x1400) == 5120) {
				playRecords.get(key).playEngineErrorCode = error_upload;
			} else if((errorCode & 0x1800) == 6144) {
				playRecords.get(key).netErrorCode = error_upload;
			} else {
				playRecords.get(key).appError = error_upload;
			}
		}
	}

	@Override
	public void onPlayEnd(Context context, String key, String jsonArgs) {
		// Proceeds when no flag exists (start was never seen) or when the flag is true. Setting it
		// to false makes any repeated end for the key do nothing.
		if(playTypes.containsKey(key) && (!playingFlags.containsKey(key) || playingFlags.get(key).booleanValue())) {
			playingFlags.put(key, false);
			// Closes any open play-time interval before the end record is built.
			reportPlayTime(key);
			if(playRecords.containsKey(key)) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("play_task_id", playRecords.get(key).playTaskId);
					jsonObject.put("video_of_time", playRecords.get(key).videoOfTime);
					JSONObject argsObject = new JSONObject(jsonArgs);
					String play_time = argsObject.optString("play_time", "");
					// 累计用户的播放时长（秒），未登录时记在 "0" 下
					try {
						LoginManager mLogin = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
						long newTime;
						if(mLogin != null && mLogin.isLogin()) {
							String pretime = PlayTimeStore.get(mLogin.getUserID());
							long pre = Long.parseLong(pretime);
							long now = Long.parseLong(play_time) / 1000L;
							newTime = now;
							PlayTimeStore.put(mLogin.getUserID(), String.valueOf(pre + now));
						} else {
							String pretime = PlayTimeStore.get("0");
							long pre = Long.parseLong(pretime);
							long now = Long.parseLong(play_time) / 1000L;
							newTime = now;
							PlayTimeStore.put("0", String.valueOf(pre + now));
						}
						PlayTimeHelper.addPlaySeconds((int) newTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String current_position = argsObject.optString("current_position", "");
					jsonObject.put("play_time", play_time);
					jsonObject.put("current_position", current_position);
					jsonObject.put("net_errror_code", playRecords.get(key).netErrorCode);
					jsonObject.put("play_engine_error_code", playRecords.get(key).playEngineErrorCode);
					jsonObject.put("app_error", playRecords.get(key).appError);
					jsonObject.put("netver", netver);
					jsonObject.put("playver", playver);
					jsonObject.put("video_id", videoIds.get(key));
					jsonObject.put("url", playUrl);
					jsonObject.put("def", getDefinitionName(definition));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Skipped when onPlayStart never stored a record for this key, though the play
				// time above has already been reported.
				dataSink.put(eventBuilder.createEvent("play_end", getMovieTypeName(playTypes.get(key).intValue()), jsonObject.toString()));
			}
		}
	}

	/**
	 * Reports the whole seconds since lastPlayTime. With lastPlayTime at 10000 and now at 14300,
	 * the duration is "4". A sub-second interval gives 0, which leaves lastPlayTime as it is, so
	 * the time keeps adding up until the next call.
	 */
	private void reportPlayTime(String key) {
		try {
			JSONObject json = new JSONObject();
			if(lastPlayTime != 0L) {
				long duration = (System.currentTimeMillis() - lastPlayTime) / 1000L;
				if(duration > 0L) {
					String playType = String.valueOf(playTypes.get(key));
					if(!isPlayTypeNone(playType)) {
						json.put("playType", playType);
						StatisticsDispatcher.getInstance().cacheEvent(buildEvent("play_time", json.toString(), String.valueOf(duration), "type_custom_duration",
								eventTypes.get("play_time")));
						StringBuilder builder = new StringBuilder().append("cache: play_time type: ");
						if(TextUtils.isEmpty(playType)) {
							playType = "None";
						}
						Log.d("Statistics", builder.append(playType).toString());
					}
					// Reset even when the play type is "0". This closes the interval so that a
					// pause followed by an end does not count the same time twice.
					lastPlayTime = 0L;
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onPlayPause(Context context, String key) {
		if(playingFlags.containsKey(key) && playingFlags.get(key).booleanValue()) {
			reportPlayTime(key);
		}
	}

	@Override
	public void onPlayResume(Context context, String key) {
		// Reopens the interval for any key, with no check of registration or play state.
		lastPlayTime = System.currentTimeMillis();
	}

	@Override
	public void onBufferStart(Context context, String key, String jsonData) {
		if(playingFlags.containsKey(key) && playingFlags.get(key).booleanValue()) {
			reportPlayTime(key);
		}
		if(playRecords.containsKey(key)) {
			try {
				JSONObject data = new JSONObject(jsonData);
				JSONObject NETDATA = data.optJSONObject("NETINFO");
				if(NETDATA != null) {
					playRecords.get(key).pushBufferIndex = NETDATA.optString("push_index", "");
					playRecords.get(key).startTotalDownload = NETDATA.optLong("total_download");
				}
				// A missing buffer_type is stored as -1, which onBufferEnd reports as "other".
				playRecords.get(key).bufferType = data.optInt("buffer_type", -1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onBufferEnd(Context context, String key, String jsonData) {
		lastPlayTime = System.currentTimeMillis();
		if(playRecords.containsKey(key)) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("play_task_id", playRecords.get(key).playTaskId);
				jsonObject.put("netver", netver);
				jsonObject.put("playver", playver);
				jsonObject.put("video_id", videoIds.get(key));
				jsonObject.put("url", playUrl);
				jsonObject.put("def", getDefinitionName(definition));
				jsonObject.put("video_of_time", playRecords.get(key).videoOfTime);
				String cdn_host = "";
				String cdn_ip = "";
				long buffer_time = 0L;
				String avg_speed = "";
				long bandwidth_consumption = 0L;
				String current_ts_index = "";
				String current_url_length = "";
				String download_index = "";
				String download_url_length = "";
				String download_mode = "";
				String push_index = "";
				String current_task_state = "";
				String buffer_download = "";
				JSONObject data = new JSONObject(jsonData);
				String currentPosition = data.optString("current_position", "");
				jsonObject.put("current_position", currentPosition);
				int bu_type = playRecords.get(key).bufferType;
				if(bu_type == 1) {
					jsonObject.put("type", "seek");
				} else if(bu_type == 2) {
					jsonObject.put("type", "start_play");
				} else {
					jsonObject.put("type", "other");
				}
				// Only code 3 counts as overtime. A missing value defaults to 0 and reads as
				// "normal_play".
				int bu_result = data.optInt("buffer_result", 0);
				String buffer_result;
				if(bu_result == 3) {
					buffer_result = "overtime";
				} else {
					buffer_result = "normal_play";
				}
				jsonObject.put("buffer_result", buffer_result);
				String avaliable_sdcard_space = new StringBuilder().append(data.optLong("available_sk_card_space", 0L))
						.append("").toString();
				jsonObject.put("available_sk_card_space", avaliable_sdcard_space);
				String sdcard_space = new StringBuilder().append(data.optLong("sk_card_space", 0L)).append("")
						.toString();
				jsonObject.put("sk_card_space", sdcard_space);
				JSONObject NETDATA = data.optJSONObject("NETINFO");
				if(NETDATA != null) {
					avg_speed = NETDATA.optString("avg_speed", "");
					cdn_host = NETDATA.optString("cdn_host", "");
					cdn_ip = NETDATA.optString("cdn_ip", "");
					download_mode = NETDATA.optString("download_mode", "");
					download_index = NETDATA.optString("download_index", "");
					download_url_length = NETDATA.optString("download_url_length", "");
					current_task_state = NETDATA.optString("current_task_state", "");
					current_ts_index = NETDATA.optString("current_ts_index", "");
					current_url_length = NETDATA.optString("current_url_length", "");
					push_index = NETDATA.optString("push_index", "");
					// 缓冲期间的下载量 = 当前总下载量 - 缓冲开始时的总下载量
					long total_download = NETDATA.optLong("total_download");
					long start_total_download = playRecords.get(key).startTotalDownload;
					long result = total_download - start_total_download;
					if(result < 0L) {
						result = 0L;
					}
					buffer_download = String.valueOf(result);
				}
				jsonObject.put("cdn_host", cdn_host);
				jsonObject.put("cdn_ip", cdn_ip);
				jsonObject.put("avg_speed", avg_speed);
				jsonObject.put("download_mode", download_mode);
				jsonObject.put("download_index", download_index);
				jsonObject.put("download_url_length", download_url_length);
				jsonObject.put("current_task_state", current_task_state);
				jsonObject.put("current_ts_index", current_ts_index);
				jsonObject.put("current_url_length", current_url_length);
				jsonObject.put("push_index", push_index);
				jsonObject.put("push_buffer_index", playRecords.get(key).pushBufferIndex);
				jsonObject.put("buffer_dowloads", buffer_download);
				JSONObject PLAYDATA = data.optJSONObject("PLAYINFOINFO");
				if(PLAYDATA != null) {
					buffer_time = PLAYDATA.optLong("getBufferTime", 0L);
					bandwidth_consumption = PLAYDATA.optLong("getBufferData", 0L);
				}
				jsonObject.put("buffer_time", new StringBuilder().append(buffer_time).append("").toString());
				jsonObject.put("brandwith_consumption",
						new StringBuilder().append(bandwidth_consumption).append("").toString());
				// Uses integer division: 600000 / 3000 gives 200. A buffer_time of 0 gives 0 and
				// avoids dividing by zero.
				long bufferSpeed = buffer_time > 0L ? bandwidth_consumption / buffer_time : 0L;
				jsonObject.put("buffer_speed", new StringBuilder().append(bufferSpeed).append("").toString());
				// The buffer record is given an empty type name, unlike the play records, which
				// pass a movie type.
				dataSink.put(eventBuilder.createEvent("buffer", "", jsonObject.toString()));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onStartup() {
		dataSink.put(eventBuilder.createStartupEvent());
	}

	@Override
	public void onNetworkType(Context ctx) {
		// The network type is sent as the enum's toString text.
		NetworkType networkType = NetworkUtils.getNetworkType(ctx);
		dataSink.put(eventBuilder.createNetworkEvent(networkType.toString()));
	}

	@Override
	public void onLte5Sec() {
		dataSink.put(eventBuilder.createEvent("lte_5sec"));
	}

	@Override
	public void onSearch(String type) {
		dataSink.put(eventBuilder.createEvent("search_count", type));
	}

	@Override
	public void onLabel(String label, int movie_type) {
		// The movie type is sent as a number string here, not as the name from getMovieTypeName.
		dataSink.put(eventBuilder.createLabelEvent(label, String.valueOf(movie_type)));
	}

	/**
	 * Codes 7, 0 and any other unlisted value map to "other". For example, 8 gives "network_drama"
	 * and 101 gives "short_video".
	 */
	private String getMovieTypeName(int type) {
		String name;
		switch(type) {
			case 1:
				name = "movie";
				break;
			case 2:
				name = "TV_play";
				break;
			case 3:
				name = "variety";
				break;
			case 4:
				name = "animation";
				break;
			case 5:
				name = "micro_film";
				break;
			case 6:
				name = "documentary";
				break;
			case 8:
				name = "network_drama";
				break;
			case 101:
				name = "short_video";
				break;
			default:
				name = "other";
				break;
		}
		return name;
	}

	/**
	 * Only the single values 1, 2, 4 and 8 are named. 0, or a sum such as 3, returns an empty
	 * string.
	 */
	private String getDefinitionName(int def) {
		String name;
		switch(def) {
			case 1:
				name = "1080p";
				break;
			case 2:
				name = "720p";
				break;
			case 4:
				name = "540p";
				break;
			case 8:
				name = "360p";
				break;
			default:
				name = "";
				break;
		}
		return name;
	}
}

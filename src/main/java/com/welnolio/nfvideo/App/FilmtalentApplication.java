/*
 * Builds every app-wide manager once, when the process starts, and shares each one through a
 * static map. Callers look a manager up by its key with queryPlugin and cast it to the class they
 * expect. PathConfig is set before any manager is built. Components registered through register
 * are first initialised with the files dir, then stored under the name they report. With a saved
 * login, the last step of onCreate sends a login-check request (busi_type 15) through the engine
 * manager.
 */
package com.welnolio.nfvideo.App;

import android.app.Application;
import android.content.Context;

import com.welnolio.nfvideo.App.Settings.PathConfig;
import com.welnolio.nfvideo.CastScreen.CastManager;
import com.welnolio.nfvideo.Data.Article.ArticleDraftManager;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.Manager.DataManager;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentlyManager;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Statistics.StatisticsManager2;
import com.welnolio.nfvideo.Upgrade.UpgradeManager;
import com.welnolio.nfvideo.config.ConfigManager;
import com.welnolio.nfvideo.log.PluginFactory;
import com.welnolio.nfvideo.plugin.ComponentBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * The app: builds the managers on create and hands each out under its plugin key
 * (App.Navigation.ManagerKeys).
 */
public class FilmtalentApplication extends Application {
    /**
     * Set first in onCreate, so it is null only before the app has started.
     */
    private static Context appContext;
    /**
     * The values are plain Objects, so every caller casts to the manager class it expects, as the
     * login check below does.
     */
    private static final Map<String, Object> plugins = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        PathConfig.init(this);
        // The map is static, so it is cleared before it is filled again; any key put twice keeps
        // only its last value.
        plugins.clear();
        // Image loading is set up with the library's default configuration before any screen
        // opens, since activities start only after Application.onCreate.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        plugins.put("EVENT_MGR", new EventManager2());
        plugins.put("ENGINE_MGR", new EngineManager2());
        plugins.put("LOGIN_INFO", new LoginManager(this));
        plugins.put("USER_INFO_MGR", new UserInfoManager(this));
        plugins.put("ResStateMgr", new ResStateManager());
        plugins.put("CFG_MGR", new ConfigManager(this));
        plugins.put("CACHETASKMGR", new CacheTaskManager(this));
        plugins.put("CAST_MGR", new CastManager());
        plugins.put("USERMESSAGEMGR", new UserMessageManager());
        plugins.put("PLAY_RECENTLY_MGR", new PlayRecentlyManager());
        plugins.put("APP_DATA_MGR", new DataManager(this));
        plugins.put("ARTICLE_DRAFTS", new ArticleDraftManager(this));
        // These are stored under the name each plugin reports, not a literal key, so look them up
        // by that name.
        register(StatisticsManager2.getInstance());
        register(new UpgradeManager());
        register(PluginFactory.getLogPlugin("LOG_UI"));
        // Called after register, so the statistics plugin already has its context and files dir.
        StatisticsManager2.getInstance().onStartup();
        StatisticsManager2.getInstance().onNetworkType(this);
        // Reads back the LoginManager put under LOGIN_INFO above.
        if (((LoginManager) plugins.get("LOGIN_INFO")).isLogin()) {
            // The saved login is checked at start; its answer (event 20) has the user's info fetched.
            EngineManager2 engine = (EngineManager2) plugins.get("ENGINE_MGR");
            // The request has the same shape BusiMessage.build makes, with an empty busi_data.
            engine.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{}}", 15, engine.newBusiId()));
        }
    }

    private void register(ComponentBase plugin) {
        plugin.initPlugin(this, getFilesDir().getAbsolutePath());
        // A later plugin reporting a name that is already in the map replaces the earlier entry.
        plugins.put(plugin.getPluginInfo().getName(), plugin);
    }

    /**
     * Returns null for a key that was never put.
     */
    public static Object queryPlugin(String key) {
        return plugins.get(key);
    }

    public static Context getAppContext() {
        return appContext;
    }
}

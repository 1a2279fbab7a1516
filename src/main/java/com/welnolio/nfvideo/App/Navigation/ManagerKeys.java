/*
 * String keys naming the app's managers, caches and log channels, kept together so every user of a
 * key gets the same spelling. DanmuTestActivity passes EVENT_MANAGER to
 * FilmtalentApplication.queryPlugin to fetch the EventManager2 it hands to DanmakuHelper.
 */
package com.welnolio.nfvideo.App.Navigation;

import com.welnolio.nfvideo.common.AppKeys;

public class ManagerKeys {

    public static final String CAST_MANAGER = "CAST_MGR";
    public static final String EVENT_MANAGER = "EVENT_MGR";
    public static final String ENGINE_MANAGER = "ENGINE_MGR";

    public static final String CONFIG_MANAGER = "CFG_MGR";
    public static final String UPGRADE_MANAGER = "UPGRADE_MGR";
    public static final String STATISTICS_MANAGER = "STATISTICS_MGR";
    public static final String NET_TASK_MANAGER = "NET_TASK_MGR";
    public static final String DATA_MANAGER = "DATA_MGR";
    public static final String APP_DATA_MANAGER = "APP_DATA_MGR";

    public static final String USER_INFO_MANAGER = "USER_INFO_MGR";
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final String FANS_MANAGER = "FANS_MGR";
    public static final String FOLLOWER_MANAGER = "FOLLOWER_MGR";
    public static final String ARTICLE_DRAFTS = "ARTICLE_DRAFTS";
    public static final String KEYS_MANAGER = "KEYS_MGR";
    /**
     * The values do not follow one spelling pattern (CACHETASKMGR, LocalPageCacheMgr), so code
     * should use these constants instead of retyping the strings.
     */
    public static final String CACHE_TASK_MANAGER = "CACHETASKMGR";
    public static final String PLAY_RECENTLY_MANAGER = "PLAY_RECENTLY_MGR";
    public static final String USER_MESSAGE_MANAGER = "USERMESSAGEMGR";
    public static final String LOCAL_PAGE_CACHE_MANAGER = "LocalPageCacheMgr";

    public static final String RES_STATE_MANAGER = "ResStateMgr";

    // 日志系统
    public static final String LOG_UI = "LOG_UI";
    public static final String LOG_BUSI = "LOG_BUSI";
    public static final String LOG_NET = "LOG_NET";

    /**
     * Re-exports AppKeys.APP_TAG so code that imports only this class gets the same tag value.
     */
    public static final String APP_TAG = AppKeys.APP_TAG;
}

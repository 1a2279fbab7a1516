/*
 * Declares the statistics component's calls: turning reporting on and off, page and screen visits,
 * download task outcomes, the life of each play, and one-off reports for startup, network type,
 * search and labels. Play calls are tied together by the key given to addPlay.
 */
package com.welnolio.nfvideo.Statistics;

import android.content.Context;

import com.welnolio.nfvideo.plugin.ComponentBase;

/**
 * Statistics (STATISTICS_MGR): page, event and play reports. A play is followed under a key
 * "videoId_xxx" registered with addPlay; its reports take the JSON arguments that
 * statistics.PlayStatistics builds.
 */
public interface StatisticsManager extends ComponentBase {

    void enableStatistics();

    void disableStatistics();

    int startDuration();

    void onActivityResume(Context context);

    void onActivityPause(Context context);

    void onFragmentResume(Context context, String tag);

    void onFragmentPause(Context context, String tag);

    void onArticleDetail(Context context);

    void onBannerClick(Context context, String bannerPage);

    void onDownlistIndex(Context context);

    void onDownlistMy(Context context);

    void onFilmList(Context context);

    void onFilmListDetail(Context context);

    void onFilmInfoDetail(Context context);

    void onTask(Context context, int type);

    /**
     * A failed task is reported with a numeric errorCode next to its type, plus JSON text with the
     * details.
     */
    void onTaskFail(Context context, int errorCode, int type, String jsonArgs);

    void onTaskOk(Context context, int type);

    void onViewRecordIndex(Context context);

    void onViewRecordMy(Context context);

    void onWemediaPlay(Context context);

    /**
     * Pairs a play key with a value; the play calls below name the same key, and removePlay drops
     * it.
     */
    void addPlay(String key, Integer value);

    void removePlay(String key);

    void onPlayStart(Context context, String key, String jsonArgs);

    void onPlayOk(Context context, String key, String jsonArgs);

    void onPlayFail(Context context, int errorCode, String key, String args);

    void onPlayEnd(Context context, String key, String jsonArgs);

    void onPlayPause(Context context, String key);

    void onPlayResume(Context context, String key);

    /**
     * Buffering is reported as a start and end pair under one play key.
     */
    void onBufferStart(Context context, String key, String jsonData);

    void onBufferEnd(Context context, String key, String jsonData);

    void onStartup();

    void onNetworkType(Context ctx);

    void onLte5Sec();

    void onSearch(String type);

    void onLabel(String label, int movie_type);
}

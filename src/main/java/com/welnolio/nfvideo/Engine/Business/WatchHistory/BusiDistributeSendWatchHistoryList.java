package com.welnolio.nfvideo.Engine.Business.WatchHistory;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentInfo;
import com.welnolio.nfvideo.Data.PlayRecently.PlayRecentlyManager;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports where the user is in a film, kept as watch history by the server (busi 722), and keeps
 * the record in PLAY_RECENTLY_MGR, where the film's page finds where to go on from. No screen
 * listens to its events (0).
 */
public class BusiDistributeSendWatchHistoryList extends BusinessBase {
    public BusiDistributeSendWatchHistoryList() {
        super("history/report", 0, 0);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        PlayRecentInfo info = new PlayRecentInfo();
        info.setResId(request.optInt("res_id"));
        info.setType(request.optInt("type", 3));
        info.setTitle(request.optString("title"));
        info.setCoverUrl(request.optString("cover_url"));
        info.setNum(request.optInt("idx"));
        info.setEpisodes(request.optInt("episodes"));
        info.setEpisodesOk(request.optInt("episodes_ok"));
        info.setVid(request.optString("vid"));
        info.setViewPos(request.optInt("pos"));
        info.setFilmLength(request.optInt("film_length"));
        info.setCategory(request.optInt("category"));
        info.setViewTime((int) (System.currentTimeMillis() / 1000));
        ((PlayRecentlyManager) FilmtalentApplication.queryPlugin("PLAY_RECENTLY_MGR")).update(info);
    }
}

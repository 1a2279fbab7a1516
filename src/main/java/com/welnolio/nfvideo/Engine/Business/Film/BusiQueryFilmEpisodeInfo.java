package com.welnolio.nfvideo.Engine.Business.Film;

import com.welnolio.nfvideo.Data.Film.FilmVideoGroup;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the videos of the film "film_id" of "type" (busi 1760; 1 the feature or episodes, 100 the
 * clips): event 2870 with a FilmVideoGroup, or 2871 with an empty one.
 */
public class BusiQueryFilmEpisodeInfo extends BusinessBase {
    public BusiQueryFilmEpisodeInfo() {
        this("film/episodes", 2870, 2871);
    }

    protected BusiQueryFilmEpisodeInfo(String path, int success, int failure) {
        super(path, success, failure);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        FilmVideoGroup group = new FilmVideoGroup();
        group.files = BusinessJsonParser.parsePublishFileExs(data.optJSONArray("files"));
        group.thirdFiles = BusinessJsonParser.parseThirdFiles(data.optJSONObject("third_files"), data.optInt("fid"));
        params.obj = group;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new FilmVideoGroup();
    }
}

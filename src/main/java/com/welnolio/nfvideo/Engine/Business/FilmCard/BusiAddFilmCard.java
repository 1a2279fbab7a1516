package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates, or with "film_list_id" edits, the signed-in user's film card: name, desc, surface and
 * its "films" (busi 811): event 1312, or 1313.
 */
public class BusiAddFilmCard extends BusinessBase {
    public BusiAddFilmCard() {
        super("filmcard/add", 1312, 1313);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

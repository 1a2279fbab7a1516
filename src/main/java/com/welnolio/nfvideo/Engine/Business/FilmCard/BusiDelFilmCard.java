/*
 * Sends filmcard/delete; onSuccess leaves the params untouched, so a listener learns the outcome
 * from the event id alone.
 */
package com.welnolio.nfvideo.Engine.Business.FilmCard;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's film card "film_list_id" (busi 812): event 1314, or 1315.
 */
public class BusiDelFilmCard extends BusinessBase {
    public BusiDelFilmCard() {
        super("filmcard/delete", 1314, 1315);
    }

    /**
     * Any data in the server's answer is ignored here.
     */
    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

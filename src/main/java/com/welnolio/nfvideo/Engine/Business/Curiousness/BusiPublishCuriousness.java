package com.welnolio.nfvideo.Engine.Business.Curiousness;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a question about the film "film_id": "title" and "content", a JSON array of {"text"} and
 * {"image"} parts (busi 1353): event 2403, or 2404.
 */
public class BusiPublishCuriousness extends BusinessBase {
    public BusiPublishCuriousness() {
        super("question/add", 2403, 2404);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

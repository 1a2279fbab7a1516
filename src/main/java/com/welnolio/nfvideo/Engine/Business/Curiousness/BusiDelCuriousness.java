/*
 * Sends the request to delete a question; only the path and the two event ids are set.
 */
package com.welnolio.nfvideo.Engine.Business.Curiousness;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's question "curiousness_id" (busi 1354): event 2407, or 2408.
 */
public class BusiDelCuriousness extends BusinessBase {
    public BusiDelCuriousness() {
        super("question/delete", 2407, 2408);
    }

    /**
     * The response body is ignored, so the success event gets no extra values from this override.
     */
    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

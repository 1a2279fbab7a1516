/*
 * Asks the server to delete a user video; only the outcome matters, so a success sets nothing on
 * the event.
 */
package com.welnolio.nfvideo.Engine.Business.UgcWorks;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's video "wid" (busi 533): event 864, or 865.
 */
public class BusiDelMemedia extends BusinessBase {
    public BusiDelMemedia() {
        super("video/delete", 864, 865);
    }

    /**
     * Left empty: the success event carries no object parsed from the reply.
     */
    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

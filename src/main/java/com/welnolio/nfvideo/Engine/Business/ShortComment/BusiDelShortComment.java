/*
 * Sends answer/delete; onSuccess reads nothing from the reply, so listeners learn the outcome only
 * from event 1907 or 1908.
 */
package com.welnolio.nfvideo.Engine.Business.ShortComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's answer "id" (busi 1104): event 1907, or 1908.
 */
public class BusiDelShortComment extends BusinessBase {
    public BusiDelShortComment() {
        super("answer/delete", 1907, 1908);
    }

    /**
     * The reply's data is ignored.
     */
    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

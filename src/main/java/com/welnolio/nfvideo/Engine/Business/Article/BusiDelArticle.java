/*
 * Ties the article-delete path to its two events. The base class posts the request and fires the
 * event, and nothing is parsed from the reply.
 */
package com.welnolio.nfvideo.Engine.Business.Article;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes the signed-in user's article "del_id" (busi 38): event 138, or 139.
 */
public class BusiDelArticle extends BusinessBase {
    public BusiDelArticle() {
        super("article/delete", 138, 139);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

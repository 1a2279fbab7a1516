package com.welnolio.nfvideo.Engine.Business.ShortComment;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publishes an answer ("shortCommentContent", with "resUrls") to the resource "resType"/"resId",
 * usually a question (busi 1101): event 1901 with the ShortCommentDetail, or 1902.
 */
public class BusiPublishShortComment extends BusinessBase {
    public BusiPublishShortComment() {
        super("answer/add", 1901, 1902);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseShortCommentDetail(data);
    }
}

package com.welnolio.nfvideo.Engine.Business.Topic;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the topics about the resource "res_id", e.g. a film (busi 736): event 1116 with a
 * List<TopicInfo>, or 1117.
 */
public class BusiGetRelateTopicList extends BusinessBase {
    public BusiGetRelateTopicList() {
        super("topic/related", 1116, 1117);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusiParse.list(data.optJSONArray("list"), 10);
    }
}

/*
 * Fetches one page of topics and converts the reply's "list" array into topic items for the
 * success event.
 */
package com.welnolio.nfvideo.Engine.Business.Topic;

import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the topics (busi 731): event 1107 with a List<TopicInfo>, or 1106.
 */
public class BusiGetTopicList extends BusinessBase {
    public BusiGetTopicList() {
        super("topic/list", 1107, 1106);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        // optJSONArray returns null rather than throwing when "list" is absent or is not an array.
        params.obj = BusiParse.list(data.optJSONArray("list"), 10);
    }
}

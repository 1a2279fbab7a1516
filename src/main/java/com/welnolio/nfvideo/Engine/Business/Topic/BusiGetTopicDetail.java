/*
 * Asks the server for one topic's detail and, on success, puts the parsed topic object into the
 * event for its listeners.
 */
package com.welnolio.nfvideo.Engine.Business.Topic;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the topic "topic_id" (busi 733): event 1111 with the TopicInfo, or 1110.
 */
public class BusiGetTopicDetail extends BusinessBase {
    public BusiGetTopicDetail() {
        super("topic/detail", 1111, 1110);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        // data is the reply's payload, parsed whole into a single topic object rather than into a
        // list.
        params.obj = BusinessJsonParser.parseTopicInfo(data);
    }
}

/*
 * Requests the recommended topics and turns the reply's "list" array into topic items. Failure
 * still gives listeners an empty list, so both the success event and the failure event carry a
 * list in obj.
 */
package com.welnolio.nfvideo.Engine.Business.Topic;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusiParse;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the recommended topics (busi 732): event 1109 with a List<TopicInfo>, or 1108 with an empty
 * list.
 */
public class BusiGetRecomTopicList extends BusinessBase {
    public BusiGetRecomTopicList() {
        super("topic/recommend", 1109, 1108);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        // optJSONArray gives null instead of throwing when "list" is missing or is not an array.
        params.obj = BusiParse.list(data.optJSONArray("list"), 10);
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}

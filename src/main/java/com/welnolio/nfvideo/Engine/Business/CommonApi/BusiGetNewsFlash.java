/*
 * Asks news/list for the latest flashes and passes the parsed list on in params.obj.
 * BusinessJsonParser.parseNewsList reads the whole response object, not just one array.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the newest news flashes (busi 1521): event 2631 with a List<FeedItem>, or 2632 with an
 * empty list.
 */
public class BusiGetNewsFlash extends BusinessBase {
    public BusiGetNewsFlash() {
        super("news/list", 2631, 2632);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseNewsList(data);
    }

    @Override
    protected void onFailure(EventParams params) {
        // On failure obj still holds a list, just an empty one, so a receiver of 2632 can treat
        // obj as a list without a null check.
        params.obj = new ArrayList<BaseData>();
    }
}

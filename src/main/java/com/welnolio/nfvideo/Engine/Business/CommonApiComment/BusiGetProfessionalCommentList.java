/*
 * Turns the critics' comments on one film into ProComment objects through
 * BusinessJsonParser.parseProCommentInfo and puts the ArrayList in params.obj. There is no
 * onFailure override, so nothing is set here for the failure event.
 */
package com.welnolio.nfvideo.Engine.Business.CommonApiComment;

import com.welnolio.nfvideo.Data.Review.ProComment;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the critics' comments on the film "fid" (busi 1201): event 2101 with a
 * List<ProComment>, or 2102.
 */
public class BusiGetProfessionalCommentList extends BusinessBase {
    public BusiGetProfessionalCommentList() {
        super("procomment/list", 2101, 2102);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        ArrayList<ProComment> comments = new ArrayList<ProComment>();
        JSONArray list = data.optJSONArray("list");
        // A missing list gives an empty result. Each element must be a JSON object, or
        // getJSONObject throws.
        for (int i = 0; list != null && i < list.length(); i++) {
            comments.add(BusinessJsonParser.parseProCommentInfo(list.getJSONObject(i), false));
        }
        params.obj = comments;
    }
}

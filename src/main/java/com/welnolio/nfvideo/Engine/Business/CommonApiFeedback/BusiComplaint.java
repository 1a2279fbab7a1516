package com.welnolio.nfvideo.Engine.Business.CommonApiFeedback;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a resource or comment ("res_id", "type", "comment") to the editors (busi 100): event
 * 250, or 251.
 */
public class BusiComplaint extends BusinessBase {
    public BusiComplaint() {
        super("complaint/add", 250, 251);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
    }
}

package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the list of sections a page of "type" shows (busi 1411): event 2621 with a List<ModelInfo>,
 * or 2622.
 */
public class BusiGetModelManifest extends BusinessBase {
    public BusiGetModelManifest() {
        super("community/manifest", 2621, 2622);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseModelInfos(data);
    }
}

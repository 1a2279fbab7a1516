package com.welnolio.nfvideo.Engine.Business.SpecialColumn;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a column and its items, by its id in "pre_id" (busi 1722): event 2813 with the
 * ColumnDetailInfo, or 2814.
 */
public class BusiGetSpecialColumnContent extends BusinessBase {
    public BusiGetSpecialColumnContent() {
        super("column/content", 2813, 2814);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseColumnDetail(data);
    }
}

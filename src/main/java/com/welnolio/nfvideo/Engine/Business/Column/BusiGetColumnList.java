package com.welnolio.nfvideo.Engine.Business.Column;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a page of the columns (busi 1673): event 2775 with a List<ColumnInfo> and arg1 1 on the
 * last page, or 2776 with an empty list.
 */
public class BusiGetColumnList extends BusinessBase {
    public BusiGetColumnList() {
        super("column/list", 2775, 2776);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = BusinessJsonParser.parseColumnList(data);
        params.arg1 = data.optBoolean("list_ended") ? 1 : 0;
    }

    @Override
    protected void onFailure(EventParams params) {
        params.obj = new ArrayList<BaseData>();
    }
}

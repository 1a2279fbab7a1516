package com.welnolio.nfvideo.Engine.Business.CommonApi;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Message.FanInfo;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks the signed-in user's messages of "type" read (busi 401): that kind has no new messages in
 * USERMESSAGEMGR any more; then event 710 with the type in arg1, or 711.
 */
public class BusiMsgUpdateCntRead extends BusinessBase {
    public BusiMsgUpdateCntRead() {
        super("msg/read", 710, 711);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.arg1 = request.optInt("type");
        UserMessageManager messages = (UserMessageManager) FilmtalentApplication.queryPlugin("USERMESSAGEMGR");
        FanInfo held = messages.getMessageInfo(params.arg1);
        messages.setMessageInfo(params.arg1, 0, held == null ? 0 : held.totalCount);
    }
}

package com.welnolio.nfvideo.Engine.Business.FansAttention;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a user's counts (busi 24): event 110 with "fans_num" and "follower_num" in its Bundle, or
 * 111. The signed-in user's own fans ("is_owner") are kept in USERMESSAGEMGR as message kind 5,
 * with the fans that are new since the user last read them.
 */
public class BusiGetFansFollowerNum extends BusinessBase {
    public BusiGetFansFollowerNum() {
        super("user/counts", 110, 111);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.getData().putInt("fans_num", data.optInt("fans_num"));
        params.getData().putInt("follower_num", data.optInt("follower_num"));
        if (request.optBoolean("is_owner")) {
            ((UserMessageManager) FilmtalentApplication.queryPlugin("USERMESSAGEMGR"))
                    .setMessageInfo(5, data.optInt("new_fans_num"), data.optInt("fans_num"));
        }
    }
}

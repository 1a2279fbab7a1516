package com.welnolio.nfvideo.Engine.Business.Login;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONObject;

/**
 * Checks the saved login at start (busi 15). The server takes its token: event 20 with arg1 0 and
 * arg2 0 (signed in, not a new login), on which the main screen asks for the user's info. A token
 * it no longer takes is answered with event 6.
 */
public class BusinessLoginState extends BusinessBase {
    public BusinessLoginState() {
        super("auth/state", 20, 0);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) {
    }
}

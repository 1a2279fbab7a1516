package com.welnolio.nfvideo.Engine.Business.Login;

import android.content.Context;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs the user out (busi 16). The saved login (LoginManager's prefs) is cleared whatever the
 * server answers, then event 20 with arg1 1 tells the screens.
 */
public class BusinessLoginOut extends BusinessBase {
    public BusinessLoginOut() {
        super("auth/logout", 20, 20);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        onFailure(params);
    }

    @Override
    protected void onFailure(EventParams params) {
        FilmtalentApplication.getAppContext().getSharedPreferences(LoginManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
        params.arg1 = 1;
    }
}

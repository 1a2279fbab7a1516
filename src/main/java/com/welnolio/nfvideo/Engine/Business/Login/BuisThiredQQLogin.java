package com.welnolio.nfvideo.Engine.Business.Login;

import android.content.Context;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with a QQ account (busi 19): the server signs in (or registers) the user of the third-
 * party "openid"; the login is saved as LoginManager reads it, then event 100 with the UserInfo,
 * or 101.
 */
public class BuisThiredQQLogin extends BusinessBase {
    public BuisThiredQQLogin() {
        super("login/third", 100, 101);
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        UserInfo user = BusinessJsonParser.parseUserInfo(data.optJSONObject("user_info"));
        FilmtalentApplication.getAppContext().getSharedPreferences(LoginManager.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LoginManager.KEY_USER_ID, data.getString("user_id"))
                .putString(LoginManager.KEY_TOKEN, data.getString("token")).commit();
        params.obj = user;
    }

    @Override
    public void init(int busiId, JSONObject request) {
        super.init(busiId, request);
        try {
            this.request.put("platform", platform());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The name the server keeps the account under. */
    protected String platform() {
        return "qq";
    }
}

package com.welnolio.nfvideo.Data.Login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user (plugin LOGIN_INFO). A login screen stores the user in the SharedPreferences
 * file "login_info" under the keys "user_id" (String) and "token" (String); a user is signed in
 * while "user_id" is set and not empty. The prefs are read on every call, so a login written
 * there takes effect at once.
 */
public class LoginManager {
    public static final String PREFS_NAME = "login_info";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;

    public LoginManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs.getString(KEY_USER_ID, "").length() > 0;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public LoginInfo getLoginInfo() {
        return isLogin() ? new LoginInfo(getUserID(), getToken()) : null;
    }

    /** The signed-in user's id, "0" when nobody is signed in. */
    public String getUserID() {
        return isLogin() ? prefs.getString(KEY_USER_ID, "") : "0";
    }

    /** The session token, "" when there is none. */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }
}

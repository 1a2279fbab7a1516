/*
 * Checks the login state held by the login plugin. When the user is not logged in, it opens the
 * login screen through an implicit intent action and returns false. If the plugin cannot be found,
 * both methods treat the user as logged in and return true.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Login.LoginManager;

/**
 * 检查登录状况工具类
 */
public class LoginChecker {
    public static boolean checkLogin(Context ctx) {
        LoginManager loginManager = (LoginManager)FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if ((null != loginManager) && !loginManager.isLogin()){
            ctx.startActivity(new Intent("com.welnolio.nfvideo.ui.activities.me.login"));
            return false;
        }
        return true;
    }

    /**
     * Same check, but the login screen is started for a result, so the calling activity receives
     * requestCode in onActivityResult when that screen closes.
     */
    public static boolean checkLoginForResult(Activity ctx, int requestCode) {
        LoginManager loginManager = (LoginManager)FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if ((null != loginManager) && !loginManager.isLogin()){
            ctx.startActivityForResult(new Intent("com.welnolio.nfvideo.ui.activities.me.login"), requestCode);
            return false;
        }
        return true;
    }
}

package com.welnolio.nfvideo.Data.UserInfo;

import android.content.Context;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Users' info as the app receives it (plugin USER_INFO_MGR). It keeps every UserInfo that the
 * events 23 (user info got, busi type 14) and 21 (user info set) carry in obj, by user id; it is
 * registered before any screen, so a screen reading it on those events sees the new info.
 */
public class UserInfoManager implements EventListener {
    private final Map<String, UserInfo> users = new HashMap<String, UserInfo>();

    public UserInfoManager(Context context) {
        EventManager2 events = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        events.addListener(23, this);
        events.addListener(21, this);
    }

    @Override
    public synchronized void EventNotify(int eventId, EventParams eventParams) {
        if (eventParams != null && eventParams.obj instanceof UserInfo) {
            UserInfo info = (UserInfo) eventParams.obj;
            users.put(info.userId, info);
        }
    }

    /** The info last received for the user, or null. */
    public synchronized UserInfo getUserInfo(String userId) {
        return users.get(userId);
    }

    /**
     * The signed-in user's info, or null when nobody is signed in; until the info has arrived, one
     * that holds only the saved login's user id.
     */
    public UserInfo getLoginUserInfo() {
        LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        if (!login.isLogin()) {
            return null;
        }
        UserInfo info = getUserInfo(login.getUserID());
        if (info == null) {
            info = new UserInfo();
            info.userId = login.getUserID();
        }
        return info;
    }
}

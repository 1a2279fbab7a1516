package com.welnolio.nfvideo.App.Router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.yunfan.base.utils.Log;

/**
 * Opens the app's screens by intent (an action, or an ACTION_VIEW uri that the manifest maps to a
 * screen). An intent that no screen handles, such as the login screen that is not part of this
 * program, is logged and dropped instead of ending the app.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Router instance = new Router();

    public static Router getInstance() {
        return instance;
    }

    public void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no screen for " + intent);
        }
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no screen for " + intent);
        }
    }
}

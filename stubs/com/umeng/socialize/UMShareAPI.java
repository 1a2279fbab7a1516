// Stand-in for the Umeng share SDK (not served): the share and sign-in service.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share and third-party sign-in service. The stand-in reaches no service: a profile request
 * reports onStart and then onError (no sign-in service here); results and release do nothing.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 2, new UnsupportedOperationException("third-party sign-in is not available"));
    }

    /** A platform screen's result; the stand-in opens none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

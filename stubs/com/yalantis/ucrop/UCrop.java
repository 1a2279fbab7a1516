// Stand-in for the uCrop library (not served): starts the crop screen and reads its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens UCropActivity for an image and reads what it hands back to onActivityResult (request
 * code REQUEST_CROP; RESULT_OK with the output uri, or RESULT_ERROR with the error).
 */
public class UCrop {
    public static final int REQUEST_CROP = 0x6901;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    public static void start(Activity activity, Uri source) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).setData(source), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}

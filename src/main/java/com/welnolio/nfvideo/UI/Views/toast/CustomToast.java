package com.welnolio.nfvideo.UI.Views.toast;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context,
                                 String text, int duration){
        return Toast.makeText(context, text, duration);
    }
}

package com.welnolio.nfvideo.UI.Views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Handler handler = new Handler(Looper.getMainLooper()); // avoid unnecessary object creation
    private static Runnable hideRunnable = new Runnable() { // avoid unnecessary object creation

        @Override
        public void run() {
            toast.cancel();
            toast = null;
        }
    };
    private static Toast toast;

    public static void showToast(Context mContext, String msg, int duration){
        // cancel the pending hide
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.setText(msg); // reuse
        } else {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(hideRunnable, duration);
        toast.show();
    }

    public static void showToastRes(Context mContext, int resId, int duration){
        String msg = mContext.getResources().getString(resId);
        showToast(mContext, msg, duration);
    }

    public static void showShortToast(Context mContext, String msg) {
        showToast(mContext, msg, 2 * 1000);
    }

    public static void showShortToastRes(Context mContext, int resId) {
        showToastRes(mContext, resId, 2 * 1000);
    }
}

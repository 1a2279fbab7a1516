package com.welnolio.nfvideo.UI.Views.toast;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListStateView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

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

    /** errorType of a request that could not reach the server. */
    public static final int ERROR_NETWORK = 259;
    /** errorType of a request that the server refused. */
    public static final int ERROR_SERVER = 258;

    /** ERROR_NETWORK for a failure code below 0 (no connection), else ERROR_SERVER. */
    public static int errorType(int code) {
        return code < 0 ? ERROR_NETWORK : ERROR_SERVER;
    }

    /** Tells what kind of failure a request's code stands for. */
    public static void showErrorToast(Context mContext, int code) {
        if (errorType(code) == ERROR_NETWORK) {
            showShortToastRes(mContext, R.string.yf_common_err_net_failt);
        } else {
            showErrorToast(mContext, mContext.getString(R.string.yf_common_err_server_error), code);
        }
    }

    public static void showErrorToast(Context mContext, int resId, int code) {
        showErrorToast(mContext, mContext.getString(resId), code);
    }

    /** The message followed by the failure code, such as "Failed to like (258)". */
    public static void showErrorToast(Context mContext, String msg, int code) {
        showShortToast(mContext, msg + " (" + code + ")");
    }

    /** Shows the network or server error page of a list for a failure code. */
    public static void showErrorState(ListStateView stateView, int code) {
        stateView.setShowType(errorType(code) == ERROR_NETWORK ? ListStateView.TYPE_NET_ERROR : ListStateView.TYPE_SERVER_ERROR);
    }

    /** Two strings on two lines. */
    public static String buildErrorText(Context mContext, int firstResId, int secondResId) {
        return mContext.getString(firstResId) + "\n" + mContext.getString(secondResId);
    }

    /** Hides the toast that is showing, as a screen closes. */
    public static void cancel(Context mContext) {
        handler.removeCallbacks(hideRunnable);
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void adjustListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Lets the user pick one image; its uri comes back to onActivityResult as the data. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Router.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    /** Lets the user pick several images. */
    public static void pickImages(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Router.getInstance().startActivityForResult(activity, intent, requestCode);
    }

    /**
     * The images of a pickImage/pickImages result, each copied into the cache folder: their file
     * paths (an image that can't be read is left out).
     */
    public static ArrayList<String> getPickedImages(Context context, Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                paths.add(file.getPath());
            } catch (IOException | RuntimeException e) {
                // left out
            }
        }
        return paths;
    }

    public static void showFilmScore(TextView scoreView, FilmInfo filmInfo) {
        scoreView.setText(getGradeText(filmInfo));
    }

    /** The film's score with one decimal, or "" when it has none. */
    public static String getGradeText(FilmInfo filmInfo) {
        return filmInfo.pingfen > 0 ? String.format(Locale.US, "%.1f", filmInfo.pingfen) : "";
    }

    /** The key under which play statistics of a resource are kept: "resId_type", its id first. */
    public static String getStaticsKey(String resId, int type) {
        return resId + "_" + type;
    }
}

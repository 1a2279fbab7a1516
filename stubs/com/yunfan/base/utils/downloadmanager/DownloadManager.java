// Stand-in for the maker's unpublished download manager: downloads a file over HTTP.
package com.yunfan.base.utils.downloadmanager;

import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.downloadmanager.listener.DownloadState;
import com.yunfan.base.utils.downloadmanager.listener.DownloadStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a download on its own thread: fetches param.uri into saveFolder/fileName, trying again up
 * to param.retryCount times, and reports RUNNING with progress, then FINISHED or FAILED.
 */
public class DownloadManager {
    public static void start(final DownloadTaskParam param, final DownloadStateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= param.retryCount; attempt++) {
                    try {
                        download(param, listener);
                        listener.onDownloadStateChanged(new DownloadState(DownloadState.FINISHED, 100));
                        return;
                    } catch (IOException e) {
                        Log.e("DownloadManager", "download failed: " + e);
                    }
                }
                listener.onDownloadStateChanged(new DownloadState(DownloadState.FAILED, 0));
            }
        }, "download").start();
    }

    private static void download(DownloadTaskParam param, DownloadStateListener listener) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(param.uri).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            File folder = new File(param.saveFolder);
            folder.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(folder, param.fileName));
            try {
                byte[] buf = new byte[16 * 1024];
                long done = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloadStateChanged(new DownloadState(DownloadState.RUNNING, progress));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}

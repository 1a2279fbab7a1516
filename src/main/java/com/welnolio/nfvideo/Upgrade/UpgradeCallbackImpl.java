/*
 * Every callback posts under one notification id, so each update replaces the last entry instead
 * of adding another, and onCancel and release take it away. On API 26 and later the entry goes to
 * a low-importance channel made in the constructor.
 */
package com.welnolio.nfvideo.Upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Shows the download of a newer version in a notification: its progress, then how it ended.
 */
public class UpgradeCallbackImpl implements UpgradeCallback {
    private static final String CHANNEL = "upgrade";
    private static final int NOTIFICATION_ID = 1;
    private final Context context;
    private final NotificationManager manager;

    public UpgradeCallbackImpl(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; before that the builder takes no channel id, as in
        // show.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Upgrade", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * progress is a percent of 100; a negative value leaves the bar off, as the end states pass.
     */
    private void show(String text, int progress) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("New version").setContentText(text);
        if (progress >= 0) {
            builder.setProgress(100, progress, false);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onStart() {
        show("Download starting", 0);
    }

    @Override
    public void onProgress(int progress) {
        show("Downloading", progress);
    }

    @Override
    public void onFinish(boolean isSuc) {
        // A finished download reads as checking until onVerified replaces that text with the
        // outcome.
        show(isSuc ? "Downloaded, checking" : "Download failed", -1);
    }

    @Override
    public void onError() {
        show("Download error", -1);
    }

    @Override
    public void onVerified(boolean isSuc) {
        show(isSuc ? "Ready to install" : "The package is damaged", -1);
    }

    @Override
    public void onCancel() {
        manager.cancel(NOTIFICATION_ID);
    }

    @Override
    public void release() {
        manager.cancel(NOTIFICATION_ID);
    }
}

/*
 * Controls the update flow: init with a context, start, stop, and two mode settings.
 */
package com.welnolio.nfvideo.Upgrade;

import android.content.Context;

public interface UpgradeController {

    void init(Context context);

    void start();

    void stop();

    void setForced(boolean isForced);

    void setAutoInstall(boolean isNotify);
}

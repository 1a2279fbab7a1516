package com.welnolio.nfvideo.UI.Utils;

/**
 * Running total of the seconds played since the app started; each play report adds its time.
 */
public class PlayTimeHelper {
    private static int playSeconds;

    public static synchronized void addPlaySeconds(int seconds) {
        playSeconds += seconds;
    }
}

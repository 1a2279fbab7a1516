package com.welnolio.nfvideo;

import android.os.Looper;

import com.welnolio.nfvideo.App.config.AppConfig;

import org.robolectric.shadows.ShadowLooper;

import server.NfServer;

/**
 * What tests and the launcher share: the server stand-in on a free loopback port, and waiting
 * until the requests the screens sent have been answered.
 */
public class AppTestSupport {
    public static NfServer server;

    public static NfServer startServer() throws Exception {
        if (server == null) {
            server = NfServer.start(0);
        }
        AppConfig.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
        return server;
    }

    /** Runs the main looper until no reply has arrived for half a second. */
    public static void waitForReplies() throws InterruptedException {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 500) {
            Thread.sleep(50);
            if (!main.isIdle()) {
                main.idle();
                quietSince = System.currentTimeMillis();
            }
        }
    }
}

package com.welnolio.nfvideo.Upgrade;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Settings.PathConfig;
import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.BuildConfig;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import server.NfServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade: the check at start, the download of a newer package, the install prompt. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Application app;
    private File apk;

    @Before
    public void start() throws Exception {
        // Each test starts from a freshly seeded server and with no downloaded package on disk, so
        // a package can only come from the code under test.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        apk = new File(PathConfig.apkFile);
        apk.delete();
        // the phone's part: a bind to the upgrade service reaches it, and a file:// uri handed to
        // another app is refused, as for every app that targets Android 7 or later
        UpgradeService service = Robolectric.buildService(UpgradeService.class).create().get();
        // Registers the real service's binder, so that bindService from UpgradeControllerImpl
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UpgradeService.class), service.onBind(null));
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        // the file provider keeps its roots for the process; each test's app has a files dir of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clears FileProvider's cached roots, which would otherwise still point at an earlier
        // test's files directory.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void end() {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** The server stand-in's upgrade record, as a new release changes it. */
    private static JSONObject release() throws Exception {
        // Reads NfServer's private db field by reflection. Changes made to the returned object
        // alter what later check replies and downloads see.
        Field db = NfServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JSONObject) db.get(AppTestSupport.server)).getJSONObject("upgrade");
    }

    private static byte[] served() throws Exception {
        try (InputStream in = new URL(AppConfig.SERVER_URL + "files/" + release().getString("file")).openStream()) {
            return in.readAllBytes();
        }
    }

    private ActivityController<MainActivity> openMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitForReplies();
        return main;
    }

    /**
     * Runs the main screen to its end. The first test shows that the download happens only after
     * this, since no package exists before close.
     */
    private static void close(ActivityController<MainActivity> main) throws Exception {
        main.pause().stop().destroy();
        AppTestSupport.waitForReplies();
    }

    private String notice() {
        // Reads the upgrade's notification by id 1 and returns its text line.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** The installer is asked to open the downloaded package. */
    private void assertInstallOffered() {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Matches the authority that UpgradeControllerImpl builds from the package name plus
        // ".files".
        assertEquals("content://com.welnolio.nfvideo.files/upgrade/nfvideo.apk", install.getDataString());
    }

    @Test
    public void aNewerVersionIsDownloadedWhenTheMainScreenClosesAndOfferedForInstall() throws Exception {
        ActivityController<MainActivity> main = openMain();
        assertFalse(apk.exists());
        close(main);
        assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
        assertEquals("Ready to install", notice());
        assertInstallOffered();
    }

    @Test
    public void theSameVersionIsNotDownloadedAndAForcedUpgradeDownloadsAtOnce() throws Exception {
        // With the served version equal to the app's own, the check stops before it sets a url, so
        // closing the screen starts nothing.
        release().put("version_code", BuildConfig.VERSION_CODE);
        close(openMain());
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        release().put("version_code", BuildConfig.VERSION_CODE + 1);
        ((UpgradeComponent) FilmtalentApplication.queryPlugin("UPGRADE_MGR")).getController().setForced(true);
        openMain();
        assertArrayEquals(served(), Files.readAllBytes(apk.toPath()));
        assertInstallOffered();
    }

    @Test
    public void noNetworkAFailedOrDamagedDownloadOfferNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ActivityController<MainActivity> main = openMain();
        // Without an active network, closing the screen downloads nothing. The network is restored
        // afterwards for the next cases.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        close(main);
        assertFalse(apk.exists());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        main = openMain();
        // Stopping the server after the check makes the download itself fail, which the notice
        // reports.
        AppTestSupport.server.stop();
        close(main);
        assertEquals("Download failed", notice());
        assertFalse(apk.exists());

        // A fresh server is needed again because the previous one was stopped.
        AppTestSupport.startServer();
        main = openMain();
        // Changes the release record after the check has answered. The notice must then report a
        // damaged package, and no install may be offered.
        release().put("version_name", "1.1.0 changed after the check");
        close(main);
        assertEquals("The package is damaged", notice());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPackageAlreadyDownloadedIsOfferedWithoutDownloadingAgain() throws Exception {
        byte[] served = served();
        apk.getParentFile().mkdirs();
        // Places the served package where the download would write it before the screen opens.
        Files.write(apk.toPath(), served);
        ActivityController<MainActivity> main = openMain();
        // With the server down, the install can only be offered from the package already on disk.
        AppTestSupport.server.stop();
        close(main);
        assertTrue(apk.exists());
        assertInstallOffered();
    }
}

package com.welnolio.nfvideo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: runs the server stand-in, opens the launcher activity (or the
 * screen that -Daction, -Ddata and -Dextras=key=value,key:int=1 name, as the app's navigation opens
 * it), waits for its replies, prints the texts it shows and saves target/screen.png.
 * Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", application = Launcher.ServedApplication.class)
public class Launcher {

    /** The app as a phone starts it: its server is up, and the app points at it, before the app is created. */
    public static class ServedApplication extends FilmtalentApplication {
        @Override
        public void onCreate() {
            try {
                AppTestSupport.startServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(System.getProperty("action", Intent.ACTION_MAIN));
        if (System.getProperty("action") == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        }
        if (System.getProperty("data") != null) {
            intent.setData(Uri.parse(System.getProperty("data")));
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[0].endsWith(":int")) {
                intent.putExtra(pair[0].substring(0, pair[0].length() - 4), Integer.parseInt(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        AppTestSupport.waitForReplies();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to target/screen.png");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

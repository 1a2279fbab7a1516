/*
 * Two Robolectric tests of the barrage. The first signs in user 1001 against a fresh test server,
 * sends a comment on film 101 through the comment dialog, refreshes the page and plays the film to
 * its end. It then expects the sent comment first among the barrages. The second opens the barrage
 * test screen, adds its image barrage, and checks both the texts and that the view's clock follows
 * the main looper.
 */
package com.welnolio.nfvideo.Barrage;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.d;
import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The barrage: comments running over the video, and the barrage test screen. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuHelperTest {

    /** The texts of the barrages that the view runs. */
    private static List<String> barrages(DanmakuView view) throws Exception {
        // Reads the view's private items list by reflection and keeps the string of each item's m,
        // trimmed.
        Field items = DanmakuView.class.getDeclaredField("items");
        items.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Object item : (List<?>) items.get(view)) {
            texts.add(((d) item).m.toString().trim());
        }
        return texts;
    }

    @Test
    public void theFilmsCommentsRunOverItsVideoAndASentCommentJoinsThem() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.startSignedIn("1001");
        PlayerTestSupport.network(ConnectivityManager.TYPE_WIFI);
        PlayerTestSupport.playable("film-101-1.mp4", 30000);
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", 101);
        // setup runs the page through create, start and resume, and waitForReplies then lets the
        // page's server requests be answered.
        FilmDetailsActivity activity = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup().get();
        AppTestSupport.waitForReplies();

        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.comment_input)).setText("  What a river!  ");
        // The spaces around the typed text do not appear in the expected barrage list.
        dialog.getDialog().findViewById(R.id.comment_send).performClick();
        AppTestSupport.waitForReplies();
        // the page's comments are loaded again (pull to refresh), with the one just sent
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener")
                .get(activity.findViewById(R.id.swip_scrollview))).onRefresh();
        AppTestSupport.waitForReplies();

        activity.findViewById(R.id.tv_play_now).performClick();
        // The finish view showing means the 30000 ms video has played to its end.
        PlayerTestSupport.idle(30);
        assertTrue(activity.findViewById(R.id.fl_play_finish_view).isShown());
        // The sent comment comes first. Texts longer than 15 characters keep their first 15 plus
        // '...': 'Agreed, the end...' is cut, while 'It really does.', exactly 15 characters,
        // stays whole.
        assertEquals(List.of("What a river!", "It really does.", "Agreed, the end...", "Slow, but worth...", "The flood scene..."),
                barrages((DanmakuView) activity.findViewById(R.id.barrage_danmaku)));
    }

    @Test
    public void theTestScreenRunsTheImageBarrageOfItsComments() throws Exception {
        DanmuTestActivity activity = Robolectric.buildActivity(DanmuTestActivity.class,
                new Intent("com.welnolio.nfvideo.Barrage.DanmuTestActivity")).setup().get();
        PlayerTestSupport.idle(1);
        BarrBaseView view = activity.findViewById(R.id.sv_danmaku);
        // Adding the image barrage fills the view with the screen's comments, cut the same way to
        // 15 characters plus '...'.
        activity.findViewById(R.id.addImageBarr).performClick();
        assertEquals(List.of("What a beautifu...", "The music here ...", "I did not see t...", "Second time wat...",
                "Best part of th..."), barrages(view));
        long before = view.getCurrentTime();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The looper's clock moved 2 s, and the view's time must move by exactly 2000 ms, so the
        // view runs off that clock.
        assertEquals(2000, view.getCurrentTime() - before);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on the class itself, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}

/*
 * Follows the film page's show-more on its workers into FilmWorkerAllActivity. The test builds
 * film 101's page, takes the intent that click starts and starts the worker list with it. It then
 * checks the three workers and the worker page a row opens.
 */
package com.welnolio.nfvideo.UI.Activities.FilmWorker;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All the workers of a film, as its film page hands them on, and the worker page they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FilmWorkerAllActivityTest {

    @Test
    public void listsTheFilmsWorkersAndOpensThem() throws Exception {
        AppTestSupport.startServer();
        Intent open = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", 101);
        // Building the film page first gives the intent exactly as the app fills it, worker list
        // extra included.
        FilmDetailsActivity film = Robolectric.buildActivity(FilmDetailsActivity.class, open).setup().get();
        AppTestSupport.waitForReplies();
        film.findViewById(R.id.filmwork_actionbar).findViewById(R.id.tv_show_more).performClick();
        Intent all = shadowOf(film).getNextStartedActivity();

        FilmWorkerAllActivity activity = Robolectric.buildActivity(FilmWorkerAllActivity.class, all).setup().get();
        // Only the main looper is idled, with no wait for server replies, so the rows must come
        // from the intent's data.
        ShadowLooper.idleMainLooper();
        RecyclerView workers = activity.findViewById(R.id.rec_film_work);
        assertEquals(3, workers.getAdapter().getItemCount());
        assertTrue(AppTestSupport.shows(workers.getChildAt(0), "Zhou Ming"));
        assertTrue(AppTestSupport.shows(workers.getChildAt(2), "Gao Wei"));

        workers.getChildAt(2).performClick();
        Intent worker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerContent", worker.getAction());
        // Gao Wei is the third worker, id 503, sent in the extra named film_id together with the
        // name.
        assertEquals(503, worker.getIntExtra("film_id", -1));
        assertEquals("Gao Wei", worker.getStringExtra("film_worker_name"));
    }
}

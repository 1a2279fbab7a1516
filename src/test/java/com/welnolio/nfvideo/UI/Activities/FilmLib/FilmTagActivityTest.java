/*
 * Opens FilmTagActivity for the tag "family" and waits for the server's list. It checks the two
 * films and the end footer, then checks that tapping a film starts the film page with its id.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The films of a tag, from the server, and the film they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FilmTagActivityTest {

    @Test
    public void listsTheFilmsOfTheTagAndOpensThem() throws Exception {
        AppTestSupport.startServer();
        Intent open = new Intent("com.welnolio.nfvideo.UI.Activities.FilmLib.FilmTagActivity").putExtra("film_tag", "family");
        FilmTagActivity activity = Robolectric.buildActivity(FilmTagActivity.class, open).setup().get();
        AppTestSupport.waitForReplies();
        RecyclerView films = activity.findViewById(R.id.rec_tag);
        assertTrue(AppTestSupport.shows(films.getChildAt(0), "River Town"));
        assertTrue(AppTestSupport.shows(films.getChildAt(1), "Paper Kites"));
        // The footer shows there is no more content, so in this data the tag holds just these two
        // films.
        assertTrue(AppTestSupport.shows(films, "No more content"));

        films.getChildAt(1).performClick();
        Intent film = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.filmdetailsactivity", film.getAction());
        // Paper Kites, the second row, is film 103, sent as the int extra the film page reads.
        assertEquals(103, film.getIntExtra("filmid", -1));
    }
}

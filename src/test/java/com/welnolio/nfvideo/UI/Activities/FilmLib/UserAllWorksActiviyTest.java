/*
 * Checks UserAllWorksActiviy for film 101. Its list mixes articles, film cards and videos, and
 * each opens its own deep link. When more works exist than one page holds, reaching the end of the
 * list loads the next page and then shows the no-more footer.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All the users' works about a film: articles, film cards and videos from the server, their pages and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class UserAllWorksActiviyTest {
    /**
     * Set by open so the tap assertions can read the started intents.
     */
    private UserAllWorksActiviy activity;

    private RecyclerView open(int filmId) throws Exception {
        // The activity is started with a bare intent; only the int extra fid, the film id, is
        // read.
        Intent intent = new Intent().putExtra("fid", filmId);
        activity = AppTestSupport.open(UserAllWorksActiviy.class, intent);
        return (RecyclerView) activity.findViewById(R.id.rv);
    }

    @Test
    public void listsTheWorksAboutTheFilmAndOpensThem() throws Exception {
        AppTestSupport.startServer();
        RecyclerView works = open(101);
        assertTrue(AppTestSupport.shows(works.getChildAt(0), "    Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(works.getChildAt(1), "    Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(works.getChildAt(2), "    Ferry crossing, shot by shot"));

        String[] opens = {"welnolio://filmarticle/detail?faid=201", "welnolio://filmlist/detail?flid=301",
                "welnolio://wemedia_video/detail?wid=401"};
        // Child i is paired with opens[i], and each click's intent is taken off the started queue
        // before the next click.
        for (int i = 0; i < opens.length; i++) {
            works.getChildAt(i).performClick();
            assertEquals(opens[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void theNextPageIsAddedWhenTheListEnds() throws Exception {
        AppTestSupport.startServer();
        // Ten extra film cards naming film 101, posted as user 1002, push the works past one page.
        for (int i = 1; i <= 10; i++) {
            JSONObject card = new JSONObject().put("name", "Card " + i)
                    .put("films", new JSONArray().put(new JSONObject().put("film_id", "101")));
            AppTestSupport.post("filmcard/add", card, "1002", "tok-1002");
        }
        RecyclerView works = open(101);
        // ten on the first page, the three others after the end of the list has shown
        assertTrue(AppTestSupport.shows(works, "    Card 10"));
        assertTrue(AppTestSupport.shows(works, "    Ferry crossing, shot by shot"));
        assertTrue(works.findViewById(R.id.tv_list_footer_load_more_none).isShown());
        // Thirteen works (the ten new cards and the three seeded ones) plus the footer row make
        // fourteen items.
        assertEquals(14, works.getAdapter().getItemCount());
    }
}

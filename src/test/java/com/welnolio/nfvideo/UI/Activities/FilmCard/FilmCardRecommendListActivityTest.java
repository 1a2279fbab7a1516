/*
 * Robolectric tests of the list of film cards recommended beside a card. Each test posts its own
 * cards as user 1003 with a film they share with card 301, opens the list for 301 through the id
 * extra and checks what the RecyclerView holds. Card 302 and card 301 itself are expected to stay
 * out of the list. Tapping a row opens that card's details by its flid.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The film cards recommended beside a card, from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FilmCardRecommendListActivityTest {
    /**
     * Set by open, which passes the card id as an int extra named id.
     */
    private FilmCardRecommendListActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    private void open(int id) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardRecommendListActivity").putExtra("id", id);
        activity = AppTestSupport.open(FilmCardRecommendListActivity.class, intent);
    }

    @Test
    public void listsTheCardsThatShareAFilmAndOpensOne() throws Exception {
        JSONObject card = new JSONObject().put("name", "River nights").put("desc", "Two towns.")
                .put("films", new JSONArray().put(new JSONObject().put("film_id", "101")));
        // post returns the server's reply, and the new card's id is read from data.film_list_id so
        // it can be compared with the opened intent.
        int id = AppTestSupport.post("filmcard/add", card, "1003", "tok-1003").getJSONObject("data").getInt("film_list_id");
        open(301);
        RecyclerView list = activity.findViewById(R.id.rec_film);
        assertTrue(AppTestSupport.shows(list, "River nights"));
        assertFalse(AppTestSupport.shows(list, "Hospital stories"));
        // Neither card 302 nor card 301 itself is listed.
        assertFalse(AppTestSupport.shows(list, "Films for a rainy weekend"));

        // Only the new card matches, so it is the first row.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity", opened.getAction());
        assertEquals(id, opened.getIntExtra("flid", -1));
    }

    @Test
    public void moreCardsThanAPageComeOverTwoPagesEachOnce() throws Exception {
        // Eleven cards, each holding film 103, which card 301 also holds.
        for (int i = 1; i <= 11; i++) {
            JSONObject card = new JSONObject().put("name", "Card " + i).put("films", new JSONArray().put(new JSONObject().put("film_id", "103")));
            AppTestSupport.post("filmcard/add", card, "1003", "tok-1003");
        }
        open(301);
        RecyclerView list = activity.findViewById(R.id.rec_film);
        // the tall screen shows the first page's end, which asks for the second: eleven cards and the footer
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.shows(list, "Card 1"));
        // The first and last cards both show, and the total of 12 means each card came once; a
        // page loaded twice would push the count above 12.
        assertTrue(AppTestSupport.shows(list, "Card 11"));
    }

    @Test
    public void aCardThatIsGoneShowsTheErrorPage() throws Exception {
        open(399);
        // For a missing card the error text is shown in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_fail_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rec_film).getVisibility());
    }
}

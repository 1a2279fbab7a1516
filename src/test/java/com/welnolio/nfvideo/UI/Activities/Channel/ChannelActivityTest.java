/*
 * Drives ChannelActivity under Robolectric against the server that AppTestSupport starts before
 * each test, and checks the movie and TV channel pages held in the activity's ViewPager. Each test
 * first calls open with a tab, which sets the activity field that page and films read. It then
 * reads text and taps views on the fragment pages. Taps are checked through the intents
 * Robolectric records, so no other screen really starts.
 */
package com.welnolio.nfvideo.UI.Activities.Channel;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie and TV channels on the server stand-in: banner, tags, film blocks, refresh, paging, taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ChannelActivityTest {
    private ChannelActivity activity;

    /**
     * Runs before every test so the requests the activity makes during open have a server to
     * reach.
     */
    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the channel on the tab as the home tab's channel entries do. */
    private void open(int tab) throws Exception {
        // The tab travels as the int extra "type". open stores the activity in the field every
        // helper reads, so it must run before page, films or any click.
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Common.Comment.ChannelActivity").putExtra("type", tab);
        activity = AppTestSupport.open(ChannelActivity.class, intent);
    }

    /** The channel page of the tab: 0 movies, 1 TV. */
    private View page(int tab) {
        // Goes from the pager's adapter to the fragment at position tab and returns its root view:
        // 0 gives the movies page and 1 the TV page.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager_framgment)).getAdapter()).getItem(tab).getView();
    }

    private RecyclerView films(int tab) {
        return (RecyclerView) page(tab).findViewById(R.id.rec_film);
    }

    /**
     * Posts a card block holding one film as user 1001 with its token. The film id goes as a
     * string ("" + 103 gives "103"). A reply code other than 0 fails the test here, before any
     * later missing-text check.
     */
    private void addFilmCard(String name, int filmId) throws Exception {
        JSONObject card = new JSONObject().put("name", name)
                .put("films", new JSONArray().put(new JSONObject().put("film_id", "" + filmId)));
        assertEquals(0, AppTestSupport.post("filmcard/add", card, "1001", "tok-1001").getInt("code"));
    }

    @Test
    public void eachChannelShowsItsBannerTagsAndFilmsFromTheServerAndAFilmOpens() throws Exception {
        open(0);
        View movies = page(0);
        // The banner's first child is an inner ViewPager, and its adapter count of 1 means the
        // movie channel has exactly one banner item.
        assertEquals(1, ((ViewPager) ((ViewGroup) movies.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(AppTestSupport.shows(movies, "family"));
        assertTrue(AppTestSupport.shows(movies, "Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(movies, "River Town"));
        assertTrue(AppTestSupport.shows(page(1), "Hospital stories"));
        assertTrue(AppTestSupport.shows(page(1), "Night Shift"));

        // layout_f007_1 is a film slot on the movies page; its tap must start a VIEW intent
        // carrying the detail link of film 101.
        movies.findViewById(R.id.layout_f007_1).performClick();
        Intent film = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, film.getAction());
        assertEquals("welnolio://film/detail?filmid=101", film.getDataString());
    }

    @Test
    public void pullToRefreshShowsNewBlocksAndReachingTheEndLoadsTheNextPage() throws Exception {
        open(0);
        // Ten new cards, all pointing to film 103, are posted before the refresh so that the first
        // page after the refresh is filled by them.
        for (int i = 1; i <= 10; i++) {
            addFilmCard("Kites " + i, 103);
        }
        // the pull's listener runs when the spinner's animation ends, so the test hands it on
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // setAccessible is needed because mListener is a private field; calling onRefresh directly
        // skips the pull gesture and the spinner animation.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page(0).findViewById(R.id.swipeRefresh))).onRefresh();
        // Lets the refresh request and the following page load finish and reach the list before
        // the text checks.
        AppTestSupport.waitForReplies();
        // the first page holds the ten new cards; the card that was there comes on the second
        assertTrue(AppTestSupport.shows(films(0), "Kites 10"));
        assertTrue(AppTestSupport.shows(films(0), "Paper Kites"));
        assertTrue(AppTestSupport.shows(films(0), "Films for a rainy weekend"));
    }

    @Test
    public void theBannerTagsAndSearchOpenTheirScreens() throws Exception {
        open(1);
        View tv = page(1);
        ((ViewPager) ((ViewGroup) tv.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("welnolio://film/detail?filmid=102", shadowOf(activity).getNextStartedActivity().getDataString());

        ((ViewGroup) tv.findViewById(R.id.layoutTag)).getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Main.Home.FiltrateFilm", tag.getAction());
        assertEquals(2, tag.getIntExtra("SELECTED_TAG_ID", -1));
        assertEquals(1, tag.getIntExtra("SELECTED_TAG_TYPE_ID", -1));
        assertEquals(2, tag.getIntExtra("type", -1));

        // The search button belongs to the activity itself, not to a page, so it is looked up on
        // the activity.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("com.welnolio.nfvideo.UI.Activity.Srearch", shadowOf(activity).getNextStartedActivity().getAction());
    }
}

/*
 * Hosts the works search tab in a bare FragmentActivity, feeds it queries and checks the result
 * list, the count reported through its callback, opening a result, the publish day on video rows,
 * and the empty state. The fragment is attached with commitNow before any test runs, and search
 * waits for replies after setting the key.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The works tab of search on the server stand-in, in a plain host as the search screen (not part
 * of this program) holds it: what the server finds for a query, and a query with no match.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWorkersTabFragmentTest {
    private FragmentActivity host;
    private SearchWorkersTabFragment fragment;
    /**
     * Starts at -1, so a test can tell the callback never fired from a count of zero.
     */
    private int shownCount = -1;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new SearchWorkersTabFragment();
        // Only arg is kept. The state value passed with it is ignored.
        fragment.setCallback(new SearchTabCallback() {
            @Override
            public void onStateChanged(int state, int arg) {
                shownCount = arg;
            }
        });
        // commitNow attaches the fragment at once, so getView is not null when the tests run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Searches as the search screen does when the user sends a query. */
    private void search(String key) throws Exception {
        fragment.setSearchKey(key);
        AppTestSupport.waitForReplies();
    }

    @Test
    public void showsWhatTheServerFindsAndOpensIt() throws Exception {
        search("river");
        ListView list = fragment.getView().findViewById(R.id.list_search_works);
        assertEquals(1, shownCount);
        assertTrue(AppTestSupport.shows(list, "Lin Yue"));
        TextView title = list.getChildAt(0).findViewById(R.id.lbl_search_works_article_title);
        // The expected title includes the literal "icon " prefix in front of the article title.
        assertEquals("icon Why River Town stays with you", title.getText().toString());

        list.getChildAt(0).performClick();
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.article.details", article.getAction());
        // In this screen faid is read as a string extra.
        assertEquals("201", article.getStringExtra("faid"));
    }

    @Test
    public void aVideosRowShowsTheDayItWasPublished() throws Exception {
        search("in");
        ListView list = fragment.getView().findViewById(R.id.list_search_works);
        // a film card, then two videos
        assertEquals(3, shownCount);
        // Rows 1 and 2 are the two videos after the film card at row 0, and both must show the
        // same publish day.
        for (int row = 1; row < 3; row++) {
            assertEquals("2020-09-13", ((TextView) list.getChildAt(row).findViewById(R.id.lbl_search_works_media_time)).getText().toString());
        }
    }

    @Test
    public void aQueryWithNoMatchShowsTheEmptyState() throws Exception {
        search("zebra");
        TextView empty = fragment.getView().findViewById(R.id.standard_custom_text);
        assertTrue(empty.isShown());
        assertEquals("No results found", empty.getText().toString());
    }
}

/*
 * Drives a series film's page end to end under Robolectric. The page's episode button must start
 * ActivityAllSeries for a result, and tapping the episode labelled "2" there must finish with code
 * 7771 and an index extra. Feeding that result back to the page must then switch its player. The
 * tall screen qualifier gives the lists room to lay out more rows as child views, which the view
 * lookups rely on.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.widget.DetailsVideoViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** All episodes of a series, opened from its film page, and the episode picked there played back on the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ActivityAllSeriesTest {

    /** The first view in the tree that shows the text. */
    private static View find(View view, String text) {
        // Searches depth-first, parent before children, and returns at once a TextView matched by
        // contentEquals, which compares characters so styled text still matches. Otherwise each
        // child is searched in order. Null means no match, and a caller that clicks the result
        // then fails with a NullPointerException.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // ViewGroups are descended.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void picksAnEpisodeThatTheFilmPagePlays() throws Exception {
        AppTestSupport.startServer();
        Intent open = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", 102);
        FilmDetailsActivity film = Robolectric.buildActivity(FilmDetailsActivity.class, open).setup().get();
        AppTestSupport.waitForReplies();
        film.findViewById(R.id.ll_group_serials_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(film).getNextStartedActivityForResult();
        assertEquals(ActivityAllSeries.class.getName(), request.intent.getComponent().getClassName());

        ActivityAllSeries series = Robolectric.buildActivity(ActivityAllSeries.class, request.intent).setup().get();
        // The label "2" is the second episode and its index comes back as 1, so labels count from
        // one and indexes from zero.
        find(series.findViewById(R.id.SerialsSelector), "2").performClick();
        assertEquals(7771, shadowOf(series).getResultCode());
        Intent picked = shadowOf(series).getResultIntent();
        assertEquals(1, picked.getIntExtra("RETURN_ALL_TV_LOCAL_INDEX", -1));

        // Passing the same request intent lets Robolectric match the pending request and call the
        // page's onActivityResult with code and data.
        shadowOf(film).receiveResult(request.intent, 7771, picked);
        DetailsVideoViewWrapper player = film.findViewById(R.id.video_wrapper);
        assertEquals(1, player.getCurFilmPlayType());
        assertEquals(1, player.getCurLocalIdx());
    }
}

/*
 * Checks that the home feed's comments card changes its shown comment over time only while it is
 * attached. Each test starts a fresh server, opens MainActivity and stores the feed's RecyclerView
 * in feed, which scroll and card read. It then compares the card's first comment before and after
 * letting time pass.
 */
package com.welnolio.nfvideo.UI.Views.Widget;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelCommentsFilminfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The home feed's card of a film's comments runs its comments (ScrollPlayer1) only while it is in view. */
@RunWith(RobolectricTestRunner.class)
public class ScrollPlayer1Test {
    private RecyclerView feed;

    /**
     * Lets one second pass after scrolling, so the feed lays out its cards and any requests they
     * start are answered.
     */
    private void scroll(int dy) throws Exception {
        feed.scrollBy(0, dy);
        PlayerTestSupport.idle(1);
    }

    private ModelCommentsFilminfo card() {
        return PlayerTestSupport.find(feed, ModelCommentsFilminfo.class);
    }

    /** The comment on the card's first line. */
    private static String shown(ModelCommentsFilminfo card) {
        // Relies on the card's layout: the first child of scrollPlayer is a LinearLayout whose
        // second child holds the comment view.
        LinearLayout lines = (LinearLayout) card.scrollPlayer.getChildAt(0);
        return ((TextView) lines.getChildAt(1).findViewById(R.id.comment)).getText().toString();
    }

    @Test
    public void theCardInViewRunsItsCommentsAndTheOneThatLeftStops() throws Exception {
        AppTestSupport.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
        feed = activity.findViewById(R.id.rv);
        scroll(450);
        ModelCommentsFilminfo card = card();
        String first = shown(card);
        PlayerTestSupport.idle(2);
        assertNotEquals(first, shown(card));

        // Scrolling another 1000 pixels takes the card out of the window, so its comment must stay
        // the same for three seconds.
        scroll(1000);
        assertFalse(card.isAttachedToWindow());
        String left = shown(card);
        PlayerTestSupport.idle(3);
        assertEquals(left, shown(card));

        scroll(-1000);
        // Looks the card up again, because after scrolling back the feed may show it in a
        // different view instance.
        card = card();
        first = shown(card);
        PlayerTestSupport.idle(2);
        assertNotEquals(first, shown(card));
    }
}

/*
 * Opens a user's page with the navigation intent and checks the profile, works and their like
 * states, the level badge, the empty state for an unknown user, and follow and unfollow. The
 * qualifier gives a 1600dp tall window, so more of the page's cards are laid out at once for the
 * view searches. Follow results are checked both in the UI and in the server's state JSON. One
 * test registers an event-manager listener before the page opens, so it records notifications sent
 * while the page loads.
 */
package com.welnolio.nfvideo.UI.Activities.Me.MePage;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.PlayerTestSupport;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperAirtcle;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperDynamics;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperQuection;
import com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics.ModelPaperShortViedo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's page: info, works and their like states, follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class MePageActivityTest {
    private MePageActivity page;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the user's page as the app's navigation does. */
    private View open(String userId) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
        intent.putExtra("me_page_user_id", userId);
        // The decor view is returned so text searches cover the whole window.
        page = AppTestSupport.open(MePageActivity.class, intent);
        return page.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Scans the server's follows array for an entry with this user_id and follow_id, returning
     * true on the first match and false when none matches.
     */
    private static boolean follows(String userId, String followId) throws Exception {
        JSONArray follows = AppTestSupport.serverState().getJSONArray("follows");
        for (int i = 0; i < follows.length(); i++) {
            if (follows.getJSONObject(i).getString("user_id").equals(userId)
                    && follows.getJSONObject(i).getString("follow_id").equals(followId)) {
                return true;
            }
        }
        return false;
    }

    /** The like box of the work card of the given kind. */
    private static CheckBox likeBox(View view, Class<? extends View> card) {
        // Finds the first view of the given card class, then that card's like box. The cast fails
        // if the view with that id is not a CheckBox.
        return (CheckBox) PlayerTestSupport.find(view, card).findViewById(R.id.ymicl_ck_like);
    }

    @Test
    public void showsTheUsersInfoAndWorksAndFollowAndUnfollowChangeTheFans() throws Exception {
        // Signed in as 1001 and viewing 1002, so the follow button applies to another user.
        AppTestSupport.startSignedIn("1001");
        View screen = open("1002");
        assertTrue(AppTestSupport.shows(screen, "Mia Song"));
        assertTrue(AppTestSupport.shows(screen, "Short videos and long talks"));
        assertTrue(AppTestSupport.shows(screen, "Hospital stories"));
        assertTrue(AppTestSupport.shows(screen, "How the ferry scene was built."));
        assertTrue(AppTestSupport.shows(screen, "Paper Kites is the lightest film of the year."));
        // The fan count goes 0, then 1 after following, then back to 0 after unfollowing.
        assertEquals("0", text(R.id.me_fans_nums));

        TextView follow = page.findViewById(R.id.follow_btn);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        AppTestSupport.waitForReplies();
        assertTrue(follows("1001", "1002"));
        assertEquals("1", text(R.id.me_fans_nums));
        assertEquals("Following", follow.getText().toString());

        // The same button toggles, so a second tap unfollows.
        follow.performClick();
        AppTestSupport.waitForReplies();
        assertFalse(follows("1001", "1002"));
        assertEquals("0", text(R.id.me_fans_nums));
        assertEquals("Follow", follow.getText().toString());
    }

    @Test
    public void aWorkLikedElsewhereShowsAsLiked() throws Exception {
        // The like is posted to the server before the app starts, so the page can only learn of it
        // from the server.
        AppTestSupport.post("like/add", new JSONObject().put("type", 5).put("res_id", "401"), "1001", "tok-1001");
        AppTestSupport.startSignedIn("1001");
        // Registered before open, so notifications fired while the page loads are caught. Only
        // each notification's arg1 is kept.
        final List<Integer> redraws = new ArrayList<Integer>();
        ((EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR")).addListener(3001, new EventListener() {
            @Override
            public void EventNotify(int eventId, EventParams params) {
                redraws.add(params.arg1);
            }
        });
        View screen = open("1002");
        // At least one event 3001 notification must carry arg1 210.
        assertTrue(redraws.contains(210));
        // The liked short video shows as checked, while the article card on the same page stays
        // unchecked.
        assertTrue(likeBox(screen, ModelPaperShortViedo.class).isChecked());
        assertFalse(likeBox(screen, ModelPaperAirtcle.class).isChecked());
    }

    @Test
    public void aFilmAnswerShowsItsFilmWhichATapOpens() throws Exception {
        View answer = PlayerTestSupport.find(open("1002"), ModelPaperDynamics.class);
        assertTrue(AppTestSupport.shows(answer, "Paper Kites"));
        answer.findViewById(R.id.mode_u011).performClick();
        Intent film = shadowOf(page).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.filmdetailsactivity", film.getAction());
        // The default of 0 makes a missing filmid fail the check.
        assertEquals(103, film.getIntExtra("filmid", 0));
    }

    @Test
    public void aQuestionShowsItsText() throws Exception {
        // The expected text keeps its two leading spaces, so the match must be exact.
        assertTrue(AppTestSupport.shows(PlayerTestSupport.find(open("1003"), ModelPaperQuection.class), "  I fell asleep near the end."));
    }

    @Test
    public void aUserWithALevelShowsItsBadgeAndOneWithoutNone() throws Exception {
        open("1002");
        assertEquals(View.VISIBLE, page.findViewById(R.id.me_page_level).getVisibility());
        // The second open replaces page, so the following lookup reads the page of 1003.
        open("1003");
        assertEquals(View.GONE, page.findViewById(R.id.me_page_level).getVisibility());
    }

    @Test
    public void aUserTheServerDoesNotKnowShowsTheEmptyState() throws Exception {
        AppTestSupport.startSignedIn("1001");
        assertTrue(AppTestSupport.shows(open("9999"), "Nothing here yet"));
    }

    @Test
    public void followingWhileSignedOutAsksForLoginAndSendsNothing() throws Exception {
        // onCreate runs with no login stored, so the app is signed out.
        RuntimeEnvironment.getApplication().onCreate();
        open("1002");
        page.findViewById(R.id.follow_btn).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(page).getNextStartedActivity().getAction());
        // The follows array still has the single entry the server started with, so nothing was
        // sent.
        assertEquals(1, AppTestSupport.serverState().getJSONArray("follows").length());
    }
}

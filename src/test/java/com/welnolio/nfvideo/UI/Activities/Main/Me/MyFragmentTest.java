/*
 * Tests the me tab inside the main activity: the signed-in profile and counts, the screen each
 * entry launches, the guest panel when signed out, and the unread badge. openMeTab can store a
 * login, then re-runs the application's onCreate and builds the main activity. It waits for
 * replies, taps the me tab and waits again, so the tab's own requests are answered before any
 * assertion. Started screens are not run; their intents are read back from Robolectric's record of
 * started activities.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: the signed-in user's info, counts and entries, the signed-out panel, the badge. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Starts the app (signed in as userId, unless null) and taps the me tab. */
    private View openMeTab(String userId) throws Exception {
        // A null userId skips the login, so the app starts signed out. Tokens follow the pattern
        // "tok-" plus the id, e.g. "tok-1001".
        if (userId != null) {
            AppTestSupport.login(userId, "tok-" + userId);
        }
        RuntimeEnvironment.getApplication().onCreate();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
        main.findViewById(R.id.btm_menu_me).performClick();
        AppTestSupport.waitForReplies();
        // The root view is returned so text searches cover the whole window, not only the
        // user-info panel.
        return main.findViewById(R.id.rl_userinfo).getRootView();
    }

    /**
     * getNextStartedActivity takes the oldest recorded intent off the queue, so each call sees the
     * intent from its own tap. If the tap started nothing, it returns null and getAction throws.
     */
    private String tapAndTakeAction(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getAction();
    }

    /**
     * The view with this id must be a TextView, or the cast fails.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUsersInfoAndCountsAndItsEntriesOpenTheirScreens() throws Exception {
        View me = openMeTab("1001");
        assertTrue(AppTestSupport.shows(me, "Lin Yue"));
        assertTrue(AppTestSupport.shows(me, "Films every night"));
        assertEquals("1", text(R.id.me_fans_nums));
        assertEquals("1", text(R.id.me_fans_update_count));
        assertEquals("0", text(R.id.me_attention_nums));

        main.findViewById(R.id.me_page_open_details).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity", page.getAction());
        assertEquals("1001", page.getStringExtra("me_page_user_id"));
        // entries and actions are parallel arrays of ten each: the entry at index i must launch
        // the action at index i.
        int[] entries = {R.id.me_page_fans, R.id.me_page_attention, R.id.ll_message, R.id.me_watch_history,
                R.id.me_downloadcache, R.id.me_like, R.id.me_favorite, R.id.me_draft_box, R.id.me_cast, R.id.me_setting};
        String[] actions = {"com.welnolio.nfvideo.ui.activities.me.mepage.fansactivity",
                "com.welnolio.nfvideo.ui.activities.me.mepage.followeractivity",
                "com.welnolio.nfvideo.UI.Activities.Main.Me.MyMessageActivity",
                "com.welnolio.nfvideo.ui.activities.me.mepage.watchhistoryactivity",
                "com.welnolio.nfvideo.UI.Activities.OfflineCache.OCMainActivity",
                "com.welnolio.nfvideo.UI.Activities.Main.Me.MyLikeActivity",
                "com.welnolio.nfvideo.ui.collectfilm",
                "com.welnolio.nfvideo.ui.activities.me.mepage.draft",
                "com.welnolio.nfvideo.UI.Activities.Common.Cast.ActivityDevicesList",
                "com.welnolio.nfvideo.ui.activities.main.my.settingactivity"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(actions[i], tapAndTakeAction(entries[i]));
        }
    }

    @Test
    public void signedOutShowsTheGuestPanelAndEntriesBehindLoginAskForIt() throws Exception {
        openMeTab(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_guestinfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_userinfo).getVisibility());
        // Signed out, messages and favorites ask for login, while watch history still opens its
        // own screen.
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", tapAndTakeAction(R.id.ll_message));
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", tapAndTakeAction(R.id.me_favorite));
        assertEquals("com.welnolio.nfvideo.ui.activities.me.mepage.watchhistoryactivity", tapAndTakeAction(R.id.me_watch_history));
    }

    @Test
    public void theUnreadBadgeFollowsTheMessagesAndClearsWhenTheyAreRead() throws Exception {
        openMeTab("1003");
        // a new reply, as the larger program's message link reports it
        ((UserMessageManager) FilmtalentApplication.queryPlugin("USERMESSAGEMGR")).setMessageInfo(1, 1, 1);
        ((EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR")).sendEvent(700, EventParams.setEventParams(0, 1, 1, null));
        // After the counts are set on the message manager and event 700 is sent, this wait lets
        // the listeners' work finish before the badge is checked.
        AppTestSupport.waitForReplies();
        assertEquals(View.VISIBLE, main.findViewById(R.id.yf_btn_menu_me_badge).getVisibility());
        assertEquals("1", text(R.id.yf_btn_menu_me_badge));
        assertEquals("1", text(R.id.tv_message_num));

        main.findViewById(R.id.ll_message).performClick();
        // The intent recorded from the tap is handed to buildActivity, so the message screen
        // starts with exactly what the me tab sent.
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Read before waiting for replies, so this is the count the screen held right after setup.
        assertEquals(1, messages.newCommentCount);
        AppTestSupport.waitForReplies();
        assertEquals("Replies", messages.commentReplyTab.getText().toString());
        // Once the messages are opened and their replies arrive, the main activity's badge becomes
        // INVISIBLE, keeping its space, and the entry's count becomes GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.yf_btn_menu_me_badge).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_message_num).getVisibility());
        // The server records the read in its reads object under a key made of user id 1003, a
        // colon and 1.
        assertTrue(AppTestSupport.serverState().getJSONObject("reads").has("1003:1"));
    }
}

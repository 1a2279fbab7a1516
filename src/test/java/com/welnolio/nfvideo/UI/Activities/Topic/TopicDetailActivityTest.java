/*
 * Drives TopicDetailActivity under Robolectric against the server that AppTestSupport.startServer
 * runs before each test, and checks both what the page shows and what reaches the server. Each
 * test opens a topic through open, which keeps the resulting activity in the shared field that
 * text and the assertions read. Tests that need a user call AppTestSupport.startSignedIn before
 * open, so the page has that user from its start; the others run signed out. Screens the page
 * starts are not run: their intents are only recorded and read back with getNextStartedActivity.
 * The class runs in a window 2000dp tall, so the recycler lays out more rows than a phone-sized
 * window would.
 */
package com.welnolio.nfvideo.UI.Activities.Topic;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic on the server stand-in: its info, the comments that joined it, joining, likes, a lost topic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopicDetailActivityTest {
    private TopicDetailActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the topic as the app's navigation does. */
    private void open(int topicId) throws Exception {
        // The topic_id extra on this intent is where the page reads its topic from; the activity
        // AppTestSupport.open returns is kept for text and the tests.
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity").putExtra("topic_id", topicId);
        activity = AppTestSupport.open(TopicDetailActivity.class, intent);
    }

    private String text(int id) {
        // Fails the test with an exception if the id is missing or its view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTopicAndItsCommentsAndAJoinIsStoredAndListed() throws Exception {
        // User 1002 is signed in before the page opens, because joining signed out only leads to
        // the login screen, as joiningSignedOutOpensTheLoginInstead shows.
        AppTestSupport.startSignedIn("1002");
        open(901);
        // The header shows the name cut short with an ellipsis, while the join intent below
        // carries the full name "Films about small towns".
        assertEquals("Films about small tow…", text(R.id.atd_topic_name_tv));
        // The participant label reads 1 before the join and must read 2 after it.
        assertEquals("1人参与", text(R.id.atd_topic_people_cnt));
        assertEquals("Which small-town film do you love?", text(R.id.topic_desc).trim());
        View list = activity.findViewById(R.id.atd_recycler_view);
        // The first comment and its author Chen Bo must both be laid out inside the recycler.
        assertTrue(AppTestSupport.shows(list, "River Town, no doubt: the town is a character."));
        assertTrue(AppTestSupport.shows(list, "Chen Bo"));

        activity.findViewById(R.id.atd_btn_join_topic).performClick();
        // The join screen is only recorded here, so the test checks its action and extras and then
        // does that screen's work itself.
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Topic.JoinTopicActivity", join.getAction());
        assertEquals(901, join.getIntExtra("topic_id", -1));
        assertEquals("Films about small towns", join.getStringExtra("topic_name"));
        // the join screen (not part of this program) posts the comment and answers 6402
        JSONObject comment = new JSONObject().put("resType", 10).put("resId", "901").put("shortCommentContent", "Paper Kites, for the coast.");
        // The comment is posted straight to the server as user 1002 with that user's token, and
        // the test requires code 0 before it fakes the return.
        assertEquals(0, AppTestSupport.post("answer/add", comment, "1002", "tok-1002").getInt("code"));
        // Result code 6402 on the recorded join intent is what the page is expected to reload on;
        // the reload's requests run asynchronously, so waitForReplies comes before the list and
        // count are checked.
        shadowOf(activity).receiveResult(join, 6402, null);
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(list, "Paper Kites, for the coast."));
        assertTrue(AppTestSupport.shows(list, "Mia Song"));
        // The count going from 1 to 2 shows that the reload re-reads the topic info as well as its
        // comments.
        assertEquals("2人参与", text(R.id.atd_topic_people_cnt));
    }

    @Test
    public void aCommentsUserAndWordsAndTheShareOpenTheirScreens() throws Exception {
        // Signed out: opening a user's page, a comment and the share dialog needs no sign-in.
        open(901);
        // The ylitc_ ids match the first comment row in the window, which is comment 703 by user
        // 1003.
        activity.findViewById(R.id.ylitc_user_avatar).performClick();
        assertEquals("1003", shadowOf(activity).getNextStartedActivity().getStringExtra("me_page_user_id"));
        activity.findViewById(R.id.ylitc_comment_area).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals("703", comment.getStringExtra("scid"));
        // The intent is resolved through the package manager, so the check is on the activity the
        // manifest maps it to, not on its action string.
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity",
                activity.getPackageManager().resolveActivity(comment, 0).activityInfo.name);

        activity.findViewById(R.id.atd_img_share).performClick();
        // The copy-link entry of the latest dialog must put the share_url of the server's first
        // topic on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.yf_share_copy_article_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppTestSupport.serverState().getJSONArray("topics").getJSONObject(0).getString("share_url"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void joiningSignedOutOpensTheLoginInstead() throws Exception {
        open(901);
        activity.findViewById(R.id.atd_btn_join_topic).performClick();
        // The login screen starts and a toast asks the user to log in first; the null that follows
        // shows the join screen was not started as well.
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void likingACommentReachesTheServer() throws Exception {
        AppTestSupport.startSignedIn("1002");
        open(901);
        CheckBox like = activity.findViewById(R.id.ylitc_ck_like);
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // holds looks in the server's likes record for user 1002 with 11 and 703 as passed, so the
        // like must have reached the server, not only the checkbox.
        assertTrue(AppTestSupport.holds("likes", "1002", 11, "703"));
        // The checkbox is looked up again, so the check covers the row as shown after the reply:
        // checked, with the count text 1.
        assertTrue(((CheckBox) activity.findViewById(R.id.ylitc_ck_like)).isChecked());
        assertEquals("1", ((CheckBox) activity.findViewById(R.id.ylitc_ck_like)).getText().toString());
    }

    @Test
    public void aPullToRefreshWhoseCommentsFailStopsSpinningAndKeepsTheComments() throws Exception {
        open(901);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.atd_swipe_refresh);
        // The real address is saved for restoring; appending gone/ makes the refresh's requests
        // fail.
        String server = AppConfig.SERVER_URL;
        AppConfig.SERVER_URL = server + "gone/";
        // The spinner is turned on by hand, as a pull would, so the test can check that the failed
        // refresh turns it off.
        swipe.setRefreshing(true);
        activity.onRefresh();
        AppTestSupport.waitForReplies();
        // Restored before any assert, so a failing assert does not leave the static address wrong
        // for the tests that follow.
        AppConfig.SERVER_URL = server;
        assertFalse(swipe.isRefreshing());
        // Comments loaded before the failed refresh must still be in the list.
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.atd_recycler_view), "River Town, no doubt: the town is a character."));
    }

    @Test
    public void aTopicThatIsGoneShowsTheErrorPage() throws Exception {
        // Topic 999 is not on the server, which answers 404.
        open(999);
        // The join button is hidden, the empty view shows the error text, and the toast carries
        // the status code.
        assertEquals(View.GONE, activity.findViewById(R.id.atd_btn_join_topic).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.atl_content_empty).getVisibility());
        assertEquals("Server error\nPlease try again later", text(R.id.atd_load_rst_text));
        assertEquals("Server error (404)", ShadowToast.getTextOfLatestToast());
    }
}

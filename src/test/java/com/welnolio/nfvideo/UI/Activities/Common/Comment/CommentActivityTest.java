/*
 * Exercises CommentActivity for a film's comments against the server AppTestSupport starts. Each
 * test opens the screen with the intent the film page sends and waits for the first load. It then
 * acts on list rows, dialogs and toasts, and checks both the views and the server's stored data
 * through serverState and holds. open sets the controller and activity fields that every helper
 * reads, and a test that recreates the activity must take activity from the controller again.
 * Failed requests come from pointing AppConfig.SERVER_URL at a port that was just closed; each
 * test restores the saved URL before a request must succeed.
 */
package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of a resource on the server stand-in: list and pages, post and reply, like, report, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CommentActivityTest {
    /**
     * The action the screen starts when a signed-out user comments, likes, uses a row menu or
     * sends a reply; started() is compared with it.
     */
    private static final String LOGIN = "com.welnolio.nfvideo.ui.activities.me.login";
    /**
     * Kept so tests can call recreate; the activity it returns then replaces the activity field.
     */
    private ActivityController<CommentActivity> controller;
    private CommentActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens a film's comments the way the film page does: type 3, the film id as a string. */
    private CommentActivity open(String film, int initBelong) throws Exception {
        // Before building the activity, open resolves this intent through the package manager and
        // asserts that it reaches CommentActivity, so the intent filter is checked too. An
        // init_show_belong_type of 1 opens on all comments and 2 on friends' comments, as the
        // headers in the tests show.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.commonactivity");
        intent.putExtra("comment_type", 3);
        intent.putExtra("res_id", film);
        intent.putExtra("comment_show_belong_type", 3);
        intent.putExtra("init_show_belong_type", initBelong);
        String screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(CommentActivity.class.getName(), screen);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        activity = controller.get();
        // Waits for the first list request so callers can read rows straight away.
        AppTestSupport.waitForReplies();
        return activity;
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.ll_comment);
    }

    /** The row that shows the comment's text. */
    private View row(String comment) {
        // Scans only the children the ListView has laid out, so a row off screen is not found. It
        // throws instead of returning null, so a missing comment fails with its text.
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView content = list().getChildAt(i).findViewById(R.id.tv_comment_content);
            if (content != null && content.getText().toString().equals(comment)) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + comment);
    }

    private Dialog commentDialog() {
        // Idling the main looper first lets pending fragment transactions run. It returns null
        // when the fragment is absent or no longer added, and tests use that null to check that
        // the box closed.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog");
        return dialog == null || !dialog.isAdded() ? null : dialog.getDialog();
    }

    private String started() {
        // getNextStartedActivity hands each recorded intent out once, so every call sees the next
        // start. It returns null when nothing started, and getAction then throws.
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    /** Types the text into the open comment dialog and sends it. */
    private void send(String text) throws Exception {
        // The comment dialog must be showing; when commentDialog returns null, this line throws.
        Dialog dialog = commentDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText(text);
        dialog.findViewById(R.id.comment_send).performClick();
        AppTestSupport.waitForReplies();
    }

    /** Opens the row's menu and returns the text of its first option. */
    private TextView menu(String comment) {
        // Taps the row's setting icon and reads the first option of the dialog it opens. Signed in
        // as 1001, the option reads "Report" on another user's comment and "Delete" on 1001's own.
        row(comment).findViewById(R.id.cmt_setting).performClick();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1);
    }

    private JSONObject stored(String comment) throws Exception {
        // Matches stored comments by exact text and returns null when none matches; tests use the
        // null to prove a delete or a refused post.
        JSONArray comments = AppTestSupport.serverState().getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            if (comments.getJSONObject(i).getString("comment").equals(comment)) {
                return comments.getJSONObject(i);
            }
        }
        return null;
    }

    private Dialog dialogFragment(String tag) {
        ShadowLooper.idleMainLooper();
        // Unlike commentDialog, this casts the tagged fragment without a null check, so the
        // fragment must already exist.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static int closedPort() throws Exception {
        // Binding port 0 lets the system pick a free port. Closing the socket at once leaves a
        // local port where connections fail, and the tests point requests at it to make them fail.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return socket.getLocalPort();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void listsHotThenNewestCommentsPagesAndTheFooterRetriesAFailedPage() throws Exception {
        // Ten more comments by user 1002 on film 101 raise the header count from the 4 seen in the
        // other tests to 14.
        for (int i = 1; i <= 10; i++) {
            JSONObject comment = new JSONObject().put("type", 3).put("res_id", "101").put("comment_content", "Note " + i);
            AppTestSupport.post("comment/add", comment, "1002", "tok-1002");
        }
        open("101", 1);
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), "All comments (14)"));
        // Row 0 is the hot comment, shown above the newest ones.
        assertEquals("The flood scene took my breath away.", ((TextView) list().getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
        assertTrue(AppTestSupport.shows(list(), "Note 10"));
        // the hot comment and the first page of ten, then the footer
        assertEquals(12, list().getCount());

        String server = AppConfig.SERVER_URL;
        // From here requests fail. Selecting position 11, the footer, starts the next page's load,
        // and its failure shows the footer's retry button.
        AppConfig.SERVER_URL = "http://127.0.0.1:" + closedPort() + "/";
        list().setSelection(11);
        AppTestSupport.waitForReplies();
        View retry = activity.findViewById(R.id.tv_list_footer_retry_btn);
        assertTrue(retry.isShown());
        // The URL is restored before the retry so the retried page loads. The count goes from 12
        // to 15, three more rows. Selecting position 14, the new footer, then shows the no-more
        // footer.
        AppConfig.SERVER_URL = server;
        retry.performClick();
        AppTestSupport.waitForReplies();
        assertEquals(15, list().getCount());
        list().setSelection(14);
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(list(), "Slow, but worth it."));
        assertTrue(activity.findViewById(R.id.tv_list_footer_load_more_none).isShown());
    }

    @Test
    public void postingAndReplyingStoreTheCommentsWhichTheScreenListsAgainWhenReopened() throws Exception {
        // Signing in before open means the screen starts as user 1001.
        AppTestSupport.startSignedIn("1001");
        open("101", 1);
        // The bar opens the comment box. After the send the box is closed (commentDialog gives
        // null), and the new comment sits at row 1, after the hot comment.
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        send("A quiet masterpiece.");
        assertNull(commentDialog());
        assertEquals("1001", stored("A quiet masterpiece.").getString("user_id"));
        assertEquals("The flood scene took my breath away.", ((TextView) list().getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("A quiet masterpiece.", ((TextView) list().getChildAt(1).findViewById(R.id.tv_comment_content)).getText().toString());

        // Tapping a row's container opens the reply box with a hint naming that comment's author.
        // The stored ref_cid 802 ties the reply to that comment, and the new row quotes it as
        // author, colon, text.
        row("Slow, but worth it.").findViewById(R.id.container).performClick();
        assertEquals("Reply to Chen Bo", ((EditText) commentDialog().findViewById(R.id.comment_input)).getHint().toString());
        send("Me too.");
        assertEquals("802", stored("Me too.").getString("ref_cid"));
        assertTrue(AppTestSupport.shows(row("Me too."), "Chen Bo: Slow, but worth it."));

        // Finishing and reopening makes the rows come from the server again, not from the old
        // screen.
        activity.finish();
        open("101", 1);
        assertTrue(AppTestSupport.shows(list(), "A quiet masterpiece."));
        assertTrue(AppTestSupport.shows(list(), "Me too."));
    }

    @Test
    public void likingReportingAndDeletingMyOwnChangeTheServer() throws Exception {
        // A like of type 2 on comment 801 is stored before the screen opens, so that row's box
        // arrives checked. Comment likes use type 2 with the comment id as res_id.
        AppTestSupport.post("like/add", new JSONObject().put("type", 2).put("res_id", "801"), "1001", "tok-1001");
        AppTestSupport.startSignedIn("1001");
        open("101", 1);
        // a like made elsewhere comes back with the list
        assertTrue(((CheckBox) row("The flood scene took my breath away.").findViewById(R.id.cb_comment_zan)).isChecked());
        CheckBox like = (CheckBox) row("Slow, but worth it.").findViewById(R.id.cb_comment_zan);
        // The first click stores the like on 802, shown by holds, and the row's box then reads
        // checked with count "1". The second click removes the like.
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.holds("likes", "1001", 2, "802"));
        like = (CheckBox) row("Slow, but worth it.").findViewById(R.id.cb_comment_zan);
        assertTrue(like.isChecked());
        assertEquals("1", like.getText().toString());
        like.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.holds("likes", "1001", 2, "802"));

        // Reporting another user's comment opens the complaint dialog. The stored complaint holds
        // the comment id 802 and the typed reason.
        TextView report = menu("Slow, but worth it.");
        assertEquals("Report", report.getText().toString());
        report.performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.complaint_input)).setText("Spoils the ending");
        complaint.findViewById(R.id.complaint_submit).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        JSONObject filed = AppTestSupport.serverState().getJSONArray("complaints").getJSONObject(0);
        assertEquals("802", filed.getString("res_id"));
        assertEquals("Spoils the ending", filed.getString("comment"));

        // On 1001's own comment the first option is Delete, and the request goes out only after
        // the prompt's confirm.
        TextView delete = menu("Agreed, the ending pays it all back.");
        assertEquals("Delete", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertNull(stored("Agreed, the ending pays it all back."));
        assertFalse(AppTestSupport.shows(list(), "Agreed, the ending pays it all back."));
    }

    @Test
    public void signedOutTheScreenAsksForTheLoginAndSignedInAnEmptyCommentSendsNothing() throws Exception {
        // Signed out, opening the box, liking, using the menu and sending a reply each start the
        // login action and change nothing; the like box stays unchecked.
        open("101", 1);
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        assertEquals(LOGIN, started());
        assertNull(commentDialog());
        CheckBox like = (CheckBox) row("Slow, but worth it.").findViewById(R.id.cb_comment_zan);
        like.performClick();
        assertEquals(LOGIN, started());
        assertFalse(like.isChecked());
        menu("Slow, but worth it.").performClick();
        assertEquals(LOGIN, started());
        // a reply's box opens signed out; its send asks for the login
        row("Slow, but worth it.").findViewById(R.id.container).performClick();
        send("Me too.");
        assertEquals(LOGIN, started());
        // Dismissing and idling removes the fragment before the signed-in part opens the box
        // again.
        commentDialog().dismiss();
        ShadowLooper.idleMainLooper();

        AppTestSupport.login("1001", "tok-1001");
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        // Text of spaces alone sends nothing. The box stays open and the server still holds its
        // starting 6 comments, 2 likes and no complaints.
        send("   ");
        assertTrue(commentDialog().isShowing());
        JSONObject state = AppTestSupport.serverState();
        assertEquals(6, state.getJSONArray("comments").length());
        assertEquals(2, state.getJSONArray("likes").length());
        assertEquals(0, state.getJSONArray("complaints").length());
    }

    @Test
    public void aReplyFromTheQuoteGoesToTheQuotedComment() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open("101", 1);
        // Tapping a row's quoted comment opens the quote dialog with the quoted text. Its reply
        // button opens the comment box aimed at the quoted comment, so the reply's ref_cid is 803.
        row("It really does.").findViewById(R.id.container_ref_comment).performClick();
        Dialog quote = dialogFragment("comment_ref_dialog");
        assertEquals("Agreed, the ending pays it all back.", ((TextView) quote.findViewById(R.id.comment_ref_content)).getText().toString());
        quote.findViewById(R.id.comment_ref_reply).performClick();
        send("Same here.");
        assertEquals("803", stored("Same here.").getString("ref_cid"));
        assertTrue(AppTestSupport.shows(row("Same here."), "Lin Yue: Agreed, the ending pays it all back."));
    }

    @Test
    public void theQuoteAndTheCommentBoxOpenWhileTheScreenIsRecreatedLeaveItWorking() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open("101", 1);
        row("It really does.").findViewById(R.id.container_ref_comment).performClick();
        // The quote dialog is showing at the first recreate and the comment box at the second.
        // After each recreate the activity is taken from the controller again, and the box must
        // still open and send.
        dialogFragment("comment_ref_dialog");
        activity = controller.recreate().get();
        AppTestSupport.waitForReplies();
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        assertTrue(commentDialog().isShowing());
        activity = controller.recreate().get();
        AppTestSupport.waitForReplies();
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        send("Seen again after the turn.");
        assertTrue(AppTestSupport.shows(list(), "Seen again after the turn."));
    }

    @Test
    public void aFailedPullToRefreshKeepsTheShownCommentsAndItsRetryKeepsThemToo() throws Exception {
        open("101", 1);
        String server = AppConfig.SERVER_URL;
        // The refresh is run against the closed port. The shown rows and the header count of 4
        // must survive the failure, and so must a footer retry once the URL is back.
        AppConfig.SERVER_URL = "http://127.0.0.1:" + closedPort() + "/";
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.fmm_swipe_container))).onRefresh();
        AppTestSupport.waitForReplies();
        AppConfig.SERVER_URL = server;
        assertTrue(AppTestSupport.shows(list(), "Slow, but worth it."));
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), "All comments (4)"));
        activity.findViewById(R.id.tv_list_footer_retry_btn).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(list(), "Slow, but worth it."));
    }

    @Test
    public void anEmptyListSaysSoAFailedOneShowsTheErrorPageWithoutTheInputBarAndATapReloads() throws Exception {
        // Film 102 has no comments: the content area says so and the input bar still shows.
        open("102", 1);
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.comment_content), "No comments yet"));
        assertTrue(activity.findViewById(R.id.ll_fake_comment_area).isShown());
        activity.finish();

        String server = AppConfig.SERVER_URL;
        // With the server unreachable the first load fails, so the error text shows and the input
        // bar hides. A tap on the error text's parent reloads, and the bar comes back.
        AppConfig.SERVER_URL = "http://127.0.0.1:" + closedPort() + "/";
        open("101", 1);
        View failed = activity.findViewById(R.id.loading_fail_tv);
        assertTrue(failed.isShown());
        assertFalse(activity.findViewById(R.id.ll_fake_comment_area).isShown());
        AppConfig.SERVER_URL = server;
        ((View) failed.getParent()).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(list(), "Slow, but worth it."));
        assertTrue(activity.findViewById(R.id.ll_fake_comment_area).isShown());
    }

    @Test
    public void theFriendsListHoldsOnlyTheCommentsOfWhomIFollowAndTheOptionsSwitchToAll() throws Exception {
        AppTestSupport.startSignedIn("1002");
        // Signed in as 1002 and opened with 2, the header counts friends' comments as 1. Only the
        // comment by someone 1002 follows appears, marked with the friend tag.
        open("101", 2);
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), "Friends' comments (1)"));
        assertTrue(row("Agreed, the ending pays it all back.").findViewById(R.id.tv_comment_friend).isShown());
        assertFalse(AppTestSupport.shows(list(), "Slow, but worth it."));

        // The toolbar's right button shows the fragment tagged "dialog". Its first option switches
        // to all comments, where rows by users not followed carry no friend tag.
        activity.findViewById(R.id.base_toolbar_right).performClick();
        dialogFragment("dialog").findViewById(R.id.tv_option_1).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(activity.getWindow().getDecorView(), "All comments (4)"));
        assertTrue(AppTestSupport.shows(list(), "The flood scene took my breath away."));
        assertFalse(row("Slow, but worth it.").findViewById(R.id.tv_comment_friend).isShown());
    }

    @Test
    public void refusalsByTheServerAreToldAndLeaveTheScreenAsItWas() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open("101", 1);
        // the comment goes from the server while the screen shows it
        AppTestSupport.post("comment/delete", new JSONObject().put("cid", "803"), "1001", "tok-1001");
        row("Agreed, the ending pays it all back.").findViewById(R.id.cb_comment_zan).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Like failed (404)", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row("Agreed, the ending pays it all back.").findViewById(R.id.cb_comment_zan)).isChecked());
        menu("Agreed, the ending pays it all back.").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Failed to delete the comment (404)", ShadowToast.getTextOfLatestToast());
        activity.finish();

        // and the film while its comments are open
        open("999", 1);
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        send("Hello?");
        assertEquals("Server error (582)", ShadowToast.getTextOfLatestToast());
        assertTrue(commentDialog().findViewById(R.id.comment_send).isEnabled());
        assertNull(stored("Hello?"));
    }
}

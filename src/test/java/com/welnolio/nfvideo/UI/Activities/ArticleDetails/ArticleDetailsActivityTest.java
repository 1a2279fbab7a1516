package com.welnolio.nfvideo.UI.Activities.ArticleDetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H007;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article on the server stand-in: its content, like, the film collect in its page, menus and errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class ArticleDetailsActivityTest {
    /**
     * Overwritten by each open call, so after a second open the earlier screen is no longer
     * reachable from here.
     */
    private ArticleDetailsActivity activity;

    /** Starts the app and taps the article on the home feed: the intent that opens it. */
    private Intent fromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
        RecyclerView feed = main.findViewById(R.id.rv);
        // Only rows that are laid out are children of the RecyclerView, and the h8000dp qualifier
        // makes the screen tall enough to lay out many of them. The first ModelArticle row is
        // tapped on its content container; if there is none, nothing is clicked.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (feed.getChildAt(i) instanceof ModelArticle) {
                feed.getChildAt(i).findViewById(R.id.yma_article_content_container).performClick();
                break;
            }
        }
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once, and it gives null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private ArticleDetailsActivity open(Intent intent) throws Exception {
        activity = AppTestSupport.open(ArticleDetailsActivity.class, intent);
        return activity;
    }

    private ArticleDetailsActivity open(String id) throws Exception {
        // The id is put in as a String extra under "faid".
        return open(new Intent("com.welnolio.nfvideo.ui.article.details").putExtra("faid", id));
    }

    private CheckBox like() {
        return (CheckBox) activity.findViewById(R.id.ck_like);
    }

    @Test
    public void showsTheArticleAndALikeComesBackFromTheServerOnReopen() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1003", "tok-1003");
        Intent intent = fromHome();
        open(intent);
        View page = activity.findViewById(R.id.ll_curiousness_details);
        assertTrue(AppTestSupport.shows(page, "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(page, "Lin Yue"));
        // The article body is checked in the HTML handed to the WebView through
        // loadDataWithBaseURL, because the web content is not a tree of child views.
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("heart of River Town"));
        assertTrue(AppTestSupport.shows(page, "A night with Night Shift"));
        assertTrue(AppTestSupport.shows(page, "Night Shift is best watched in one go."));
        assertTrue(AppTestSupport.shows(page, "Great reading of the ferry scenes."));

        like().performClick();
        AppTestSupport.waitForReplies();
        // The like is first confirmed on the server, for user 1003, type 1 and resource 201, and
        // only then in the checkbox.
        assertTrue(AppTestSupport.holds("likes", "1003", 1, "201"));
        assertTrue(like().isChecked());
        assertTrue(like().isEnabled());

        // the app starts anew, its main screen first, and opens the article again
        activity.finish();
        // The app restarts as user 1003 and the same intent from the feed is reused. The checked
        // box and a like count of 2 in ResStateManager must then come back from the state the app
        // reads on reopening.
        AppTestSupport.startSignedIn("1003");
        open(intent);
        assertTrue(like().isChecked());
        assertEquals(2, ((ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr")).getLikeCount(1, "201"));
    }

    /** The last dialog shown, with the view of the given id clicked. */
    private void tapInDialog(int id) {
        // Only the most recent dialog is searched, so each tap must come right after the dialog it
        // targets has been shown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void aReaderReportsTheArticleAndTheOwnerDeletesIt() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1003", "tok-1003");
        open("201");
        activity.findViewById(R.id.fl_setting_layout).performClick();
        // For this reader, the menu's first option leads to the complaint dialog, whose input is
        // filled before submit.
        tapInDialog(R.id.tv_option_1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.complaint_input)).setText("Spoils the ending");
        tapInDialog(R.id.complaint_submit);
        AppTestSupport.waitForReplies();
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        // Index 0 is read, so this report must be the first complaint the server keeps.
        JSONObject complaint = AppTestSupport.serverState().getJSONArray("complaints").getJSONObject(0);
        assertEquals("201", complaint.getString("res_id"));
        assertEquals(1, complaint.getInt("type"));
        assertEquals("Spoils the ending", complaint.getString("comment"));
        assertEquals("1003", complaint.getString("user_id"));

        AppTestSupport.login("1001", "tok-1001");
        open("201");
        activity.findViewById(R.id.fl_setting_layout).performClick();
        // Signed in as 1001, the article's author as the follow test shows, the same first option
        // opens a confirm prompt instead of the complaint dialog.
        tapInDialog(R.id.tv_option_1);
        tapInDialog(R.id.base_prompt_confirm);
        AppTestSupport.waitForReplies();
        assertEquals("Article deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // After 201 is removed, one article is left on the server.
        assertEquals(1, AppTestSupport.serverState().getJSONArray("articles").length());
    }

    @Test
    public void anArticleTheServerDoesNotHoldShowsTheDeletedStateAndALinkWithoutAnIdCloses() throws Exception {
        AppTestSupport.startServer();
        open("299");
        assertEquals("This content no longer exists", ShadowToast.getTextOfLatestToast());
        // For an unknown id, the toast and the state shown in the page carry the same message.
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.fl_contain), "This content no longer exists"));
        // A deep link whose faid is not a number makes the screen finish.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("welnolio://filmarticle/detail?faid=abc")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutALikeOrTheMenuOpensTheLogin() throws Exception {
        AppTestSupport.startServer();
        open("201");
        like().performClick();
        // Signed out, the tapped box ends up unchecked and the login screen is started; the menu
        // does the same.
        assertFalse(like().isChecked());
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.fl_setting_layout).performClick();
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        // The likes array still holds 2 entries after the signed-out tap, so no like reached the
        // server.
        assertEquals(2, AppTestSupport.serverState().getJSONArray("likes").length());
    }

    @Test
    public void aFilmOfThePageIsCollectedAndOpenedAndItsStateReadAgainOnReturn() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1003", "tok-1003");
        // the main screen under the article turns collect replies into the toast and the page's events
        fromHome();
        open("201");
        ResStateManager states = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
        // what the article page hands back when its film is collected, then uncollected, then tapped
        activity.onCollectStatus("101", 1);
        // The wait lets the collect request reach the server before holds checks type 3 and film
        // 101 for user 1003.
        AppTestSupport.waitForReplies();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.holds("collects", "1003", 3, "101"));
        activity.onCollectStatus("101", 0);
        AppTestSupport.waitForReplies();
        assertFalse(AppTestSupport.holds("collects", "1003", 3, "101"));
        // The uncollect must show up in ResStateManager as well as on the server.
        assertFalse(states.isSaved(3, "101"));

        activity.onFilmClick("101");
        AppTestSupport.waitForReplies();
        // The film is opened for a result, so its intent is read from the for-result queue. The
        // result delivered below is what makes the page read the collect state again.
        Intent film = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.welnolio.nfvideo.ui.filmdetailsactivity", film.getAction());
        assertEquals(101, film.getIntExtra("filmid", 0));
        // collected on the film's page, then back
        AppTestSupport.post("collect/add", new JSONObject().put("type", 3).put("res_id", "101"), "1003", "tok-1003");
        shadowOf(activity).receiveResult(film, Activity.RESULT_OK, null);
        AppTestSupport.waitForReplies();
        assertTrue(states.isSaved(3, "101"));
    }

    @Test
    public void aCommentPostedFromThePageShowsAndIsLikedAndDeletedThere() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1002", "tok-1002");
        open("201");
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        // The main looper runs its pending work, so the comment dialog is showing before
        // ShadowDialog is asked for it.
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_input)).setText("The ferry is the town");
        tapInDialog(R.id.comment_send);
        AppTestSupport.waitForReplies();
        assertEquals("Comment posted", ShadowToast.getTextOfLatestToast());
        // The new comment is expected as the first child of the list.
        View mine = ((ViewGroup) activity.findViewById(R.id.list_details_comment)).getChildAt(0);
        assertTrue(AppTestSupport.shows(mine, "The ferry is the town"));
        // Index 6 is the seventh kept comment; with six to start with, that is the one just
        // posted. The count of 6 after the delete checks the same arithmetic.
        String id = AppTestSupport.serverState().getJSONArray("comments").getJSONObject(6).getString("id");

        mine.findViewById(R.id.cb_comment_zan).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.holds("likes", "1002", 2, id));
        // The delete goes through the comment's own menu: its first option, then the confirm
        // prompt.
        mine.findViewById(R.id.cmt_setting).performClick();
        tapInDialog(R.id.tv_option_1);
        tapInDialog(R.id.base_prompt_confirm);
        AppTestSupport.waitForReplies();
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(6, AppTestSupport.serverState().getJSONArray("comments").length());
        // Searching ll_comment checks the whole comment area, not just the list, for the removed
        // text.
        assertFalse(AppTestSupport.shows(activity.findViewById(R.id.ll_comment), "The ferry is the town"));
    }

    @Test
    public void aReplyDraftComesBackWhenTheSameCommentIsTappedAgain() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1002", "tok-1002");
        open("201");
        View comment = ((ViewGroup) activity.findViewById(R.id.list_details_comment)).getChildAt(0);
        comment.findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_input)).setText("Half a reply");
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog")).dismiss();
        ShadowLooper.idleMainLooper();
        comment.findViewById(R.id.container).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Half a reply", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.comment_input)).getText().toString());
    }

    @Test
    public void theAuthorIsFollowedAndUnfollowedFromThePage() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1003", "tok-1003");
        open("201");
        View follow = activity.findViewById(R.id.ll_state_area);
        follow.performClick();
        AppTestSupport.waitForReplies();
        // Each tap toggles the follow: follows goes from 1 to 2 entries and the Model_H007 state
        // to 1, then back to 1 entry and state 0.
        assertEquals("Followed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((Model_H007) activity.findViewById(R.id.mode_h007)).getState());
        assertEquals(2, AppTestSupport.serverState().getJSONArray("follows").length());
        follow.performClick();
        AppTestSupport.waitForReplies();
        assertEquals(0, ((Model_H007) activity.findViewById(R.id.mode_h007)).getState());
        assertEquals(1, AppTestSupport.serverState().getJSONArray("follows").length());

        // the author's own article offers no follow
        AppTestSupport.login("1001", "tok-1001");
        open("201");
        // For the author, the follow area is GONE rather than only disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_state_area).getVisibility());
    }
}

/*
 * Robolectric tests of the film card detail screen for card 301 and the missing card 399, checking
 * both what is shown and what the server records. Setup starts the server, and each test then
 * chooses its sign-in. Some tests first post likes, collects or comments as a given user, so that
 * the screen loads them as existing state. open starts the screen by flid, like and filmCollect
 * reach the check boxes, and click waits for replies after tapping. User 1001 acts as the card's
 * owner, so the edit and delete paths are tested with that user.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U015;
import com.welnolio.nfvideo.UI.Views.Widget.DrawableCountView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A film card on the server stand-in: its films, like, collect, comments, share, edit and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FilmCardDetailsActivityTest {
    /**
     * Set by open, or set directly by the deep link test.
     */
    private FilmCardDetailsActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the card as the app's navigation does. */
    private void open(int flid) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity").putExtra("flid", flid);
        activity = AppTestSupport.open(FilmCardDetailsActivity.class, intent);
    }

    private CheckBox like() {
        // The like box is the CheckBox inside the count view with id ck_collect.
        return ((DrawableCountView) activity.findViewById(R.id.ck_collect)).getCheckBox();
    }

    private CheckBox filmCollect(int row) {
        // Each film takes two children in layout_film, so row r is child 2r: row 0 is child 0
        // (film 101) and row 1 is child 2 (film 103).
        return ((Model_U015) ((LinearLayout) activity.findViewById(R.id.layout_film)).getChildAt(row * 2)).getCb_u015_1();
    }

    private void click(View view) throws Exception {
        view.performClick();
        AppTestSupport.waitForReplies();
    }

    @Test
    public void showsTheCardAndItsFilmsAndLikeAndCollectReachTheServer() throws Exception {
        AppTestSupport.startSignedIn("1002");
        open(301);
        View root = activity.findViewById(R.id.root_view);
        assertTrue(AppTestSupport.shows(root, "Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(root, "Lin Yue"));
        assertTrue(AppTestSupport.shows(root, "Slow and kind films."));
        assertTrue(AppTestSupport.shows(root, "River Town"));
        assertTrue(AppTestSupport.shows(root, "Paper Kites"));
        assertTrue(AppTestSupport.shows(root, "2"));

        click(like());
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // The like is stored for user 1002 with type 4 and the card's id 301.
        assertTrue(AppTestSupport.holds("likes", "1002", 4, "301"));
        click(filmCollect(1));
        assertEquals("Added to your collection", ShadowToast.getTextOfLatestToast());
        // Collecting row 1 records film 103 with type 3.
        assertTrue(AppTestSupport.holds("collects", "1002", 3, "103"));
    }

    @Test
    public void itsLinkOpensItRightAfterTheStartBeforeTheUsersInfoHasCome() throws Exception {
        // The like is written straight to the server as user 1002 with token tok-1002, before any
        // screen is open.
        AppTestSupport.post("like/add", new JSONObject().put("type", 4).put("res_id", "301"), "1002", "tok-1002");
        AppTestSupport.login("1002", "tok-1002");
        // After login is saved, the application's onCreate runs again as at a launch, and the link
        // is opened right away.
        RuntimeEnvironment.getApplication().onCreate();
        // The link carries flid as a query parameter instead of an int extra.
        activity = AppTestSupport.open(FilmCardDetailsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("welnolio://filmlist/detail?flid=301")));
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.root_view), "Films for a rainy weekend"));
        // The like box is already checked when the link opens, so the card's like state is loaded
        // with the saved login.
        assertTrue(like().isChecked());
    }

    @Test
    public void statesComeBackFromTheServerAndUnlikeAndUncollectClearThem() throws Exception {
        AppTestSupport.post("like/add", new JSONObject().put("type", 4).put("res_id", "301"), "1002", "tok-1002");
        AppTestSupport.post("collect/add", new JSONObject().put("type", 3).put("res_id", "101"), "1002", "tok-1002");
        AppTestSupport.startSignedIn("1002");
        open(301);
        assertTrue(like().isChecked());
        assertTrue(filmCollect(0).isChecked());
        // Only film 101 was collected beforehand, so row 0 starts checked and row 1 does not.
        assertFalse(filmCollect(1).isChecked());

        click(like());
        assertEquals("Like removed", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.holds("likes", "1002", 4, "301"));
        click(filmCollect(0));
        assertEquals("Removed from your collection", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.holds("collects", "1002", 3, "101"));
    }

    @Test
    public void likingSignedOutOpensTheLoginAndChangesNothing() throws Exception {
        open(301);
        // No user is signed in for this test, so the tap must not reach the server.
        click(like());
        assertFalse(like().isChecked());
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        // The likes array is searched as text for this card's id, so a like on 301 by any user
        // would fail the check.
        assertFalse(AppTestSupport.serverState().getJSONArray("likes").toString().contains("\"res_id\":\"301\""));
    }

    @Test
    public void itsCommentsShowAndOneIsPostedToTheServer() throws Exception {
        // The comment is posted as user 1003, so the list shows a comment by someone other than
        // the viewer.
        AppTestSupport.post("comment/add", new JSONObject().put("type", 4).put("res_id", "301").put("comment_content", "Lovely list."), "1003", "tok-1003");
        AppTestSupport.startSignedIn("1002");
        open(301);
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.rec_film_comment), "Lovely list."));

        click(activity.findViewById(R.id.tv_fake_open_comment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("Saving it for the rain.");
        click(dialog.findViewById(R.id.comment_send));
        assertTrue(AppTestSupport.serverState().getJSONArray("comments").toString().contains("Saving it for the rain."));
        // The sent comment appears both in the server's comments and in the screen's comment list.
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.rec_film_comment), "Saving it for the rain."));
    }

    @Test
    public void commentsShareAndTheOwnersEditOpenTheirScreens() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open(301);
        click(activity.findViewById(R.id.tv_comment_count));
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.commonactivity", comments.getAction());
        // The comment screen gets type 4 and the card's id as a string, the same pair that is used
        // for the card's likes.
        assertEquals(4, comments.getIntExtra("comment_type", -1));
        assertEquals("301", comments.getStringExtra("res_id"));

        click(activity.findViewById(R.id.fl_share_layout));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.yf_share_3rd_wechat_btn));
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        click(share.findViewById(R.id.yf_share_copy_article_url));
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppTestSupport.serverState().getJSONArray("film_cards").getJSONObject(0).getString("share_url"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity.findViewById(R.id.fl_edit_filmcard_layout));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity", edit.getAction());
        // Edit passes the card's flid as an int, the extra that FilmCardCreateActivity reads to
        // load the card.
        assertEquals(301, edit.getIntExtra("flid", -1));
    }

    @Test
    public void theOwnerDeletesTheCardFromTheMoreMenu() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open(301);
        click(activity.findViewById(R.id.imv_filmcard_film_detail_more));
        // In the owner's more menu, the second option leads to a delete prompt that needs a
        // confirm tap.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm));
        assertEquals("Film card deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The stored cards are searched as text, so the card must be gone from the server, not
        // only closed on screen.
        assertFalse(AppTestSupport.serverState().getJSONArray("film_cards").toString().contains("\"film_list_id\":301"));
    }

    @Test
    public void aCardThatIsGoneSaysSo() throws Exception {
        open(399);
        assertEquals("This content no longer exists", ShadowToast.getTextOfLatestToast());
        // For a missing card the settings area is hidden and nothing else is started.
        assertEquals(View.GONE, activity.findViewById(R.id.container_settings).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

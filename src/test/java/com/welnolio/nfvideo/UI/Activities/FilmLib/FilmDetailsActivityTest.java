/*
 * Exercises FilmDetailsActivity against the test server. Each test starts the server, may sign a
 * user in, and opens a film by id. It then checks text in the page's sections, clicks views, and
 * reads the started intents, toasts, dialogs and server state that result. The helpers share the
 * activity field, which open replaces, so every lookup after an open reads the newest page. Clicks
 * that open dialogs or panels are followed by idling the main looper, and clicks that reach the
 * server by waiting for replies, before anything is asserted.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.widget.DetailsVideoViewWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A film's page on the server stand-in: its parts, collect and share, its taps, and a film that is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class FilmDetailsActivityTest {
    /**
     * Set by open; shows, tap, player and item all read it, so they must run after an open.
     */
    private FilmDetailsActivity activity;

    /** Opens the film as the app's navigation does. */
    private FilmDetailsActivity open(int filmId) throws Exception {
        // The int extra "filmid" carries the id the page loads. As the tests below use them, 101
        // is a film, 102 a two-episode series, 103 a film with no questions and 999 an id the
        // server does not hold.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", filmId);
        activity = AppTestSupport.open(FilmDetailsActivity.class, intent);
        return activity;
    }

    private boolean shows(int partId, String text) {
        return AppTestSupport.shows(activity.findViewById(partId), text);
    }

    /**
     * Each call takes the next intent off Robolectric's queue of started activities, so successive
     * taps read their own intents; it returns null when the click started none.
     */
    private Intent tap(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private DetailsVideoViewWrapper player() {
        return (DetailsVideoViewWrapper) activity.findViewById(R.id.video_wrapper);
    }

    /**
     * getChildAt counts laid-out children, not adapter positions; the two agree because the lists
     * have not scrolled and the tall screen keeps the wanted rows laid out.
     */
    private View item(int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    @Test
    public void showsTheFilmsPartsFromTheServer() throws Exception {
        AppTestSupport.startServer();
        open(101);
        assertEquals("River Town", ((TextView) activity.findViewById(R.id.film_name)).getText().toString());
        assertTrue(shows(R.id.list_filmworker_film, "Zhou Ming"));
        assertTrue(shows(R.id.list_filmworker_film, "饰:Ferryman"));
        assertTrue(shows(R.id.rec_movieclips, "Trailer"));
        assertTrue(shows(R.id.rcv_professional_comment, "A patient, generous film."));
        assertTrue(shows(R.id.rcv_curiousness, "Does the ferryman ever leave the town?"));
        assertTrue(shows(R.id.rcv_curiousness, "He stays: the last crossing is his choice."));
        // The expected card title keeps its four leading spaces, as the other card checks do, so
        // the match is on the exact text.
        assertTrue(shows(R.id.rvUserCreate, "    Films for a rainy weekend"));
        assertTrue(shows(R.id.rec_film_comment, "The flood scene took my breath away."));
        assertTrue(shows(R.id.m_u017_topic_cover, "Films about small towns"));

        // The synopsis section's show-more control fills fl_contain with a panel; idling the main
        // looper runs its posted work before the panel is read.
        activity.findViewById(R.id.story).findViewById(R.id.tv_show_more).performClick();
        ShadowLooper.idleMainLooper();
        View synopsis = activity.findViewById(R.id.fl_contain);
        assertTrue(AppTestSupport.shows(synopsis, "A ferryman keeps a small town together through one flood season."));
        // Besides the story, the panel shows worker names, including two joined by a comma.
        assertTrue(AppTestSupport.shows(synopsis, "Zhou Ming"));
        assertTrue(AppTestSupport.shows(synopsis, "Xu Lan, Gao Wei"));
    }

    @Test
    public void collectReachesTheServerAndComesBackWhenReopened() throws Exception {
        AppTestSupport.startServer();
        // Collect is checked here with a signed-in user; the signed-out case is in the last test.
        AppTestSupport.login("1001", "tok-1001");
        open(101);
        CheckBox collect = activity.findViewById(R.id.ck_collect);
        assertFalse(collect.isChecked());
        collect.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Added to your collection", ShadowToast.getTextOfLatestToast());
        // The server now holds a collect by user 1001 of type 3 for resource "101". The second
        // open shows that record as a checked box, and the second click removes it.
        assertTrue(AppTestSupport.holds("collects", "1001", 3, "101"));

        open(101);
        collect = activity.findViewById(R.id.ck_collect);
        assertTrue(collect.isChecked());
        collect.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Removed from your collection", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.holds("collects", "1001", 3, "101"));
    }

    @Test
    public void shareGoesToThePlatformAndCopiesTheLink() throws Exception {
        AppTestSupport.startServer();
        open(101);
        activity.findViewById(R.id.fl_share_layout).performClick();
        // getLatestDialog returns the newest dialog, so each click on the share control opens a
        // fresh one to act on.
        ShadowDialog.getLatestDialog().findViewById(R.id.yf_share_3rd_wechat_btn).performClick();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fl_share_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yf_share_copy_article_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected link is read from the first film in the server state instead of written
        // out, so the test follows whatever share_url that entry holds.
        assertEquals(AppTestSupport.serverState().getJSONArray("films").getJSONObject(0).getString("share_url"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void writingACommentPostsItAndListsItFirstOfTheNewOnes() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1003", "tok-1003");
        open(101);
        // The fake input opens the comment dialog through posted work, hence the looper idle
        // before the dialog is read.
        activity.findViewById(R.id.tv_fake_open_comment).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_input)).setText("The ferry is the best part.");
        dialog.findViewById(R.id.comment_send).performClick();
        AppTestSupport.waitForReplies();
        // after the one hot comment, before the others
        assertTrue(AppTestSupport.shows(item(R.id.rec_film_comment, 1), "The ferry is the best part."));
        assertEquals("5 comments", ((TextView) activity.findViewById(R.id.mw002_comment_num).findViewById(R.id.lbl_w002)).getText().toString());
        JSONArray comments = AppTestSupport.serverState().getJSONArray("comments");
        // Posted comments are appended, so the newest is the last element of the server's list;
        // its res_id ties it to film 101 as a string.
        JSONObject last = comments.getJSONObject(comments.length() - 1);
        assertEquals("The ferry is the best part.", last.getString("comment"));
        assertEquals("101", last.getString("res_id"));
    }

    @Test
    public void myOwnCommentIsDeletedAndAnothersReported() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        open(101);
        // the hot comment first, then the newest: 806 by 1002, 803 by 1001, 802 by 1003
        item(R.id.rec_film_comment, 2).findViewById(R.id.cmt_setting).performClick();
        // On the user's own comment the first option is delete, which still asks for confirmation
        // before the request goes out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Comment deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestSupport.serverState().getJSONArray("comments").toString().contains("\"id\":\"803\""));
        assertFalse(shows(R.id.rec_film_comment, "Agreed, the ending pays it all back."));
        // With 803 gone from both the server and the list, the count label drops to 3.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_comment_num)).getText().toString());

        // The hot comment stays at position 0 after the deletion. On another user's comment the
        // same first option opens the complaint form, so the report is filed against 801, the hot
        // comment.
        item(R.id.rec_film_comment, 0).findViewById(R.id.cmt_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1).performClick();
        Dialog complaint = ShadowDialog.getLatestDialog();
        ((EditText) complaint.findViewById(R.id.complaint_input)).setText("Spoils the ending");
        complaint.findViewById(R.id.complaint_submit).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
        // The first complaint in the server state is this one, holding the reported id and the
        // typed reason.
        JSONObject report = AppTestSupport.serverState().getJSONArray("complaints").getJSONObject(0);
        assertEquals("801", report.getString("res_id"));
        assertEquals("Spoils the ending", report.getString("comment"));
    }

    @Test
    public void eachPartsMoreAndItemTapsOpenTheirScreens() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        open(101);
        Intent workers = tap(activity.findViewById(R.id.filmwork_actionbar).findViewById(R.id.tv_show_more));
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerAllActivity", workers.getAction());
        // The show-more intent carries the whole worker list, three entries, as a serializable
        // extra.
        assertEquals(3, ((List<FilmWorkerInfo>) workers.getSerializableExtra("activity_film_worker_all_res")).size());
        // Row 1 is the second worker; its id 502 travels in the extra named film_id.
        Intent worker = tap(item(R.id.list_filmworker_film, 1));
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerContent", worker.getAction());
        assertEquals(502, worker.getIntExtra("film_id", -1));

        // The question and the answer parts of the same row start different screens, each with its
        // own string id.
        Intent question = tap(item(R.id.rcv_curiousness, 0).findViewById(R.id.ymqaai_question_item));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity", question.getAction());
        assertEquals("601", question.getStringExtra("curiousness_id"));
        Intent answer = tap(item(R.id.rcv_curiousness, 0).findViewById(R.id.ymqaai_answer_item));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity", answer.getAction());
        assertEquals("701", answer.getStringExtra("scid"));

        // All works is started by class with the film id as the int extra fid, the same way
        // UserAllWorksActiviyTest opens it.
        Intent allWorks = tap(activity.findViewById(R.id.userCreateAll));
        assertEquals(UserAllWorksActiviy.class.getName(), allWorks.getComponent().getClassName());
        assertEquals(101, allWorks.getIntExtra("fid", -1));
        // Film cards and related films open by deep link rather than by action, so their data
        // strings are compared.
        assertEquals("welnolio://filmlist/detail?flid=301", tap(item(R.id.rvUserCreate, 1)).getDataString());

        Intent comments = tap(activity.findViewById(R.id.container_comment));
        assertEquals("com.welnolio.nfvideo.ui.commonactivity", comments.getAction());
        assertEquals("101", comments.getStringExtra("res_id"));
        Intent topic = tap(activity.findViewById(R.id.m_u017_topic_cover));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity", topic.getAction());
        assertEquals("welnolio://film/detail?filmid=103", tap(item(R.id.rv_relate_movies_guess_you_like, 0)).getDataString());

        // A clip tap switches the player to play type 100, while the episode taps below set a
        // local index.
        item(R.id.rec_movieclips, 0).performClick();
        assertEquals(100, player().getCurFilmPlayType());
        activity.findViewById(R.id.w005_more_movieclips).findViewById(R.id.tv_show_more).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.fl_contain), "Trailer"));
        // The guess-you-like list needs the wait for replies, while the clip panel above needed
        // only the main looper idled.
        activity.findViewById(R.id.guessTittle).findViewById(R.id.tv_show_more).performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.fl_contain), "Paper Kites"));
    }

    @Test
    public void theSeriesStripAndTheSynopsisPlayTheEpisodeTapped() throws Exception {
        AppTestSupport.startServer();
        open(102);
        assertEquals("2 episodes", ((TextView) activity.findViewById(R.id.tv_serials_total_count)).getText().toString());
        // Strip child 1 plays local index 1, so strip rows map one to one onto indexes counted
        // from zero.
        item(R.id.rv_serials, 1).performClick();
        assertEquals(1, player().getCurLocalIdx());

        activity.findViewById(R.id.story).findViewById(R.id.tv_show_more).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView stories = activity.findViewById(R.id.fl_contain).findViewById(R.id.rv);
        // In the synopsis list the episodes start at child 1, so "Episode 1" there plays local
        // index 0.
        assertTrue(AppTestSupport.shows(stories.getChildAt(1), "Episode 1"));
        assertTrue(AppTestSupport.shows(stories.getChildAt(1), "The first night"));
        stories.getChildAt(1).performClick();
        assertEquals(0, player().getCurLocalIdx());
    }

    @Test
    public void aFilmWithoutQuestionsAsksOneForThisFilm() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        open(103);
        // With no questions shown, the ask button starts the question editor with the film id,
        // here as the string "103".
        Intent ask = tap(activity.findViewById(R.id.u012_btn));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.EditQuestionActivity", ask.getAction());
        assertEquals("103", ask.getStringExtra("film_id"));
    }

    @Test
    public void aFilmTheServerDoesNotHoldShowsThatItWasRemoved() throws Exception {
        AppTestSupport.startServer();
        // The server does not hold 999, so the page shows the removed message in fl_contain and
        // hides the comment bar.
        open(999);
        assertTrue(AppTestSupport.shows(activity.findViewById(R.id.fl_contain), "This content has been removed"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_fake_comment_area).getVisibility());
    }

    @Test
    public void collectSignedOutOpensTheLoginAndARefusedCollectIsUndone() throws Exception {
        AppTestSupport.startServer();
        open(101);
        CheckBox collect = activity.findViewById(R.id.ck_collect);
        // Signed out, the box unchecks again at once and the login screen starts.
        collect.performClick();
        assertFalse(collect.isChecked());
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());

        AppTestSupport.login("1001", "tok-1001");
        open(101);
        // Adding the same collect first, straight through the server, gets the app's own add
        // refused with status 409. The toast carries that code and the box is unchecked again.
        AppTestSupport.post("collect/add", new JSONObject().put("type", 3).put("res_id", "101"), "1001", "tok-1001");
        collect = activity.findViewById(R.id.ck_collect);
        collect.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Failed to add to your collection (409)", ShadowToast.getTextOfLatestToast());
        assertFalse(collect.isChecked());
    }
}

/*
 * Robolectric tests that drive the question detail screen against a local server and read its
 * state back as JSON to check each action. Setup starts the server. Each test then signs a user in
 * and opens question 601 through open. Taps go through click, which waits for the server's replies
 * so that assertions see both the updated screen and the stored state. pickFromMenu looks up the
 * latest dialog after each tap, so each tap must open the next dialog before that lookup. User
 * 1003 acts as the question's asker and 1002 as another user, and this decides what the menu's
 * first option does.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONArray;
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

/** A question on the server stand-in: its film, answers and counts, like, follow, menus. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CuriousnessDetailActivityTest {
    /**
     * Set by open, and every helper reads its views from it, so open must run before any of them.
     */
    private CuriousnessDetailActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the question as the question list does, after a start with the user's saved login. */
    private void open(String userId) throws Exception {
        AppTestSupport.startSignedIn(userId);
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity")
                .putExtra("curiousness_id", "601").putExtra("like_count", 0);
        activity = AppTestSupport.open(CuriousnessDetailActivity.class, intent);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(View view) throws Exception {
        view.performClick();
        // Waiting after each tap keeps an assertion from running before the request that the tap
        // sent has been answered.
        AppTestSupport.waitForReplies();
    }

    /** Picks the first option of the question's menu. */
    private Dialog pickFromMenu() throws Exception {
        click(activity.findViewById(R.id.p003_menu));
        // For the asker the first option leads to a delete prompt, and for anyone else to a
        // complaint dialog; either way the caller gets it as the latest dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheQuestionWithItsFilmAndAnswersAndLikeAndFollowReachTheServer() throws Exception {
        open("1002");
        assertEquals("Does the ferryman ever leave the town?", text(R.id.curiousness_title));
        assertEquals("River Town", text(R.id.yific_flim_name));
        assertEquals("1个回答   0个关注", text(R.id.acd_qa_count_text));
        View answers = activity.findViewById(R.id.list_details_comment);
        assertTrue(AppTestSupport.shows(answers, "He stays: the last crossing is his choice."));

        click(answers.findViewById(R.id.ymicl_ck_like));
        // The like is stored for user 1002 with type 11 and answer 701, and the box is checked
        // only after the reply has been handled.
        assertTrue(AppTestSupport.holds("likes", "1002", 11, "701"));
        assertTrue(((CheckBox) answers.findViewById(R.id.ymicl_ck_like)).isChecked());
        click(activity.findViewById(R.id.acd_qa_concern_tv));
        assertTrue(AppTestSupport.holds("asks", "1002", 15, "601"));
        assertEquals(" · 已关注", text(R.id.acd_qa_concern_tv));
        assertEquals("1个回答   1个关注", text(R.id.acd_qa_count_text));
        // A second tap on the same view undoes the follow, so the record is gone and the label
        // returns to its first text.
        click(activity.findViewById(R.id.acd_qa_concern_tv));
        assertFalse(AppTestSupport.holds("asks", "1002", 15, "601"));
        assertEquals(" · 关注", text(R.id.acd_qa_concern_tv));
    }

    @Test
    public void theAskersMenuDeletesTheQuestionAndAnyoneElsesReportsIt() throws Exception {
        open("1003");
        click(pickFromMenu().findViewById(R.id.base_prompt_confirm));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppTestSupport.serverState().getJSONArray("questions").length());

        // The delete above removed 601 from the server, so the server is started again to make the
        // question exist for the report half.
        AppTestSupport.startServer();
        open("1002");
        Dialog complaint = pickFromMenu();
        ((EditText) complaint.findViewById(R.id.complaint_input)).setText("Off topic");
        click(complaint.findViewById(R.id.complaint_submit));
        JSONArray complaints = AppTestSupport.serverState().getJSONArray("complaints");
        assertEquals("601", complaints.getJSONObject(0).getString("res_id"));
        // The report is stored against question 601 with type 15, the same type the follow record
        // uses.
        assertEquals(15, complaints.getJSONObject(0).getInt("type"));
    }

    @Test
    public void anAnswerWrittenOnTheQuestionIsListedAndItsAuthorsMenuDeletesIt() throws Exception {
        open("1002");
        click(activity.findViewById(R.id.tv_fake_open_comment));
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getDialog();
        ((EditText) input.findViewById(R.id.comment_input)).setText("Only in his dreams.");
        click(input.findViewById(R.id.comment_send));
        assertEquals("已回答", ShadowToast.getTextOfLatestToast());
        assertEquals("2个回答   0个关注", text(R.id.acd_qa_count_text));
        // The new answer is the list's first row, so its own settings menu is reached through
        // child 0.
        View mine = ((ListView) activity.findViewById(R.id.list_details_comment)).getChildAt(0);
        assertTrue(AppTestSupport.shows(mine, "Only in his dreams."));

        click(mine.findViewById(R.id.cmt_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm));
        // The answers array holds the answers of every question: three at start, four after
        // posting and three again after the delete, while this question's count goes from 2 back
        // to 1.
        assertEquals(3, AppTestSupport.serverState().getJSONArray("answers").length());
        assertEquals("1个回答   0个关注", text(R.id.acd_qa_count_text));
        assertFalse(AppTestSupport.shows(activity.findViewById(R.id.list_details_comment), "Only in his dreams."));
    }
}

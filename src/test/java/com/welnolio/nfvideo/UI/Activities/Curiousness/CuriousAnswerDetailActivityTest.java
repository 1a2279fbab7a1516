/*
 * Opens CuriousAnswerDetailActivity for answer 701 against the server AppTestSupport starts. It
 * checks that the page shows the answer with its question and that like, comment and share reach
 * the server or toast. It also checks that the author's delete finishes the screen and that the
 * answer then reads as gone. click taps a view and waits for the replies, so every check after it
 * sees the finished request.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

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
import static org.junit.Assert.assertTrue;

/** An answer on the server stand-in: its question and text, like, comment, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CuriousAnswerDetailActivityTest {
    private CuriousAnswerDetailActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the answer as the question page does. */
    private void open(String scid) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity").putExtra("scid", scid);
        activity = AppTestSupport.open(CuriousAnswerDetailActivity.class, intent);
    }

    private void click(View view) throws Exception {
        // Waiting after each tap lets the request it starts finish before the next assertion.
        view.performClick();
        AppTestSupport.waitForReplies();
    }

    @Test
    public void showsTheAnswerWithItsQuestionAndLikeCommentAndShareWork() throws Exception {
        AppTestSupport.startSignedIn("1002");
        open("701");
        View page = activity.findViewById(R.id.yascd_rcv);
        assertTrue(AppTestSupport.shows(page, "He stays: the last crossing is his choice."));
        // The question text is shown with two leading spaces, and the check needs them.
        assertTrue(AppTestSupport.shows(page, "  Does the ferryman ever leave the town?"));

        // The collect box stores a like of type 11 on answer 701 for user 1002.
        click(activity.findViewById(R.id.ck_collect));
        assertTrue(AppTestSupport.holds("likes", "1002", 11, "701"));

        click(activity.findViewById(R.id.tv_fake_open_comment));
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("comment_dialog")).getDialog();
        ((EditText) input.findViewById(R.id.comment_input)).setText("Agreed, he never leaves.");
        click(input.findViewById(R.id.comment_send));
        // The new comment is stored at index 6, after the server's six starting comments, with
        // type 11 and the answer id 701.
        JSONObject comment = AppTestSupport.serverState().getJSONArray("comments").getJSONObject(6);
        assertEquals("Agreed, he never leaves.", comment.getString("comment"));
        assertEquals(11, comment.getInt("type"));
        assertEquals("701", comment.getString("res_id"));
        assertTrue(AppTestSupport.shows(page, "Agreed, he never leaves."));

        // Sharing goes through the same dialog as articles, and WeChat toasts WEIXIN.
        click(activity.findViewById(R.id.fl_share_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yf_share_3rd_wechat_btn));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itsAuthorDeletesTheAnswerFromItsMenuAndItThenShowsAsGone() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open("701");
        // As author 1001, the menu's first option deletes the answer after the prompt's confirm. A
        // toast follows and the activity finishes.
        click(activity.findViewById(R.id.p003_menu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_option_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.base_prompt_confirm));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Reopening the deleted answer toasts that it no longer exists and hides the bottom bar.
        open("701");
        assertEquals("This content no longer exists", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.acd_bottom_bar).getVisibility());
    }
}

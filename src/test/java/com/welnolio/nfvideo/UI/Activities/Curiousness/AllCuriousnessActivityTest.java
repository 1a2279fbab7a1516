/*
 * Checks AllCuriousnessActivity, the list of a film's questions, against the server AppTestSupport
 * starts. The title's number counts the film's questions, onRefresh reloads the list, and
 * scrolling loads the next page. Tapping a question or its answer starts the detail screens. ask
 * posts extra questions as user 1002 before or during a test to move the count and the paging.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.ModelQuestionAndAnswerItem_W011;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** All questions of a film on the server stand-in: list, refresh, paging, taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class AllCuriousnessActivityTest {
    private AllCuriousnessActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the list as the film page does, with the film's id as an int. */
    private void open(int filmId) throws Exception {
        // The film id goes as an int extra, not as a string as in the comment screen.
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity").putExtra("film_id", filmId);
        activity = AppTestSupport.open(AllCuriousnessActivity.class, intent);
    }

    /**
     * Posts a question by 1002 on film 101. Its content is a JSON array of text blocks sent as a
     * string, and a code other than 0 fails the test.
     */
    static void ask(String title) throws Exception {
        JSONObject question = new JSONObject().put("film_id", "101").put("title", title).put("content", "[{\"text\":\"Why?\"}]");
        assertEquals(0, AppTestSupport.post("question/add", question, "1002", "tok-1002").getInt("code"));
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.acl_recycler_view);
    }

    private ModelQuestionAndAnswerItem_W011 row(int index) {
        // Casts the laid-out child at index to the question row view, whose questionTv, answerTv,
        // questionItem and answerItem fields the test reads.
        return (ModelQuestionAndAnswerItem_W011) list().getChildAt(index);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.acl_title_tv)).getText().toString();
    }

    @Test
    public void listsTheFilmsQuestionsRefreshesPagesAndOpensOne() throws Exception {
        for (int i = 1; i <= 10; i++) {
            ask("Question " + i);
        }
        open(101);
        // The film starts with one question; ten more make the title count 11. The older question
        // is off the first page, so it is not shown.
        assertEquals("你问我答(11)", title());
        assertTrue(AppTestSupport.shows(list(), "Question 7"));
        assertFalse(AppTestSupport.shows(list(), "Does the ferryman ever leave the town?"));

        ask("A late question");
        // onRefresh is called directly on the activity, and the new question raises the count to
        // 12.
        activity.onRefresh();
        AppTestSupport.waitForReplies();
        assertEquals("你问我答(12)", title());
        assertTrue(AppTestSupport.shows(list(), "A late question"));

        // Scrolling starts the next page's load, after which row 11 holds the older question with
        // its answer.
        list().smoothScrollBy(0, 100);
        AppTestSupport.waitForReplies();
        assertEquals("Does the ferryman ever leave the town?", row(11).questionTv.getText().toString());
        assertEquals("He stays: the last crossing is his choice.", row(11).answerTv.getText().toString());

        // The question tap opens the question detail with id 601, and the answer tap opens the
        // answer detail with scid 701, both as string extras.
        row(11).questionItem.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity", detail.getAction());
        assertEquals("601", detail.getStringExtra("curiousness_id"));
        row(11).answerItem.performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity", answer.getAction());
        assertEquals("701", answer.getStringExtra("scid"));
    }
}

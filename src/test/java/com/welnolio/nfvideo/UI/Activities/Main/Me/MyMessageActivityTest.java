/*
 * Tests the messages screen against the local server: replies to the signed-in user's comments,
 * likes that user received, paging of a long reply list, and the empty likes state. The reply
 * helper posts comments as user 1003 straight to the server before the screen opens, so they
 * appear in its first fetch. open stores a login, re-runs the application's onCreate and starts
 * the screen with the same intent action the me tab uses, then waits for replies.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Me;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages: the replies to my comments and the likes I received. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    private MyMessageActivity messages;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the screen as the me tab's messages entry does, signed in as userId. */
    private void open(String userId) throws Exception {
        AppTestSupport.login(userId, "tok-" + userId);
        RuntimeEnvironment.getApplication().onCreate();
        messages = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent("com.welnolio.nfvideo.UI.Activities.Main.Me.MyMessageActivity")).setup().get();
        AppTestSupport.waitForReplies();
    }

    /** 1003 replies to the comment cid on a resource. */
    private static void reply(String cid, int type, String resId, String text) throws Exception {
        // Posts a comment/add body as user 1003, where ref_id names the comment being answered.
        // This is what makes it a reply that the comment's author sees.
        AppTestSupport.post("comment/add", new JSONObject().put("type", type).put("res_id", resId)
                .put("comment_content", text).put("ref_id", cid), "1003", "tok-1003");
    }

    /** The list's row that shows the text. */
    private static View row(ListView list, String text) {
        // Only the list's current children are scanned, that is, rows laid out on screen, not
        // adapter items scrolled off. A missing row fails the test with the text in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void listsTheRepliesToMyCommentsAndTheLikesIGotAndOpensTheirItems() throws Exception {
        // Posted before open, so the reply is part of the first load.
        reply("805", 5, "401", "Glad it helped, more soon.");
        open("1001");
        ListView replies = messages.findViewById(R.id.lv_comment_reply);
        // Used as an assertion only: row throws if no row shows this text.
        row(replies, "It really does.");
        View reply = row(replies, "Glad it helped, more soon.");
        reply.findViewById(R.id.ymlmi_u006).performClick();
        Intent video = shadowOf(messages).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.UI.Activity.WeMedia", video.getAction());
        assertEquals("401", video.getStringExtra("wid"));
        reply.findViewById(R.id.ymui_user_avatar).performClick();
        assertEquals("1003", shadowOf(messages).getNextStartedActivity().getStringExtra("me_page_user_id"));

        messages.findViewById(R.id.my_message_tab_like).performClick();
        // Switching to the likes tab starts its own fetch, hence the wait.
        AppTestSupport.waitForReplies();
        View like = row((ListView) messages.findViewById(R.id.lv_favorite_like), "Why River Town stays with you");
        assertTrue(AppTestSupport.shows(like, "Mia Song"));
        like.findViewById(R.id.ymlmi_u006).performClick();
        Intent article = shadowOf(messages).getNextStartedActivity();
        assertEquals("com.welnolio.nfvideo.ui.article.details", article.getAction());
        // Read through get and String.valueOf, so the check holds whether faid was put as a string
        // or a number.
        assertEquals("201", String.valueOf(article.getExtras().get("faid")));
    }

    @Test
    public void aLongReplyListLoadsItsNextPageAtItsEnd() throws Exception {
        // Eleven replies are posted. The later assertion expects 12, these 11 plus one more
        // already on the server, so the list needs a second page.
        for (int i = 1; i <= 11; i++) {
            reply("803", 3, "101", "Reply " + i);
        }
        open("1001");
        ListView replies = messages.findViewById(R.id.lv_comment_reply);
        // getCount includes header and footer views. Selecting the last position scrolls to the
        // end, which is what asks for the next page.
        replies.setSelection(replies.getCount() - 1);
        AppTestSupport.waitForReplies();
        // The wrapped adapter's count leaves out the header and footer rows, so 12 counts only
        // reply items.
        assertEquals(12, ((HeaderViewListAdapter) replies.getAdapter()).getWrappedAdapter().getCount());
        // The "none" footer showing means the list knows no further page exists.
        assertTrue(messages.findViewById(R.id.tv_list_footer_load_more_none).isShown());
    }

    @Test
    public void noLikesShowTheEmptyState() throws Exception {
        // User 1003 has received no likes, so the likes tab must fall back to its empty text.
        open("1003");
        messages.findViewById(R.id.my_message_tab_like).performClick();
        AppTestSupport.waitForReplies();
        View likes = messages.findViewById(R.id.lv_favorite_like).getRootView();
        assertTrue(AppTestSupport.shows(likes, "No messages yet"));
    }
}

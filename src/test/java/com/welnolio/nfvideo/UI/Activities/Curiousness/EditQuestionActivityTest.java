/*
 * Robolectric tests of the question editor: its input checks, image picking and upload, and what
 * the server stores once a question is published. Setup starts the server and signs in user 1002
 * before each test. pickImage writes a small PNG and answers the picker intent that the activity
 * starts with that file's URI, then either waits for the upload or leaves it pending. publish taps
 * the publish button and waits for replies. The first test keeps the film's question list open
 * throughout, so it can check that the list shows the new question after the editor finishes.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question about a film, with text and a picked image, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class EditQuestionActivityTest {
    /**
     * Set by open from a given intent, and all helpers read their views from it.
     */
    private EditQuestionActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.startSignedIn("1002");
    }

    /** Opens the editor with the intent that the intent from the film's question list carries. */
    private void open(Intent intent) throws Exception {
        activity = AppTestSupport.open(EditQuestionActivity.class, intent);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void publish() throws Exception {
        activity.findViewById(R.id.aeq_publish).performClick();
        AppTestSupport.waitForReplies();
    }

    /** The user picks an image file in the system's picker, which is not part of this program. */
    private void pickImage(boolean waitForUpload) throws Exception {
        // Granted before the tap, because the test reads the started picker intent right after the
        // tap and expects it to be there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.aeq_add_img).performClick();
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kite.png");
        FileOutputStream out = new FileOutputStream(image);
        // An 8 by 8 PNG is enough for a file the picker can hand back; its pixels are never
        // checked.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Without this wait the upload is still running, which is what the refusal test needs in
        // order to see the upload message.
        if (waitForUpload) {
            AppTestSupport.waitForReplies();
        }
    }

    @Test
    public void aQuestionWithTextAndAnImageIsStoredAndListedForItsFilm() throws Exception {
        // film_id is an int on the list's intent but a string in the other test; in both cases the
        // server stores it as the string "101".
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity").putExtra("film_id", 101);
        AllCuriousnessActivity list = Robolectric.buildActivity(AllCuriousnessActivity.class, intent).setup().get();
        AppTestSupport.waitForReplies();
        list.findViewById(R.id.acl_publish).performClick();
        // The editor is opened with the exact intent that the list's publish button started, so
        // its extras are the ones the list sets.
        open(shadowOf(list).getNextStartedActivity());

        type(R.id.aeq_edit_title, "Who built the ferry?");
        type(R.id.aeq_edittext, "It looks hand made.");
        pickImage(true);
        publish();
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        JSONArray questions = AppTestSupport.serverState().getJSONArray("questions");
        JSONObject asked = questions.getJSONObject(questions.length() - 1);
        assertEquals("101", asked.getString("film_id"));
        assertEquals("1002", asked.getString("user_id"));
        // content is a JSON array kept as a string: the text part comes first, then an image part
        // whose URL matches the first entry of images.
        JSONArray content = new JSONArray(asked.getString("content"));
        assertEquals("It looks hand made.", content.getJSONObject(0).getString("text"));
        assertEquals(asked.getJSONArray("images").getString(0), content.getJSONObject(1).getString("image"));
        // The image URL points under the server's files path, which shows the upload finished
        // before the question was sent.
        assertTrue(asked.getJSONArray("images").getString(0).startsWith(AppConfig.SERVER_URL + "files/"));
        // The list was opened before the editor and was not reopened, yet its title count now
        // reads 2 and the new title is listed.
        assertEquals("你问我答(2)", ((TextView) list.findViewById(R.id.acl_title_tv)).getText().toString());
        assertTrue(AppTestSupport.shows(list.findViewById(R.id.acl_recycler_view), "Who built the ferry?"));
    }

    @Test
    public void publishingIsRefusedWithoutTitleOrTextAndWhileTheImageUploadsAndNothingIsSent() throws Exception {
        open(new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.EditQuestionActivity").putExtra("film_id", "101"));
        // The checks run in order: title first, then text, then a pending upload; each step fills
        // in only what the previous message asked for.
        publish();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(R.id.aeq_edit_title, "Who built the ferry?");
        publish();
        assertEquals("请输入补充说明", ShadowToast.getTextOfLatestToast());
        pickImage(false);
        publish();
        assertEquals("图片还未上传完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The server still holds the two questions it started with, so none of the refused
        // publishes sent anything.
        assertEquals(2, AppTestSupport.serverState().getJSONArray("questions").length());
    }
}

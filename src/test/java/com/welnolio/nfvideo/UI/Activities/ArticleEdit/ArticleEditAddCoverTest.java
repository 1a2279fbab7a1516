package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article cover screen on the server stand-in, and the article editor's link dialog and result popup. */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditAddCoverTest {
    private ArticleEditAddCover activity;
    /** What event 43 carried to the article editor. */
    private final List<Object> handedOn = new ArrayList<>();

    private ArticleEditAddCover open() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.login("1001", "tok-1001");
        activity = Robolectric.buildActivity(ArticleEditAddCover.class,
                new Intent("com.welnolio.nfvideo.UI.Activities.ArticleEdit.ArticleEditAddCover")).setup().get();
        ((EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR")).addListener(43, new EventListener() {
            @Override
            public void EventNotify(int eventId, EventParams params) {
                // params.obj is recorded as it is; the tests compare it with a cover URL string.
                handedOn.add(params.obj);
            }
        });
        return activity;
    }

    /** Taps the cover, grants the storage permission, picks a fresh image and crops it. */
    private void pickCover() throws Exception {
        activity.findViewById(R.id.aaeac_iv).performClick();
        // The first requested permission must be READ_EXTERNAL_STORAGE. The grant is then
        // delivered with the same request code by calling onRequestPermissionsResult directly.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 32 by 24 PNG is written to the app's cache, so the returned file Uri points to a real
        // image for the cropper.
        File image = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop intent runs in a UCropActivity that is only created, and the result code and
        // intent it has set are passed back unchanged.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // The wait lets the upload reply arrive before the tests read toasts and the uploads
        // array.
        AppTestSupport.waitForReplies();
    }

    @Test
    public void aPickedCroppedCoverIsUploadedShownAndHandedOnWhenPublishing() throws Exception {
        open();
        pickCover();
        assertEquals("Cover uploaded", ShadowToast.getTextOfLatestToast());
        assertEquals("更改封面", ((TextView) activity.findViewById(R.id.aaeac_change_cover_tv)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.aaeac_iv)).getDrawable() instanceof ImageDisplayer.RoundedImageDrawable);
        JSONArray uploads = AppTestSupport.serverState().getJSONArray("uploads");
        assertEquals(1, uploads.length());
        // Only one upload is kept, and it belongs to the signed-in user 1001.
        assertEquals("1001", uploads.getJSONObject(0).getString("user_id"));

        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        AppTestSupport.waitForReplies();
        assertEquals(1, handedOn.size());
        assertEquals("http://127.0.0.1:" + AppTestSupport.server.getPort() + "/files/" + uploads.getJSONObject(0).getString("name"), handedOn.get(0));
        // A dialog stays shown after publishing; the result tests below see it close on a failure
        // event.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void publishingWithoutACoverIsRefusedAndAnArticleEditedAgainKeepsItsCover() throws Exception {
        open();
        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        AppTestSupport.waitForReplies();
        assertEquals("请先添加封面", ShadowToast.getTextOfLatestToast());
        assertTrue(handedOn.isEmpty());

        ArticleInfo article = new ArticleInfo();
        article.cover = "http://127.0.0.1:" + AppTestSupport.server.getPort() + "/files/article-201.png";
        // An ArticleInfo with a cover and article_edit_type 80 opens the screen for an article
        // being edited again. Publishing then hands on that cover with no pick or upload.
        activity = Robolectric.buildActivity(ArticleEditAddCover.class, new Intent("com.welnolio.nfvideo.UI.Activities.ArticleEdit.ArticleEditAddCover")
                .putExtra("article_edit_type", 80).putExtra("article_detail_info", article)).setup().get();
        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        AppTestSupport.waitForReplies();
        // handedOn was still empty before this publish, so index 0 is the edited article's cover.
        assertEquals(article.cover, handedOn.get(0));
    }

    @Test
    public void aDeniedPermissionOrAFailedUploadLeavesPublishingRefused() throws Exception {
        open();
        // This time the change-cover label is tapped instead of the image, and it also asks for
        // the permission.
        activity.findViewById(R.id.aaeac_change_cover_tv).performClick();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied, this cannot be done", ShadowToast.getTextOfLatestToast());
        // Every intent started for a result is drained, and none may be the image pick, so a
        // denied permission starts no picker.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            assertFalse(Intent.ACTION_GET_CONTENT.equals(started.intent.getAction()));
        }

        // With this token the upload fails with 401, which the toast reports; without an uploaded
        // cover, publishing is refused.
        AppTestSupport.login("1001", "a-stale-token");
        pickCover();
        assertEquals("Failed to upload the cover (401)", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        assertEquals("请先添加封面", ShadowToast.getTextOfLatestToast());
        assertTrue(handedOn.isEmpty());
    }

    @Test
    public void thePublishResultsShowAsTheEditorReportsThem() throws Exception {
        open();
        pickCover();
        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        EventManager2 events = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // the article editor (not in this program) publishes and reports how it went
        events.sendEvent(128, EventParams.setEventParams(900, 500, 0, null));
        // The 500 passed with event 128 shows up in the failure toast; the dialog closes and the
        // screen stays open.
        AppTestSupport.waitForReplies();
        assertEquals("Failed to publish the article (500)", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Publishing again shows the dialog anew before event 130, which carries no code.
        activity.findViewById(R.id.aaeac_publish_tv).performClick();
        events.sendEvent(130, EventParams.setEventParams(902, 0, 0, null));
        AppTestSupport.waitForReplies();
        assertEquals("发表文章失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 127 and 129 both tell of a published article
        for (int published : new int[]{127, 129}) {
            // A fresh screen is built for each event because a success finishes the screen; each
            // one must show the published toast and finish.
            activity = Robolectric.buildActivity(ArticleEditAddCover.class).setup().get();
            events.sendEvent(published, EventParams.setEventParams(901, 0, 0, null));
            AppTestSupport.waitForReplies();
            assertEquals("Article published", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theLinkDialogHandsOnTheTypedLinkOnceThereIsOne() throws Exception {
        open();
        final List<String> links = new ArrayList<>();
        // The dialog is built on the cover screen, and its OK button stays disabled until the
        // input holds text.
        HtmlUrlDialog dialog = new HtmlUrlDialog(activity);
        dialog.setCallback(new HtmlUrlDialog.Callback() {
            @Override
            public void onConfirm(String url) {
                links.add(url);
            }
        });
        dialog.show();
        assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_copy_third_http)).setText("https://example.org/review");
        assertTrue(dialog.findViewById(R.id.btn_ok).isEnabled());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("https://example.org/review", links.get(0));
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.btn_cancle).performClick();
        // Cancel closes the dialog without calling onConfirm, so the list stays at one link.
        assertFalse(dialog.isShowing());
        assertEquals(1, links.size());
    }

    @Test
    public void theResultPopupReportsEachChoiceAndItsBackdropOnlyCloses() throws Exception {
        open();
        final List<String> choices = new ArrayList<>();
        ArticleRetPopup popup = new ArticleRetPopup(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A click made before any listener is set must neither fail nor close the popup.
        popup.getContentView().findViewById(R.id.rbtn_save).performClick();
        assertTrue(popup.isShowing());
        popup.setListener(new ArticleRetPopup.Listener() {
            @Override
            public void onClearExit() {
                choices.add("clear");
            }

            @Override
            public void onSave() {
                choices.add("save");
            }

            @Override
            public void onCancel() {
                choices.add("cancel");
            }
        });
        // Each of the four views closes the popup, but the popup's own root, the backdrop, reports
        // nothing, so the four taps record three choices.
        for (int id : new int[]{R.id.rbtn_clear_exit, R.id.rbtn_save, R.id.btn_cancle, R.id.popup_window_article_ret}) {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popup.getContentView().findViewById(id).performClick();
            assertFalse(popup.isShowing());
        }
        assertEquals("[clear, save, cancel]", choices.toString());
    }
}

/*
 * Opens ArticleDetailsActivity for article 201 by its view link and checks sharing. The share
 * dialog lists six targets, and each tap toasts the result and closes the dialog. Copy link puts
 * the article's share_url on the clipboard. SharePopupWindow closes on cancel only after a
 * callback is set. There is no @Before, so each test calls openArticle, which starts the server
 * itself. share taps the share button and then the platform inside the latest dialog.
 */
package com.welnolio.nfvideo.UI.Activities.Common.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ArticleDetailsActivity;
import com.welnolio.nfvideo.UI.Utils.SharePopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing: the share dialog of an article and the share popup, through the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private ArticleDetailsActivity openArticle() throws Exception {
        // Starting the server here gives every test server data of its own before the activity
        // loads article 201.
        AppTestSupport.startServer();
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("welnolio://filmarticle/detail?faid=201"))).setup().get();
        AppTestSupport.waitForReplies();
        return activity;
    }

    /** Opens the article's share dialog and taps the platform. */
    private Dialog share(ArticleDetailsActivity activity, int platform) {
        activity.findViewById(R.id.fl_share_layout).performClick();
        // The latest dialog is the one the tap just opened, and the platform view is looked up
        // inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(platform).performClick();
        return dialog;
    }

    @Test
    public void anArticleIsSharedToThePlatformPickedAndTheResultToasts() throws Exception {
        ArticleDetailsActivity activity = openArticle();
        activity.findViewById(R.id.fl_share_layout).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.popup_window_share);
        // Each label's name is the failure message, so a missing platform is named.
        for (String platform : new String[]{"WeChat", "Moments", "Weibo", "QQ", "Qzone", "Copy link"}) {
            assertTrue(platform, AppTestSupport.shows(sheet, platform));
        }
        // Dismissing this sheet means each share call below opens and taps a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();

        Dialog dialog = share(activity, R.id.yf_share_3rd_wechat_btn);
        // The toast starts with the platform's name in upper case (WEIXIN, SINA, QZONE), and the
        // dialog closes after the share.
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        share(activity, R.id.yf_share_3rd_weibo_btn);
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
        share(activity, R.id.yf_share_3rd_qq_zone_btn);
        assertEquals("QZONE 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyingTheLinkPutsTheShareUrlOnTheClipboardAndCancelSharesNothing() throws Exception {
        ArticleDetailsActivity activity = openArticle();
        share(activity, R.id.yf_share_copy_article_url);
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text must equal share_url of the first stored article.
        assertEquals(AppTestSupport.serverState().getJSONArray("articles").getJSONObject(0).getString("share_url"),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Cancel closes the dialog without a new toast, so the latest toast is still the copy's.
        Dialog dialog = share(activity, R.id.btn_cancle);
        assertFalse(dialog.isShowing());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePopupShowsThePlatformsAndItsCancelClosesItOnlyWithACallback() throws Exception {
        ArticleDetailsActivity activity = openArticle();
        SharePopupWindow popup = new SharePopupWindow(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(AppTestSupport.shows(popup.getContentView(), "Weibo"));
        popup.getContentView().findViewById(R.id.btn_cancle).performClick();
        // With no callback set, cancel leaves the popup showing. Once setShareCallback is called,
        // cancel closes it.
        assertTrue(popup.isShowing());
        popup.setShareCallback(new SharePopupWindow.ShareCallback() {
            @Override
            public void onShare(int type) {
            }
        });
        popup.getContentView().findViewById(R.id.btn_cancle).performClick();
        assertFalse(popup.isShowing());

        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A tap on the sheet itself also closes the popup.
        popup.getContentView().findViewById(R.id.popup_window_share).performClick();
        assertFalse(popup.isShowing());
    }
}

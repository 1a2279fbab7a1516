/*
 * Drives ActivityBannerH5 with Robolectric's shadow WebView, which only records loads, so the
 * page's script is played by calling the bridge object the activity registers under android_cli.
 * The tests check the load callbacks, the title and share settings a page sends, the token and
 * login calls, and how link loads are routed. For the topic page they also check the HTML the test
 * server serves and the app link inside it that opens TopicDetailActivity.
 */
package com.welnolio.nfvideo.UI.Activities.Main;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A banner's web page: it loads, and what the page asks through the app's bridge (title, share, login, links). */
@RunWith(RobolectricTestRunner.class)
public class ActivityBannerH5Test {
    /**
     * Both fields are set by open; web is the shadow of the activity's WebView, through which
     * loads, evaluated script and the client are read.
     */
    private ActivityBannerH5 activity;
    private ShadowWebView web;

    @Before
    public void start() throws Exception {
        // Runs before each test, so every open finds the server up.
        AppTestSupport.startServer();
    }

    /** Opens the page as a banner tap does. */
    private void open(String url) {
        // The page address arrives in the string extra url.
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5").putExtra("url", url);
        activity = Robolectric.buildActivity(ActivityBannerH5.class, intent).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** The page's script calling the app's bridge. */
    private void page(String method, Object... args) throws Exception {
        // Looks up the object the activity added as a JavaScript interface. Each declared method
        // with the given name is made accessible and invoked with the same arguments, so an
        // unmatched name does nothing and the arguments must fit every method of that name. Idling
        // the main looper afterwards runs any work the bridge posted before the caller asserts.
        Object bridge = web.getJavascriptInterface("android_cli");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePageLoadsAndItsShareGoesThroughTheShareDialog() throws Exception {
        String url = AppConfig.SERVER_URL + "share/ad/11";
        open(url);
        assertEquals(url, web.getLastLoadedUrl());
        // Fires the client's page-start and page-finish callbacks as a real load would; after them
        // the progress bar must be gone.
        web.performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, activity.findViewById(R.id.base_web_progress).getVisibility());

        // The page sends its title and share info as one JSON string; the share url is the page's
        // own, which the copy step below checks.
        page("setActivityInfo", "{\"title\":\"Film night\",\"shareInfo\":{\"title\":\"Three films\",\"url\":\"" + url + "\",\"desc\":\"One night\"}}");
        assertEquals("Film night", ((TextView) activity.findViewById(R.id.base_web_title)).getText().toString());
        activity.findViewById(R.id.base_web_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.yf_share_3rd_wechat_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.yf_share_copy_article_url).performClick();
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void thePagesLoginAndAppLinksGoWhereTheCodeSendsThem() throws Exception {
        AppTestSupport.login("1001", "tok-1001");
        open(AppConfig.SERVER_URL + "share/ad/11");
        page("getAppToken");
        // The token reaches the page as a javascript: URL calling RE.getAppToken with the
        // signed-in user's token, tok-1001 here.
        assertEquals("javascript:RE.getAppToken('tok-1001');", web.getLastEvaluatedJavascript());
        page("appToLogin");
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());

        WebView view = activity.findViewById(R.id.webView);
        // A link to another server page is loaded in the same WebView rather than handed on, so it
        // becomes the last loaded URL.
        web.getWebViewClient().shouldOverrideUrlLoading(view, AppConfig.SERVER_URL + "share/ad/13");
        assertEquals(AppConfig.SERVER_URL + "share/ad/13", web.getLastLoadedUrl());
    }

    @Test
    public void theCommunityBannersPageIsServedAndItsTopicLinkOpensTheTopic() throws Exception {
        String url = AppConfig.SERVER_URL + "share/topic/901";
        open(url);
        // The page is fetched over HTTP directly, since the shadow WebView records the URL but
        // renders nothing.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals("text/html; charset=utf-8", page.getContentType());
        String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(html.contains("<h1>Films about small towns</h1>"));
        // An unknown topic id gives status 404.
        assertEquals(404, ((HttpURLConnection) new URL(AppConfig.SERVER_URL + "share/topic/999").openConnection()).getResponseCode());

        // Takes the first href whose value uses the app's scheme, up to the closing quote.
        Matcher href = Pattern.compile("href=\"(lapian:[^\"]+)\"").matcher(html);
        assertTrue(href.find());
        // True means the client handled the link itself and started an activity instead of loading
        // it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.webView), href.group(1)));
        Intent link = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the link to
        // TopicDetailActivity.
        assertEquals(TopicDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TopicDetailActivity topic = AppTestSupport.open(TopicDetailActivity.class, link);
        // The topic name is cut to its first 21 characters, "Films about small tow", followed by
        // an ellipsis.
        assertEquals("Films about small tow…", ((TextView) topic.findViewById(R.id.atd_topic_name_tv)).getText().toString());
    }
}

/*
 * Shows a web page from the "url" intent extra in a WebView with JavaScript on. The page can reach
 * the app through a bridge named "android_cli" to open login, ask for the login token, and supply
 * the page title and share details. The token is sent back by calling RE.getAppToken in the page,
 * and only while the current URL has the same host as the original page. Token pushes are
 * triggered by the bridge or by app event 12. Share details set by the page feed the ShareDialog
 * callback. The WebViewClient drives the progress bar and state view and routes "lapian" scheme
 * links to the system.
 */
package com.welnolio.nfvideo.UI.Activities.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Common.share.ShareDialog;
import com.welnolio.nfvideo.UI.Utils.ListStateView;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseWebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yunfan.base.utils.ClipboardUtils;
import com.yunfan.base.utils.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBannerH5 extends BaseWebViewActivity implements EventListener{

    /**
     * Log tag used by the WebViewClient callbacks.
     */
    private final String tag = "H5";
    /**
     * URLs with this prefix are not loaded in the page but handed to the system as VIEW intents.
     */
    private final String scheme = "lapian";
    private WebView webView;
    private EventManager2 eventManager;
    /**
     * The share fields start empty and are only filled by the page through setActivityInfo; empty
     * title and description fall back to built-in text when sharing.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareDesc = "";
    private String shareType = "";
    private String shareCover = "";
    private ShareDialog shareHelper;
    private String pageUrl;
    /**
     * Bound to the main looper so that work started from bridge calls, which arrive off the UI
     * thread, can touch the WebView and title.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initData() {
        super.initData();
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        if (eventManager != null) {
            eventManager.addListener(12, this);
        }
        pageUrl = getIntent().getStringExtra("url");
        // shareHelper is created here and used in bindClickListeners, so initData must run first.
        shareHelper = new ShareDialog(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        setContentView(R.layout.activity_h5);
        shareHelper.setCallback(new ShareDialog.ShareListener() {
            @Override
            public void onShareTarget(SHARE_MEDIA target) {
                ShareAction action = new ShareAction(ActivityBannerH5.this);
                // Sina gets one text line plus an image. For example, title "T" and url "U" give
                // "T【<sina string>U】". Other platforms get a web card with title, thumbnail and
                // description.
                String titleStr = TextUtils.isEmpty(shareTitle) ? "发现一个有趣的活动" : shareTitle;
                if (target == SHARE_MEDIA.SINA) {
                    titleStr += "【";
                    titleStr += getResources().getString(R.string.yf_share_activity_sina);
                    titleStr += shareUrl;
                    titleStr += "】";
                    action.withText(titleStr);
                    action.withMedia(new UMImage(ActivityBannerH5.this, shareCover));
                } else {
                    com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(shareUrl);
                    web.setTitle(titleStr);
                    web.setThumb(new UMImage(ActivityBannerH5.this, shareCover));
                    web.setDescription(shareDesc.isEmpty() ? "星河影音,发现电影新世界": shareDesc);
                    action.withMedia(web);
                }
                // Success, failure and cancel are reported through shareListener.
                action.setPlatform(target).setCallback(shareListener).share();
            }
            @Override
            public void onCopyUrl() {
                ClipboardUtils.copy(ActivityBannerH5.this, shareUrl);
                ToastUtils.showShortToastRes(ActivityBannerH5.this, R.string.yf_article_details_copy_success);
            }
        });
        // The state view stays hidden until the first page starts loading; its refresh action
        // reloads the original pageUrl.
        stateView.setShowType(ListStateView.TYPE_HIDE);
        stateView.setRefreshListener(reloadCallback);
        webView = (WebView) findView(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach JsBridge's annotated methods through the global object "android_cli".
        webView.addJavascriptInterface(new JsBridge(), "android_cli");
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(pageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // WebView timers are process-wide, so pausing and resuming them here affects every WebView
        // in the app.
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (eventManager != null) {
            eventManager.removeListener(12, this);
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void share() {
        shareHelper.show();
    }

    @Override
    protected void closePage() {
        webView.destroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            closePage();
        }
    }

    @Override
    public void EventNotify (int eventID, EventParams param) {
        if (eventID == 12) {
            requestLoginToken();
        }
    }

    /**
     * Posted to the main looper because the bridge calls this off the UI thread, and getUrl and
     * script calls need the UI thread. When the user is not logged in, an empty token is sent.
     * URLEncoder keeps the token from closing the single-quoted JS string; for example, a space
     * becomes "+" and a quote becomes "%27".
     */
    private void requestLoginToken () {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView == null || !isPageHost(webView.getUrl())) {
                    return;
                }
                LoginManager loginInfo = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
                String token = "";
                if (loginInfo != null && loginInfo.isLogin()) {
                    token = loginInfo.getToken();
                }
                try {
                    final String trigger = "javascript:RE.getAppToken('"+ URLEncoder.encode(token, "UTF-8") +"');";
                    runJavascript(trigger);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isPageHost (String url) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void runJavascript (final String trigger) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript is only available from KitKat; older versions run the
                    // "javascript:" URL through loadUrl instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(trigger, null);
                    } else {
                        webView.loadUrl(trigger);
                    }
                }
            });

        }
    }
    //region ==========================web view相关回调=================================
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
        }
    };

    private WebViewClient viewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links load inside this WebView. Links with the app scheme go to a
            // VIEW intent and are consumed by returning true, and a failure to resolve them is
            // only logged. Any other URL returns false and is left to the WebView.
            if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return false;
            } else if (url.startsWith(scheme)) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e(tag, "onPageStarted");
            showProgress();
            stateView.setShowType(ListStateView.TYPE_LOADING);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e(tag, "onPageFinished");
            hideProgress();
            stateView.setShowType(ListStateView.TYPE_CONTENT);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e(tag, "onReceivedError");
            // Errors for sub-resources such as images are ignored; only a main-frame failure
            // replaces the page with the network-error state.
            if (request != null && !request.isForMainFrame()) {
                return;
            }
            hideProgress();
            stateView.setShowType(ListStateView.TYPE_NET_ERROR);
        }
    };
    //endregion

    //region ==================================JS桥接回调================================
    private class JsBridge {
        /**
         * Opens the login screen through the Router by intent action. A later login event 12 then
         * pushes the new token to the page through EventNotify.
         */
        @JavascriptInterface
        public void appToLogin () {
            Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.login");
            try {
                Router.getInstance().startActivity(ActivityBannerH5.this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void getAppToken () {
            requestLoginToken();
        }
        /**
         * Expects JSON with an optional "title" and an optional "shareInfo" object. Missing string
         * keys become "". When shareInfo is present, share is shown and all five share fields are
         * overwritten; when it is absent, share is hidden and the earlier values stay. Malformed
         * JSON only shows the parse error as a toast.
         */
        @JavascriptInterface
        public void setActivityInfo (String config)  {
            try {
                JSONObject obj = new JSONObject(config);
                final String title = obj.optString("title", "");
                handler.post(new TitleTask(title));
                JSONObject info = obj.optJSONObject("shareInfo");
                if (info != null) {
                    shareTitle = info.optString("title", "");
                    shareUrl = info.optString("url", "");
                    shareDesc = info.optString("desc", "");
                    shareCover = info.optString("cover", "");
                    shareType = info.optString("type", "");
                    setShareVisible(true);
                } else {
                    setShareVisible(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(ActivityBannerH5.this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Carries the page title onto the main thread for setPageTitle.
     */
    private class TitleTask implements Runnable {
        private String title;
        public TitleTask (String title) {
            this.title = title;
        }
        @Override
        public void run() {
            setPageTitle(title);
        }
    }
    //endregion

    //region ===================================分享相关回调===============================
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // Only the platform named "WEIXIN_FAVORITE" gets the "saved" toast; every other
            // platform gets the "shared" toast.
            if(platform.name().equals("WEIXIN_FAVORITE")){
                ToastUtils.showShortToast(ActivityBannerH5.this,"收藏成功啦");
            }else{
                ToastUtils.showShortToast(ActivityBannerH5.this,"分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures are sent as event 2300 with code -1 and the throwable's message; a null
            // throwable reports nothing.
            if (t != null) {
                eventManager.sendEvent(2300,
                        EventParams.setEventParams(-1, t.getMessage()));
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    //endregion

    private ListStateView.OnRefreshListener reloadCallback = new ListStateView.OnRefreshListener() {
        // Reloads the original pageUrl, not the page the user had navigated to.
        @Override
        public void onRefresh() {
            webView.loadUrl(pageUrl);
        }
    };
}

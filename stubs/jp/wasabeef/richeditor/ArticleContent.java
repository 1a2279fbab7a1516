// Stand-in for the maker's article view (not served), in the rich editor library's package: the
// WebView that shows an article's HTML.
package jp.wasabeef.richeditor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows an article's HTML. The stand-in has no page script: it is ready at once, shows the HTML
 * it is given, and never calls back through ArticleContent.Callback (no collects, film links or heights
 * come from the page).
 */
public class ArticleContent extends WebView {
    /** Calls from the article page: a film's collect status, the page height, a film tapped. */
    public interface Callback {
        void onCollectStatus(String rid, int status);

        void onContentHeight(int height);

        void onFilmClick(String filmId);
    }

    private String baseUrl;

    public ArticleContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the view; url is the page the content is shown in, used as the base of its links. */
    public void init(Activity activity, Callback callback, String url) {
        baseUrl = url;
    }

    public void setOnInitialLoadListener(RichEditor.AfterInitialLoadListener listener) {
        listener.onAfterInitialLoad(true);
    }

    /** Shows the article's HTML when html isn't empty; collectedFilmIds would mark films (none here). */
    public void setContent(String html, String collectedFilmIds) {
        if (!html.isEmpty()) {
            loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
        }
    }

    /** A film's collect state inside the page; the stand-in's page has no film marks. */
    public void setFilmStatus(String status) {
    }

    public void resumeContent() {
        onResume();
    }

    public void pauseContent() {
        onPause();
    }

    public void destroyContent() {
        destroy();
    }
}

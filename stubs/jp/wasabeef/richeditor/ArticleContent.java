// Stand-in for the rich editor library (not served): the WebView that shows an article's HTML.
package jp.wasabeef.richeditor;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows an article's HTML. The stand-in has no page script: it is ready at once, shows the HTML
 * it is given, and never calls back through ArticleContent.a (no likes, film links or heights
 * come from the page).
 */
public class ArticleContent extends WebView {
    /** Calls from the article page: a comment's like status, the page height, a film tapped. */
    public interface a {
        void a(String rid, int status);

        void a(int height);

        void a(String filmId);
    }

    private String baseUrl;

    public ArticleContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the view; url is the page the content is shown in, used as the base of its links. */
    public void a(Activity activity, a callback, String url) {
        baseUrl = url;
    }

    public void setOnInitialLoadListener(c listener) {
        listener.a(true);
    }

    /** Shows the article's HTML when html isn't empty; collectedFilmIds would mark films (none here). */
    public void a(String html, String collectedFilmIds) {
        if (!html.isEmpty()) {
            loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
        }
    }

    /** A film's collect state inside the page; the stand-in's page has no film marks. */
    public void setFilmStatus(String status) {
    }

    public void a() {
        onResume();
    }

    public void b() {
        onPause();
    }

    public void c() {
        destroy();
    }
}

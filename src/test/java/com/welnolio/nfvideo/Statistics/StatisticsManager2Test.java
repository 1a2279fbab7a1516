package com.welnolio.nfvideo.Statistics;

import android.content.Intent;

import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.ArticleDetails.ArticleDetailsActivity;
import com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity;
import com.welnolio.nfvideo.UI.Activities.FilmLib.FilmDetailsActivity;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;
import com.yunfan.base.utils.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Statistics: the reports of the start, of a play and of the other things the app counts reach the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class StatisticsManager2Test {

    @Before
    public void start() throws Exception {
        // Runs before every test, so the server is up before any activity or application start in
        // the test body sends its first request.
        AppTestSupport.startServer();
    }

    /** The first event of that name and type that the server keeps. */
    private static JSONObject reported(String name, String type) throws Exception {
        // Reports are kept as a "stats" array of objects, each with its own "events" array, and
        // the search walks both levels in order. An event with no "type" reads as "" through
        // optString, which is why untyped events are looked up with an empty type.
        JSONArray reports = AppTestSupport.serverState().getJSONArray("stats");
        for (int i = 0; i < reports.length(); i++) {
            JSONArray events = reports.getJSONObject(i).getJSONArray("events");
            for (int j = 0; j < events.length(); j++) {
                JSONObject event = events.getJSONObject(j);
                if (event.getString("event").equals(name) && event.optString("type").equals(type)) {
                    return event;
                }
            }
        }
        // A missing event fails the test with its name and type instead of returning null, so the
        // assertNotNull calls around reported() can only pass.
        throw new AssertionError("the server keeps no " + name + " " + type);
    }

    @Test
    public void theStartAndItsNetworkAreReported() throws Exception {
        // The application's onCreate is called directly in the test body, so its start-up reports
        // are sent during the test and the wait below covers them.
        RuntimeEnvironment.getApplication().onCreate();
        AppTestSupport.waitForReplies();
        assertNotNull(reported("startup", ""));
        // The expected type comes from NetworkUtils.getNetworkType on the same application, so the
        // check holds for whatever network the Robolectric environment reports.
        assertNotNull(reported("network", NetworkUtils.getNetworkType(RuntimeEnvironment.getApplication()).toString()));
    }

    @Test
    public void playingAFilmIsReportedToTheServer() throws Exception {
        // the device's decoder: the film's video opens
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.SERVER_URL + "files/film-101-1.mp4"), new ShadowMediaPlayer.MediaInfo(5400000, 100));
        // The MediaInfo registered above gives the film file a duration of 5400000 ms and a
        // preparation delay of 100 ms; the play_ok check below expects that duration back as
        // video_of_time.
        Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity").putExtra("filmid", 101);
        ActivityController<FilmDetailsActivity> film = Robolectric.buildActivity(FilmDetailsActivity.class, intent).setup();
        AppTestSupport.waitForReplies();
        // Both taps happen before any wait, and the replies to the play start are awaited only
        // after the second one.
        film.get().findViewById(R.id.tv_play_now).performClick();
        film.get().findViewById(R.id.tv_play_4g).performClick();
        AppTestSupport.waitForReplies();
        // The activity is taken down and its replies are awaited before play_end is looked up.
        film.pause().stop().destroy();
        AppTestSupport.waitForReplies();

        JSONObject play = reported("play", "movie").getJSONObject("args");
        assertEquals("101", play.getString("video_id"));
        assertEquals(AppConfig.SERVER_URL + "files/film-101-1.mp4", play.getString("url"));
        assertEquals("720p", play.getString("def"));
        JSONObject ok = reported("play_ok", "movie").getJSONObject("args");
        // play_ok and play_end must carry the play_task_id of the play event, which ties the
        // start, the success and the end to one play.
        assertEquals(play.getString("play_task_id"), ok.getString("play_task_id"));
        assertEquals(5400000, ok.getLong("video_of_time"));
        JSONObject end = reported("play_end", "movie").getJSONObject("args");
        assertEquals(play.getString("play_task_id"), end.getString("play_task_id"));
        assertEquals("101", end.getString("video_id"));
    }

    @Test
    public void readingAnArticleOrAFilmCardALeaveWithinFiveSecondsAndTheWatchHistoryAreReported() throws Exception {
        Intent article = new Intent("com.welnolio.nfvideo.ui.article.details").putExtra("faid", "201");
        // The article screen is paused right after setup, which is the short stay the lte_5sec
        // check relies on. No wait comes between building the screens, so the single wait below
        // covers the reports of all three.
        Robolectric.buildActivity(ArticleDetailsActivity.class, article).setup().pause();
        Intent card = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity").putExtra("flid", 301);
        Robolectric.buildActivity(FilmCardDetailsActivity.class, card).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btm_menu_me).performClick();
        main.findViewById(R.id.me_watch_history).performClick();
        AppTestSupport.waitForReplies();

        assertNotNull(reported("read_article_filmlist", "article"));
        assertNotNull(reported("lte_5sec", ""));
        assertNotNull(reported("read_article_filmlist", "filmlist"));
        assertNotNull(reported("view_record_my", ""));
    }
}

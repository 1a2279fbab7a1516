/*
 * Drives MainActivity under Robolectric against the server that AppTestSupport starts before each
 * test, then checks what the discover tab's featured list, its square of activities and its create
 * dialog show, send to the server and start. Each test builds a fresh activity through open or
 * openSquare, which switch tab or page and call AppTestSupport.waitForReplies after each step, so
 * the assertions see the server's answers. The helpers find a row by class among a list's attached
 * children, read the news switcher's current line, tap a view and return the intent it started, or
 * fire a swipe layout's refresh listener. Server data changes either through AppTestSupport.post
 * or, for the featured flag, by writing into the server's db object through reflection. The 8000dp
 * tall screen lets the lists lay out many rows at once, so rows far down can be found as children.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.View.FeatureContentListHeader;
import com.welnolio.nfvideo.UI.Activities.Main.MainActivity;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelAnswerOfQuestion;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelPublishQuestion;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import server.NfServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discover tab on the server stand-in: featured content, the square of activities, "create from me". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h8000dp")
public class DiscoverFragmentTest {
    /**
     * Kept beside the activity so a test can pause and resume it, as the published film card test
     * does while another screen would be on top.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test; a test that needs the server down stops it itself and starts it again
     * to retry.
     */
    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** The app's start, then a tap on the discover tab. */
    private void open() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and its first requests go out.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The main screen's first requests are answered before the tab is switched, so the
        // discover tab's own requests are the only ones still pending at the next wait.
        AppTestSupport.waitForReplies();
        activity.findViewById(R.id.btm_menu_discover).performClick();
        AppTestSupport.waitForReplies();
    }

    /**
     * Page 1 of the discover pager holds the square, read through list_materials; page 0 holds the
     * featured list that open() already shows.
     */
    private void openSquare() throws Exception {
        open();
        ((ViewPager) activity.findViewById(R.id.discover_viewpager_framgment)).setCurrentItem(1);
        AppTestSupport.waitForReplies();
    }

    /**
     * The featured list is a RecyclerView, as the tests that cast it expect; its child 0 is the
     * header holding the banner, news, articles, questions, columns, topics and ad blocks.
     */
    private View featured() {
        return activity.findViewById(R.id.fcfc_recycler_view);
    }

    /** The first row of the list (the featured list's header included) of the given class. */
    private <T extends View> T row(int listId, Class<T> type) {
        // Only attached children are searched, so a row must be laid out on screen to be found;
        // the first match in child order wins.
        ViewGroup list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) {
                return type.cast(list.getChildAt(i));
            }
        }
        // Failing with AssertionError makes a missing row kind fail the test with its class name
        // instead of a null pointer later.
        throw new AssertionError("no " + type.getSimpleName() + " in the list");
    }

    /**
     * getCurrentView returns the child the switcher shows now; the cast holds as long as the
     * switcher's views are TextViews.
     */
    private static String headline(TextSwitcher news) {
        return ((TextView) news.getCurrentView()).getText().toString();
    }

    /**
     * Robolectric queues started intents and getNextStartedActivity removes the oldest one, so
     * consecutive taps read their own intents in order; it returns null if the click started
     * nothing.
     */
    private Intent tap(View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * SwipeRefreshLayout calls its listener only once the spinner's animation ends, so the private
     * mListener field is read by reflection and onRefresh is called directly; a rename of that
     * field in the support library would break this.
     */
    private void refresh(int swipeId) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(swipeId);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppTestSupport.waitForReplies();
    }

    /**
     * Posts as user 1001 with its token; a reply code of 0 is asserted, so a refused add fails
     * here rather than in a later count.
     */
    private static void addFilmCard(String name) throws Exception {
        JSONObject card = new JSONObject().put("name", name)
                .put("films", new JSONArray().put(new JSONObject().put("film_id", "103")));
        assertEquals(0, AppTestSupport.post("filmcard/add", card, "1001", "tok-1001").getInt("code"));
    }

    /** Marks every article, film card, video and answer that the server holds featured, as its editors would. */
    private static void featureAll() throws Exception {
        // Reads the server's private db field and edits its JSON in place, so the flag shows up in
        // the next request without a restart.
        Field field = NfServer.class.getDeclaredField("db");
        field.setAccessible(true);
        JSONObject db = (JSONObject) field.get(AppTestSupport.server);
        // Only these four arrays are touched; any other kind of item keeps its featured value.
        for (String list : new String[]{"articles", "film_cards", "videos", "answers"}) {
            for (int i = 0; i < db.getJSONArray(list).length(); i++) {
                db.getJSONArray(list).getJSONObject(i).put("featured", true);
            }
        }
    }

    @Test
    public void showsTheFeaturedContentFromTheServer() throws Exception {
        open();
        // Child 0 of the featured list is the header, and child 1 of the header is the news
        // switcher.
        ViewGroup header = (ViewGroup) ((ViewGroup) featured()).getChildAt(0);
        // the news flash rolls on to the next headline while the tab shows
        TextSwitcher news = (TextSwitcher) header.getChildAt(1);
        // Before the looper runs on, the switcher shows the first headline it was given.
        assertEquals("River Town wins the audience prize", headline(news));
        // Idling the main looper by three seconds runs the switcher's scheduled roll, which moves
        // it to the second headline.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Night Shift is complete", headline(news));
        assertTrue(AppTestSupport.shows(header, "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(header, "Does the ferryman ever leave the town?"));
        assertTrue(AppTestSupport.shows(header, "He stays: the last crossing is his choice."));
        assertTrue(AppTestSupport.shows(header, "Editors' picks"));
        assertTrue(AppTestSupport.shows(header, "Behind the scenes"));
        assertTrue(AppTestSupport.shows(header, "Films about small towns"));
        // Film cards and videos sit in rows below the header, so the whole list is searched rather
        // than the header.
        assertTrue(AppTestSupport.shows(featured(), "Ferry crossing, shot by shot"));
        assertTrue(AppTestSupport.shows(featured(), "Films for a rainy weekend"));
    }

    @Test
    public void theNewsFlashPausesWhileAnotherTabShows() throws Exception {
        open();
        TextSwitcher news = (TextSwitcher) ((ViewGroup) ((ViewGroup) featured()).getChildAt(0)).getChildAt(1);
        activity.findViewById(R.id.btm_menu_me).performClick();
        // With the me tab showing, three seconds pass and the headline stays the first one, which
        // shows the roll is stopped while the tab is hidden.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("River Town wins the audience prize", headline(news));
        activity.findViewById(R.id.btm_menu_discover).performClick();
        // Back on the discover tab, the same three seconds move it on, so the roll restarts on
        // return.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Night Shift is complete", headline(news));
    }

    @Test
    public void refreshAndTheNextPageAskTheServerAgain() throws Exception {
        open();
        RecyclerView list = (RecyclerView) featured();
        // The count before the changes is the baseline the later sums are checked against.
        int before = list.getAdapter().getItemCount();
        // The none footer showing at the start means the first load already held every featured
        // item and offered no next page.
        assertTrue(list.findViewById(R.id.tv_list_footer_load_more_none).isShown());
        addFilmCard("Late shows");
        addFilmCard("Early shows");
        // Both cards are flagged only because they exist before featureAll runs; the list sees
        // them only after the refresh asks again.
        featureAll();
        refresh(R.id.fcfc_swipe_refresh);
        // After the refresh the list holds six rows more than before.
        assertEquals(before + 6, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.shows(list, "Late shows"));
        // ten of eleven featured items came; the footer offers the next page
        list.findViewById(R.id.ll_list_footer_show_more_area).performClick();
        AppTestSupport.waitForReplies();
        // The next page adds one row, making it seven more than the baseline, and the footer turns
        // back to none since nothing remains.
        assertEquals(before + 7, list.getAdapter().getItemCount());
        assertTrue(list.findViewById(R.id.tv_list_footer_load_more_none).isShown());
    }

    @Test
    public void featuredTapsOpenTheirScreens() throws Exception {
        open();
        ViewGroup header = (ViewGroup) ((ViewGroup) featured()).getChildAt(0);
        // The banner's first item is three levels down: the header's child 0, its child 0, then
        // that view's child 0.
        Intent banner = tap(((ViewGroup) ((ViewGroup) header.getChildAt(0)).getChildAt(0)).getChildAt(0));
        // Screens are named by their action strings, so renaming an activity's action breaks these
        // comparisons.
        assertEquals("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5", banner.getAction());
        assertTrue(banner.getStringExtra("url").endsWith("share/topic/901"));
        // The news switcher itself takes the tap and passes the shown headline's id, 1 for the
        // first one.
        Intent news = tap(header.getChildAt(1));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Common.Comment.NewsFlashActivity", news.getAction());
        assertEquals(1, news.getIntExtra("id", 0));
        Intent article = tap(header.findViewById(R.id.yma_article_content_container));
        assertEquals("com.welnolio.nfvideo.ui.article.details", article.getAction());
        assertEquals("201", article.getStringExtra("faid"));
        Intent question = tap(header.findViewById(R.id.ymqaai_question_item));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity", question.getAction());
        assertEquals("601", question.getStringExtra("curiousness_id"));
        Intent answer = tap(header.findViewById(R.id.ymqaai_answer_item));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity", answer.getAction());
        assertEquals("701", answer.getStringExtra("scid"));
        Intent all = tap(header.findViewById(R.id.ymqaa_show_all_tv));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.AllCuriousnessActivity", all.getAction());
        assertEquals(101, all.getIntExtra("film_id", 0));
        Intent column = tap(header.findViewById(R.id.ylicm_column_item2));
        assertEquals("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnContentActivity", column.getAction());
        assertEquals(952, column.getIntExtra("id", 0));
        assertEquals("com.welnolio.nfvideo.UI.Activities.SpecilColumn.SpecilColumnListActivity",
                tap(header.findViewById(R.id.ylicm_show_all_tv)).getAction());
        Intent topic = tap(header.findViewById(R.id.ylirtt_tpoic_text));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity", topic.getAction());
        assertEquals(901, topic.getIntExtra("topic_id", 0));
        // The more link is looked up inside the topics subtitle because findViewById returns the
        // first match, and the header can hold more than one ymst_more_tv.
        assertEquals("com.welnolio.nfvideo.UI.Activities.Topic.TopicListActivity", tap(header.findViewById(R.id.ylirt_sub_title).findViewById(R.id.ymst_more_tv)).getAction());
        Intent ad = tap(header.findViewById(R.id.ylia_iv));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Main.ActivityBannerH5", ad.getAction());
        assertTrue(ad.getStringExtra("url").endsWith("share/ad/13"));
        // The film card and video rows lie below the header, so row() finds them among the list's
        // children.
        Intent card = tap(row(R.id.fcfc_recycler_view, ModelFilmCard.class).findViewById(R.id.ymfc_show_all_tv));
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity", card.getAction());
        assertEquals(301, card.getIntExtra("flid", 0));
        Intent video = tap(row(R.id.fcfc_recycler_view, ModelShortVideo.class).findViewById(R.id.ymsv_short_video_content_container));
        // The video is opened through a data URI rather than an action, so the link string itself
        // is compared.
        assertEquals("welnolio://wemedia_video/detail?wid=401", video.getDataString());
    }

    @Test
    public void featuredRowsAndTheSquareShowTheSignedInUsersLikes() throws Exception {
        // Signing in before open() makes the first load carry user 1002, whose stored likes the
        // rows then show checked.
        AppTestSupport.login("1002", "tok-1002");
        open();
        assertTrue(((CheckBox) row(R.id.fcfc_recycler_view, ModelArticle.class).findViewById(R.id.ymicl_ck_like)).isChecked());
        FeatureContentListHeader header = (FeatureContentListHeader) ((ViewGroup) featured()).getChildAt(0);
        // getFeaturedTop3Model returns the article view inside the header, whose like box must
        // show the same state as the row below.
        assertTrue(((CheckBox) header.getFeaturedTop3Model().findViewById(R.id.ymicl_ck_like)).isChecked());
        ((ViewPager) activity.findViewById(R.id.discover_viewpager_framgment)).setCurrentItem(1);
        AppTestSupport.waitForReplies();
        // The square loads on its own page, so it is checked after switching pages and waiting for
        // its reply.
        assertTrue(((CheckBox) row(R.id.list_materials, ModelArticle.class).findViewById(R.id.ymicl_ck_like)).isChecked());
    }

    @Test
    public void theSquareShowsTheServersActivities() throws Exception {
        openSquare();
        ListView square = activity.findViewById(R.id.list_materials);
        assertTrue(AppTestSupport.shows(row(R.id.list_materials, ModelArticle.class), "Why River Town stays with you"));
        assertTrue(AppTestSupport.shows(row(R.id.list_materials, ModelAnswerOfQuestion.class), "He stays: the last crossing is his choice."));
        ModelPublishQuestion question = row(R.id.list_materials, ModelPublishQuestion.class);
        // The question text is shown with two leading spaces, so the match keeps them.
        assertTrue(AppTestSupport.shows(question, "  Does the ferryman ever leave the town?"));
        assertTrue(AppTestSupport.shows(question, "River Town"));
        assertTrue(AppTestSupport.shows(row(R.id.list_materials, ModelFilmCard.class), "Films for a rainy weekend"));
        assertTrue(AppTestSupport.shows(row(R.id.list_materials, ModelShortVideo.class), "Ferry crossing, shot by shot"));
        // eleven activities: the first page of ten, then the rest after the last one's priority
        assertEquals(11, square.getAdapter().getCount() - square.getFooterViewsCount());
        assertTrue(square.findViewById(R.id.tv_list_footer_load_more_none).isShown());
        addFilmCard("Late shows");
        refresh(R.id.fmm_swipe_container);
        // The card added after the first load comes first once the square is refreshed, and the
        // count goes from 11 to 12.
        assertTrue(AppTestSupport.shows(square.getChildAt(0), "Late shows"));
        assertEquals(12, square.getAdapter().getCount() - square.getFooterViewsCount());
    }

    @Test
    public void squareTapsOnEachKindOfItemSendTheirIntents() throws Exception {
        openSquare();
        ModelArticle article = row(R.id.list_materials, ModelArticle.class);
        // Each kind of square row is tapped on its own content area, and the intent's key extra is
        // checked.
        assertEquals("201", tap(article.findViewById(R.id.yma_article_content_container)).getStringExtra("faid"));
        // The avatar in the article row opens the author's page with the author's id, 1001 here.
        Intent user = tap(article.findViewById(R.id.ymui_user_avatar));
        assertEquals("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity", user.getAction());
        assertEquals("1001", user.getStringExtra("me_page_user_id"));
        ModelPublishQuestion question = row(R.id.list_materials, ModelPublishQuestion.class);
        assertEquals("601", tap(question.findViewById(R.id.ymaq_w013)).getStringExtra("curiousness_id"));
        // The related film block in the question row opens film 101.
        Intent film = tap(question.findViewById(R.id.ymaq_relate_film));
        assertEquals("com.welnolio.nfvideo.ui.filmdetailsactivity", film.getAction());
        assertEquals(101, film.getIntExtra("filmid", 0));
        Intent answer = tap(row(R.id.list_materials, ModelAnswerOfQuestion.class).findViewById(R.id.ymaoq_answer));
        assertEquals("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousAnswerDetailActivity", answer.getAction());
        assertEquals("701", answer.getStringExtra("scid"));
        assertEquals(301, tap(row(R.id.list_materials, ModelFilmCard.class).findViewById(R.id.ymfc_img_list_container)).getIntExtra("flid", 0));
        assertEquals("welnolio://wemedia_video/detail?wid=401",
                tap(row(R.id.list_materials, ModelShortVideo.class).findViewById(R.id.ymsv_short_video_content_container)).getDataString());
    }

    @Test
    public void createFromMeOpensTheChosenScreen() throws Exception {
        // Signed in as 1001 so the create options start their screens rather than the login.
        AppTestSupport.login("1001", "tok-1001");
        open();
        activity.findViewById(R.id.iv_add_production).performClick();
        AppTestSupport.waitForReplies();
        // getLatestDialog returns the dialog most recently shown, which is the create dialog
        // opened by the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each option starts its screen while the dialog stays up, so all three can be tapped on
        // the same dialog.
        dialog.findViewById(R.id.ll_create_film_list).performClick();
        assertEquals("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity", shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.ll_write_article).performClick();
        assertEquals("com.welnolio.nfvideo.ArticleEdit", shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.ll_write_quick_comment).performClick();
        assertEquals("com.welnolio.nfvideo.UI.Activities.Common.Comment.ActivityWriteQuickComments", shadowOf(activity).getNextStartedActivity().getAction());
        // Only cancel closes the dialog; the wait lets its dismissal run before the check.
        dialog.findViewById(R.id.tv_cancel).performClick();
        AppTestSupport.waitForReplies();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPublishedFilmCardClosesTheDialogAndReloadsTheSquare() throws Exception {
        AppTestSupport.login("1001", "tok-1001");
        openSquare();
        activity.findViewById(R.id.iv_add_production).performClick();
        AppTestSupport.waitForReplies();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_create_film_list).performClick();
        // the film card screen shows over the main screen and sends what the user publishes
        controller.pause();
        EngineManager2 engine = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // The fields go into request[1] while request[0] is what is sent; 811 is the message
        // number given to BusiMessage.build.
        JSONObject[] request = BusiMessage.build(engine.newBusiId(), 811);
        request[1].put("name", "Late shows").put("films", new JSONArray().put(new JSONObject().put("film_id", "101")));
        engine.sendRequest(request[0].toString());
        AppTestSupport.waitForReplies();
        // On resume the dialog is gone and the square has been reloaded with the new card first,
        // so the count goes from 11 to 12.
        controller.resume();
        assertFalse(dialog.isShowing());
        ListView square = activity.findViewById(R.id.list_materials);
        assertTrue(AppTestSupport.shows(square.getChildAt(0), "Late shows"));
        assertEquals(12, square.getAdapter().getCount() - square.getFooterViewsCount());
    }

    @Test
    public void createFromMeSignedOutAsksForTheLogin() throws Exception {
        // Nobody is signed in, so the create option starts the login screen instead.
        open();
        activity.findViewById(R.id.iv_add_production).performClick();
        AppTestSupport.waitForReplies();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_create_film_list).performClick();
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
        // The dialog stays open so the user can choose again after signing in.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void likesOnFeaturedItemsReachTheServer() throws Exception {
        AppTestSupport.login("1001", "tok-1001");
        open();
        // Signed in as 1001, the like box in the video row is tapped once to like and once more to
        // undo.
        CheckBox video = (CheckBox) row(R.id.fcfc_recycler_view, ModelShortVideo.class).findViewById(R.id.ymicl_ck_like);
        video.performClick();
        AppTestSupport.waitForReplies();
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        // AppTestSupport.holds is asked with the user, a kind number and the item id: kind 5 with
        // video 401 here, 11 with answer 701 below.
        assertTrue(AppTestSupport.holds("likes", "1001", 5, "401"));
        // The row is looked up again after the reply, so the check reads whichever view now shows
        // the video row.
        video = (CheckBox) row(R.id.fcfc_recycler_view, ModelShortVideo.class).findViewById(R.id.ymicl_ck_like);
        assertTrue(video.isChecked());
        // The box's text is the like count, which reads 1 after this user's like.
        assertEquals("1", video.getText().toString());
        video.performClick();
        AppTestSupport.waitForReplies();
        assertFalse(AppTestSupport.holds("likes", "1001", 5, "401"));
        // the answer in the questions block
        CheckBox answer = featured().findViewById(R.id.ymqaa_comment_like).findViewById(R.id.ymicl_ck_like);
        answer.performClick();
        AppTestSupport.waitForReplies();
        assertTrue(AppTestSupport.holds("likes", "1001", 11, "701"));
        assertTrue(answer.isChecked());
        assertEquals("1", answer.getText().toString());
    }

    @Test
    public void likingSignedOutAsksForTheLoginInstead() throws Exception {
        open();
        CheckBox video = (CheckBox) row(R.id.fcfc_recycler_view, ModelShortVideo.class).findViewById(R.id.ymicl_ck_like);
        video.performClick();
        // Signed out, the box stays unchecked and the login screen starts instead.
        assertFalse(video.isChecked());
        assertEquals("com.welnolio.nfvideo.ui.activities.me.login", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anUnreachableServerShowsTheErrorAndATapRetries() throws Exception {
        // The server is stopped before the activity opens, so the first requests of both pages
        // fail.
        AppTestSupport.server.stop();
        openSquare();
        View state = activity.findViewById(R.id.fl_list_contain);
        assertTrue(state.findViewById(R.id.loading_fail_tv).isShown());
        // The featured header never got its data, so its section titles are absent.
        assertFalse(AppTestSupport.shows(featured(), "Editors' picks"));
        AppTestSupport.startServer();
        ((View) state.findViewById(R.id.loading_fail_tv).getParent()).performClick();
        AppTestSupport.waitForReplies();
        assertFalse(state.findViewById(R.id.loading_fail_tv).isShown());
        assertTrue(AppTestSupport.shows(row(R.id.list_materials, ModelArticle.class), "Why River Town stays with you"));
    }
}

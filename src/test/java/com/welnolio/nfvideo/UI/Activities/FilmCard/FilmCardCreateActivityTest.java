/*
 * Robolectric tests of the film card editor, both for a new card and for editing an existing one,
 * checked against the server's stored film_cards. open adds flid only when it is positive, and
 * this switches the screen between create and edit. pick taps the add button, builds a FilmInfo
 * from the server's films array for the given id and returns it as the picker's result, then may
 * type a recommendation into the newest film row. publish taps the toolbar's right button and
 * waits. Cards 301 and 302 exist at start, and 302 holds film 102 and can be saved by user 1002
 * but not by 1001.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H012;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H013;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U020;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making and editing a film card: title, introduction, films from the picker, published to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class FilmCardCreateActivityTest {
    /**
     * Set by open, and every helper reads its views from it.
     */
    private FilmCardCreateActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens the screen as the "create" dialog does, or with flid as a card's edit does. */
    private void open(int flid) throws Exception {
        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardCreateActivity");
        // A flid of 0 or less, such as the -1 used for new cards, leaves the extra out.
        if (flid > 0) {
            intent.putExtra("flid", flid);
        }
        activity = AppTestSupport.open(FilmCardCreateActivity.class, intent);
    }

    private EditText field(int id) {
        // The title and the introduction sit in different custom views, so each EditText is
        // reached through its own getter; any id other than the title is treated as the
        // introduction.
        return id == R.id.edit_filmcard_title ? ((Model_H012) activity.findViewById(id)).getTxt_h012()
                : ((Model_H013) activity.findViewById(id)).getTxt_h013();
    }

    private LinearLayout films() {
        return (LinearLayout) activity.findViewById(R.id.layout_add_film);
    }

    /** Taps add, and the film picker (not part of this program) hands back the film as it would. */
    private void pick(int fid, String recommend) throws Exception {
        activity.findViewById(R.id.img_q010).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.welnolio.nfvideo.ui.articleedit_articlerelateactivity", asked.intent.getAction());
        JSONArray stored = AppTestSupport.serverState().getJSONArray("films");
        FilmInfo film = new FilmInfo();
        // If fid is not in the films array, the FilmInfo stays as constructed and its fid is never
        // set.
        for (int i = 0; i < stored.length(); i++) {
            if (stored.getJSONObject(i).getInt("fid") == fid) {
                film.fid = fid;
                film.name = stored.getJSONObject(i).getString("name");
                // The 3:4 phone image becomes the vertical thumbnail, and the first film's
                // thumbnail is what the published card later uses as its surface.
                film.thumb_url_vertical = stored.getJSONObject(i).getJSONObject("images_phone").getString("3:4");
            }
        }
        ArrayList<FilmInfo> picked = new ArrayList<FilmInfo>();
        picked.add(film);
        // The result carries a one-film list under film_ids_list, so each pick adds at most one
        // row.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("film_ids_list", picked));
        if (recommend != null) {
            ((Model_U020) films().getChildAt(films().getChildCount() - 1)).getTxt_u020_1_1().setText(recommend);
        }
    }

    private void publish() throws Exception {
        activity.findViewById(R.id.base_toolbar_right).performClick();
        AppTestSupport.waitForReplies();
    }

    private JSONArray cards() throws Exception {
        return AppTestSupport.serverState().getJSONArray("film_cards");
    }

    @Test
    public void aCardWithThreeFilmsIsPublishedAndOpensWithThem() throws Exception {
        AppTestSupport.startSignedIn("1003");
        // -1 opens the create screen, since open leaves flid out for it.
        open(-1);
        field(R.id.edit_filmcard_title).setText("Three quiet films");
        field(R.id.edit_filmcard_introduce).setText("For a slow evening.");
        pick(101, "The river");
        pick(102, "The nights");
        pick(103, "The kites");
        publish();
        assertEquals("Film card published", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        JSONObject card = cards().getJSONObject(cards().length() - 1);
        assertEquals("1003", card.getString("user_id"));
        assertEquals("Three quiet films", card.getString("name"));
        // Films are stored in the order they were picked.
        assertEquals("[101,102,103]", card.getJSONArray("film_ids").toString());
        // the cover is the first film's
        assertEquals(AppTestSupport.serverState().getJSONArray("films").getJSONObject(0).getJSONObject("images_phone").getString("3:4"),
                card.getString("surface"));

        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity")
                .putExtra("flid", card.getInt("film_list_id"));
        Activity details = Robolectric.buildActivity(FilmCardDetailsActivity.class, intent).setup().get();
        AppTestSupport.waitForReplies();
        LinearLayout shown = details.findViewById(R.id.layout_film);
        // On the details screen three films give six children, two per film, while the create
        // screen adds one row per film.
        assertEquals(6, shown.getChildCount());
        for (String text : new String[]{"Three quiet films", "River Town", "The river", "Night Shift", "The nights", "Paper Kites", "The kites"}) {
            assertTrue(text, AppTestSupport.shows(details.findViewById(R.id.root_view), text));
        }
    }

    @Test
    public void editingLoadsTheCardAndSavesTheChange() throws Exception {
        AppTestSupport.startSignedIn("1002");
        open(302);
        assertEquals("Hospital stories", field(R.id.edit_filmcard_title).getText().toString());
        assertEquals("Care, night and day.", field(R.id.edit_filmcard_introduce).getText().toString());
        // Card 302 opens with its single film, 102, as one row.
        assertEquals(1, films().getChildCount());
        field(R.id.edit_filmcard_title).setText("Night and river");
        pick(101, "The river");
        pick(103, "The kites");
        publish();
        assertEquals("Film card published", ShadowToast.getTextOfLatestToast());
        JSONObject card = cards().getJSONObject(1);
        assertEquals(302, card.getInt("film_list_id"));
        assertEquals("Night and river", card.getString("name"));
        // The loaded film stays first and new picks follow it, giving [102,101,103]; the
        // recommendations keep the same order, so index 2 holds the third film's text.
        assertEquals("[102,101,103]", card.getJSONArray("film_ids").toString());
        assertEquals("The kites", card.getJSONArray("recommends").getString(2));
        // Saving an edit rewrites card 302 in place, so the count of cards stays at two.
        assertEquals(2, cards().length());
    }

    @Test
    public void fewerThanThreeFilmsNoTitleOrTheSameFilmTwiceGetTheMessageAndSendNothing() throws Exception {
        AppTestSupport.startSignedIn("1003");
        open(-1);
        field(R.id.edit_filmcard_title).setText("Two films");
        field(R.id.edit_filmcard_introduce).setText("Not enough.");
        pick(101, "One");
        pick(102, "Two");
        // With two films the button is disabled, but performClick still runs its click listener,
        // so the too-few-films message can still be checked.
        assertFalse(activity.findViewById(R.id.base_toolbar_right).isEnabled());
        publish();
        assertEquals("Add at least 3 films", ShadowToast.getTextOfLatestToast());

        // Picking 102 again is refused with a message, and the row count stays at 2.
        pick(102, null);
        assertEquals("This film is already in the card", ShadowToast.getTextOfLatestToast());
        assertEquals(2, films().getChildCount());

        pick(103, "Three");
        field(R.id.edit_filmcard_title).setText("");
        // A third film enables the button even though the title is empty, so the empty title is
        // caught only when publishing.
        assertTrue(activity.findViewById(R.id.base_toolbar_right).isEnabled());
        publish();
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Both refusals leave the server with its two starting cards.
        assertEquals(2, cards().length());
    }

    @Test
    public void theServerRefusesToSaveSomeoneElsesCard() throws Exception {
        AppTestSupport.startSignedIn("1001");
        open(302);
        pick(101, "Not mine");
        pick(103, "Not mine either");
        publish();
        // The server's 403 is shown as a message, the screen stays open and card 302 keeps its
        // films as [102].
        assertEquals("Server error (403)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("[102]", cards().getJSONObject(1).getJSONArray("film_ids").toString());
    }
}

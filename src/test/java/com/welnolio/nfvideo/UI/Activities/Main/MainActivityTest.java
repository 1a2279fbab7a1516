/*
 * Runs the main activity under Robolectric against a local server that is started before each
 * test. The tests check which tab fragment is visible, the two-press back-to-exit rule with its
 * two-second window, and how a saved login is handled at startup. Some tests build the activity
 * directly. The sign-in tests first store a login and re-run the application's onCreate, so the
 * startup check sees that login before the activity exists. Every build is followed by
 * waitForReplies, so server answers have landed before anything is asserted.
 */
package com.welnolio.nfvideo.UI.Activities.Main;

import android.support.v4.app.Fragment;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.DiscoverFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Home.HomeFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Me.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: the main screen, its tabs, and back twice to close. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    private void open() throws Exception {
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before the server replies are awaited.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
    }

    /** The app starts anew with a saved login. */
    private void startSignedIn(String token) throws Exception {
        AppTestSupport.login("1001", token);
        // Re-running onCreate after the login is stored makes the application start as if
        // relaunched with that login. Done in the other order, the login would not be seen at
        // startup.
        RuntimeEnvironment.getApplication().onCreate();
        open();
    }

    /**
     * Returns the first fragment in the manager's list that is added and not hidden, or null if
     * none is. Tabs that are added but hidden are skipped, so this finds the visible tab.
     */
    private Fragment shown() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsOnHomeAndTabsSwitch() throws Exception {
        open();
        assertTrue(shown() instanceof HomeFragment);
        activity.findViewById(R.id.btm_menu_discover).performClick();
        assertTrue(shown() instanceof DiscoverFragment);
        activity.findViewById(R.id.btm_menu_me).performClick();
        assertTrue(shown() instanceof MyFragment);
        activity.findViewById(R.id.btm_menu_home).performClick();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsCloses() throws Exception {
        open();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterMoreThanTwoSecondsOnlyToastsAgain() throws Exception {
        open();
        activity.onBackPressed();
        // The 2100 ms gap is 100 ms past the two-second window, so the second press counts as a
        // first press again and only toasts.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSavedLoginIsCheckedAtStartAndTheUsersInfoFetched() throws Exception {
        startSignedIn("tok-1001");
        // Plugins are fetched by string key and cast to their manager type.
        UserInfoManager users = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
        assertEquals("Lin Yue", users.getLoginUserInfo().nickName);
    }

    @Test
    public void aLoginTheServerNoLongerTakesIsSignedOutWithAMessage() throws Exception {
        // The server rejects this token, so the app must sign out, toast the expiry message and
        // still land on the home tab.
        startSignedIn("tok-old");
        assertEquals("Your sign-in has expired, please sign in again", ShadowToast.getTextOfLatestToast());
        assertFalse(((LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO")).isLogin());
        assertTrue(shown() instanceof HomeFragment);
    }
}

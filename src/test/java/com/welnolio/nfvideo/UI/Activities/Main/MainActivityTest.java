package com.welnolio.nfvideo.UI.Activities.Main;

import android.support.v4.app.Fragment;

import com.welnolio.nfvideo.AppTestSupport;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.DiscoverFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Home.HomeFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Me.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitForReplies();
    }

    private Fragment shown() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsOnHomeAndTabsSwitch() {
        assertTrue(shown() instanceof HomeFragment);
        activity.findViewById(R.id.btm_menu_discover).performClick();
        assertTrue(shown() instanceof DiscoverFragment);
        activity.findViewById(R.id.btm_menu_me).performClick();
        assertTrue(shown() instanceof MyFragment);
        activity.findViewById(R.id.btm_menu_home).performClick();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsCloses() {
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterMoreThanTwoSecondsOnlyToastsAgain() throws InterruptedException {
        activity.onBackPressed();
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}

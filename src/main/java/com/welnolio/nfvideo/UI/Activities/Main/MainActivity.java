/*
 * Hosts the main screen, where a bottom radio-group menu is mapped by FragmentSwitcher to the
 * home, discover and me fragments at indexes 0, 1 and 2. initData looks up the app's plugins by
 * name, creates a VideoPlayerPresenter and subscribes to a fixed list of event IDs. onRelease
 * removes those subscriptions one for one, and the presenter follows the activity's pause, resume
 * and destroy. EventNotify handles login changes, token expiry, unread-message changes and toast
 * requests itself. Everything else goes to forwardEvent, which re-posts like, favorite and similar
 * results as events 3000 to 3004. Bottom-tab changes pause or resume the discover page's player.
 * Activity results are handled for the login and register request codes, then passed on to the
 * current fragment.
 */
package com.welnolio.nfvideo.UI.Activities.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.Message.UserMessageManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.Statistics.StatisticsManager;
import com.welnolio.nfvideo.UI.Activities.Main.Community.DiscoverFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Home.HomeFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Me.MyFragment;
import com.welnolio.nfvideo.UI.Utils.BusiDataManager;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Fragment.FragmentSwitcher;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.toast.CustomToast;
import com.welnolio.nfvideo.Upgrade.UpgradeComponent;
import com.welnolio.nfvideo.Upgrade.UpgradeController;
import com.welnolio.nfvideo.config.ConfigManager;
import com.umeng.socialize.UMShareAPI;
import com.yunfan.base.activity.ActivityStackManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements EventListener , FragmentSwitcher.FragmentTabListener {

    private FragmentSwitcher fragmentSwitcher;
    private EventManager2 eventManager;
    private StatisticsManager statisticsManager;
    private VideoPlayerPresenter presenter;
    private EngineManager2 engineManager;
    private UpgradeComponent upgradeManager;
    private ConfigManager configManager;

    private UserMessageManager userMessageManager;
    private TextView meBadge;


    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint toast.
     */
    private long lastBackPressTime;
    private RadioGroup menuGroup;

    DiscoverFragment discoverFragment;

    private UpgradeController upgradeChecker;



    /**
     * Request codes checked in onActivityResult. routerRequestCode is used when event 23 opens the
     * register screen for a user without a nickname.
     */
    private int loginRequestCode = 1;
    private int routerRequestCode = 2;

    /**
     * pendingLoginState holds either defaultState or targetState. targetState, 2, is also the
     * switcher index of the me fragment, which a successful login switches to when it is pending.
     */
    private final int defaultState = 0;
    private final int targetState = 2;
    private int pendingLoginState = 0;
    /**
     * Set by a successful event 20 from arg2 and consumed by the next event 23.
     */
    private boolean loggedInJustNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        statisticsManager = (StatisticsManager) FilmtalentApplication.queryPlugin("STATISTICS_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        upgradeManager = (UpgradeComponent) FilmtalentApplication.queryPlugin("UPGRADE_MGR");
        configManager = (ConfigManager) FilmtalentApplication.queryPlugin("CFG_MGR");
        userMessageManager = (UserMessageManager) FilmtalentApplication.queryPlugin("USERMESSAGEMGR");

        presenter = new VideoPlayerPresenter(this);

        upgradeChecker = upgradeManager.getController();
        upgradeChecker.init(this);


        eventManager.addListener(20, this);
        eventManager.addListener(650, this);
        eventManager.addListener(6, this);
        eventManager.addListener(700, this);
        eventManager.addListener(712, this);
        eventManager.addListener(714, this);
        eventManager.addListener(110, this);
        eventManager.addListener(701, this);
        eventManager.addListener(710, this);
        eventManager.addListener(1508, this);
        eventManager.addListener(1503, this);
        eventManager.addListener(2300, this);
        eventManager.addListener(268, this);
        eventManager.addListener(210, this);
        eventManager.addListener(200, this);
        eventManager.addListener(201, this);
        eventManager.addListener(202, this);
        eventManager.addListener(203, this);
        eventManager.addListener(260, this);
        eventManager.addListener(261, this);
        eventManager.addListener(262, this);
        eventManager.addListener(263, this);
        eventManager.addListener(23, this);

        // The upgrade checker stays stopped while this activity lives; onRelease starts it again.
        upgradeChecker.stop();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);

        menuGroup = findViewById(R.id.btm_menu_group);

        meBadge = (TextView) findView(R.id.yf_btn_menu_me_badge);
        HomeFragment home = new HomeFragment();
        discoverFragment = new DiscoverFragment();
        MyFragment me = new MyFragment();

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(home);
        fragments.add(discoverFragment);
        fragments.add(me);

        // The order of the fragments list fixes the switcher indexes: home 0, discover 1, me 2.
        fragmentSwitcher = new FragmentSwitcher(this, fragments, menuGroup, R.id.framge_container);
        // 界面监听器
        fragmentSwitcher.setTabListener(this);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onRelease() {
        upgradeChecker.start();

        eventManager.removeListener(20, this);
        eventManager.removeListener(650, this);
        eventManager.removeListener(6, this);
        eventManager.removeListener(700, this);
        eventManager.removeListener(712, this);
        eventManager.removeListener(714, this);
        eventManager.removeListener(110, this);
        eventManager.removeListener(701, this);
        eventManager.removeListener(710, this);
        eventManager.removeListener(1508, this);
        eventManager.removeListener(1503, this);
        eventManager.removeListener(2300, this);
        eventManager.removeListener(268, this);
        eventManager.removeListener(210, this);
        eventManager.removeListener(200, this);
        eventManager.removeListener(201, this);
        eventManager.removeListener(202, this);
        eventManager.removeListener(203, this);
        eventManager.removeListener(260, this);
        eventManager.removeListener(261, this);
        eventManager.removeListener(262, this);
        eventManager.removeListener(263, this);
        eventManager.removeListener(23, this);
    }

    @Override
    public void onBackPressed() {
        // A second back press within two seconds closes the activity
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShortToastRes(this, R.string.yf_common_double_exit);
        } else {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onTabSelected(RadioGroup rgp, int checkedId, int index) {

    }


    @Override
    public void onTabChanged(RadioGroup rgp, int checkedId, int index) {
        UiLogger.info("22", "onFragmentTabChanged  index:" + index);
        if (discoverFragment != null) {
            // Index 1 is discoverFragment, so leaving it pauses its news player and coming back
            // resumes it.
            if (index != 1) {
                discoverFragment.pauseTab();
            } else {
                discoverFragment.resumeTab();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if (loginRequestCode == requestCode) {
            // A login that does not return RESULT_OK clears any pending switch, so a later login
            // does not jump to the me tab.
            if (resultCode != Activity.RESULT_OK) {
                pendingLoginState = defaultState;
            }
        } else if (routerRequestCode == requestCode) {
            // A -2 result from the register screen sends the same busi_type 16 request, with a
            // fresh busi id, that event 6 sends.
            if (-2 == resultCode) {
                engineManager.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{}}", 16, engineManager.newBusiId()));
            }
        }
        // Every result, including the two request codes handled above, also reaches whichever
        // fragment the switcher currently shows.
        fragmentSwitcher.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void EventNotify(int nEventID, EventParams eventParams) {
        switch(nEventID) {
            case 6:
                // After the token-expired toast, a busi_type 16 request goes out with a new busi
                // id from engineManager.
                CustomToast.makeText(this, getResources().getString(R.string.yf_common_token_expired), Toast.LENGTH_SHORT).show();
                engineManager.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{}}", 16, engineManager.newBusiId()));
                break;
            case 20:
                // When arg1 is 0, busi_type 14 is requested with an empty user_id, the me tab is
                // shown only if that switch was pending, and the pending state is cleared. When
                // arg1 is 1, the screen goes back to home, the badge is hidden and the same params
                // are re-posted as event 3000. Any other arg1 value does nothing.
                if (eventParams.arg1 == 0) {
                    engineManager.sendRequest(String.format("{\"busi_type\":\"%d\",\"busi_id\":\"%d\",\"busi_data\":{\"user_id\":\"%s\"}}", 14, engineManager.newBusiId(), ""));
                    if (pendingLoginState == targetState) {
                        fragmentSwitcher.switchTo(targetState);
                    }

                    loggedInJustNow = (eventParams.arg2 == 1);
                    pendingLoginState = defaultState;
                } else if (eventParams.arg1 == 1) {
                    fragmentSwitcher.switchTo(0);

                    meBadge.setVisibility(View.INVISIBLE);

                    eventManager.sendEvent(3000, eventParams);
                }

                break;
            case 23:
                if (loggedInJustNow) {
                    // The flag is cleared before the type check, so only the first event 23 after
                    // such a login is examined. A UserInfo with a non-empty nickName ends the case
                    // here; otherwise the register screen opens with reg_type 3.
                    loggedInJustNow = false;
                    if (eventParams.obj instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) eventParams.obj;
                        if (userInfo.nickName != null && userInfo.nickName.length() > 0) {
                            break;
                        }
                        Intent intentFixIphone = new Intent("com.welnolio.nfvideo.ui.activities.me.regist");
                        intentFixIphone.putExtra("reg_type", 3);
                        Router.getInstance().startActivityForResult(this, intentFixIphone, routerRequestCode);
                    }
                }
                break;
            case 650:
                // Event 650 closes the activities tracked by ActivityStackManager through
                // finishAll.
                ActivityStackManager.getInstance().finishAll();
                break;
            case 700:
                onEventRefresh(nEventID, eventParams);
                break;
            case 701:
                break;
            case 710:
            case 1503:
            case 1508:
                onEventRefresh(nEventID, eventParams);
                break;
            case 2300:
                // The cast expects event 2300 to carry its toast text as a String in obj; any
                // other type throws ClassCastException.
                String t = (String)eventParams.obj;
                ToastUtils.showShortToast(this, t);
                break;
            default:
                {
                    // Registered events 110, 712 and 714 also land here. forwardEvent returns
                    // false for them without posting anything.
                    forwardEvent(nEventID, eventParams);
                }
        }
    }


    /**
     * Ignores both arguments, so every refresh-type event just recomputes the badge from
     * UserMessageManager.
     */
    private void onEventRefresh(int eventID, EventParams eventParams) {
        updateMessageBadge();
    }


    private void updateMessageBadge() {
        // Examples: 0 unread hides the badge, 7 shows "7", and 150 shows "99+".
        int totalMsgCnt = userMessageManager.getTotalUnreadCount();
        if (totalMsgCnt == 0) {
            meBadge.setVisibility(View.INVISIBLE);
        } else {
            meBadge.setVisibility(View.VISIBLE);
            if (totalMsgCnt > 99) {
                meBadge.setText("99+");
            } else {
                meBadge.setText("" + totalMsgCnt);
            }
        }
    }

    private void showLikeToast(boolean ok) {
        ToastUtils.showShortToastRes(this, ok ? R.string.yf_common_has_like : R.string.yf_common_has_no_like);
    }

    private void showFavoriteToast(boolean ok) {
        ToastUtils.showShortToastRes(this, ok ? R.string.yf_common_favorite_ok : R.string.yf_common_cancle_favorite_ok);
    }

    // Re-posts like, favorite and refresh events as sync events; returns false for events it does not handle
    private boolean forwardEvent(int _event, EventParams params) {
        // Defaults used unless a case overrides them: bus 3000, state 1 and no busiData.
        int bus = 3000;
        int state = 1;
        BusiDataManager.BusiData busiData = null;

        switch (_event) {
            case 200:
            case 202:
                // Events 200 and 202 both post on bus 3003 with busiData taken with true. 200
                // shows the liked toast and 202 the not-liked one.
                showLikeToast(_event == 200);

                bus = 3003;
                busiData = BusiDataManager.takeBusiData(true, params);
                break;

            case 201:
            case 203:
                // Events 201 and 203 post on bus 3003 too, but with state 0, busiData taken with
                // false and no toast.
                state = 0;
                busiData = BusiDataManager.takeBusiData(false, params);
                bus = 3003;
                break;

            case 210:
                // Event 210 moves to bus 3001 only when obj is non-null; otherwise it is re-posted
                // as 3000 with null busiData.
                if (null != params.obj) {
                    bus = 3001;
                }
                break;

            case 260:
            case 262:
                showFavoriteToast(_event == 260);

                // Favorites mirror the like cases on bus 3004: 260 and 262 toast and take busiData
                // with true, and 261 and 263 carry state 0.
                busiData = BusiDataManager.takeBusiData(true, params);
                bus = 3004;
                break;

            case 261:
            case 263:
                state = 0;
                busiData = BusiDataManager.takeBusiData(false, params);
                bus = 3004;
                break;

            case 268:
                if (null != params.obj) {
                    bus = 3002;
                }
                break;
            default:
                return false;
        }
        // Passes the busi id, the original event ID, the state and busiData in that order. For
        // example, event 261 becomes bus 3004 with state 0.
        eventManager.sendEvent(bus, EventParams.setEventParams(
                params.busiId, _event, state, busiData));
        return true;
    }
}

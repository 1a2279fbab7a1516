/*
 * Hosts three pager pages under a sliding tab strip, in this order: film cards, we-media and
 * articles. A back button finishes the activity. initData creates one VideoPlayerPresenter,
 * initViews hands it to the media page, and onRelease destroys it; initData therefore has to run
 * first, or the page gets a null presenter. Playback on the media page follows the selected tab.
 * The page-change listener resumes it on position 1 and pauses it elsewhere, and onResume and
 * onPause do the same through resumeCurrentTab and pauseCurrentTab. refreshCurrentTab and
 * scrollCurrentTabToTop send a request to the CommunityCallback of whichever page matches the
 * current tab.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.TabArticleFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.TabFilmCardFragment;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.Fragment.TabMeMediaFragment;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;
import com.welnolio.nfvideo.UI.Views.TabLayoutIndicator.SlidingTabLayout;
import com.welnolio.nfvideo.UI.Views.Widget.StretchView;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.SimpleViewPager;

import java.util.ArrayList;

public class FeaturedContentActivity extends BaseActivity {

    private final String logTag = "OutlookFragment";
    private SlidingTabLayout tabLayout;
    private SimpleViewPager viewPager;


    private StretchView stretchView;
    private VideoPlayerPresenter presenter;

    //文章
    private TabArticleFragment articleFragment;
    //影卡
    private TabFilmCardFragment filmCardFragment;
    //影媒
    private TabMeMediaFragment mediaFragment;

    /**
     * Kept in the same order as listFragment, so getCurrentTab() can be used directly as an index
     * into it.
     */
    ArrayList<CommunityCallback> tabClickViews = new ArrayList<>();

    @Override
    protected void initData() {
        presenter = new VideoPlayerPresenter(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.fragment_main_outlook);

        tabLayout = findViewById(R.id.tab_filmworker_film);
        viewPager = findViewById(R.id.viewpager_framgment);

        tabLayout.setup();
        // With three pages, a limit of 3 keeps every page alive while another is selected, so the
        // media page and its player are not rebuilt on tab switches.
        viewPager.setOffscreenPageLimit(3);

        ArrayList<Fragment> listFragment = new ArrayList();
        articleFragment = new TabArticleFragment();
        filmCardFragment = new TabFilmCardFragment();
        mediaFragment = new TabMeMediaFragment();

        // Relies on initData having created the presenter already. A later setPresenter call
        // replaces only the activity's field, not the presenter the media page already holds.
        mediaFragment.setPresenter(presenter);

        findViewById(R.id.fmo_back_iv).setOnClickListener(backClickListener);

        //填充各个通道的数据
        listFragment.add(filmCardFragment);
        listFragment.add(mediaFragment);
        listFragment.add(articleFragment);

        tabClickViews.add(filmCardFragment);
        tabClickViews.add(mediaFragment);
        tabClickViews.add(articleFragment);

        String[] titles = {getString(R.string.yf_outlook_filmcard), getString(R.string.yf_outlook_wemedia), getString(R.string.yf_outlook_article)};
        // Titles and pages pair by index, so titles[1] labels mediaFragment.
        tabLayout.setViewPager(viewPager, titles, this, listFragment);
        tabLayout.setTextsize(16);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.colorAppRed));
        tabLayout.setTextUnselectColor(Color.parseColor("#333333"));
        tabLayout.setIndicatorColor(getResources().getColor(R.color.colorAppRed));
        tabLayout.setIndicatorHeight(1);
        tabLayout.setIndicatorWidth(DensityUtils.px2dip(this, (float) DensityUtils.getScreenWidth(this) / listFragment.size()));
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setIndicatorGravity(Gravity.TOP);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is mediaFragment because it was added second in initViews.
                if (position == 1) {
                    mediaFragment.resumePlayer();
                } else {
                    mediaFragment.pausePlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onRelease() {
        presenter.destroy();
    }

    // Closes the activity from the back button
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fmo_back_iv:
                    finish();
                    break;
            }
        }
    };

    public void setPresenter(VideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Asks the page under the current tab to reload through its onRefreshTab. Before initViews,
     * tabLayout is null and the call does nothing.
     */
    public void refreshCurrentTab() {
        if (tabLayout != null) {
            int index = tabLayout.getCurrentTab();

            CommunityCallback clickView = tabClickViews.get(index);
            if (clickView != null) {
                clickView.onRefreshTab();
            }
        }
    }

    /**
     * Uses the same index lookup as refreshCurrentTab, but calls onReset on the current page.
     */
    public void scrollCurrentTabToTop() {
        if (tabLayout != null) {
            int index = tabLayout.getCurrentTab();

            CommunityCallback clickView = tabClickViews.get(index);
            if (clickView != null) {
                clickView.onReset();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Going through resumeCurrentTab means returning to the activity restarts playback only
        // when the media tab is the current one.
        resumeCurrentTab();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCurrentTab();
    }

    public void resumeCurrentTab() {
        if (tabLayout != null) {
            int index = tabLayout.getCurrentTab();
            // Runs only while the current tab is the videos tab (1, mediaFragment) and it is visible.
            if (index == 1 && mediaFragment.isVisible()) {
                mediaFragment.resumePlayer();
            }
        }
    }

    public void pauseCurrentTab() {
        if (tabLayout != null) {
            int index = tabLayout.getCurrentTab();
            // isVisible() is false while the media page is not added, is hidden, or has no
            // attached view, and the player is left alone in those cases.
            if (index == 1 && mediaFragment.isVisible()) {
                mediaFragment.pausePlayer();
            }
        }
    }
}

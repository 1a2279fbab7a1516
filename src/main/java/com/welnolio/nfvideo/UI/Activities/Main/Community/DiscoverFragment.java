/*
 * Shows a two-page pager under a sliding tab strip, with the featured page first and the
 * activities page second, plus a button that opens ProduceFromUserRouterDialogFragment.
 * createContentView builds the views, the pages and the tab styling in one pass and returns the
 * root view. The featured page's news player runs only while page 0 is selected, which the pager's
 * page-change callback enforces. resumeTab and pauseTab do the same from outside: MainActivity
 * calls them when its bottom menu moves to or away from this fragment. The featuredFragment null
 * checks cover calls that arrive before createContentView has run.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.Fragment.FragmentScrollListener;
import com.welnolio.nfvideo.UI.Views.TabLayoutIndicator.SlidingTabLayout;
import com.welnolio.nfvideo.UI.Views.Widget.StretchView;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.SimpleViewPager;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment implements FragmentScrollListener {

    private View rootView;
    private StretchView stretchView;
    private SlidingTabLayout tabLayout;
    private SimpleViewPager viewPager;
    private CommunityActivitiesFragment activitiesFragment;
    private CommunityFeaturedContentFragment featuredFragment;
    private ImageView addProductionButton;

    /**
     * Filled in the same order as the pager pages, so index 0 is the featured page and index 1 the
     * activities page.
     */
    private ArrayList<CommunityCallback> tabClickViews = new ArrayList<>();


    // Opens the creation menu dialog
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add_production:
                    ProduceFromUserRouterDialogFragment produceFromUserRouterDialogFragment = new ProduceFromUserRouterDialogFragment();
                    produceFromUserRouterDialogFragment.show(getFragmentManager(), "dialog");
                    break;
            }
        }
    };

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_discover, null);

        addProductionButton = (ImageView) rootView.findViewById(R.id.iv_add_production);
        tabLayout = rootView.findViewById(R.id.tab_sliding_tablayout);
        viewPager = rootView.findViewById(R.id.discover_viewpager_framgment);

        tabLayout.setup();
        rootView.findViewById(R.id.iv_add_production).setOnClickListener(addClickListener);
        // A limit of 2 with only two pages keeps both pages alive, so switching tabs does not
        // rebuild the page that owns the news player.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 holds featuredFragment because it is added to listFragment first;
                // selecting any other page pauses its player.
                if (featuredFragment != null) {
                    if (position == 0) {
                        featuredFragment.resumeNewsPlayer();
                    } else {
                        featuredFragment.pauseNewsPlayer();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ArrayList<Fragment> listFragment = new ArrayList();
        activitiesFragment = new CommunityActivitiesFragment();
        featuredFragment = new CommunityFeaturedContentFragment();

        // The order here must match the titles array below, because tab i is labelled titles[i]
        // and shows listFragment.get(i).
        listFragment.add(featuredFragment);
        listFragment.add(activitiesFragment);
        tabClickViews.add(featuredFragment);
        tabClickViews.add(activitiesFragment);


        String[] titles = {getString(R.string.yf_something_nice), getString(R.string.yf_square)};


        tabLayout.setViewPager(viewPager, titles, getActivity(), listFragment);
        tabLayout.setTextsize(16);
        tabLayout.setTextSelectColor(getContext().getResources().getColor(R.color.colorAppRed));
        tabLayout.setTextUnselectColor(Color.parseColor("#333333"));
        tabLayout.setIndicatorColor(getContext().getResources().getColor(R.color.colorAppRed));
        tabLayout.setIndicatorHeight(1);
        // The indicator spans one tab's share of the screen width, converted by
        // DensityUtils.px2dip. On a 1080 px wide screen with two pages that share is 540 px before
        // conversion.
        tabLayout.setIndicatorWidth(DensityUtils.px2dip(getContext(), (float) DensityUtils.getScreenWidth(getContext()) / listFragment.size()));
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setIndicatorGravity(Gravity.TOP);

        return rootView;
    }

    /**
     * MainActivity calls this when its bottom menu switches to index 1, and calls pauseTab for
     * every other index.
     */
    public void resumeTab() {

        if (featuredFragment != null) {
            featuredFragment.resumeNewsPlayer();
        }
    }

    public void pauseTab() {

        if (featuredFragment != null) {
            featuredFragment.pauseNewsPlayer();
        }
    }

    @Override
    protected void onPauseView() {

    }

    @Override
    protected void onResumeView() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {

    }
}

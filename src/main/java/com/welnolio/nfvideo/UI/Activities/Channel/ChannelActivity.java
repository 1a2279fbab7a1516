/*
 * Hosts two ChannelFragment pages, film and TV, in a swipeable pager under a sliding tab bar, with
 * close and search buttons. initData reads the starting tab from the "type" intent extra, and
 * initView finds the tab bar, stretch view and pager. initTabs builds the two fragments, gives
 * each its type, wires them to the tab bar with matching titles, styles the bar and then selects
 * the starting page. The fragment type decides which banner, category and list request each page
 * uses.
 */
package com.welnolio.nfvideo.UI.Activities.Channel;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.TabLayoutIndicator.SlidingTabLayout;
import com.welnolio.nfvideo.UI.Views.Widget.StretchView;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.SimpleViewPager;

import java.util.ArrayList;

public class ChannelActivity extends BaseActivity implements View.OnClickListener {
    private SlidingTabLayout tab_sliding_tablayout;
    private SimpleViewPager viewPager;
    private StretchView stretchView;
    private int type;
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    private ChannelFragment filmFragment;
    private ChannelFragment tvFragment;

    @Override
    protected void initData() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // A missing extra gives 0, which selects the first tab.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_channel);
        tab_sliding_tablayout = (SlidingTabLayout) findView(R.id.tab_sliding_tablayout);
        tab_sliding_tablayout.setup();
        stretchView = (StretchView) findView(R.id.discover_stretch_view);
        viewPager = (SimpleViewPager) findView(R.id.viewpager_framgment);
    }

    @Override
    protected void initTabs() {
        // Titles pair with the fragment list by index: the first title goes with the film fragment
        // and the second with the TV fragment.
        String [] title = {
                getString(R.string.yf_common_film),
                getString(R.string.yf_home_recommend_set),
        };
        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        filmFragment = new ChannelFragment();
        tvFragment = new ChannelFragment();
        // setType must run before the fragment loads, because it picks the banner name, category
        // and list request the fragment sends.
        filmFragment.setType(ChannelFragment.TYPE_FILM);
        tvFragment.setType(ChannelFragment.TYPE_TV);
        listFragment.add(filmFragment);
        listFragment.add(tvFragment);
        tab_sliding_tablayout.setViewPager(viewPager, title, this, listFragment);
        tab_sliding_tablayout.setTextsize(16);
        tab_sliding_tablayout.setTextSelectColor(getResources().getColor(R.color.colorAppRed));
        tab_sliding_tablayout.setTextUnselectColor(Color.parseColor("#333333"));
        tab_sliding_tablayout.setIndicatorColor(getResources().getColor(R.color.colorAppRed));
        tab_sliding_tablayout.setIndicatorHeight(1);
        // The indicator is one tab wide: screen width in pixels divided by the tab count, then
        // converted to dip. For example, a 1080 px screen with two tabs gives 540 px before
        // conversion.
        tab_sliding_tablayout.setIndicatorWidth(DensityUtils.px2dip(this, (float)DensityUtils.getScreenWidth(this)/listFragment.size()));
        tab_sliding_tablayout.setTabSpaceEqual(true);
        tab_sliding_tablayout.setIndicatorGravity(Gravity.TOP);
        findView(R.id.close_activity).setOnClickListener(this);
        findView(R.id.btn_search).setOnClickListener(this);
        // type is used directly as the page index, so 0 opens the film tab and 1 opens the TV tab.
        // This runs after setViewPager, so the pager already has its pages.
        viewPager.setCurrentItem(type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_activity:
                finish();
                break;
            case R.id.btn_search:
                startActivity(new Intent("com.welnolio.nfvideo.UI.Activity.Srearch"));
                break;
        }
    }
}

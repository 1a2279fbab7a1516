package com.welnolio.nfvideo.UI.Views.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.welnolio.nfvideo.Statistics.StatisticsManager2;
import com.yunfan.base.activity.ActivityStackManager;

/**
 * Base of the app's screens. onCreate calls the set-up hooks in this order: intent reading
 * (readIntentData, initExtras), initData, registerEvents, the view hooks (initViews, initView,
 * which call setContentView; then initTabs) and the listener hooks. onDestroy calls the release
 * hooks. A subclass overrides the hooks it needs; each is empty here. Every screen is kept in the
 * ActivityStackManager while it exists, so that all can be closed at once.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().add(this);
        readIntentData();
        initExtras();
        initData();
        // Some screens look up their managers here, before their views use them.
        registerEvents();
        initViews();
        initView();
        initTabs();
        initListeners();
        initListener();
        bindListeners();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager2.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager2.getInstance().onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().remove(this);
        unregisterEvents();
        unbindEvents();
        onRelease();
        releaseData();
        releaseResources();
    }

    /** The view with this id in the content view, or null. */
    protected View findView(int id) {
        return findViewById(id);
    }

    protected void readIntentData() {
    }

    protected void initExtras() {
    }

    protected void initData() {
    }

    protected void registerEvents() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initTabs() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void unregisterEvents() {
    }

    protected void unbindEvents() {
    }

    protected void onRelease() {
    }

    protected void releaseData() {
    }

    protected void releaseResources() {
    }
}

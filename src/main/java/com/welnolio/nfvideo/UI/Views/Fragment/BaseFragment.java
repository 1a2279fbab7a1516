/*
 * Fixes the order in which subclasses set up and tear down. The set-up hooks run before any view
 * exists, and the listener hooks run after the view chain has produced one. Resume and pause
 * report the same page name to StatisticsManager2, so the two reports pair up. Teardown runs from
 * onDestroyView, not onDestroy, so it can happen several times while the fragment instance stays
 * alive.
 */
package com.welnolio.nfvideo.UI.Views.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnolio.nfvideo.Statistics.StatisticsManager2;

/**
 * Base of the app's fragments. onCreateView calls the set-up hooks (managers, data, events,
 * adapter), takes the view from the first of createView, createContentView and inflateView that
 * returns one, then calls the listener hooks; onDestroyView calls the release hooks. The page
 * name reported to statistics is the first of the name hooks that returns one. Every hook is
 * empty here.
 */
public abstract class BaseFragment extends Fragment implements FragmentScrollListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initManagers();
        initData();
        registerEvents();
        initAdapter();
        View view = createView(inflater);
        // These are fallbacks: createContentView is asked only when createView gave null, and
        // inflateView only when both did.
        if (view == null) {
            view = createContentView(inflater);
        }
        if (view == null) {
            // If all three hooks return null, the fragment has no view.
            view = inflateView(inflater);
        }
        // The listener hooks run before onCreateView returns, when getView() is still null, so
        // they must reach views through fields set in the create hooks.
        initListeners();
        bindListeners();
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeView();
        // The same name is reported on pause, so the two statistics calls match.
        StatisticsManager2.getInstance().onFragmentResume(getActivity(), pageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseView();
        // onPageHide runs on every pause, right after onPauseView.
        onPageHide();
        StatisticsManager2.getInstance().onFragmentPause(getActivity(), pageName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvents();
        removeListeners();
        // The release hooks run after the base Fragment's onDestroyView, in the reverse of the
        // listener hooks' order of kinds.
        unbindListeners();
    }

    private String pageName() {
        // The first name that is not null wins, checked in this order. A subclass overriding only
        // getTitle with "Home" reports "Home"; if it also returns "Feed" from getPageName, "Feed"
        // is reported.
        for (String name : new String[]{getFragmentName(), getPageName(), getFragmentTag(), getLogTag(), getTitle()}) {
            if (name != null) {
                return name;
            }
        }
        // Used only when every name hook returns null.
        return getClass().getSimpleName();
    }

    protected String getFragmentName() {
        return null;
    }

    protected String getPageName() {
        return null;
    }

    protected String getFragmentTag() {
        return null;
    }

    protected String getLogTag() {
        return null;
    }

    protected String getTitle() {
        return null;
    }

    protected void initManagers() {
    }

    protected void initData() {
    }

    protected void registerEvents() {
    }

    protected void initAdapter() {
    }

    protected View createView(LayoutInflater inflater) {
        return null;
    }

    protected View createContentView(LayoutInflater inflater) {
        return null;
    }

    protected View inflateView(LayoutInflater inflater) {
        return null;
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void onResumeView() {
    }

    protected void onPauseView() {
    }

    protected void onPageHide() {
    }

    protected void unregisterEvents() {
    }

    protected void removeListeners() {
    }

    protected void unbindListeners() {
    }

    /**
     * The scroll callbacks do nothing unless a subclass overrides them.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void loadMore() {
    }
}

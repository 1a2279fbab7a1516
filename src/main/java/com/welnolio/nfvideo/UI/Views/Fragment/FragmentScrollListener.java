package com.welnolio.nfvideo.UI.Views.Fragment;

/**
 * A page in a scrolling container that can be refreshed from the top and extended at the bottom.
 * BaseFragment answers both with nothing.
 */
public interface FragmentScrollListener {
    void refresh();

    void loadMore();
}

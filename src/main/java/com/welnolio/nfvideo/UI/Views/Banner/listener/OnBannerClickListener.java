package com.welnolio.nfvideo.UI.Views.Banner.listener;

/**
 * Told which banner page was tapped; position is the index into the images given to setData.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}

package com.welnolio.nfvideo.UI.Views.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.Data.CastScreen.CastDevice;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;

/**
 * The bar over a video player (back, title, cast button). The page hides it in full screen and
 * brings it back after; it shows or hides its cast button, marks the button while a cast runs,
 * and in full screen (setShowFullScreen) it hides itself a few seconds after start().
 */
public class PlayToolBarRelativeLayout extends RelativeLayout {
    private static final long AUTO_HIDE_DELAY = 5000;

    private VideoPlayerPresenter presenter;
    private View castButton;
    private boolean showFullScreen;

    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PlayToolBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the bar's cast button and binds it to the page's player. presenter, eventManager and
     * activity may be null; the bar uses only the presenter.
     */
    public void init(VideoPlayerPresenter presenter, EventManager2 eventManager, Activity activity, int castButtonId) {
        this.presenter = presenter;
        castButton = findViewById(castButtonId);
        bindListeners();
    }

    /**
     * A tap on the cast button casts the playing video to the TV (the device stand-in: there is
     * no device search). A bar without a presenter (the player's own full-screen bar) leaves its
     * button to the player.
     */
    public void bindListeners() {
        if (castButton != null && presenter != null) {
            castButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CastDevice tv = new CastDevice();
                    tv.name = getContext().getString(R.string.cast_tv_name);
                    presenter.castTo(tv);
                }
            });
        }
    }

    public void setBarVisible(boolean visible) {
        removeCallbacks(autoHide);
        setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the bar again, e.g. after leaving full screen. */
    public void restoreBar() {
        setBarVisible(true);
    }

    public void showCastPanel(boolean show) {
        if (castButton != null) {
            castButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void onCastStart() {
        if (castButton != null) {
            castButton.setSelected(true);
        }
    }

    public void onCastStop() {
        if (castButton != null) {
            castButton.setSelected(false);
        }
    }

    public void setShowFullScreen(boolean showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    /** Shows the bar; in full screen it hides again after a few seconds. */
    public void start() {
        setBarVisible(true);
        if (showFullScreen) {
            postDelayed(autoHide, AUTO_HIDE_DELAY);
        }
    }

    public void onPause() {
        removeCallbacks(autoHide);
    }

    public void onResume() {
        if (showFullScreen && getVisibility() == VISIBLE) {
            postDelayed(autoHide, AUTO_HIDE_DELAY);
        }
    }

    public void release() {
        removeCallbacks(autoHide);
    }

    /** The bar starts no activity of its own, so there is no result for it to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

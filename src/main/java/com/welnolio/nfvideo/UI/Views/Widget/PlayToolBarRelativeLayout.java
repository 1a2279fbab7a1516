package com.welnolio.nfvideo.UI.Views.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayerPresenter;

/**
 * The bar over a video player (back, title, cast button). The page hides it in full screen and
 * brings it back after; it shows or hides its cast button, marks the button while a cast runs,
 * and in full screen (setShowFullScreen) it hides itself a few seconds after start().
 */
public class PlayToolBarRelativeLayout extends RelativeLayout {
    private static final long AUTO_HIDE_DELAY = 5000;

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
     * Finds the bar's cast button. presenter, eventManager and activity may be null; the bar
     * itself does not use them.
     */
    public void init(VideoPlayerPresenter presenter, EventManager2 eventManager, Activity activity, int castButtonId) {
        castButton = findViewById(castButtonId);
    }

    /** A tap on the cast button marks it as the chosen target until the cast reports back. */
    public void bindListeners() {
        if (castButton != null) {
            castButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());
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

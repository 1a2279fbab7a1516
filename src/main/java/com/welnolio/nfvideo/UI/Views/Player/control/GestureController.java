/*
 * Touch events reach onTouch, which passes each one to the GestureDetector. The detector's scroll
 * callback calls onDrag with the down event and the current event, so every offset is measured
 * from where the finger first landed rather than summed step by step. The drag kind and the start
 * values captured with it stay in fields until the finger lifts or the gesture is cancelled. At
 * that point onTouch may send the seek and then calls reset. Call setIndicatorViews before start,
 * because reset and onDrag use the indicator views directly, and call setDuration before seeks are
 * expected to move.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yunfan.base.utils.StringUtils;

/**
 * Turns touches on the player's gesture view into player actions. A tap or a double tap goes to
 * the listener. While the listener allows gestures, a sideways drag seeks (the view's width is
 * the whole video), and an upward or downward drag sets the screen brightness on the left half
 * and the music volume on the right half; each shows its indicator while the finger is down.
 */
public class GestureController implements View.OnTouchListener {

    /**
     * isGestureEnabled is asked on every drag step, so returning false stops drag handling
     * mid-gesture without clearing a drag kind that has already been chosen.
     */
    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onSeek(int newPosition);

        int getCurrentPosition();

        boolean isGestureEnabled();
    }

    /**
     * drag holds one of these from the first scroll of a gesture until reset sets it back to
     * DRAG_NONE.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_SEEK = 1;
    private static final int DRAG_BRIGHTNESS = 2;
    private static final int DRAG_VOLUME = 3;

    private final Activity activity;
    private final View gestureView;
    private final GestureDetector detector;
    private final AudioManager audioManager;
    private GestureListener listener;

    private View brightnessIndicator;
    private ProgressBar brightnessProgress;
    private View volumeIndicator;
    private ProgressBar volumeProgress;
    private TextView positionText;
    private View positionIndicator;
    private View backwardIndicator;
    private View forwardIndicator;

    /**
     * Until setDuration is called, every seek position clamps to 0.
     */
    private int duration = 0;
    private int drag = DRAG_NONE;
    /**
     * The start values are captured when the drag kind is chosen, and each drag step applies its
     * offset to them.
     */
    private int startPosition;
    private int seekPosition;
    private float startBrightness;
    private int startVolume;

    public GestureController(Activity activity, View gestureView) {
        this.activity = activity;
        this.gestureView = gestureView;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // distanceX and distanceY are step deltas and are ignored, because onDrag measures
                // from the down event.
                onDrag(down, move);
                return true;
            }
        });
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setIndicatorViews(View brightnessIndicator, ProgressBar brightnessProgress, View volumeIndicator,
                                  ProgressBar volumeProgress, TextView positionText, View positionIndicator,
                                  View backwardIndicator, View forwardIndicator) {
        this.brightnessIndicator = brightnessIndicator;
        this.brightnessProgress = brightnessProgress;
        this.volumeIndicator = volumeIndicator;
        this.volumeProgress = volumeProgress;
        this.positionText = positionText;
        this.positionIndicator = positionIndicator;
        this.backwardIndicator = backwardIndicator;
        this.forwardIndicator = forwardIndicator;
        // The brightness bar counts hundredths of the 0..1 window brightness, and the volume bar
        // counts the stream's own steps, so onDrag can set both bars straight from its values.
        brightnessProgress.setMax(100);
        volumeProgress.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    /** Length of the video in ms, the range of a seek. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Starts taking the gesture view's touches. */
    public void start() {
        gestureView.setOnTouchListener(this);
    }

    /** Drops a drag in progress without acting on it and hides the indicators. */
    public void reset() {
        drag = DRAG_NONE;
        brightnessIndicator.setVisibility(View.GONE);
        volumeIndicator.setVisibility(View.GONE);
        positionIndicator.setVisibility(View.GONE);
    }

    /** A seek is made when the finger is lifted. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees the up event first, so a final scroll has already updated seekPosition
        // when it is read below.
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only a lifted finger commits a seek; a cancelled gesture just resets, leaving the
            // video where it was.
            if (drag == DRAG_SEEK && action == MotionEvent.ACTION_UP && listener != null) {
                listener.onSeek(seekPosition);
            }
            reset();
        }
        return true;
    }

    private void onDrag(MotionEvent down, MotionEvent move) {
        int width = gestureView.getWidth();
        int height = gestureView.getHeight();
        // A zero size would divide by zero below. Moves made while gestures are disabled are
        // dropped, and a later enabled move can still choose the drag kind.
        if (listener == null || !listener.isGestureEnabled() || width == 0 || height == 0) {
            return;
        }
        float dx = move.getX() - down.getX();
        float dy = move.getY() - down.getY();
        if (drag == DRAG_NONE) {
            // The first move decides what the whole drag does.
            if (Math.abs(dx) > Math.abs(dy)) {
                drag = DRAG_SEEK;
                startPosition = listener.getCurrentPosition();
            } else if (down.getX() < width / 2f) {
                drag = DRAG_BRIGHTNESS;
                startBrightness = getBrightness();
            } else {
                drag = DRAG_VOLUME;
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
        if (drag == DRAG_SEEK) {
            // The view's width spans the whole duration: width 1000 px, duration 600000 ms, start
            // 100000 ms and dx 250 give 100000 + 150000 = 250000, clamped to 0..duration.
            seekPosition = Math.max(0, Math.min(duration, startPosition + (int) (dx / width * duration)));
            positionText.setText(StringUtils.formatDuration(seekPosition) + "/" + StringUtils.formatDuration(duration));
            positionIndicator.setVisibility(View.VISIBLE);
            forwardIndicator.setVisibility(seekPosition >= startPosition ? View.VISIBLE : View.GONE);
            backwardIndicator.setVisibility(seekPosition < startPosition ? View.VISIBLE : View.GONE);
        } else if (drag == DRAG_BRIGHTNESS) {
            // Dragging up brightens; the whole height is the whole range.
            float brightness = Math.max(0.01f, Math.min(1f, startBrightness - dy / height));
            // The 0.01 floor keeps the value from going negative, which the window reads as having
            // no brightness of its own (see getBrightness). For example, start 0.5 with height
            // 1000 and dy −300 gives 0.8.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
            brightnessProgress.setProgress((int) (brightness * 100));
            brightnessIndicator.setVisibility(View.VISIBLE);
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Dragging up raises the volume, and the full height spans all steps: with max 15,
            // height 1000 and dy −200, the volume rises 3 steps from the start volume.
            int volume = Math.max(0, Math.min(max, startVolume - Math.round(dy / height * max)));
            // Flags 0 sets the volume without the system's volume panel; only the progress bar
            // shows it.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            volumeProgress.setProgress(volume);
            volumeIndicator.setVisibility(View.VISIBLE);
        }
    }

    /** The window's brightness, or the system's while the window has none of its own. */
    private float getBrightness() {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative value means the window follows the system. The system setting (0..255, or 128
        // if it is missing) is scaled to 0..1, so 204 gives 0.8.
        if (brightness < 0) {
            brightness = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
        }
        return brightness;
    }
}

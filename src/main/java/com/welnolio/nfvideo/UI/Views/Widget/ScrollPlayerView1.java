/*
 * Keeps its own copy of the headlines and an index into it. The runnable next steps the index,
 * wrapping at the end, and passes the title to the switcher, which slides the old line out and the
 * new one in; then it reposts itself. startPlay and stopPlay post and remove that runnable, and
 * playing is only reported back through isPlaying. The click handler reads the same index, so the
 * reported item is the one on screen.
 */
package com.welnolio.nfvideo.UI.Views.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Comment.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * News-flash ticker: one headline at a time, rolling up to the next every few seconds while
 * playing. A tap reports the headline shown.
 */
public class ScrollPlayerView1 extends TextSwitcher {
    /**
     * Milliseconds each headline stays before the next rolls in.
     */
    private static final long SHOW_TIME = 3000;

    private final List<FeedItem> items = new ArrayList<>();
    private int position;
    private boolean playing;
    private OnScrollPlayerClickListener clickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!items.isEmpty()) {
                // Wraps around: with 3 items, position 2 becomes 0.
                position = (position + 1) % items.size();
                setText(items.get(position).getTitle());
            }
            // Reposts even when the list is empty, so headlines given later by setItems start
            // rolling without another startPlay.
            postDelayed(this, SHOW_TIME);
        }
    };

    public ScrollPlayerView1(Context context) {
        this(context, null);
    }

    public ScrollPlayerView1(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Builds the two lines the switcher alternates between; a single line keeps a long
        // headline from growing the ticker.
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView line = new TextView(context);
                line.setSingleLine(true);
                line.setGravity(Gravity.CENTER_VERTICAL);
                return line;
            }
        });
        // Offsets are in multiples of the view's own height: the new line enters from one height
        // below and the old one leaves one height upward, so the text rolls up.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers an empty list, where position 0 is not below size 0.
                if (clickListener != null && position < items.size()) {
                    clickListener.onScrollPlayerClick(position, items.get(position));
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    /** Replaces the headlines and shows the first. */
    public void setItems(List<FeedItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Resetting the index keeps clicks and the next roll in step with the first headline now
        // shown.
        position = 0;
        // setCurrentText swaps the text without the slide, unlike setText in the runnable.
        setCurrentText(items.isEmpty() ? "" : items.get(0).getTitle());
    }

    public void setOnScrollPlayerClick(OnScrollPlayerClickListener listener) {
        clickListener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startPlay() {
        playing = true;
        // Removing any pending post first stops a second startPlay from queuing a second runnable,
        // which would roll twice as often.
        removeCallbacks(next);
        postDelayed(next, SHOW_TIME);
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(next);
    }

    public interface OnScrollPlayerClickListener {
        void onScrollPlayerClick(int position, BaseData baseData);
    }
}

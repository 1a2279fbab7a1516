package com.welnolio.nfvideo.Common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard opens or closes over an activity, judged from how much
 * of the window it hides.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        /** keyboardHeight is 0 when it closes. */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private Listener listener;
    private boolean shown;

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getHeight() - visible.bottom;
        // More than a quarter of the window hidden is a keyboard, not a navigation bar.
        boolean show = hidden > rootView.getHeight() / 4;
        if (show != shown) {
            shown = show;
            if (listener != null) {
                listener.onKeyboardChange(show, show ? hidden : 0);
            }
        }
    }
}

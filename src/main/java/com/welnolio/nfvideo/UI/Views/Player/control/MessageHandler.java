package com.welnolio.nfvideo.UI.Views.Player.control;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Timed work of the player views on the main thread: each message code is handed to the
 * callback when it is due; a periodic code is posted again after each run until it is removed
 * (removeMessages or removeAllMessages).
 */
public class MessageHandler extends Handler {

    public interface HandlerCallback {
        void onControlEvent(int msg);
    }

    private final HandlerCallback callback;

    public MessageHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public void sendMessageDelayed(int msg, int delayMillis) {
        sendMessageDelayed(obtainMessage(msg), delayMillis);
    }

    /**
     * Runs msg now and then every periodMillis. A msg already pending is dropped first, so a code
     * never runs twice per period.
     */
    public void sendMessagePeriodic(int msg, int periodMillis) {
        removeMessages(msg);
        sendMessage(obtainMessage(msg, periodMillis, 0));
    }

    public void removeAllMessages() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 holds the period of a periodic message.
        if (msg.arg1 > 0) {
            sendMessageDelayed(obtainMessage(msg.what, msg.arg1, 0), msg.arg1);
        }
        callback.onControlEvent(msg.what);
    }
}

package com.welnolio.nfvideo.Event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus (EVENT_MGR). Listeners register per event id; an event sent from any thread
 * reaches them on the main thread, in the order they registered.
 */
public class EventManager2 {
    private final SparseArray<List<EventListener>> listeners = new SparseArray<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void addListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeListener(int eventId, EventListener listener) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void sendEvent(final int eventId, final EventParams params) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendEvent(eventId, params);
                }
            });
            return;
        }
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(eventId);
            if (list == null) {
                return;
            }
            // a listener may add or remove listeners while it is notified
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.EventNotify(eventId, params);
        }
    }
}

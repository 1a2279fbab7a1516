package com.welnolio.nfvideo.Event;

/**
 * Receives the events it is registered for with EventManager2.addListener, on the main thread.
 */
public interface EventListener {
    void EventNotify(int eventId, EventParams eventParams);
}

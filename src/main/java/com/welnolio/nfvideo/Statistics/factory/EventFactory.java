/*
 * Builds statistics events as JSON objects. The shorter createEvent overloads and the startup,
 * network and label builders all go through the three-argument form, so every event gets the same
 * name and millisecond time fields.
 */
package com.welnolio.nfvideo.Statistics.factory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each event as {"event": name, "time": ms, "type": ..., "args": {...}}; type and args
 * only when given.
 */
public class EventFactory implements EventCreator {
    private static final EventFactory instance = new EventFactory();

    public static EventCreator getInstance() {
        return instance;
    }

    @Override
    public JSONObject createEvent(String name) {
        return createEvent(name, null, null);
    }

    @Override
    public JSONObject createEvent(String name, String type) {
        return createEvent(name, type, null);
    }

    @Override
    public JSONObject createEvent(String name, String type, String args) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("time", System.currentTimeMillis());
            // org.json's put with a null value removes the key, so a null type leaves the field
            // out instead of storing a null.
            event.put("type", type);
            if (args != null) {
                // Text that is not a JSON object throws here; the catch only prints the trace, so
                // the event still comes back with name, time and type but no args.
                event.put("args", new JSONObject(args));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }

    @Override
    public JSONObject createStartupEvent() {
        return createEvent("startup");
    }

    @Override
    public JSONObject createNetworkEvent(String networkType) {
        // The network type becomes the event's type field.
        return createEvent("network", networkType);
    }

    @Override
    public JSONObject createLabelEvent(String label, String movieType) {
        // The movie type goes into the type field, and the label is added as a field of its own.
        JSONObject event = createEvent("label", movieType);
        try {
            event.put("label", label);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event;
    }
}

package com.welnolio.nfvideo.Statistics.factory;

import org.json.JSONObject;

/**
 * Builds the statistics events that the data sink takes.
 */
public interface EventCreator {

    JSONObject createEvent(String name);

    JSONObject createEvent(String name, String type);

    /**
     * args is a JSON object's text with the event's details.
     */
    JSONObject createEvent(String name, String type, String args);

    JSONObject createStartupEvent();

    JSONObject createNetworkEvent(String networkType);

    JSONObject createLabelEvent(String label, String movieType);
}

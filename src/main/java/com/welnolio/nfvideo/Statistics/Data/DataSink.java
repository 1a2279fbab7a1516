package com.welnolio.nfvideo.Statistics.Data;

import org.json.JSONObject;

/**
 * Takes the statistics events that go to the server.
 */
public interface DataSink {

    void put(JSONObject event);
}

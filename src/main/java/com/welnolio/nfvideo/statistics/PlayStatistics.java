package com.welnolio.nfvideo.statistics;

import android.net.Uri;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayer;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON arguments of the player's play reports to StatisticsManager, with the fields
 * that StatisticsManager2 reads from them. Times and positions are in milliseconds.
 */
public class PlayStatistics {

    /**
     * For onPlayStart. The video plays through android.media.MediaPlayer straight from the url,
     * so there is no network library version and the cdn host is the url's host.
     */
    public static String buildUrlInfo(String vid, String url, int definition, String taskId) {
        JSONObject info = new JSONObject();
        try {
            JSONObject net = new JSONObject();
            net.put("cdn_host", Uri.parse(url).getHost());
            net.put("cdn_ip", "");
            info.put("video_id", vid);
            info.put("url", url);
            info.put("def", definition);
            info.put("netver", "");
            info.put("playver", "MediaPlayer");
            info.put("NETINFO", net);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * For onBufferStart. source is the buffer type: 1 after a seek, 2 at the start of a play.
     */
    public static String buildBufferStartInfo(VideoPlayer player, int source) {
        return put(new JSONObject(), "buffer_type", source).toString();
    }

    /**
     * For onBufferEnd: the position and the space left where the app keeps its files.
     */
    public static String buildBufferEndInfo(VideoPlayer player, int source) {
        File files = FilmtalentApplication.getAppContext().getFilesDir();
        JSONObject info = put(new JSONObject(), "current_position", player.getPosition());
        put(info, "available_sk_card_space", files.getUsableSpace());
        return put(info, "sk_card_space", files.getTotalSpace()).toString();
    }

    /**
     * For onPlayOk: the video's length.
     */
    public static String buildStartInfo(int duration) {
        return put(new JSONObject(), "video_of_time", duration).toString();
    }

    /**
     * For onPlayEnd: the position reached, also given as the time played.
     */
    public static String buildStopInfo(VideoPlayer player) {
        JSONObject info = put(new JSONObject(), "current_position", player.getPosition());
        return put(info, "play_time", player.getPosition()).toString();
    }

    private static JSONObject put(JSONObject json, String name, long value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

package com.welnolio.nfvideo.Data.ResState;

import java.util.HashMap;
import java.util.Map;

/**
 * The viewer's like and collect states and the counts of resources, held in memory (plugin
 * ResStateMgr). A resource is its type (1 article, 2 comment, 3 film, 4 film card, 5 user video,
 * 11 short comment, 15 question) and its id. Screens read it; the business classes write it when
 * like, collect, state and count replies arrive, from any thread (every method is synchronized).
 * A resource nothing was stored for is not liked, not collected, and has count 0.
 */
public class ResStateManager {
    /** Kinds of count for updateCount. */
    public static final int COUNT_LIKE = 0;
    public static final int COUNT_COMMENT = 1;
    public static final int COUNT_ANSWER = 2;
    public static final int COUNT_FOLLOW = 3;

    private static class ResState {
        boolean liked;
        boolean collected;
        final int[] counts = new int[4];
    }

    private final Map<String, ResState> states = new HashMap<String, ResState>();

    /** The key a resource is held under: "type_id", e.g. "1_42". */
    public String makeResKey(int type, String id) {
        return type + "_" + id;
    }

    private ResState peek(int type, String id) {
        return states.get(makeResKey(type, id));
    }

    private ResState state(int type, String id) {
        String key = makeResKey(type, id);
        ResState state = states.get(key);
        if (state == null) {
            state = new ResState();
            states.put(key, state);
        }
        return state;
    }

    /** Stores whether the viewer likes the resource. */
    public synchronized void updateLikeState(int type, String id, boolean liked) {
        state(type, id).liked = liked;
    }

    /** Stores whether the viewer has collected (saved) the resource. */
    public synchronized void updateCollectState(int type, String id, boolean collected) {
        state(type, id).collected = collected;
    }

    /** Stores a count of the resource; kind is COUNT_LIKE, COUNT_COMMENT, COUNT_ANSWER or COUNT_FOLLOW. */
    public synchronized void updateCount(int kind, int type, String id, int count) {
        state(type, id).counts[kind] = count;
    }

    public synchronized boolean isLiked(int type, String id) {
        ResState state = peek(type, id);
        return state != null && state.liked;
    }

    /** Whether the viewer has collected (saved) the resource. */
    public synchronized boolean isSaved(int type, String id) {
        ResState state = peek(type, id);
        return state != null && state.collected;
    }

    private int count(int kind, int type, String id) {
        ResState state = peek(type, id);
        return state == null ? 0 : state.counts[kind];
    }

    public synchronized int getLikeCount(int type, String id) {
        return count(COUNT_LIKE, type, id);
    }

    public synchronized int getCommentCount(int type, String id) {
        return count(COUNT_COMMENT, type, id);
    }

    public synchronized int getAnswerCount(int type, String id) {
        return count(COUNT_ANSWER, type, id);
    }

    public synchronized int getFollowCount(int type, String id) {
        return count(COUNT_FOLLOW, type, id);
    }
}

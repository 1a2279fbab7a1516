package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.ItemKey;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.yunfan.base.utils.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the common resource requests (likes, collects, counts, states, comments, related
 * resources) to the engine. Each method returns the busi id that the request's reply events
 * carry, so the caller can match them.
 */
public class ArticleDataHelper {
    private static final String TAG = "ArticleDataHelper";

    /** Gets the busi id of a delete, which is sent only once the user confirms it. */
    public interface BusiIdCallback {
        void onBusiId(int busiId);
    }

    /** Sends busiType with params as its busi_data. */
    public static int request(int busiType, JSONObject params) {
        EngineManager2 engine = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        int busiId = engine.newBusiId();
        try {
            JSONObject message = BusiMessage.build(busiId, busiType)[0];
            message.put("busi_data", params);
            engine.sendRequest(message.toString());
        } catch (JSONException e) {
            Log.e(TAG, "can't build busi_type " + busiType + ": " + e);
        }
        return busiId;
    }

    public static int requestNoParams(int busiType) {
        return request(busiType, new JSONObject());
    }

    public static int addLike(String resId, int type) {
        return send(80, "type", type, "res_id", resId);
    }

    public static int removeLike(String resId, int type) {
        return send(81, "type", type, "res_id", resId);
    }

    /** Collects a film (resource type 3). */
    public static int addCollect(String filmId) {
        return send(110, "type", 3, "res_id", filmId);
    }

    public static int removeCollect(String filmId) {
        return send(111, "type", 3, "res_id", filmId);
    }

    public static int requestCommentCount(int type, String resId) {
        return send(90, "type", type, "res_id", resId);
    }

    public static int requestLikeCount(int type, String resId) {
        return send(82, "type", type, "res_id", resId);
    }

    public static int requestCollectCount(int type, String resId) {
        return send(112, "type", type, "res_id", resId);
    }

    /** Whether the signed-in user collected each of these films. */
    public static int requestCollectStates(List<String> filmIds) {
        return send(114, "type", 3, "res_ids", new JSONArray(filmIds));
    }

    /** Whether the signed-in user liked each resource, of any types, as res_list [{type, res_id}]. */
    public static int requestResStates(List<ItemKey> keys) {
        JSONArray list = new JSONArray();
        try {
            for (ItemKey key : keys) {
                list.put(new JSONObject().put("type", key.resType).put("res_id", key.resId));
            }
        } catch (JSONException e) {
            Log.e(TAG, "can't list res states: " + e);
        }
        return send(85, "res_list", list);
    }

    /** Follows a resource, such as a question (type 15). */
    public static int concern(int type, String resId) {
        return send(1821, "type", type, "res_id", resId);
    }

    public static int cancelConcern(int type, String resId) {
        return send(1822, "type", type, "res_id", resId);
    }

    public static int queryConcernState(String userId, int type, List<String> resIds) {
        return send(1823, "user_id", userId, "type", type, "res_ids", new JSONArray(resIds));
    }

    /** The follower and fan numbers of a user; owner is true for the signed-in user. */
    public static int requestOwnerId(String userId, boolean owner) {
        return send(24, "user_id", userId, "is_owner", owner);
    }

    /** Works related to a film: articles, film cards and user videos; type 0 is all of them. */
    public static int requestWorks(int filmId, int type, int page, int pageSize) {
        return send(1730, "film_id", filmId, "type", type, "page", page, "page_size", pageSize);
    }

    /** A film's videos of one kind (1 the feature, 100 the clips). */
    public static int requestFilmVideos(int filmId, int type, int page) {
        return send(1760, "film_id", filmId, "type", type, "page", page);
    }

    /** The definitions a film's videos can be downloaded in. */
    public static int requestDefinitions(int filmId, int type, int page) {
        return send(1820, "film_id", filmId, "type", type, "page", page);
    }

    /** Topics about a resource, limit at a time after preId (-1 from the start). */
    public static int requestTopicList(int type, String resId, long preId, int limit, boolean hot) {
        return send(736, "type", type, "res_id", resId, "pre_id", preId, "limit", limit, "hot", hot);
    }

    /** Asks the user to confirm, then deletes the comment cid of a resource. */
    public static void deleteComment(Context context, int type, String resId, String cid, BusiIdCallback callback) {
        confirm(context, callback, 93, "type", type, "res_id", resId, "cid", cid);
    }

    /** Asks the user to confirm, then deletes the question. */
    public static void deleteCuriousness(Context context, String curiousnessId, BusiIdCallback callback) {
        confirm(context, callback, 1354, "curiousness_id", curiousnessId);
    }

    private static void confirm(Context context, final BusiIdCallback callback, final int busiType, final Object... pairs) {
        PromptDialog2 dialog = new PromptDialog2(context);
        dialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
            @Override
            public void onConfirm() {
                callback.onBusiId(send(busiType, pairs));
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /** pairs: key, value, key, value, ... */
    private static int send(int busiType, Object... pairs) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                params.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            Log.e(TAG, "can't build busi_type " + busiType + ": " + e);
        }
        return request(busiType, params);
    }
}

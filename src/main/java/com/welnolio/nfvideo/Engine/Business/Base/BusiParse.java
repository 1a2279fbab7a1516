package com.welnolio.nfvideo.Engine.Business.Base;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Steps the business classes share: reading lists of resources with the first commit's parsers,
 * and keeping the states and counts that replies carry in ResStateMgr, where the screens read them.
 */
public class BusiParse {

    /**
     * The items of array read as resources of type (1 article, 2 comment, 3 film, 4 film card,
     * 5 user video, 10 topic, 11 answer, 15 question, with its first answer), with their counts
     * kept; an item that does not read is left out.
     */
    public static ArrayList<BaseData> list(JSONArray array, int type) {
        ArrayList<BaseData> list = new ArrayList<BaseData>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            BaseData data = type == 11 ? BusinessJsonParser.parseShortCommentDetail(item)
                    : BusinessJsonParser.parseInfoByTypeSafe(item, type);
            if (data instanceof CuriousnessInfo && item.optJSONObject("answer") != null) {
                ((CuriousnessInfo) data).answer = BusinessJsonParser.parseShortCommentDetail(item.optJSONObject("answer"));
            }
            if (data != null) {
                keepCounts(type, item.optString(type == 3 ? "fid" : type == 4 ? "film_list_id"
                        : type == 5 ? "wid" : type == 10 ? "topic_id" : "id"), item);
                list.add(data);
            }
        }
        return list;
    }

    public static ResStateManager states() {
        return (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
    }

    /** Keeps the like and comment counts, and a question's answer and same-ask counts, of json. */
    public static void keepCounts(int type, String id, JSONObject json) {
        ResStateManager states = states();
        states.updateCount(ResStateManager.COUNT_LIKE, type, id, json.optInt("like_cnt"));
        states.updateCount(ResStateManager.COUNT_COMMENT, type, id, json.optInt("comment_cnt"));
        if (type == 15) {
            states.updateCount(ResStateManager.COUNT_ANSWER, type, id, json.optInt("answer_num"));
            states.updateCount(ResStateManager.COUNT_FOLLOW, type, id, json.optInt("ask_num"));
        }
    }

    /** Keeps the signed-in user's like (or, with collect, collect) state and the counts of json. */
    public static void keepState(int type, String id, boolean on, boolean collect, JSONObject json) {
        if (collect) {
            states().updateCollectState(type, id, on);
        } else {
            states().updateLikeState(type, id, on);
        }
        keepCounts(type, id, json);
    }

    /** What like, collect and same-ask events carry: the resource id in obj, its type in arg2. */
    public static void resParams(EventParams params, JSONObject request) {
        params.arg2 = request.optInt("type");
        params.obj = request.optString("res_id");
    }
}

/*
 * Keeps a static map from the business id returned by an article request to a BusiData record that
 * describes that request, so a later event carrying the same id can be matched back to the item
 * and action that caused it. setLikeState and setCollectState check login, send the request
 * through ArticleDataHelper, and store the record under the id it returns. An event handler later
 * calls takeBusiData with the event's busiId to fetch and remove that record in one step.
 * registerEventListeners and unregisterEventListeners attach and detach one listener for the same
 * five event ids, so they should be called as a pair.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;

import java.util.HashMap;

/**
 * 业务数据管理，用于业务回调事件匹配，业务结果数据展示。
 */
public class BusiDataManager {
    /**
     * Record of one pending request: type is the like or collect type passed in, baseData and pos
     * identify the list item, id is the target id, and actionType holds one of the ACTION_
     * constants.
     */
    public static class BusiData {
        public static final int ACTION_LIKE = 1;
        public static final int ACTION_UNLIKE = 2;
        public static final int ACTION_COLLECT = 3;
        public static final int ACTION_UNCOLLECT = 4;
        public static final int ACTION_TYPE_5 = 5;
        public static final int ACTION_TYPE_6 = 6;
        public int type;
        public BaseData baseData;
        public Object extra;

        public String id;

        public int pos;
        public int actionType; //操作类型
    }

    /**
     * Shared by all callers and never cleared as a whole; an entry stays until takeBusiData or
     * removeBusiData is called for its id. Putting a second record under an id already present
     * replaces the first.
     */
    private static HashMap<Integer, BusiData> busiDataMap = new HashMap<Integer, BusiData>();

    public static void putBusiData(int busiId, BusiData data){
        busiDataMap.put(busiId, data);
    }
    public static BusiData getBusiData(int busiId){
        return busiDataMap.get(busiId);
    }
    public static void removeBusiData(int busiId){
        busiDataMap.remove(busiId);
    }
    /**
     * Returns the record for the event's busiId and removes it, so a second event with the same id
     * gets null. Returns null without touching the map when nothing was stored for that id.
     */
    public static BusiData takeBusiData(boolean rspCode, EventParams eventParams) {
        BusiData data = BusiDataManager.getBusiData(eventParams.busiId);
        if (null == data) {
            return null;
        }
        removeBusiData(eventParams.busiId);
        return data;
    }

    /** 注册事件监听 */
    public static void registerEventListeners(EventManager2 eventManager, EventListener listener) {
        eventManager.addListener(3000, listener);
        eventManager.addListener(3001, listener);
        eventManager.addListener(3002, listener);
        eventManager.addListener(3004, listener);
        eventManager.addListener(3003, listener);
    }

    /** 反注册事件监听 */
    public static void unregisterEventListeners(EventManager2 eventManager, EventListener listener) {
        eventManager.removeListener(3000, listener);
        eventManager.removeListener(3001, listener);
        eventManager.removeListener(3002, listener);
        eventManager.removeListener(3004, listener);
        eventManager.removeListener(3003, listener);
    }

    /**
     * 喜欢或不喜欢
     */
    public static int setLikeState(Context ctx, BaseData data, boolean isLike, String curiousnessId, int likeType, int position) {
        int retBusiId = 0;
        // When the user is not logged in, checkLogin has already opened the login screen; 0 is
        // returned and no record is stored.
        if (!LoginChecker.checkLogin(ctx)) {
            return 0;
        }
        BusiData busiData = new BusiDataManager.BusiData();
        busiData.type = likeType;
        busiData.baseData = data;
        busiData.pos = position;
        busiData.id = curiousnessId;
        if (isLike) {
            retBusiId = ArticleDataHelper.addLike(curiousnessId, likeType);
            busiData.actionType = BusiDataManager.BusiData.ACTION_LIKE;
        } else {
            retBusiId = ArticleDataHelper.removeLike(curiousnessId, likeType);
            busiData.actionType = BusiDataManager.BusiData.ACTION_UNLIKE;
        }
        // Stored after the request call because the key is the id that call returns.
        BusiDataManager.putBusiData(retBusiId, busiData);

        return retBusiId;
    }

    /**
     * 收藏或取消收藏
     */
    public static int setCollectState(Context ctx, BaseData data, boolean isCollect, String id,int type, int pos){
        int retBusiId = 0;
        if (!LoginChecker.checkLogin(ctx)) {
            return 0;
        }
        BusiDataManager.BusiData busiData = new BusiDataManager.BusiData();
        busiData.type = type;
        busiData.baseData = data;
        // Unlike setLikeState, the id is also kept in extra, and type is stored only in the record
        // because the collect requests take just the id.
        busiData.extra = id;
        busiData.pos = pos;
        busiData.id = id;
        if (isCollect) {
            retBusiId = ArticleDataHelper.addCollect(id);
            busiData.actionType = BusiDataManager.BusiData.ACTION_COLLECT;
        } else {
            retBusiId = ArticleDataHelper.removeCollect(id);
            busiData.actionType = BusiDataManager.BusiData.ACTION_UNCOLLECT;
        }
        BusiDataManager.putBusiData(retBusiId, busiData);
        return retBusiId;
    }

}

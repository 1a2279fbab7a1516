package com.welnolio.nfvideo.Engine.Core;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessMap;
import com.yunfan.base.utils.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine (ENGINE_MGR): hands each request to the business class that BusinessMap names for its
 * busi type and runs it off the main thread; the business fires its events through EVENT_MGR.
 */
public class EngineManager2 {
    private static final String TAG = "EngineManager2";
    private final AtomicInteger busiIds = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public int newBusiId() {
        return busiIds.incrementAndGet();
    }

    /**
     * Returns false when the message can't be read or no business class serves its busi type.
     */
    public boolean sendRequest(String busiJson) {
        try {
            JSONObject message = new JSONObject(busiJson);
            int busiType = message.getInt("busi_type");
            String className = BusinessMap.getInstance().getClassPath(busiType);
            if (className == null) {
                Log.e(TAG, "no business for busi_type " + busiType);
                return false;
            }
            final BusinessBase business = (BusinessBase) Class.forName(className).newInstance();
            business.init(message.getInt("busi_id"), message.optJSONObject("busi_data"));
            executor.execute(business);
            return true;
        } catch (JSONException | ReflectiveOperationException e) {
            Log.e(TAG, "can't send " + busiJson + ": " + e);
            return false;
        }
    }
}

package com.welnolio.nfvideo.Event;

import android.os.Bundle;

/**
 * What an event carries: the busi id of the request it answers, two numbers and an object, as
 * each listener reads them, and an optional Bundle.
 */
public class EventParams {
    public int busiId;
    public int arg1;
    public int arg2;
    public Object obj;
    private Bundle data;

    public static EventParams setEventParams(int busiId, Object obj) {
        return setEventParams(busiId, 0, 0, obj);
    }

    public static EventParams setEventParams(int busiId, int arg1, int arg2, Object obj) {
        EventParams params = new EventParams();
        params.busiId = busiId;
        params.arg1 = arg1;
        params.arg2 = arg2;
        params.obj = obj;
        return params;
    }

    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}

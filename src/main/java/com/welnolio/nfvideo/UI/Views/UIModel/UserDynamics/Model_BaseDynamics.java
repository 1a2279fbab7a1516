/*
 * Base for the user activity feed rows. It looks up the shared header and action bar and routes
 * every registered child click to one callback with the bound item, row type and position. It also
 * listens on an event bus for like and favorite changes. registerEvents must run before
 * bindDataAt, because it supplies the resStateMgr and the header user that subclasses read;
 * unregisterEvents removes both listeners again. On each event the bound payload is passed to the
 * onLikeChanged, getFilmInfo and onFavoriteChanged hooks, which do nothing at this level.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.UserDynamics;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;
import com.welnolio.nfvideo.Data.ResState.ResStateManager;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H004;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.Model_X003;

public class Model_BaseDynamics extends BaseModel implements View.OnClickListener, EventListener{
    protected Model_H004 headView;
    protected Model_X003 actionBar;
    protected int paperType;
    protected EventManager2 eventBus;
    protected ResStateManager resStateMgr;
    private int position;
    protected CommunityBaseData dynamicData;
    /**
     * The header user. registerEvents may set it, and subclasses fall back to the item's own user
     * only while it is null.
     */
    protected UserInfo userInfo;

    public Model_BaseDynamics(Context context) {
        super(context);
    }

    public Model_BaseDynamics(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Model_BaseDynamics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // -1 marks that no position is bound until bindDataAt stores one.
        this.position = -1;
        dynamicData = null;
        return this;
    }

    @CallSuper
    @Override
    protected void setupViews() {
        setViewClickListener(headView.getHeadImageView());
        setViewClickListener(actionBar.getLikeCntCb());
        setViewClickListener(actionBar.getCommentCnt());
    }

    @CallSuper
    public void unregisterEvents() {
        if (null != eventBus) {
            eventBus.removeListener(3003, this);
            eventBus.removeListener(3004, this);
        }
    }

    @CallSuper
    protected void getViews() {
        headView = findViewById(R.id.mode_h004);
        actionBar = findViewById(R.id.mode_x003);
    }

    @CallSuper
    @Override
    public void bindDataAt(Object data, int pos) {
        super.bindDataAt(data, pos);
        // The payload is kept so that clicks and events refer to the item bound last.
        dynamicData = (CommunityBaseData) data;
        this.position = pos;
        actionBar.getLikeCntCb().setEnabled(true);
    }

    // 3003 refreshes the like state, 3004 the favorite state of the related film
    @CallSuper
    public void onEvent(int eventId, BaseData data) {
        if (eventId == 3003) {
            onLikeChanged(data);
        } else if (eventId == 3004) {
            FilmInfo fInfo = getFilmInfo(data);
            onFavoriteChanged(fInfo);
        }
    }

    protected void onLikeChanged(BaseData data) {

    }

    protected void onFavoriteChanged(BaseData data) {

    }

    protected FilmInfo getFilmInfo(BaseData data) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(null != clickCallback) {
            clickCallback.onItemClick(dynamicData, paperType, v, position);
        }
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // eventParams is not read: any 3003 or 3004 event makes the subclass hooks re-read state
        // for the bound payload from resStateMgr.
        onEvent(eventId, dynamicData.getData());
    }

    public void registerEvents(EventManager2 event, Object data) {
        userInfo = (UserInfo) data;
        eventBus = event;
        // The state manager comes from the application's plugin registry under the name
        // ResStateMgr.
        resStateMgr = (ResStateManager) FilmtalentApplication.queryPlugin("ResStateMgr");
        if (eventBus != null) {
            eventBus.addListener(3003, this);
            eventBus.addListener(3004, this);
        }
    }

    public void setViewClickListener(View view) {
        // Every view registered here calls onClick on this row, so one callback handles all child
        // taps.
        view.setOnClickListener(this);
    }
}

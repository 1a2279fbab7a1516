package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N011;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取影系模块
 */
public class FragmentSeries extends BaseFragment implements EventListener,Model_N011.CloseCallback{

    private EngineManager2 engineManager;
    private final String TAG = "FragmentSeries";
    private EventManager2 eventManager;
    private AdapterSeries seriesAdapter;
    /**
     * Optional; when it is null, onCloseClick does nothing.
     */
    private SeriesCallback callback;
    /**
     * Holds only non-empty values, because setTitle ignores empty ones.
     */
    private String title;

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Separate ids let each event be matched to the request of its own kind. Both stay -1 until
     * their request is sent.
     */
    private int keywordBusiId = -1;
    private int filmBusiId = -1;
    /**
     * The default of true makes bindListeners send the keyword request.
     */
    private boolean isSeries = true;
    private int filmId = -1;
    /**
     * The empty default is sent unchanged if setKeyword is not called.
     */
    private String keyword = "";

    public void setFilmId(int fid) {
        filmId = fid;
    }

    public void setSeries(boolean s) {
        isSeries = s;
    }

    public void setKeyword(String k) {
        keyword = k;
    }

    public void setCallback(SeriesCallback mCallBack) {
        this.callback = mCallBack;
    }

    @Override
    protected void initAdapter() {
        seriesAdapter = new AdapterSeries(getContext());
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // 177 and 178 answer the keyword request, and 175 and 176 answer the film-id request, as
        // matched in EventNotify.
        eventManager.addListener(177, this);
        eventManager.addListener(178, this);
        eventManager.addListener(175, this);
        eventManager.addListener(176, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRootView = inflater.inflate(R.layout.yf_fragment_series, null);
        Model_N011 title_bar = mRootView.findViewById(R.id.title_bar);
        // Close clicks on the title bar arrive at onCloseClick.
        title_bar.setmCallBack(this);
        // The title is applied only here, so setTitle must be called before the view is created.
        if (!TextUtils.isEmpty(title)) title_bar.setTitle(title);
        final RecyclerView rv = mRootView.findViewById(R.id.rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv.setLayoutManager(gridLayoutManager);
        final int dip_16 = DensityUtils.dip2px(getContext(), 16f);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first row of three has no top gap; every later row gets 16dp.
                if (position < 3) {
                    outRect.top = 0;
                } else {
                    outRect.top = dip_16;
                }
            }
        });
        rv.setAdapter(seriesAdapter);
        return mRootView;
    }

    @Override
    protected void bindListeners() {
        // Only one of the two requests is sent, so only one of the two busi ids is ever set.
        if (isSeries) {
            requestByKeyword(keyword);
        } else {
            requestByFilmId(filmId);
        }
        seriesAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmInfo>() {
            @Override
            public void onItemClick(View view, FilmInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // The film's fid becomes the filmid query parameter of the detail URI, which is
                // opened through Router with ACTION_VIEW.
                String path = "welnolio://film/detail?filmid=" + data.fid;
                Uri uri = Uri.parse(path);
                openUri(uri);
            }
        });
    }

    private void openUri(Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        Router.getInstance().startActivity(getContext(), intent);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(177, this);
        eventManager.removeListener(178, this);
        eventManager.removeListener(175, this);
        eventManager.removeListener(176, this);
    }

    @Override
    public void EventNotify(int eventType, EventParams arg) {
        // Keyword replies are split across 177 and 178, but each branch checks against
        // keywordBusiId. A 176 reply matching filmBusiId is accepted and then ignored.
        if (eventType == 177 && arg.busiId == keywordBusiId) {
            handleSearchList(arg);
        } else if (eventType == 178 && arg.busiId == keywordBusiId) {
            handleSeriesList(arg);
        } else if (eventType == 175 && arg.busiId == filmBusiId) {
            handleFilmList(arg);
        } else if(eventType == 176 && arg.busiId == filmBusiId){

        }
    }

    /**
     * A null or empty list keeps whatever the grid showed before; otherwise the whole adapter is
     * replaced and redrawn.
     */
    private void handleSeriesList(EventParams arg) {
        List<FilmInfo> list = (List<FilmInfo>) arg.obj;
        if (!CollectionUtils.isEmpty(list)) {
            seriesAdapter.setData(list);
            seriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the same way as handleSeriesList: a non-empty list replaces the grid's data.
     */
    private void handleSearchList(EventParams arg) {
        List<FilmInfo> list = (List<FilmInfo>) arg.obj;
        if (!CollectionUtils.isEmpty(list)) {
            seriesAdapter.setData(list);
            seriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the reply to the film-id request; a non-empty list replaces the grid's data.
     */
    private void handleFilmList(EventParams arg) {
        List<FilmInfo> list = (List<FilmInfo>) arg.obj;
        if (!CollectionUtils.isEmpty(list)) {
            seriesAdapter.setData(list);
            seriesAdapter.notifyDataSetChanged();
        }
    }

    public interface SeriesCallback {
        void onClose();
    }

    @Override
    public void onCloseClick() {
        if (callback != null) {
            callback.onClose();
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so an earlier title stays in place.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    private void requestByKeyword(String keyword) {
        try {
            // The id is stored before sending so that EventNotify can match the reply to this
            // request.
            keywordBusiId = engineManager.newBusiId();
            JSONObject[] jsonBusi = BusiMessage.build(keywordBusiId, 77);
            jsonBusi[1].put("keyword",keyword);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestByFilmId(int film_id) {
        try {
            filmBusiId = engineManager.newBusiId();
            // The film-id request uses message type 76 and sends the id under "film_id".
            JSONObject[] jsonBusi = BusiMessage.build(filmBusiId, 76);
            jsonBusi[1].put("film_id", film_id);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

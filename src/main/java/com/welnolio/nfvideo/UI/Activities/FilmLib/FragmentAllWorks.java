package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ArticleDataHelper;
import com.welnolio.nfvideo.UI.Utils.ListFooterView;
import com.welnolio.nfvideo.UI.Utils.NavigationUtils;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllWorks extends BaseFragment implements EventListener{

    /**
     * -1 until the first request; each request overwrites it, so only the reply to the latest
     * request is handled.
     */
    private int requestId = -1;
    private int page = 1;
    private AdapterUserCreator adapter;
    /**
     * Defaults of -1 here and 0 for workType are sent unchanged if the setters are not called
     * before bindListeners.
     */
    private int filmId = -1;
    private int workType = 0;
    private EventManager2 eventManager;
    private List<RelatedResource> works = new ArrayList<>();
    private ListFooterView pageHelper;

    public void setFilmId(int fid) {
        this.filmId = fid;
    }

    public void setWorkType(int type) {
        this.workType = type;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void initAdapter() {
        adapter = new AdapterUserCreator(getContext());
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        // Registered in initAdapter and removed in unregisterEvents.
        eventManager.addListener(2850, this);
        eventManager.addListener(2851, this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRootView = inflater.inflate(R.layout.yf_fragment_allworks, null);
        RecyclerView rv = mRootView.findViewById(R.id.rv);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(mLayoutManager);

        rv.setAdapter(adapter);

        final int dip_16 = DensityUtils.dip2px(getContext(), 16f);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets a 16dp top gap.
                outRect.top = dip_16;
            }
        });
        rv.setAdapter(adapter);
        // The footer starts in the loading state until a reply reports whether more pages exist.
        pageHelper = new ListFooterView(getContext(), adapter);
        pageHelper.setShowType(ListFooterView.TYPE_LOADING);
        return mRootView;
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<RelatedResource>() {
            @Override
            public void onItemClick(View view, RelatedResource data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Types 1, 5 and 4 open the filmarticle, wemedia_video and filmlist detail links
                // with the item id. Any other type does nothing.
                switch (data.type) {
                    case 1:
                        NavigationUtils.openUrl(getContext(), "welnolio://filmarticle/detail?faid=" + data.id);
                        break;
                    case 5:
                        NavigationUtils.openUrl(getContext(), "welnolio://wemedia_video/detail?wid=" + data.id);
                        break;
                    case 4:
                        NavigationUtils.openUrl(getContext(), "welnolio://filmlist/detail?flid=" + data.id);
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseRecyclerViewAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the request and never reset, so the n-th load-more
                // asks for page n + 1.
                page++;
                requestId = ArticleDataHelper.requestWorks(filmId,workType,page, 10);
            }
        });
        // The first request asks for page 1 with a page size of 10.
        requestId = ArticleDataHelper.requestWorks(filmId, workType, page, 10);
    }


    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(2850, this);
        eventManager.removeListener(2851, this);
    }

    @Override
    public void EventNotify(int eventType, EventParams arg) {
        if (eventType == 2850 && arg.busiId == requestId) {
            handleWorks(arg);
        } else if (eventType == 2851 && arg.busiId == requestId) {
            ToastUtils.showErrorToast(getContext(), arg.arg1);
        }
    }

    private void handleWorks(EventParams arg) {
        List<RelatedResource> list = (List<RelatedResource>) arg.obj;
        // arg2 is the end flag: 1 shows the "no more" footer, 0 shows the loading footer, and any
        // other value leaves the footer unchanged.
        int mEnd = arg.arg2;
        if (mEnd == 1) {
            pageHelper.setShowType(ListFooterView.TYPE_NO_MORE);
        } else if (mEnd == 0) {
            pageHelper.setShowType(ListFooterView.TYPE_LOADING);
        }
        // A null or empty page leaves works and the adapter untouched. Otherwise the page is
        // appended and the whole list is redrawn.
        if (!CollectionUtils.isEmpty(list)) {
            works.addAll(list);
            adapter.setData(works);
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Full-screen list of every film worker under a title bar with a close action; tapping a row opens
 * that worker's page. The host supplies the workers through setWorkers and a back callback through
 * setCallback. initAdapter must build the adapter before createView hands it the list and attaches
 * it to the RecyclerView. A close click in the title bar is passed on to the callback, if one is
 * set.
 */
package com.welnolio.nfvideo.UI.Activities.FilmWorker;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N011;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部影人界面
 */
public class FilmWorkersAllFragment extends BaseFragment
{
    private Model_N011 titleBar;
    /**
     * Kept as one list object; setWorkers refills it rather than replacing it.
     */
    private ArrayList<FilmWorkerInfo> workers = new ArrayList<FilmWorkerInfo>();
    private AdapterAllActorsVertical adapter;

    @Override
    protected void initAdapter() {
        adapter =new AdapterAllActorsVertical(getContext());
    }

    /**
     * Copies the given entries, and a null argument makes addAll throw NullPointerException. It
     * does not notify the adapter; only createView does that.
     */
    public void setWorkers(List<FilmWorkerInfo> filmWorkerInfoList) {
        workers.clear();
        workers.addAll(filmWorkerInfoList);
    }

    @Override
    protected String getFragmentName() {
        return "FilmWorkersAllFragment";
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRoot =inflater.inflate(R.layout.yf_fragment_filmworks_all,null);
        titleBar = mRoot.findViewById(R.id.title_bar);
        titleBar.setTitle("全部影人");
        RecyclerView mRecView = mRoot.findViewById(R.id.rec_film_work);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        mRecView.setLayoutManager(gridLayoutManager);
        // The adapter receives the worker list here and is refreshed once, so setWorkers should
        // already have been called.
        adapter.setData(workers);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<FilmWorkerInfo>() {
            @Override
            public void onItemClick(View view, FilmWorkerInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // The switch has only a default branch, so a click on any view in the row opens
                // the worker page.
                switch (view.getId())
                {
                    default:
                        Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmWorker.FilmWorkerContent");
                        // The worker's fmid is passed under "film_id", along with the name, for
                        // the next screen.
                        intent.putExtra("film_id", data.getFmid());
                        intent.putExtra("film_worker_name", data.getName());
                        Router.getInstance().startActivity(getContext(), intent);
                        break;
                }
            }
        });
        mRecView.setAdapter(adapter);
        return mRoot;
    }

    private OnBackListener callback;

    public void setCallback(OnBackListener mCallback) {
        callback = mCallback;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void bindListeners() {
        // Needs titleBar, which createView assigns.
        titleBar.setmCallBack(new Model_N011.CloseCallback() {
            @Override
            public void onCloseClick() {
                // Without a callback, the close click does nothing.
                if (callback != null) {
                    callback.onBack();
                }
            }
        });
    }

    public interface OnBackListener
    {
         void onBack();
    }
}

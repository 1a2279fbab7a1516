/*
 * Shows a film's synopsis panel: a header view with the title, up to six tags, the description and
 * comma-joined actor, director and scripter names. The header is the first row of a
 * FilmDetailAdapter list, and for non-movie films the list also shows story entries with one
 * marked as checked. The host passes the film data, the story list and the starting selection
 * through setters. createView reads them once, so they must be set before the view is built, and
 * later setter calls do not redraw anything. Clicks on story rows and on the exit icon go back to
 * the host through SynopsisCallback.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmWorkerInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.Story.StoryInfo;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W003;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W018;
import com.welnolio.nfvideo.Utils.CollectionUtils;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentSynopsis extends BaseFragment {

    private final String TAG = "FragmentSynopsis";
    /**
     * Each container holds one credit line together with its label, so an empty list hides the
     * whole row rather than leaving a bare label.
     */
    ViewGroup actorsContainer;
    ViewGroup directorContainer;
    ViewGroup scripterContainer;
    private TextView filmNameText;
    private TextView directorText;
    private TextView actorText;
    private TextView writerText;
    private Model_W018 storyView;
    private RecyclerView tagRecyclerView;
    private AdapterTagList tagAdapter;
    private List<String> tagList;
    private FilmDetailAdapter filmDetailAdapter;
    private List<StoryInfo> storyInfoList;
    /**
     * Row to mark as checked when the story list is loaded; only showStoryInfo reads it, and it is
     * passed to the adapter as is.
     */
    int selectedPosition = -1;
    private FilmInfo filmInfo;

    /**
     * Optional host listener; every use checks it for null first, so events are dropped while it
     * is unset.
     */
    private SynopsisCallback callback;

    public void setCallback(SynopsisCallback mCallBack) {
        this.callback = mCallBack;
    }

    /**
     * Events reported to the host: the exit icon was pressed, or a non-null story row was clicked.
     */
    interface SynopsisCallback {
        void onClose();

        void onItemClick(StoryInfo storyInfo);
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void initData() {
        // Builds the adapters and tag list that createView and initListeners dereference, so this
        // has to run before either of them.
        tagAdapter = new AdapterTagList(getContext());
        tagList = new ArrayList<>();
        filmDetailAdapter = new FilmDetailAdapter(getContext());
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View mRootView = inflater.inflate(R.layout.yf_fragment_story, null);

        View headview = inflater.inflate(R.layout.yf_fragment_story_headview, null);

        filmNameText = headview.findViewById(R.id.film_name);
        directorText = headview.findViewById(R.id.director);
        actorText = headview.findViewById(R.id.actor);
        writerText = headview.findViewById(R.id.writer);
        storyView = headview.findViewById(R.id.story);
        // The exit icon uses the shared onClickListener, which dispatches on view id.
        headview.findViewById(R.id.iv_exit).setOnClickListener(onClickListener);
        Model_W003 storyTitle = headview.findViewById(R.id.model_003);
        storyTitle.bindData("简介");


        actorsContainer = headview.findViewById(R.id.container_actors);
        scripterContainer = headview.findViewById(R.id.container_scripter);
        directorContainer = headview.findViewById(R.id.container_director);

        tagRecyclerView = headview.findViewById(R.id.gd_film_tags);
        // Kept final so the decoration below can ask it for the current item count.
        final LinearLayoutManager rit = new LinearLayoutManager(getContext());
        rit.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Wider left margin before the first tag, right margin after the last one
        tagRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example: with three tags, tag 0 gets 16dp on the left, tags 1 and 2 get 8dp on
                // the left, and tag 2 also gets 8dp on the right; a single tag gets 16dp left and
                // 8dp right.
                int position = parent.getChildAdapterPosition(view);
                int total = rit.getItemCount();
                if (position == 0) {
                    outRect.left = DensityUtils.dip2px(getContext(), 16);
                } else {
                    outRect.left = DensityUtils.dip2px(getContext(), 8);
                }
                if (position == total - 1) {
                    outRect.right = DensityUtils.dip2px(getContext(), 8);
                }
            }
        });
        tagRecyclerView.setLayoutManager(rit);
        tagRecyclerView.setAdapter(tagAdapter);

        RecyclerView recyclerView = mRootView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The header is a row of the same adapter, so it scrolls together with the story rows.
        filmDetailAdapter.addHeaderView(headview, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setAdapter(filmDetailAdapter);

        // A null filmInfo leaves the movie mode unset and the story list empty, and fillFilmInfo
        // then changes nothing; in movie mode the story list is never loaded here.
        if (filmInfo != null) {
            if (filmInfo.category == FilmInfo.FILM_CATEGORY_MOVIE) {
                filmDetailAdapter.setMovieMode(true);
            } else {
                filmDetailAdapter.setMovieMode(false);
                showStoryInfo(storyInfoList);
            }
        }

        fillFilmInfo(filmInfo);

        return mRootView;
    }

    @Override
    protected void initListeners() {
        filmDetailAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<StoryInfo>() {
            @Override
            public void onItemClick(View view, StoryInfo data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // The host is notified first, then the check mark moves to the clicked row by
                // position lookup, and a full redraw clears the old mark.
                if (data != null) {
                    if (callback != null) {
                        callback.onItemClick(data);
                    }
                    filmDetailAdapter.setCheckedPosition(filmDetailAdapter.getItemPosition(data));
                    filmDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Only showStoryInfo reads this value, and it runs from createView, so calling this after the
     * view exists does not move the check mark.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void onPageHide() {

    }

    public void setStoryInfoList(List<StoryInfo> storyInfoList) {
        this.storyInfoList = storyInfoList;
    }


    public void setFilmInfo(FilmInfo filminfo) {
        this.filmInfo = filminfo;
    }

    /**
     * Each section (tags, description, title, actors, directors, scripters) is filled
     * independently; a null filmInfo leaves every view as it was inflated.
     */
    private void fillFilmInfo(FilmInfo filmInfo) {
        if (filmInfo != null) {
            //标签
            tagList.clear();
            // tagList is cleared first so that a repeated fill does not append to old tags.
            List<String> tags = filmInfo.tag;
            if (CollectionUtils.isEmpty(tags)) {
                tagRecyclerView.setVisibility(View.GONE);
            } else {
                tagRecyclerView.setVisibility(View.VISIBLE);
                List<String> list = filmInfo.tag;
                for (int i = 0; i < list.size(); i++) {
                    // The size is checked before each add, so adds happen at sizes 0 through 5;
                    // ten tags in gives the first six, and the loop walks the rest without adding.
                    if (tagList.size() <= 5) {
                        String tag = list.get(i);
                        tagList.add(tag);
                    }
                }
                tagAdapter.setData(tagList);
                tagAdapter.notifyDataSetChanged();
            }

            //剧情
            if (TextUtils.isEmpty(filmInfo.desc)) {
                storyView.bindData("暂无剧情介绍");
            } else {
                storyView.bindData(filmInfo.desc);
            }

            //影片名称
            filmNameText.setText(filmInfo.name);


            // Names are joined with ", " only between entries: ["A","B","C"] gives "A, B, C", and
            // a single name stays alone.
            List<String> list = filmInfo.actor;
            if (!CollectionUtils.isEmpty(list)) {
                String actorResult = "";
                for (int i = 0; i < list.size(); i++) {
                    actorResult += list.get(i);
                    if (i < list.size() - 1) {
                        actorResult += ", ";
                    }
                }
                actorText.setText(actorResult);
                actorsContainer.setVisibility(View.VISIBLE);
            } else {
                actorsContainer.setVisibility(View.GONE);
            }

            //导演

            List<String> directorlist = filmInfo.director;
            if (!CollectionUtils.isEmpty(directorlist)) {
                String directorResult = "";
                for (int i = 0; i < directorlist.size(); i++) {
                    directorResult += directorlist.get(i);
                    if (i < directorlist.size() - 1) {
                        directorResult += ", ";
                    }
                }
                directorText.setText(directorResult);
                directorContainer.setVisibility(View.VISIBLE);
            } else {
                directorContainer.setVisibility(View.GONE);
            }

            //编剧
            List<FilmWorkerInfo> scripter = filmInfo.scripter;
            // Joined the same way as the actors, but each scripter's text comes from getName().
            if (!CollectionUtils.isEmpty(scripter)) {
                String scriptReult = "";
                for (int i = 0; i < scripter.size(); i++) {
                    scriptReult += scripter.get(i).getName();
                    if (i < scripter.size() - 1) {
                        scriptReult += ", ";
                    }
                }
                writerText.setText(scriptReult);
                scripterContainer.setVisibility(View.VISIBLE);
            } else {
                scripterContainer.setVisibility(View.GONE);
            }
        }


    }


    private void showStoryInfo(List<StoryInfo> list) {
        // A null or empty list leaves the adapter untouched, so selectedPosition is not applied
        // either; otherwise the adapter gets a separate list copied from the caller's list.
        if (!CollectionUtils.isEmpty(list)) {
            List<StoryInfo> temp = new ArrayList<>();
            temp.addAll(list);
            filmDetailAdapter.setData(temp);
            filmDetailAdapter.setCheckedPosition(selectedPosition);
            filmDetailAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only iv_exit is handled, and it does nothing when no callback is set.
            switch (v.getId()) {
                case R.id.iv_exit:
                    if (callback != null) {
                        callback.onClose();
                    }
                    break;
            }
        }
    };

}

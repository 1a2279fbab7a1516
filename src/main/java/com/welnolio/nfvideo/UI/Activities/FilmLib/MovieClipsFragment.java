/*
 * Shows a film's movie clips as a vertical list under a title bar and reports user actions to a
 * host callback. Choosing a clip passes its local_index, and the bar's close button asks the host
 * to go back. The clip list comes from setClipsList and is read only while the view is created, so
 * it must be set first. As a FilmDetailsActivity.TouchListener it returns true for every event.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N011;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

import java.util.List;

public class MovieClipsFragment extends BaseFragment implements FilmDetailsActivity.TouchListener, Model_N011.CloseCallback {


    private View rootView;
    private Model_N011 titleBar;

    private final String TAG = "RelatedArticleFragment";
    private MovieClipsFragmentAdapter clipsAdapter;
    private List<PublishFileEx> clipsList;

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_film_details_movie_clips, null);
        titleBar = rootView.findViewById(R.id.mn011_top);
        titleBar.setTitle(getString(R.string.yf_film_details_movieclips_headline));
        final RecyclerView rl = rootView.findViewById(R.id.rl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        final int dip_16 = DensityUtils.dip2px(getContext(), 16);
        rl.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // super resets the offsets to zero, so only the top spacing applies; every item,
                // the first included, gets 16dp above it.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = dip_16;
            }
        });
        rl.setLayoutManager(layoutManager);
        clipsAdapter = new MovieClipsFragmentAdapter(getContext());
        rl.setAdapter(clipsAdapter);
        // Loads the list given earlier; nothing here updates it afterwards.
        clipsAdapter.setData(clipsList);
        clipsAdapter.notifyDataSetChanged();
        return rootView;
    }

    @Override
    protected void initListeners() {
        clipsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<PublishFileEx>() {
            @Override
            public void onItemClick(View view, PublishFileEx data, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                // Both the item and the callback must be non-null, and the host gets the clip's
                // local_index rather than its row position.
                if (data != null && callback != null) {
                    callback.onClipSelected(data.local_index);
                }
            }
        });
        // Routes the title bar's close button to onCloseClick.
        titleBar.setmCallBack(this);
    }

    @Override
    protected void onPageHide() {

    }

    @Override
    public boolean handleTouch(MotionEvent ev) {
        // True for every event, without reading it.
        return true;
    }

    public interface MovieClipsCallback {
        void onBack();

        void onClipSelected(int index);
    }

    public void setClipsList(List<PublishFileEx> listMovieClips) {
        // The list reference is kept as given and used only by createView.
        clipsList = listMovieClips;
    }

    private MovieClipsCallback callback;

    public void setCallback(MovieClipsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCloseClick() {
        // Forwards the close button to onBack only when a callback is set.
        if (callback != null) {
            callback.onBack();
        }
    }


}

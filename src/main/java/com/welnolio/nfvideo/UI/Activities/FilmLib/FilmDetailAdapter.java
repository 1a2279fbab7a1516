package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.FilmLib.Story.StoryInfo;
import com.yunfan.base.widget.list.BaseRecyclerViewAdapter;

/**
 * Story rows of the synopsis page under its film header: each episode's title and plot, the
 * checked row's title in the highlight colour. In movie mode only the header shows.
 */
class FilmDetailAdapter extends BaseRecyclerViewAdapter<StoryInfo> {
    private boolean movieMode;
    private int checkedPosition = -1;

    FilmDetailAdapter(Context context) {
        super(context);
    }

    void setMovieMode(boolean movieMode) {
        this.movieMode = movieMode;
    }

    /** Index in the story list of the checked row; -1 checks none. */
    void setCheckedPosition(int position) {
        checkedPosition = position;
    }

    int getItemPosition(StoryInfo storyInfo) {
        return dataList.indexOf(storyInfo);
    }

    @Override
    public int getItemCount() {
        return movieMode ? (headerView != null ? 1 : 0) : super.getItemCount();
    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(View.inflate(context, R.layout.yf_item_story, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, StoryInfo data) {
        StoryHolder storyHolder = (StoryHolder) holder;
        storyHolder.titleText.setText(data.getTitle());
        storyHolder.titleText.setTextColor(context.getResources().getColor(
                dataList.indexOf(data) == checkedPosition ? R.color.colorTextApp4 : R.color.colorTextApp0));
        storyHolder.descText.setText(data.getDesc());
    }

    private class StoryHolder extends BaseViewHolder {
        TextView titleText;
        TextView descText;

        StoryHolder(View itemView) {
            super(itemView);
            titleText = (TextView) findView(R.id.story_title);
            descText = (TextView) findView(R.id.story_desc);
            addClickView(itemView);
        }
    }
}

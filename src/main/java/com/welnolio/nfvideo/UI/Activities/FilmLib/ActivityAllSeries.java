/*
 * Shows every episode of a series in a selector and returns the tapped one to the caller. The
 * episode list and the playing index arrive as intent extras in initData. bindListeners turns each
 * episode into a SerialsItem whose local index is its position in that list. A tap sends that
 * local index back under result code 7771 and closes the screen.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.content.Intent;
import android.view.View;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsItem;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsSelector;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N005;
import com.welnolio.nfvideo.Utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:电视剧全部剧集
 */
public class ActivityAllSeries extends BaseActivity {
    private SerialsSelector serialsSelector;
    private Model_N005 titleBar;
    private List<PublishFileEx> publishFiles;
    /**
     * Stays -1 when the caller passes no "index" extra.
     */
    private int playingIndex = -1;
    private List<SerialsItem> selectorItems = new ArrayList<>();

    @Override
    protected void initData() {
        publishFiles=getIntent().getParcelableArrayListExtra("data");
        playingIndex=getIntent().getIntExtra("index",-1);
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_all_series);
        serialsSelector= (SerialsSelector) findView(R.id.SerialsSelector);
        titleBar= (Model_N005) findView(R.id.title_bar);
        titleBar.setRightImageVisible(false);
        titleBar.setTitle("剧集");
    }

    @Override
    protected void bindListeners() {
        titleBar.exitImage.setOnClickListener(exitClickListener);
        serialsSelector.setItemClickCallBackToUI(new SerialsSelector.ItemClickCallBack() {
            @Override
            public void onItemClick(SerialsItem item) {
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("RETURN_ALL_TV_LOCAL_INDEX", item.getLocalIndex());
                    // The caller recognises this result by code 7771 and reads the position under
                    // RETURN_ALL_TV_LOCAL_INDEX. It is the local index set below that goes back,
                    // not the episode idx.
                    setResult(7771, intent);
                    finish();
                }

            }
        });

        // When the list has no episodes the selector gets no data and no item is marked as
        // playing.
        if (!CollectionUtils.isEmpty(publishFiles)) {
            for (int i=0;i<publishFiles.size();i++) {
                PublishFileEx publishFileEx = publishFiles.get(i);
                SerialsItem serialsItem = new SerialsItem();
                // The local index is the position in publishFiles, e.g. the third episode gets
                // local index 2; this is the value a tap returns.
                serialsItem.setLocalIndex(i);
                serialsItem.setIdx(publishFileEx.idx);
                selectorItems.add(serialsItem);

            }
            serialsSelector.setData(selectorItems);
            serialsSelector.setPlayingItemByIdxOncreate(playingIndex);
            serialsSelector.setPlayingItemByIdx(playingIndex);
        }
    }

    private View.OnClickListener exitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the view with id exit closes the screen; other ids fall through and do nothing.
            switch (v.getId()) {
                case R.id.exit:
                    finish();
                    break;
            }

        }
    };
}

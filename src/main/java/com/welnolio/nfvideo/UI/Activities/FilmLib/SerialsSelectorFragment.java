/*
 * Keeps the episode list and the playing index in fields, so both can be set before or after the
 * view exists. The setters push into the SerialsSelector once it is there, and createView hands
 * over whatever was stored. Taps on an episode are reported as local-file picks.
 */
package com.welnolio.nfvideo.UI.Activities.FilmLib;

import android.view.LayoutInflater;
import android.view.View;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Fragment.BaseFragment;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsItem;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsSelector;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_N.Model_N005;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode panel of the film details page: all episodes of the film's files (numbered by idx, keyed
 * by local index), the playing one marked; a pick goes to the OnSelectListener, the exit button to
 * the OnCloseListener.
 */
public class SerialsSelectorFragment extends BaseFragment {
    /**
     * Rebuilt on each setData; the selector is handed this same list.
     */
    private final List<SerialsItem> items = new ArrayList<>();
    /**
     * Local index of the playing episode, kept for createView; -1 until set.
     */
    private int selectedIndex = -1;
    /**
     * Null until createView runs; the setters check it before pushing anything.
     */
    private SerialsSelector serialsSelector;
    private OnCloseListener closeListener;
    private OnSelectListener selectListener;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnSelectListener {
        void onLocalFileSelected(SerialsItem publishFile);

        void onThirdFileSelected(SerialsItem thirdFile);
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Each file gives one item with its local index and its idx, in the order of the files list.
     */
    public void setData(List<PublishFileEx> files) {
        items.clear();
        for (PublishFileEx file : files) {
            SerialsItem item = new SerialsItem();
            item.setLocalIndex(file.local_index);
            item.setIdx(file.idx);
            items.add(item);
        }
        if (serialsSelector != null) {
            serialsSelector.setData(items);
        }
    }

    /** Marks the episode with this local index as playing; -1 marks none. */
    public void setSelectedIndex(int localIndex) {
        selectedIndex = localIndex;
        if (serialsSelector != null) {
            serialsSelector.setPlayingItemByIdx(localIndex);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_all_series, null);
        Model_N005 titleBar = root.findViewById(R.id.title_bar);
        titleBar.setRightImageVisible(false);
        titleBar.setTitle("剧集");
        // The close button only reports the tap; nothing here removes the fragment.
        titleBar.exitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        serialsSelector = root.findViewById(R.id.SerialsSelector);
        serialsSelector.setItemClickCallBackToUI(new SerialsSelector.ItemClickCallBack() {
            @Override
            public void onItemClick(SerialsItem item) {
                if (selectListener != null) {
                    // Every pick goes to onLocalFileSelected.
                    selectListener.onLocalFileSelected(item);
                }
            }
        });
        serialsSelector.setData(items);
        // The stored selection is applied with the Oncreate variant here, while later changes go
        // through setPlayingItemByIdx.
        serialsSelector.setPlayingItemByIdxOncreate(selectedIndex);
        return root;
    }
}

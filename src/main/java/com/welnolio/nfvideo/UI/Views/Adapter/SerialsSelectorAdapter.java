/*
 * A plain RecyclerView adapter that keeps its own copy of the episode list. Each cell is built in
 * code as a square TextView. On binding, a cell shows the episode's idx, and its local_index is
 * compared with selectedIndex to pick the marked or the grey colours. None of the setters calls a
 * notify method, so the caller must refresh the RecyclerView after changing the data or the
 * selection.
 */
package com.welnolio.nfvideo.UI.Views.Adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Video.PublishFileEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode strip of a film page: one numbered square per episode, the selected one (by local
 * index) marked; a tap reports the episode.
 */
public class SerialsSelectorAdapter extends RecyclerView.Adapter<SerialsSelectorAdapter.EpisodeHolder> {
    /**
     * Colour used for both the text and the frame of the marked episode.
     */
    private static final int MARK_COLOR = 0xFFE53935;

    private final List<PublishFileEx> files = new ArrayList<>();
    /**
     * This is compared with each file's local_index, not with its list position.
     */
    private int selectedIndex = -1;
    private OnSerialsClickListener listener;

    /** Local index of the episode to mark; -1 marks none. */
    public void setSelectedIndex(int localIndex) {
        selectedIndex = localIndex;
    }

    public void clearData() {
        files.clear();
    }

    /** Shows a copy of the given episodes. */
    public void setData(List<PublishFileEx> data) {
        files.clear();
        // Passing null makes addAll throw a NullPointerException after the old items are already
        // cleared.
        files.addAll(data);
    }

    public void setOnItemClickListener(OnSerialsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // Converts 44 dp to pixels, truncated. At density 3 this is 132 px.
        int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setGravity(Gravity.CENTER);
        return new EpisodeHolder(cell);
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, int position) {
        final PublishFileEx file = files.get(position);
        // Selection is matched by local_index, so the mark follows the episode rather than the
        // row.
        boolean selected = file.local_index == selectedIndex;
        TextView cell = (TextView) holder.itemView;
        // The label is the episode's idx, not its position in the list.
        cell.setText(String.valueOf(file.idx));
        cell.setTextColor(selected ? MARK_COLOR : Color.DKGRAY);
        // A new drawable is made on each bind, so a recycled cell never carries over another
        // cell's stroke colour.
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * cell.getResources().getDisplayMetrics().density);
        // The stroke width of 2 is in raw pixels, not dp.
        frame.setStroke(2, selected ? MARK_COLOR : Color.LTGRAY);
        cell.setBackground(frame);
        // The listener field is read at tap time, so a listener set after binding still receives
        // the clicks.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(file);
                }
            }
        });
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        EpisodeHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnSerialsClickListener {
        void onItemClick(PublishFileEx publishFile);

        /** For a "more" cell; this strip shows every episode and has none. */
        void onMoreClick();
    }
}

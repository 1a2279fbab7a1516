package com.welnolio.nfvideo.UI.Views.SerialsSelector;

/**
 * One episode in a selector: idx is the episode number shown, localIndex its place in the film's
 * file list. Items sort by localIndex.
 */
public class SerialsItem implements Comparable<SerialsItem> {
    private int localIndex;
    private int idx;

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    @Override
    public int compareTo(SerialsItem other) {
        return localIndex < other.localIndex ? -1 : (localIndex == other.localIndex ? 0 : 1);
    }
}

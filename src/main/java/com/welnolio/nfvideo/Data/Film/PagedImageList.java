/*
 * Carries a list of ImageInfo entries with an ended flag and an int count. count is set separately
 * and nothing here keeps it equal to images.size(). getImages returns the stored list itself.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class PagedImageList extends BaseData {
    private boolean ended;
    private int count;

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    /**
     * Starts empty, so getImages is non-null until setImages is given null.
     */
    private List<ImageInfo> images = new ArrayList();
}

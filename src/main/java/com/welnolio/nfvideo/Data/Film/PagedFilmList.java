/*
 * Like FilmList, this carries a list of FilmInfo with an ended flag. It adds an int count that is
 * set separately, and nothing here checks it against the list's size.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class PagedFilmList extends BaseData {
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

    public List<FilmInfo> getFilms() {
        return films;
    }

    public void setFilms(List<FilmInfo> films) {
        this.films = films;
    }

    /**
     * Starts empty. setFilms stores the given reference as is, with no copy.
     */
    private List<FilmInfo> films = new ArrayList();
}

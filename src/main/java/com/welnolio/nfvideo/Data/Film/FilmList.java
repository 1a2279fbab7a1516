/*
 * Pairs a list of FilmInfo with an ended flag. getFilms returns the stored list itself, so changes
 * made through it change this object.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

public class FilmList extends BaseData {

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public List<FilmInfo> getFilms() {
        return films;
    }

    public void setFilms(List<FilmInfo> films) {
        this.films = films;
    }

    private boolean ended;
    /**
     * Starts empty, so getFilms is non-null until setFilms is given null.
     */
    private List<FilmInfo> films = new ArrayList();
}

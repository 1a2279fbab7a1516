package com.welnolio.nfvideo.Data.FilmCard;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * A film chosen for a film card being made: the film, its cover and the maker's words on it.
 */
public class FilmCardItem extends BaseData {
    private int filmId;
    private String thumbUrl = "";
    private String recommend = "";

    public int getFilmId() { return filmId; }
    public void setFilmId(int filmId) { this.filmId = filmId; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public String getRecommend() { return recommend; }
    public void setRecommend(String recommend) { this.recommend = recommend; }
}

package com.welnolio.nfvideo.Data.Home;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the home feed. type 3 is a film entry: mainInfo is the FilmInfo and dataList
 * holds what is shown with it by resType (1 ArticleInfo, 2 comments, 5 UserVideoInfo,
 * 11 ShortCommentDetail). type 4 is a film card entry (mainInfo a FilmCardInfo2); an ad entry's
 * mainInfo is an AdsInfo. filmId is the film's id, or the film card's id for type 4.
 */
public class HomeEntry extends BaseData {
    private int type;
    private int resType;
    private int filmId;
    private BaseData mainInfo;
    private List<BaseData> dataList = new ArrayList<BaseData>();

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public int getFilmId() { return filmId; }
    public void setFilmId(int filmId) { this.filmId = filmId; }
    public BaseData getMainInfo() { return mainInfo; }
    public void setMainInfo(BaseData mainInfo) { this.mainInfo = mainInfo; }
    public List<BaseData> getDataList() { return dataList; }
    public void setDataList(List<BaseData> dataList) { this.dataList = dataList; }
}

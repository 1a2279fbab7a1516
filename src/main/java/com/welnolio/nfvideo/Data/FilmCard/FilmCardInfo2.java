package com.welnolio.nfvideo.Data.FilmCard;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A film card (a list of films, resource type 4), named by id: name, text (desc), cover
 * (surface), its maker (userInfo; author is the maker's name as text), films and counts.
 * shareUrl and state (1: the card is no longer valid) come with the card's detail. likeState and
 * collectState are the viewer's states as a timeline reply carries them.
 */
public class FilmCardInfo2 extends BaseData {
    public int id;
    public int resId;
    public String name = "";
    public String nameHl = "";
    public String desc = "";
    public String surface = "";
    public String author = "";
    public String shareUrl = "";
    public int state;
    public int priority;
    public int filmNum;
    public int likeCount;
    public int commentCount;
    public long createTime;
    public long editTime;
    public UserInfo userInfo;
    public List<FilmInfo> filmInfos = new ArrayList<FilmInfo>();
    public boolean likeState;
    public boolean collectState;
}

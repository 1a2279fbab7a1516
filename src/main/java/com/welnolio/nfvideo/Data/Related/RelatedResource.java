package com.welnolio.nfvideo.Data.Related;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

/**
 * A resource related to a film: its type (1 article, 4 film card, 5 user video), id, the resource
 * itself (data: ArticleInfo, FilmCardInfo2 or UserVideoInfo) and its maker.
 */
public class RelatedResource extends BaseData {
    public int type;
    public String id = "";
    public BaseData data;
    public UserInfo user;
}

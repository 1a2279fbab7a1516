package com.welnolio.nfvideo.Data.Search;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One search hit: its type (1 article, 4 film card, 5 user video) and the resource itself.
 */
public class SearchResultItem extends BaseData {
    public int type;
    public BaseData data;
}

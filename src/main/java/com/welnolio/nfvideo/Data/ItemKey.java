package com.welnolio.nfvideo.Data;

/**
 * A resource named by its type (1 article, 2 comment, 3 film, 4 film card, 5 user video,
 * 11 short comment, 15 question) and its id, as the state queries take them.
 */
public class ItemKey extends BaseData {
    public int resType;
    public String resId = "";

    public ItemKey() {
    }

    public ItemKey(int resType, String resId) {
        this.resType = resType;
        this.resId = resId;
    }
}

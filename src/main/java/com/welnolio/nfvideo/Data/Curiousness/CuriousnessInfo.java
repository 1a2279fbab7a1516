package com.welnolio.nfvideo.Data.Curiousness;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A question ("curiousness", resource type 15) about a film: title and text, images, the asker
 * (userInfo), the films it names (resources, resInfo) and its counts: answerCount answers, followCount
 * followers, likeCount, commentCnt. answer is the answer shown with it (a ShortCommentDetail) when
 * the reply carries one. likeState and collectState are the viewer's states as a timeline reply
 * carries them.
 */
public class CuriousnessInfo extends BaseData {
    public String curiousnessId = "";
    public String filmId = "";
    public String userId = "";
    public String title = "";
    public String content = "";
    public String platform = "";
    public String shareUrl = "";
    public String emptyKeyValue = "";
    public int status;
    public int isDeleted;
    public long createTime;
    public long editTime;
    public int likeCount;
    public int commentCnt;
    public int followCount;
    public int answerCount;
    public UserInfo userInfo;
    public List<FilmInfo> resources = new ArrayList<FilmInfo>();
    public List<String> images = new ArrayList<String>();
    public FilmInfo resInfo;
    public BaseData answer;
    public boolean likeState;
    public boolean collectState;
}

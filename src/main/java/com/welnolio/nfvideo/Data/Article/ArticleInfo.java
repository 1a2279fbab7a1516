package com.welnolio.nfvideo.Data.Article;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.UserInfo.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An article (resource type 1), named by articleId: title, HTML content, cover, summary (at most 60
 * characters), its author (userInfo, null when the reply has none), the films it is about
 * (filmIds) and counts. Times are seconds since 1970. likeState and collectState are the
 * viewer's states as a timeline reply carries them. It travels to the edit screen as a parcel,
 * which keeps articleId, title, content, cover, summary and filmIds only.
 */
public class ArticleInfo extends BaseData implements Parcelable {
    public static final Parcelable.Creator<ArticleInfo> CREATOR = new Parcelable.Creator<ArticleInfo>() {
        @Override
        public ArticleInfo createFromParcel(Parcel source) {
            ArticleInfo info = new ArticleInfo();
            info.articleId = source.readString();
            info.title = source.readString();
            info.content = source.readString();
            info.cover = source.readString();
            info.summary = source.readString();
            source.readStringList(info.filmIds);
            return info;
        }

        @Override
        public ArticleInfo[] newArray(int size) {
            return new ArticleInfo[size];
        }
    };

    public String articleId = "";
    public int resId;
    public String title = "";
    public String titleHl = "";
    public String content = "";
    public String cover = "";
    public String summary = "";
    public String shareUrl = "";
    public String priority = "";
    /** 1 for a box-type article, 2 otherwise, 0 when the reply had no flags. */
    public int flagType;
    public int likeCount;
    public int commentCount;
    public long createTime;
    public long editTime;
    public long publishTime;
    public UserInfo userInfo;
    public List<String> filmIds = new ArrayList<String>();
    public boolean likeState;
    public boolean collectState;

    /** The author's user id, "" when the author is not known. */
    public String getAuthorId() {
        return userInfo == null ? "" : userInfo.userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(articleId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(cover);
        dest.writeString(summary);
        dest.writeStringList(filmIds);
    }
}

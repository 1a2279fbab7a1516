/*
 * Holds one film's record as public fields and moves it between Android components as a
 * Parcelable. writeToParcel writes a fixed sequence of fields, and CREATOR.createFromParcel reads
 * them back in the same sequence into a new instance whose lists were already created by the field
 * initializers, so the two methods must change together. Five fields are never written:
 * video_status, comment_cnt, director_ex, actor_ex and simpleImage. A copy made through a Parcel
 * therefore has their defaults.
 */
package com.welnolio.nfvideo.Data.Film;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.Data.Video.SimpleImage;
import com.welnolio.nfvideo.Data.Video.ThirdFile;

import java.util.ArrayList;
import java.util.List;

public class FilmInfo extends BaseData implements Parcelable {

    /**
     * Values for category. category itself starts at 0, which matches none of them until a value
     * is assigned.
     */
    public static final int FILM_CATEGORY_MOVIE = 1;//电影：movie
    public static final int FILM_CATEGORY_TV = 2;//电视剧：tv
    public static final int FILM_CATEGORY_VARIETY = 3;//综艺节目：variety
    public static final int FILM_CATEGORY_CARTOON = 4;//动漫：cartoon
    public static final int FILM_CATEGORY_MIN_VIDEO = 5;//微视频：short_video
    public static final int FILM_CATEGORY_DOCUMENT = 6;//纪录片：document
    public static final int FILM_CATEGORY_UNDEFINED = 7;//未定义
    public static final int FILM_CATEGORY_WEBISOBES = 8;//网络剧

    /**
     * Rebuilds a FilmInfo from a Parcel filled by writeToParcel. Each read must match the
     * corresponding write in type and position; otherwise every later field is read from the wrong
     * bytes.
     */
    public static final Parcelable.Creator<FilmInfo> CREATOR = new Parcelable.Creator<FilmInfo>() {
        @Override
        public FilmInfo createFromParcel(Parcel source) {
            FilmInfo model = new FilmInfo();
            model.fid = source.readInt();
            model.name = source.readString();
            // readStringList fills an existing list instead of returning a new one. It therefore
            // depends on alias and the other list fields being non-null, which the field
            // initializers ensure for a fresh FilmInfo.
            source.readStringList(model.alias);
            model.desc = source.readString();
            model.recommend = source.readString();
            model.category = source.readInt();
            source.readStringList(model.type);
            source.readStringList(model.tag);
            model.resolution = source.readString();
            source.readStringList(model.director);
            source.readStringList(model.actor);
            model.pubdate = source.readInt();
            source.readStringList(model.area);
            model.doubanid = source.readInt();
            model.pingfen = source.readDouble();
            model.thumb_url = source.readString();
            source.readStringList(model.language);

            model.total_number = source.readInt();
            model.num_comments = source.readInt();
            model.priority = source.readInt();
            model.share_url = source.readString();

            model.thumb_url_horizontal = source.readString();
            model.thumb_url_vertical = source.readString();
            model.raw_url_horizontal = source.readString();
            model.raw_url_vertical = source.readString();

            // readTypedList builds each element through the CREATOR it is given, so the element
            // type must match what writeTypedList wrote for publish_files. The same holds for
            // third_Files on the next line.
            source.readTypedList(model.publish_files, PublishFile.CREATOR);
            source.readTypedList(model.third_Files, ThirdFile.CREATOR);

            model.imdb_rating = source.readDouble();
            model.tom_critics = source.readInt();
            model.tom_audience = source.readInt();
            model.episodes = source.readInt();
            model.episodes_ok = source.readInt();
            model.episodes_per_time = source.readInt();
            model.update_frequency = source.readString();
            model.keyword = source.readString();
            // scripter elements use FilmWorkerInfo's own parcel format, which carries only its
            // three image links, name, fmid and count.
            source.readTypedList(model.scripter, FilmWorkerInfo.CREATOR);

            // vid, play_cnt, like_cnt and goto_url come last in the stream, matching the end of
            // writeToParcel.
            model.vid = source.readString();
            model.play_cnt = source.readInt();
            model.like_cnt = source.readInt();

            model.goto_url = source.readString();
            return model;
        }

        @Override
        public FilmInfo[] newArray(int size) {
            return new FilmInfo[size];
        }
    };

    /**
     * video_status and comment_cnt are not parceled, and neither are director_ex, actor_ex and
     * simpleImage below.
     */
    public int video_status;
    public int play_cnt;
    public int like_cnt;
    public int comment_cnt;
    public String vid = "";


    /**
     * Worker entries as objects, kept apart from the plain-name lists director and actor further
     * down. Nothing here fills one kind from the other.
     */
    public List<FilmWorkerInfo> director_ex = new ArrayList();//导演
    public List<FilmWorkerInfo> actor_ex = new ArrayList();//演员

    /**
     * Non-null on a new instance, but not carried through a Parcel.
     */
    public SimpleImage simpleImage = new SimpleImage();

    public int fid = 0;
    public String name = "";
    public List<String> alias = new ArrayList();
    public String desc = "";
    public String recommend = "";
    public int category = 0;
    public List<String> type = new ArrayList();
    public List<String> tag = new ArrayList();
    public String resolution = "";
    public List<String> director = new ArrayList();
    public List<String> actor = new ArrayList();
    public int pubdate = 0;
    public List<String> area = new ArrayList();
    public int doubanid = 0;
    public double pingfen = 0.0;
    public String thumb_url = "";
    public List<String> language = new ArrayList();
    public int total_number = 0;
    public int num_comments;//合集总评论数
    public int priority = 0;
    public String share_url = "";
    public String thumb_url_horizontal = "";
    public String thumb_url_vertical = "";
    public String raw_url_horizontal = "";
    public String raw_url_vertical = "";

    public List<PublishFile> publish_files = new ArrayList();
    public List<ThirdFile> third_Files = new ArrayList();

    public double imdb_rating = 0.0;
    public int tom_critics = 0;
    public int tom_audience = 0;
    public int episodes = 0;
    public int episodes_ok = 0;
    public int episodes_per_time = 0;
    public String update_frequency = "";
    public String keyword = "";
    public List<FilmWorkerInfo> scripter = new ArrayList();

    public String goto_url = "";

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order createFromParcel reads them. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fid);
        dest.writeString(this.name);
        dest.writeStringList(this.alias);
        dest.writeString(this.desc);
        dest.writeString(this.recommend);
        dest.writeInt(this.category);
        dest.writeStringList(this.type);
        dest.writeStringList(this.tag);
        dest.writeString(this.resolution);
        dest.writeStringList(this.director);
        dest.writeStringList(this.actor);
        dest.writeInt(this.pubdate);
        dest.writeStringList(this.area);
        dest.writeInt(this.doubanid);
        dest.writeDouble(this.pingfen);
        dest.writeString(this.thumb_url);
        dest.writeStringList(this.language);

        dest.writeInt(this.total_number);
        dest.writeInt(this.num_comments);
        dest.writeInt(this.priority);
        dest.writeString(this.share_url);

        dest.writeString(this.thumb_url_horizontal);
        dest.writeString(this.thumb_url_vertical);
        dest.writeString(this.raw_url_horizontal);
        dest.writeString(this.raw_url_vertical);

        // writeTypedList writes a count followed by each element's own writeToParcel output.
        // readTypedList uses that count to rebuild the list.
        dest.writeTypedList(this.publish_files);
        dest.writeTypedList(this.third_Files);

        dest.writeDouble(this.imdb_rating);
        dest.writeInt(this.tom_critics);
        dest.writeInt(this.tom_audience);
        dest.writeInt(this.episodes);
        dest.writeInt(this.episodes_ok);
        dest.writeInt(this.episodes_per_time);
        dest.writeString(this.update_frequency);
        dest.writeString(this.keyword);
        dest.writeTypedList(this.scripter);

        dest.writeString(this.vid);
        dest.writeInt(this.play_cnt);
        dest.writeInt(this.like_cnt);

        dest.writeString(this.goto_url);
    }
}

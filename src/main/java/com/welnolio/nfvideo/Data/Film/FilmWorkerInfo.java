/*
 * Describes one film worker entry: three image links, name, fmid, count and a role type. It moves
 * between components as a Parcelable. writeToParcel and CREATOR carry only raw_vertical,
 * thumb_vertical, small_vertical, name, fmid and count, in that order. eng_name, type and roleName
 * come back at their defaults, so type is TYPE_ACTOR. FilmInfo nests these objects in its own
 * parcel through scripter, so changing this order also changes what FilmInfo reads.
 */
package com.welnolio.nfvideo.Data.Film;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;

public class FilmWorkerInfo extends BaseData implements Parcelable, java.io.Serializable {

    /**
     * Values for the public type field. A new instance starts as TYPE_ACTOR, and type is not
     * parceled.
     */
    public static final int TYPE_DIRECTOR = 100;
    public static final int TYPE_ACTOR = 101;
    public static final int TYPE_WRITER = 102;

    /**
     * Reads the six fields back through the setters in writeToParcel's order. A string written
     * from null comes back as null and replaces the empty-string default.
     */
    public static final Creator<FilmWorkerInfo> CREATOR = new Creator<FilmWorkerInfo>() {

        @Override
        public FilmWorkerInfo createFromParcel(Parcel source) {
            FilmWorkerInfo model = new FilmWorkerInfo();
            model.setRaw_vertical(source.readString());
            model.setThumb_vertical(source.readString());
            model.setSmall_vertical(source.readString());
            model.setName(source.readString());
            model.setFmid(source.readInt());
            model.setCount(source.readInt());
            return model;
        }

        @Override
        public FilmWorkerInfo[] newArray(int size) {
            return new FilmWorkerInfo[size];
        }
    };

    private String raw_vertical = "";

    public String getRaw_vertical() {
        return raw_vertical;
    }

    public void setRaw_vertical(String raw_vertical) {
        this.raw_vertical = raw_vertical;
    }

    public String getThumb_vertical() {
        return thumb_vertical;
    }

    public void setThumb_vertical(String thumb_vertical) {
        this.thumb_vertical = thumb_vertical;
    }

    public String getSmall_vertical() {
        return small_vertical;
    }

    public void setSmall_vertical(String small_vertical) {
        this.small_vertical = small_vertical;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFmid() {
        return fmid;
    }

    public void setFmid(int fmid) {
        this.fmid = fmid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * English name. Not parceled, and no reply parser fills it: set it where the reply has one.
     */
    private String eng_name = "";

    public String getEng_name() {
        return eng_name;
    }

    public void setEng_name(String eng_name) {
        this.eng_name = eng_name;
    }

    private String thumb_vertical = "";
    private String small_vertical = "";
    private String name = "";
    private int fmid;
    private int count;

    /**
     * Public unlike the other fields, and left out of the parcel, as is roleName.
     */
    public int type = TYPE_ACTOR;
    public String roleName = "";

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with CREATOR. FilmInfo's scripter list is read through it too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.raw_vertical);
        dest.writeString(this.thumb_vertical);
        dest.writeString(this.small_vertical);
        dest.writeString(this.name);
        dest.writeInt(this.fmid);
        dest.writeInt(this.count);
    }
}

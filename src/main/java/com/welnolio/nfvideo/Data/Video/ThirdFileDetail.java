/*
 * Carries one site's play details inside ThirdFile's parcel. ThirdFile writes a typed list of
 * these and reads it back through CREATOR, which sets the private fields directly in the order
 * writeToParcel writes them. The setters fill an instance field by field while a reply is read.
 */
package com.welnolio.nfvideo.Data.Video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * Where a third-party site plays an episode: the site's name, its page url and whether it is
 * paid; act and dat are the site's own play arguments.
 */
public class ThirdFileDetail extends BaseData implements Parcelable {
    public static final Parcelable.Creator<ThirdFileDetail> CREATOR = new Parcelable.Creator<ThirdFileDetail>() {
        @Override
        public ThirdFileDetail createFromParcel(Parcel source) {
            ThirdFileDetail detail = new ThirdFileDetail();
            detail.sitename = source.readString();
            detail.act = source.readString();
            detail.dat = source.readString();
            detail.videourl = source.readString();
            // paid travels as an int and is read last, so it must also stay last in writeToParcel.
            detail.paid = source.readInt();
            return detail;
        }

        @Override
        public ThirdFileDetail[] newArray(int size) {
            return new ThirdFileDetail[size];
        }
    };

    /**
     * These start empty, so an unset field reads back from the parcel as an empty string rather
     * than null.
     */
    private String sitename = "";
    private String act = "";
    private String dat = "";
    private String videourl = "";
    private int paid;

    public void setSitename(String sitename) { this.sitename = sitename; }
    public void setAct(String act) { this.act = act; }
    public void setDat(String dat) { this.dat = dat; }
    public void setVideourl(String videourl) { this.videourl = videourl; }
    public void setPaid(int paid) { this.paid = paid; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sitename);
        dest.writeString(act);
        dest.writeString(dat);
        dest.writeString(videourl);
        dest.writeInt(paid);
    }
}

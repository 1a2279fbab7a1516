package com.welnolio.nfvideo.Data.Video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A play file (episode idx) of a film or user video in its qualities. resolution is the bit mask
 * of the qualities found (see PublishFileDetail.resolution_type); local_idx is its position in
 * the reply. Files sort by idx. The parcel keeps idx, vid, duration, resolution and local_idx,
 * not the details.
 */
public class PublishFile extends BaseData implements Parcelable, Comparable<PublishFile> {
    public static final Parcelable.Creator<PublishFile> CREATOR = new Parcelable.Creator<PublishFile>() {
        @Override
        public PublishFile createFromParcel(Parcel source) {
            PublishFile file = new PublishFile();
            file.idx = source.readInt();
            file.vid = source.readString();
            file.duration = source.readInt();
            file.resolution = source.readInt();
            file.local_idx = source.readInt();
            return file;
        }

        @Override
        public PublishFile[] newArray(int size) {
            return new PublishFile[size];
        }
    };

    public int idx;
    public String vid = "";
    public int duration;
    public int resolution;
    public int local_idx;
    public List<PublishFileDetail> publish_file_details = new ArrayList<PublishFileDetail>();

    @Override
    public int compareTo(PublishFile other) {
        return idx < other.idx ? -1 : (idx == other.idx ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeString(vid);
        dest.writeInt(duration);
        dest.writeInt(resolution);
        dest.writeInt(local_idx);
    }
}

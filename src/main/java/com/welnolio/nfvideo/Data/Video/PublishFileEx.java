/*
 * Carries a play file between screens as an Android Parcelable. writeToParcel writes nine values
 * in a fixed order, and CREATOR reads them back in that same order into a new object, so the two
 * must always change together. The fields left out of the parcel come back at their initial
 * values: empty lists, a new Flag and a blank SimpleImage.
 */
package com.welnolio.nfvideo.Data.Video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A play file of a film's episode or clip with its own titles, images and flags, in its
 * qualities (publish_file_details; resolution is their bit mask). local_index is its position in
 * the reply. The parcel keeps idx, vid, the names, desc, duration, resolution and local_index,
 * not the lists, images and flags.
 */
public class PublishFileEx extends BaseData implements Parcelable {
    public static final Parcelable.Creator<PublishFileEx> CREATOR = new Parcelable.Creator<PublishFileEx>() {
        @Override
        public PublishFileEx createFromParcel(Parcel source) {
            PublishFileEx file = new PublishFileEx();
            // The reads must follow writeToParcel exactly. Swapping any two of them would shift
            // every later field; for example, name would land in vid.
            file.idx = source.readInt();
            file.vid = source.readString();
            file.name = source.readString();
            file.short_title = source.readString();
            file.original_name = source.readString();
            file.desc = source.readString();
            // The two ints come after the four strings. resolution is the bit mask of the
            // qualities found; for example, 3 means the 1080p (1) and 720p (2) details were both
            // present.
            file.duration = source.readInt();
            file.resolution = source.readInt();
            file.local_index = source.readInt();
            return file;
        }

        @Override
        public PublishFileEx[] newArray(int size) {
            return new PublishFileEx[size];
        }
    };

    public int idx;
    public String vid = "";
    public int episodes_ok;
    public String original_name = "";
    public List<String> alias = new ArrayList<String>();
    public String name = "";
    public String short_title = "";
    public String desc = "";
    public ForeignName foreign_name = new ForeignName();
    public List<String> tag = new ArrayList<String>();
    public int duration;
    /**
     * This uses PublishFileDetail's Flag type, so the file as a whole has its own download, solo
     * and play flags beside those of each quality.
     */
    public PublishFileDetail.Flag flag = new PublishFileDetail.Flag();
    public boolean part_skipable;
    public List<String> part_header = new ArrayList<String>();
    public List<String> part_footer = new ArrayList<String>();
    public String recommend = "";
    public int rec_level;
    public List<String> platform = new ArrayList<String>();
    public SimpleImage images_phone = new SimpleImage();
    public int resolution;
    public List<PublishFileDetail> publish_file_details = new ArrayList<PublishFileDetail>();
    public int local_index;

    /**
     * The title in other languages.
     */
    public static class ForeignName {
        public String en_name = "";
        public String jpn_name = "";
        public String kr_name = "";
        public String other_name = "";
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only ints and strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeString(vid);
        dest.writeString(name);
        dest.writeString(short_title);
        dest.writeString(original_name);
        dest.writeString(desc);
        dest.writeInt(duration);
        dest.writeInt(resolution);
        dest.writeInt(local_index);
    }
}

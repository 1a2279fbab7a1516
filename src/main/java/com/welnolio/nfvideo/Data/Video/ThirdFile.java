package com.welnolio.nfvideo.Data.Video;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnolio.nfvideo.Data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * An episode (idx) of film fid on third-party sites: one detail per site that plays it, and the
 * search words for the sites bili and acfun. It travels to the third-source screen as a parcel.
 */
public class ThirdFile extends BaseData implements Parcelable {
    public static final Parcelable.Creator<ThirdFile> CREATOR = new Parcelable.Creator<ThirdFile>() {
        @Override
        public ThirdFile createFromParcel(Parcel source) {
            int idx = source.readInt();
            List<ThirdFileDetail> details = source.createTypedArrayList(ThirdFileDetail.CREATOR);
            String acfun = source.readString();
            String bili = source.readString();
            return new ThirdFile(idx, details, acfun, bili, source.readInt());
        }

        @Override
        public ThirdFile[] newArray(int size) {
            return new ThirdFile[size];
        }
    };

    public final int idx;
    public final List<ThirdFileDetail> details;
    public final String acfun;
    public final String bili;
    public final int fid;

    /** details may be null (no site plays it), and is then held as an empty list. */
    public ThirdFile(int idx, List<ThirdFileDetail> details, String acfun, String bili, int fid) {
        this.idx = idx;
        this.details = details == null ? new ArrayList<ThirdFileDetail>() : details;
        this.acfun = acfun;
        this.bili = bili;
        this.fid = fid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeTypedList(details);
        dest.writeString(acfun);
        dest.writeString(bili);
        dest.writeInt(fid);
    }
}

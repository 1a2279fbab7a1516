package com.welnolio.nfvideo.Data.Video;

import com.welnolio.nfvideo.Data.BaseData;

/**
 * One quality of a play file: its url and file, and resolution_type, the quality's bit
 * (1 1080p, 2 720p, 4 540p, 8 360p).
 */
public class PublishFileDetail extends BaseData {
    public String url = "";
    public String fileid = "";
    public long filesize;
    public int resolution_type;
    public boolean downloadable;
    public boolean redirection;
    /** Why the file cannot be played, when it cannot. */
    public String reason = "";
    public Flag flag = new Flag();

    /**
     * What may be done with a file.
     */
    public static class Flag {
        public boolean downloadable;
        public boolean solo;
        public boolean playable;
    }
}

package com.welnolio.nfvideo.Data.CastScreen;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The video being cast: what to play and the TV's report on it. position and duration are in
 * seconds. state: 0 connecting, 1 playing, 2 paused, 3 failed, 4 finished, 5 connect timeout,
 * 6 disconnected. The m3u8 and mp4 lists and resolution bit masks are the play sources.
 */
public class CastVideoInfo extends BaseData {
    public String vid = "";
    public String title = "";
    public int definition;
    public int mediaType;
    public int position;
    public int duration;
    public int state;
    public List<PublishFileDetail> m3u8Details = new ArrayList<PublishFileDetail>();
    public int m3u8Resolution;
    public List<PublishFileDetail> mp4Details = new ArrayList<PublishFileDetail>();
    public int mp4Resolution;
}

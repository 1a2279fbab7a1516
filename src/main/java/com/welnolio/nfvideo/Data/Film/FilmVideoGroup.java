package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.Data.Video.ThirdFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A film's group of videos (its episodes, or its clips): the app's own play files and the
 * third-party site files. Both lists are never null.
 */
public class FilmVideoGroup extends BaseData {
    public List<PublishFileEx> files = new ArrayList<PublishFileEx>();
    public List<ThirdFile> thirdFiles = new ArrayList<ThirdFile>();
}

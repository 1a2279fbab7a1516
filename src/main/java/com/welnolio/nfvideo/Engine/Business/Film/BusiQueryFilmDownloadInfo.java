package com.welnolio.nfvideo.Engine.Business.Film;

/**
 * Gets the video files of every definition of the film "film_id" (busi 1820), as
 * BusiQueryFilmEpisodeInfo does: events 2880 and 2881.
 */
public class BusiQueryFilmDownloadInfo extends BusiQueryFilmEpisodeInfo {
    public BusiQueryFilmDownloadInfo() {
        super("film/definitions", 2880, 2881);
    }
}

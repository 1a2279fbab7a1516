package com.welnolio.nfvideo.UI.Views.Player;

/**
 * The buffering of the playing video: the share of the file loaded so far.
 */
public class BufferData {

    /** 0 to 100, as MediaPlayer reports it. */
    public int percent;
}

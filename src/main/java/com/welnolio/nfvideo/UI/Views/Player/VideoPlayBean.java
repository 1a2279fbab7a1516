package com.welnolio.nfvideo.UI.Views.Player;

/**
 * One video for the player: where it is, what it is, and where to start.
 */
public class VideoPlayBean {

    /** Key of the video's download (cache) task, if it has one. */
    public String taskId;

    public String title;

    /** URL or file path that the player opens. */
    public String path;

    /** Position in the controller's list of files. */
    public int local_index;

    /** Episode number shown to the user. */
    public int idx;

    /** Quality bit played: 1 Blu-ray, 2 HD, 4 SD, 8 smooth. */
    public int definition;

    /** Quality bits that the file has. */
    public int definition_all;

    public boolean isSavePlayHistiory;

    public String vid;

    public String fileid;

    /** Length of the film as the server gives it. */
    public int filmLength;

    public int customtype;

    /** Statistics key of the played resource. */
    public String staticsKey;

    /** Position in ms: where to start, then kept up to date while it plays. */
    public int duration;

    public boolean isPlayable = true;

    /** Why the video may not be played, shown instead of playing it. */
    public String noPlayreason;
}

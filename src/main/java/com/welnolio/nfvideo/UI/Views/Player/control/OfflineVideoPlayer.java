/*
 * Builds VideoPlayBean objects from one CacheTaskInfo for the SwitchScreenController base.
 * findPlayBean always asks for the task's own definition, and getCurrentVideo starts from the
 * task's lastPlayTime at the base's current local index, then copies definition and title into the
 * controller's views. setTaskInfo must come first; without a task every lookup returns null.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.content.Context;

import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;

/**
 * Controller of a downloaded video: plays the cache task's file, in the quality it was
 * downloaded in, from where it was last left.
 */
public class OfflineVideoPlayer extends SwitchScreenController {
    private CacheTaskInfo taskInfo;

    public OfflineVideoPlayer(Context context) {
        super(context);
    }

    public void setTaskInfo(CacheTaskInfo info) {
        taskInfo = info;
    }

    public int getCurPlayPosition() {
        // Returns 0 while no player exists.
        return videoPlayer != null ? videoPlayer.getPosition() : 0;
    }

    /**
     * Null without a task, or for a quality other than the downloaded one.
     */
    @Override
    protected VideoPlayBean createPlayBean(int localIdx, int definition, int duration) {
        // Any shared bit between the task's definition and the requested one counts as a match, so
        // a request with several bits can still hit.
        if (taskInfo == null || (taskInfo.definition & definition) == 0) {
            return null;
        }
        VideoPlayBean video = new VideoPlayBean();
        video.taskId = taskInfo.taskId;
        video.title = taskInfo.title;
        video.path = taskInfo.filePath;
        video.vid = taskInfo.vid;
        video.idx = taskInfo.idx;
        video.local_index = localIdx;
        video.definition = taskInfo.definition;
        // Only one quality is on disk, so the set of all qualities is that same value.
        video.definition_all = taskInfo.definition;
        video.duration = duration;
        return video;
    }

    @Override
    protected VideoPlayBean findPlayBean(int localIdx, int duration) {
        return taskInfo != null ? createPlayBean(localIdx, taskInfo.definition, duration) : null;
    }

    @Override
    public VideoPlayBean getCurrentVideo() {
        // lastPlayTime is narrowed to int and passed as the bean's duration field, which carries
        // the start position here.
        VideoPlayBean video = findPlayBean(getLocalIndex(), taskInfo != null ? (int) taskInfo.lastPlayTime : 0);
        if (video != null) {
            setDefinition(video.definition);
            setDefinitionAll(video.definition_all);
            titleText.setText(video.title);
        }
        return video;
    }
}

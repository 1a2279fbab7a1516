package com.welnolio.nfvideo.UI.Views.Player.control;

import android.content.Context;

import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;

/**
 * Controller of a user's short video: its videos are the publish files of the UserVideoInfo, one
 * URL per quality.
 */
public class UserVideoPlayer extends SwitchScreenController {
    private UserVideoInfo videoInfo;

    public UserVideoPlayer(Context context) {
        super(context);
    }

    public void setUserVideoInfo(UserVideoInfo info) {
        videoInfo = info;
    }

    /**
     * Null when there is no file at localIdx or it has none of the definition bits.
     */
    @Override
    protected VideoPlayBean createPlayBean(int localIdx, int definition, int duration) {
        PublishFile file = findFile(localIdx);
        if (file == null) {
            return null;
        }
        for (PublishFileDetail detail : file.publish_file_details) {
            if ((detail.resolution_type & definition) != 0) {
                VideoPlayBean video = new VideoPlayBean();
                video.title = videoInfo.title;
                video.path = detail.url;
                video.local_index = localIdx;
                video.idx = file.idx;
                video.vid = file.vid;
                video.fileid = detail.fileid;
                video.definition = detail.resolution_type;
                video.definition_all = file.resolution;
                video.filmLength = file.duration;
                video.duration = duration;
                return video;
            }
        }
        return null;
    }

    /**
     * The quality the user chose last ("user_cache_definition_set"), else the first of 2, 4, 8
     * and 1 that the file has.
     */
    @Override
    protected VideoPlayBean findPlayBean(int localIdx, int duration) {
        int[] definitions = {configManager.getInt("user_cache_definition_set", -1), 2, 4, 8, 1};
        for (int definition : definitions) {
            VideoPlayBean video = definition > 0 ? createPlayBean(localIdx, definition, duration) : null;
            if (video != null) {
                return video;
            }
        }
        return null;
    }

    /**
     * The file at the playing local index, or the first file before one is playing. Shows its
     * title and quality.
     */
    @Override
    public VideoPlayBean getCurrentVideo() {
        if (videoInfo == null || videoInfo.publishFiles == null || videoInfo.publishFiles.isEmpty()) {
            return null;
        }
        int localIdx = getLocalIndex() >= 0 ? getLocalIndex() : videoInfo.publishFiles.get(0).local_idx;
        VideoPlayBean video = findPlayBean(localIdx, 0);
        if (video != null) {
            setDefinition(video.definition);
            setDefinitionAll(video.definition_all);
            setPlayingIndex(video.local_index);
            titleText.setText(video.title);
        }
        return video;
    }

    private PublishFile findFile(int localIdx) {
        if (videoInfo != null && videoInfo.publishFiles != null) {
            for (PublishFile file : videoInfo.publishFiles) {
                if (file.local_idx == localIdx) {
                    return file;
                }
            }
        }
        return null;
    }
}

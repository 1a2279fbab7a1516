/*
 * Turns a film's publish files into VideoPlayBeans for the details-page player and owns the finish
 * page that is shown when playback ends. playType picks the source list: 1 uses the feature
 * group's files, 100 the clip group's, and any other value gives no list. getCurrentVideo finds
 * the file by vid plus the curNext offset, falling back to the current local index. findPlayBean
 * then picks a definition, and createPlayBean builds the bean from the first detail whose
 * resolution bits match it. setFilmInfo, the video groups and setPlayParams must run before beans
 * are built, since createPlayBean and buildSerialsList read filmInfo without a null check.
 */
package com.welnolio.nfvideo.UI.Views.Player.control;

import android.content.Context;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.PrefKeys;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmVideoGroup;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Data.Related.RelatedResource;
import com.welnolio.nfvideo.Data.Video.PublishFileDetail;
import com.welnolio.nfvideo.Data.Video.PublishFileEx;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Player.FinishPage.DetailsFinishPageView;
import com.welnolio.nfvideo.UI.Views.Player.FinishPage.FinishPageCallback;
import com.welnolio.nfvideo.UI.Views.Player.ScreenSwitcher;
import com.welnolio.nfvideo.UI.Views.Player.VideoPlayBean;
import com.welnolio.nfvideo.UI.Views.SerialsSelector.SerialsItem;

import java.util.ArrayList;
import java.util.List;

public class DetailsVideoController extends SwitchScreenController {
    private static final String TAG = "DetailsVideoController";
    private FilmInfo filmInfo;
    private FilmVideoGroup featureVideo;
    // 片段视频
    private FilmVideoGroup movieclips;
    private FinishPageCallback finishPageCallback;
    private int playTime = 0;
    /**
     * 1 selects featureVideo, 100 selects movieclips; getPublishFiles, titles and selector setup
     * all branch on this value.
     */
    private int playType = 0;
    private String vid;
    /**
     * Offset in local indexes from the file whose vid matches; 0 means that file itself.
     */
    private int curNext = 0;
    private boolean autoPlay = false;

    /**
     * Evaluated during field initialisation, after super(context) returns and before the
     * constructor body runs.
     */
    private CacheTaskManager cacheManager = (CacheTaskManager) FilmtalentApplication.queryPlugin("CACHETASKMGR");
    private DetailsFinishPageView finishPageView;

    public DetailsVideoController(Context context) {
        super(context);
        finishPageView = new DetailsFinishPageView(context);
        finishPageView.setClickBackCallback(new DetailsFinishPageView.ClickBackCallback() {
            @Override
            public void onBackClick() {
                DetailsVideoController.this.onBackClick();
            }
        });
        // Only leaving full screen is handled for the finish page; its full-screen request does
        // nothing.
        finishPageView.setSwitchScreenController(new ScreenSwitcher() {
            @Override
            public void toFullScreen() {

            }

            @Override
            public void toSmallScreen() {
                DetailsVideoController.this.exitFullScreen();
            }
        });
        // Each click first leaves full screen and then forwards to the callback from
        // setFinishPageCallback, if one was set.
        finishPageView.setFinishPageCallbak(new FinishPageCallback() {
            @Override
            public void onMoreCommentClick() {
                DetailsVideoController.this.exitFullScreen();
                if (finishPageCallback != null) {
                    finishPageCallback.onMoreCommentClick();
                }
            }

            @Override
            public void onTellClick() {
                DetailsVideoController.this.exitFullScreen();
                if (finishPageCallback != null) {
                    finishPageCallback.onTellClick();
                }
            }
        });
        addFinishView(finishPageView);
    }

    @Override
    protected VideoPlayBean createPlayBean(int local_idx, int definition, int duration) {
        VideoPlayBean video = null;
        PublishFileEx publish_file = findPublishFile(local_idx);
        // Returns null when no file has this local index, when the file has no details, or when no
        // detail matches the definition.
        if (publish_file != null && !publish_file.publish_file_details.isEmpty()) {
            for (PublishFileDetail item : publish_file.publish_file_details) {
                // Definitions are bit flags. For example, definition 2 matches a detail with
                // resolution_type 6, since 6 & 2 = 2. The first matching detail wins, and the
                // break stops the search.
                if ((item.resolution_type & definition) != 0) {
                    video = new VideoPlayBean();
                    // Only types 1 and 100 set a title; for any other type the bean keeps whatever
                    // title it was created with.
                    if (playType == 1) {
                        video.title = filmInfo.name;
                    } else if (playType == 100) {
                        video.title = publish_file.short_title;
                    }

                    video.path = item.url;
                    video.local_index = local_idx;
                    video.idx = publish_file.idx;
                    video.definition = definition;
                    video.definition_all = publish_file.resolution;
                    video.isSavePlayHistiory = true;
                    video.vid = publish_file.vid;
                    video.taskId = cacheManager.getFilmTaskID(publish_file.vid);
                    video.fileid = item.fileid;
                    video.filmLength = publish_file.duration;
                    video.customtype = 3;
                    // filmInfo is dereferenced here, so it must be set before any bean can be
                    // built.
                    video.staticsKey = ToastUtils.getStaticsKey(filmInfo.fid + "", 3);
                    video.duration = duration;
                    video.isPlayable = item.flag.playable;
                    video.noPlayreason = item.reason;
                    break;
                }
            }
        }

        return video;
    }

    @Override
    protected VideoPlayBean findPlayBean(int local_idx, int duration) {
        VideoPlayBean video = null;

        List<PublishFileEx> videoList = getPublishFiles();

        if (videoList == null) {
            return video;
        }

        // -1 means no definition has been chosen yet. It stays -1 when no file has this local
        // index or when the user setting is absent.
        int resolution_type = -1;
        for (PublishFileEx item : videoList) {
            if (item.local_index == local_idx) {
                // 取得当前的用户用户缓存定义能力
                String cacheTaskID = cacheManager.getFilmTaskID(item.vid);
                CacheTaskInfo cacheTaskInfo = cacheManager.getCacheInfo(cacheTaskID);

                // Only a finished cache task fixes the definition. Any other task state falls back
                // to the user setting.
                if (cacheTaskInfo != null && cacheTaskInfo.status == CacheTaskManager.STATUS_DONE) {
                    resolution_type = cacheTaskInfo.definition;
                } else {
                    resolution_type = configManager.getInt("user_cache_definition_set", -1);
                }
                break;
            }
        }

        // A chosen definition that no detail matches does not end the search; the configured and
        // fixed fallbacks below are tried next.
        if (resolution_type != -1) {
            video = createPlayBean(local_idx, resolution_type, duration);
            if (video != null) {
                return video;
            }
        }

        // With definition_open set, each configured definition is tried in
        // PrefKeys.definitionNames order, skipping zero values.
        if (configManager.getBoolean("definition_open", false)) {
            for (int t = 0; t < PrefKeys.definitionNames.length; ++t) {
                int val = configManager.getInt(PrefKeys.definitionNames[t], 0);
                if (val != 0) {
                    video = createPlayBean(local_idx, val, duration);
                    if (video != null) {
                        return video;
                    }
                }
            }
        }


        // Last resort, tried in the order 2, 4, 8, 1. For example, a file whose only detail has
        // resolution_type 8 fails 2 and 4 and is built at 8.
        video = createPlayBean(local_idx, 2, duration);
        if (video != null) {
            return video;
        }
        video = createPlayBean(local_idx, 4, duration);
        if (video != null) {
            return video;
        }

        video = createPlayBean(local_idx, 8, duration);
        if (video != null) {
            return video;
        }

        video = createPlayBean(local_idx, 1, duration);
        if (video != null) {
            return video;
        } else {
            video = null;
        }
        return video;
    }

    /**
     * Returns the first file with this local index, or null if there is none or no list for the
     * current playType.
     */
    private PublishFileEx findPublishFile(int local_idx) {
        List<PublishFileEx> videoList = getPublishFiles();
        if (videoList == null) {
            return null;
        }
        for (PublishFileEx item : videoList) {
            if (item.local_index == local_idx) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void start() {
        // Clears pending messages through the base class, then records a play for the film on
        // every start, just as setFilmInfo does when given a film.
        super.start();
        if (filmInfo != null) {
            statisticsManager.addPlay(ToastUtils.getStaticsKey(filmInfo.fid + "", 3), filmInfo.category);
        }
        // Resets the finish page so it starts fresh for this playback.
        finishPageView.reset();
    }

    @Override
    public VideoPlayBean getCurrentVideo() {
        VideoPlayBean video = null;

        PublishFileEx publish_file = null;
        // An empty vid, a vid that isn't found, or an offset with no file at that position all
        // fall back to the controller's current local index.
        if (vid != null && !vid.isEmpty()) {
            publish_file = findVideoNear(vid, curNext, getPublishFiles());
        }

        if (publish_file == null) {
            int curLocalIdx = getLocalIndex();
            video = findPlayBean(curLocalIdx, playTime);
        } else {
            video = findPlayBean(publish_file.local_index, playTime);
        }

        if (video == null) {
            video = null;
        } else {
            // These updates, the index-changed callback and the title changes happen only when a
            // bean is found; on null nothing is touched.
            setDefinition(video.definition);
            setDefinitionAll(video.definition_all);
            setPlayingIndex(video.local_index);
            if (playerCallback != null) {
                playerCallback.onPlayIndexChanged(video.local_index);
            }

            // Only type 1 also fills the episode-index text, formatting the bean's idx into the
            // format string.
            if (playType == 1) {
                String titleIdx = String.format(context.getString(R.string.yf_video_control_format_title_idx), video.idx);
                titleText.setText(video.title);
                titleIdxText.setText(titleIdx);
                finishPageView.setTitle(video.title);
            } else if (playType == 100) {
                titleText.setText(video.title);
                finishPageView.setTitle(video.title);
            } else {
                titleText.setText(video.title);
                finishPageView.setTitle(video.title);
            }
        }
        return video;
    }

    @Override
    public void onResume() {
        super.onResume();
        finishPageView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        finishPageView.pause();
    }

    @Override
    protected void onPlayFinished() {
        super.onPlayFinished();
        // With autoPlay the next local index plays instead, if there is one.
        if (autoPlay && playLocalIndex(getLocalIndex() + 1)) {
            return;
        }
        showFinishView(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The finish page's buttons are shown when playback stops and hidden on destroy.
        finishPageView.showButtons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishPageView.hideButtons();
    }

    /**
     * The finish page goes with the controller.
     */
    @Override
    public void release() {
        // The base release drops pending messages first; then the finish page is released along
        // with the controller.
        super.release();
        finishPageView.release();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setFinishPageCallback(FinishPageCallback callback) {
        this.finishPageCallback = callback;
    }

    public void setCommentList(List<CommentInfo> list) {
        finishPageView.setCommentList(list);
    }

    public void setRelatedRes(List<RelatedResource> list) {
        finishPageView.setRelatedRes(list);
    }

    public void setFilmInfo(FilmInfo info) {
        filmInfo = info;
        if (filmInfo != null) {
            // Records a play as soon as a non-null film is set, separately from the one start()
            // records.
            statisticsManager.addPlay(ToastUtils.getStaticsKey(filmInfo.fid + "", 3), filmInfo.category);
        }
    }

    public void setFeatureVideo(FilmVideoGroup video) {
        featureVideo = video;
        // The selector is rebuilt only when this group matches the current playType; setMovieclips
        // works the same way for type 100.
        if (playType == 1) {
            refreshSelector();
        }
    }

    public void setMovieclips(FilmVideoGroup video) {
        movieclips = video;
        if (playType == 100) {
            refreshSelector();
        }
    }

    /**
     * Only stores state that getCurrentVideo reads later; it neither plays anything nor refreshes
     * the selector.
     */
    public void setPlayParams(int type, int local_idx, String vid, int curNext, int playTime) {
        playType = type;
        this.vid = vid;
        this.playTime = playTime;
        this.curNext = curNext;
        setPlayingIndex(local_idx);
    }

    public void setPlayType(int type) {
        playType = type;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCurrentVid() {
        // Prefers the vid of the bean the player holds now, since playLocalIndex and auto play can
        // move playback past the stored vid.
        if (videoPlayer != null) {
            VideoPlayBean curVideo = videoPlayer.getPlayBean();
            if (curVideo != null) {
                return curVideo.vid;
            }
        }
        return vid;
    }

    public void setCurNext(int curNext) {
        this.curNext = curNext;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void playVideo(int fvgType, String vid) {
        setPlayType(fvgType);
        setVid(vid);
        // 查找播放播放列表里面的VID
        PublishFileEx findVideo = findVideoByVid(vid, getPublishFiles());
        // If the vid is not in the current list nothing plays, but playType and vid stay updated.
        if (findVideo != null) {
            playLocalIndex(findVideo.local_index);
            refreshSelector();
        }
    }

    public void playAt(int fvgType, int idx) {
        setPlayType(fvgType);
        // The index is passed on without checking that a file has it.
        playLocalIndex(idx);
        refreshSelector();
    }

    private void refreshSelector() {
        // For any other playType only the title flags are set.
        if (playType == 1) {
            buildSerialsList();
        } else if (playType == 100) {
            setupMovieclips();
        }
        setTitleFlags(TITLE_FULL_SCREEN);
    }

    private void buildSerialsList() {
        List<SerialsItem> serialsList = new ArrayList<SerialsItem>();
        // The serials data is replaced only when the feature group has files; otherwise the
        // selector keeps its earlier data.
        if (featureVideo != null && featureVideo.files != null && !featureVideo.files.isEmpty()) {
            for (PublishFileEx file : featureVideo.files) {
                SerialsItem item = new SerialsItem();
                item.setIdx(file.idx);
                item.setLocalIndex(file.local_index);
                serialsList.add(item);
            }
            setSerialsData(serialsList);
        }

        // 按影片分类设置按钮
        if (filmInfo.category == FilmInfo.FILM_CATEGORY_MOVIE) {
            setNextButtonFlags(NEXT_HIDE);
            setSelectFlags(SELECT_HIDE);

        }
        else if (filmInfo.category == FilmInfo.FILM_CATEGORY_TV) {
            setNextButtonFlags(NEXT_FULL_SCREEN);
            setSelectFlags(SELECT_FULL_SCREEN);
            // 标题集数显示
            setTitleIdxVisible(true);
        }
        else if (filmInfo.category == FilmInfo.FILM_CATEGORY_VARIETY) {
            setNextButtonFlags(NEXT_FULL_SCREEN);
            setSelectFlags(SELECT_FULL_SCREEN);
        }
        else if (filmInfo.category == FilmInfo.FILM_CATEGORY_CARTOON) {
            setNextButtonFlags(NEXT_FULL_SCREEN);
            setSelectFlags(SELECT_FULL_SCREEN);
        }
        else if (filmInfo.category == FilmInfo.FILM_CATEGORY_MIN_VIDEO) {
            setNextButtonFlags(NEXT_FULL_SCREEN);
            setSelectFlags(SELECT_FULL_SCREEN);
        }
        // 其它
        else {
            setNextButtonFlags(NEXT_HIDE);
            setSelectFlags(SELECT_HIDE);
        }
    }

    /**
     * Clips show neither the episode index nor the next and select buttons.
     */
    private void setupMovieclips() {
        setTitleIdxVisible(false);
        setNextButtonFlags(NEXT_HIDE);
        setSelectFlags(SELECT_HIDE);
    }

    private PublishFileEx findVideoByVid(String vid, List<PublishFileEx> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return null;
        }
        for (PublishFileEx item : videoList) {
            // Files without a vid are skipped, and the first file whose vid equals the argument is
            // returned.
            if (item.vid == null) {
                continue;
            }
            if (!item.vid.equals(vid)) {
                continue;
            }
            return item;
        }
        return null;
    }

    /**
     * Takes the local index of the file matching vid and adds curNext. For example, vid at local
     * index 3 with curNext 1 returns the file at index 4. With curNext 0 the first match returns
     * at once. Otherwise the last match's index is used, and if vid is absent the base stays 0, so
     * the file at index curNext is returned.
     */
    private PublishFileEx findVideoNear(String vid, int curNext, List<PublishFileEx> videoList) {
        PublishFileEx publish_file = null;

        if (videoList == null || videoList.isEmpty()) {
            return null;
        }
        int temp_local_idx = 0;

        for (PublishFileEx item : videoList) {
            if (item.vid == null) {
                continue;
            }
            if (!item.vid.equals(vid)) {
                continue;
            }
            temp_local_idx = item.local_index;
            if (curNext == 0) {
                return item;
            }
        }

        temp_local_idx += curNext;
        for (PublishFileEx item : videoList) {
            if (item.local_index != temp_local_idx) {
                continue;
            }

            publish_file = item;
            break;
        }

        return publish_file;
    }

    private PublishFileEx findVideoByLocalIdx(int local_idx, List<PublishFileEx> videoList) {
        if (videoList == null || videoList.isEmpty()) {
            return null;
        }
        for (PublishFileEx item : videoList) {
            if (item.local_index != local_idx) {
                continue;
            }
            return item;
        }
        return null;
    }

    /**
     * Returns null for a playType other than 1 or 100, or when the matching group has not been
     * set.
     */
    private List<PublishFileEx> getPublishFiles() {
        if (playType == 1) {
            if (featureVideo != null) {
                return featureVideo.files;
            }
        } else if (playType == 100) {
            if (movieclips != null) {
                return movieclips.files;
            }
        }
        return null;
    }
}

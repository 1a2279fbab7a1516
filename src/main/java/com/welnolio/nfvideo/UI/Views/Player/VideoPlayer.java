package com.welnolio.nfvideo.UI.Views.Player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskInfo;
import com.welnolio.nfvideo.Data.NetTask.CacheTaskManager;
import com.welnolio.nfvideo.Event.EventParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The video surface of the player. It plays a VideoPlayBean's path (or the file of its finished
 * offline cache task) with android.media.MediaPlayer and tells its listeners what happens. The
 * bean stays after stop() and holds the position in its duration field, so play() or a new bean
 * made from it goes on from there.
 */
public class VideoPlayer extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /** Start (the video is open and its duration known), play, pause, stop and end. */
    public interface OnPlayerEventListener {
        void onStarted(VideoPlayBean videoPlay);

        void onPlayed(VideoPlayBean videoPlay);

        void onPaused(VideoPlayBean videoPlay);

        void onStopped(VideoPlayBean videoPlay);

        void onCompleted(VideoPlayBean videoPlay);
    }

    /** A video that cannot go on; what and extra as MediaPlayer reports them. */
    public interface OnPlayerProgressListener {
        void onError(VideoPlayBean videoPlay, int what, int extra);
    }

    /**
     * Buffering, with source BUFFER_OPEN while a video opens and BUFFER_STALL when it waits for
     * data, and app events about the played video's task (bundle "hash" = the bean's taskId).
     */
    public interface OnPlayerStateListener {
        void onBuffering(VideoPlayBean playBean, int source);

        /** bufferData is null unless the video is buffering. */
        void onBufferUpdate(VideoPlayBean playBean, BufferData bufferData);

        void onBufferEnd(VideoPlayBean playBean, int source);

        void onEvent(EventParams params);
    }

    /** Buffering sources: 2 while a video opens (its play starts), 1 when it waits for data. */
    public static final int BUFFER_OPEN = 2;
    public static final int BUFFER_STALL = 1;

    private static final int STARTED = 0;
    private static final int PLAYED = 1;
    private static final int PAUSED = 2;
    private static final int STOPPED = 3;
    private static final int COMPLETED = 4;

    private final List<OnPlayerEventListener> eventListeners = new ArrayList<>();
    private final List<OnPlayerProgressListener> progressListeners = new ArrayList<>();
    private final List<OnPlayerStateListener> stateListeners = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    private VideoPlayBean playBean;
    private boolean prepared = false;
    private boolean buffering = false;
    private final BufferData bufferData = new BufferData();
    private boolean muted = false;
    private int videoWidth = 0;
    private int videoHeight = 0;

    public VideoPlayer(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        eventListeners.add(listener);
    }

    public void addOnPlayerProgressListener(OnPlayerProgressListener listener) {
        progressListeners.add(listener);
    }

    public void addOnPlayerStateListener(OnPlayerStateListener listener) {
        stateListeners.add(listener);
    }

    /** Removes listener from each kind of listener it was added as. */
    public void removeListener(Object listener) {
        eventListeners.remove(listener);
        progressListeners.remove(listener);
        stateListeners.remove(listener);
    }

    /**
     * Stops the current video and opens bean.path, to play it from bean.duration (ms).
     */
    public void open(VideoPlayBean bean) {
        stop();
        playBean = bean;
        bufferData.percent = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        applyVolume();
        // The host's stand-in surface holder may have no surface at all.
        Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            mediaPlayer.setDisplay(getHolder());
        }
        // A video that is cached offline plays from its file.
        CacheTaskInfo cached = ((CacheTaskManager) FilmtalentApplication.queryPlugin("CACHETASKMGR")).getCacheInfo(bean.taskId);
        try {
            mediaPlayer.setDataSource(cached != null && cached.status == CacheTaskManager.STATUS_DONE ? cached.filePath : bean.path);
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        mediaPlayer.prepareAsync();
        setBuffering(true, BUFFER_OPEN);
    }

    /** Rebinds bean without playing it, as when the cast device plays it. */
    public void setPlayBean(VideoPlayBean bean) {
        stop();
        playBean = bean;
    }

    /**
     * Goes on with a paused or finished video; a stopped one (or one that failed) is opened
     * again from where it stopped.
     */
    public void play() {
        if (mediaPlayer == null) {
            if (playBean != null) {
                open(playBean);
            }
        } else if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            fireEvent(PLAYED);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            fireEvent(PAUSED);
        }
    }

    /** Ends the video and keeps its position in the bean. */
    public void stop() {
        if (mediaPlayer != null) {
            if (prepared) {
                playBean.duration = mediaPlayer.getCurrentPosition();
            }
            releaseMediaPlayer();
            fireEvent(STOPPED);
        }
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else if (playBean != null) {
            playBean.duration = position;
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Position in ms; before the video is open, the position it will start from. */
    public int getPosition() {
        if (prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return playBean != null ? playBean.duration : 0;
    }

    /** Length in ms, 0 until the video is open. */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** Position in ms up to which the video is loaded. */
    public int getBufferedPosition() {
        return (int) ((long) getDuration() * bufferData.percent / 100);
    }

    public VideoPlayBean getPlayBean() {
        return playBean;
    }

    /** Null unless the video is buffering. */
    public BufferData getBufferData() {
        return buffering ? bufferData : null;
    }

    /** A muted player plays without sound, as a list item that plays by itself. */
    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        buffering = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setBuffering(false, BUFFER_OPEN);
        if (playBean.duration > 0 && playBean.duration < mp.getDuration()) {
            mp.seekTo(playBean.duration);
        }
        fireEvent(STARTED);
        // A listener may have stopped or replaced the video in onStarted.
        if (mediaPlayer == mp) {
            mp.start();
            fireEvent(PLAYED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        fireEvent(COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (prepared) {
            playBean.duration = mediaPlayer.getCurrentPosition();
        }
        releaseMediaPlayer();
        VideoPlayBean bean = playBean;
        for (OnPlayerProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onError(bean, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setBuffering(true, BUFFER_STALL);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setBuffering(false, BUFFER_STALL);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferData.percent = percent;
        VideoPlayBean bean = playBean;
        for (OnPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onBufferUpdate(bean, getBufferData());
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /** Keeps the video's aspect ratio inside the space given; the parent centers it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    private void setBuffering(boolean start, int source) {
        buffering = start;
        VideoPlayBean bean = playBean;
        for (OnPlayerStateListener listener : new ArrayList<>(stateListeners)) {
            if (start) {
                listener.onBuffering(bean, source);
            } else {
                listener.onBufferEnd(bean, source);
            }
        }
    }

    private void fireEvent(int event) {
        VideoPlayBean bean = playBean;
        for (OnPlayerEventListener listener : new ArrayList<>(eventListeners)) {
            switch (event) {
                case STARTED:
                    listener.onStarted(bean);
                    break;
                case PLAYED:
                    listener.onPlayed(bean);
                    break;
                case PAUSED:
                    listener.onPaused(bean);
                    break;
                case STOPPED:
                    listener.onStopped(bean);
                    break;
                default:
                    listener.onCompleted(bean);
                    break;
            }
        }
    }
}

package com.welnolio.nfvideo.Data.NetTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yunfan.base.utils.downloadmanager.DownloadManager;
import com.yunfan.base.utils.downloadmanager.DownloadTaskParam;
import com.yunfan.base.utils.downloadmanager.listener.DownloadState;
import com.yunfan.base.utils.downloadmanager.listener.DownloadStateListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The offline cache tasks (plugin CACHETASKMGR): each caches one film video (task id "film_" +
 * vid) in one definition into the app's files through the download manager, and tells the
 * listener on the main thread as it moves on. A failed task may be started again.
 */
public class CacheTaskManager {
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_DONE = 4;

    /** Told of each change of a task, on the main thread. */
    public interface TaskListener {
        void onTaskChanged(CacheTaskInfo task);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, CacheTaskInfo> tasks = new HashMap<String, CacheTaskInfo>();
    private TaskListener listener;

    public CacheTaskManager(Context context) {
        this.context = context;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    /** The cache task id of a film video. */
    public String getFilmTaskID(String vid) {
        return "film_" + vid;
    }

    /** The cache task of the id, or null. */
    public CacheTaskInfo getCacheInfo(String taskId) {
        return tasks.get(taskId);
    }

    /** How many tasks are downloading. */
    public int getWaiteAndRunCnt() {
        int count = 0;
        for (CacheTaskInfo task : tasks.values()) {
            count += task.status == STATUS_RUNNING ? 1 : 0;
        }
        return count;
    }

    /** Starts caching the video from url, unless its task is running or done; returns the task. */
    public CacheTaskInfo addTask(String vid, int idx, String title, int definition, String url) {
        String taskId = getFilmTaskID(vid);
        CacheTaskInfo known = tasks.get(taskId);
        if (known != null && known.status != STATUS_FAILED) {
            return known;
        }
        final CacheTaskInfo task = new CacheTaskInfo();
        task.taskId = taskId;
        task.cacheId = taskId;
        task.vid = vid;
        task.idx = idx;
        task.title = title;
        task.definition = definition;
        task.status = STATUS_RUNNING;
        DownloadTaskParam param = new DownloadTaskParam();
        param.uri = url;
        param.saveFolder = new File(context.getFilesDir(), "offline").getPath();
        param.fileName = taskId + ".mp4";
        param.retryCount = 1;
        task.filePath = new File(param.saveFolder, param.fileName).getPath();
        tasks.put(taskId, task);
        DownloadManager.start(param, new DownloadStateListener() {
            @Override
            public void onDownloadStateChanged(final DownloadState state) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.progress = state.getProgress();
                        if (state.getState() != DownloadState.RUNNING) {
                            task.status = state.getState() == DownloadState.FINISHED ? STATUS_DONE : STATUS_FAILED;
                        }
                        if (listener != null) {
                            listener.onTaskChanged(task);
                        }
                    }
                });
            }
        });
        return task;
    }
}

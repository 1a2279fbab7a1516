package com.welnolio.nfvideo.Upgrade;

import android.content.Context;

import com.yunfan.base.utils.downloadmanager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the upgrade downloads: a task added is downloaded by the download manager unless an equal
 * task is still listed. Removing a task only takes it off the list; its download goes on.
 */
public class UpdateTaskManager {
    private static UpdateTaskManager instance;
    private final List<UpdateTask> tasks = new ArrayList<>();

    public static synchronized UpdateTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateTaskManager();
        }
        return instance;
    }

    /**
     * Returns 0 when the download starts, -1 when an equal task is listed already.
     */
    public synchronized int add(UpdateTask task) {
        if (tasks.contains(task)) {
            return -1;
        }
        tasks.add(task);
        DownloadManager.start(task.getParam(), task.getListener());
        return 0;
    }

    public synchronized void remove(String taskId) {
        for (int i = tasks.size() - 1; i >= 0; i--) {
            if (tasks.get(i).getTaskId().equals(taskId)) {
                tasks.remove(i);
            }
        }
    }
}

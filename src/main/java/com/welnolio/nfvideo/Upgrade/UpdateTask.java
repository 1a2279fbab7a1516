/*
 * Describes one download of an update file and hands it to UpdateTaskManager. A Builder fills a
 * fresh DownloadTaskParam with the url, save folder and file name, retry count and file type.
 * build() then normalises the file type and retry count before returning the task. enqueue and
 * remove go through the UpdateTaskManager instance for the task's context, and remove finds the
 * task by its id. Two tasks are equal when their id, file name and save folder all match.
 */
package com.welnolio.nfvideo.Upgrade;

import android.content.Context;

import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.downloadmanager.DownloadTaskParam;
import com.yunfan.base.utils.downloadmanager.listener.DownloadStateListener;

import java.io.File;

public class UpdateTask {
    private static final String TAG = "TopvUpdateTask";
    /** 下载进度等监听器 */
    private DownloadStateListener listener;
    private DownloadTaskParam param;
    private String taskId;
    private boolean autoRun = false;
    private Context context;

    public final static int FILE_TYPE_APK = 0xe9;
    public final static int FILE_TYPE_PATCH = 0xea;

    private UpdateTask(){
        param = new DownloadTaskParam();
    }

    public DownloadStateListener getListener() {
        return listener;
    }

    public DownloadTaskParam getParam() {
        return param;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isAutoRun(){
        return autoRun;
    }

    public int enqueue(){
        return UpdateTaskManager.getInstance(context).add(this);
    }

    public void remove(){
        UpdateTaskManager.getInstance(context).remove(taskId);
    }

    @Override
    public String toString() {
        // Each call writes the id and url to the debug log as well as returning them.
        Log.d(TAG, "downloadId:" + taskId + "  url:" + param.uri);
        return "downloadId:" + taskId + "  url:" + param.uri;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof  UpdateTask){
            UpdateTask task = (UpdateTask) o;
            // This task's id, file name and save folder must be set, while the other task's may be
            // null.
            return taskId.equals(task.taskId) &&
                    param.fileName.equals(task.param.fileName) &&
                    param.saveFolder.equals(task.param.saveFolder);
        }else {
            return false;
        }
    }

    public static class Builder {
        private UpdateTask task;

        public Builder(Context context){
            task = new UpdateTask();
            task.context = context;
        }

        public Builder setListener(DownloadStateListener mListener) {
            task.listener = mListener;
            return this;
        }

        /**
         * The url also becomes the task id, so setTaskId must come after setUrl to give a
         * different id.
         */
        public Builder setUrl(String url) {
            task.taskId = url;
            task.param.uri = url;
            return this;
        }

        public Builder setTaskId(String taskId) {
            task.taskId = taskId;
            return this;
        }

        public Builder setRetryCount(int count) {
            task.param.retryCount = count;
            return this;
        }

        public Builder setAutoRun(boolean isAutoRun) {
            task.autoRun = isAutoRun;
            return this;
        }

        /**
         * Splits at the last separator, so "a/b/new.apk" gives folder "a/b" and file "new.apk". A
         * path with no separator throws, because lastIndexOf returns -1 and substring(0, -1) is
         * out of range.
         */
        public Builder setSavePath(String saveAbsultePath) {
            String saveFileName = saveAbsultePath.substring(saveAbsultePath.lastIndexOf(File.separator) + 1);
            String savePath = saveAbsultePath.substring(0, saveAbsultePath.lastIndexOf(File.separator));
            task.param.fileName = saveFileName;
            task.param.saveFolder = savePath;
            return this;
        }

        /**
         * Sets the same fields as setSavePath, but given separately, so nothing is parsed.
         */
        public Builder setSaveLocation(String saveFileName, String saveFolder) {
            task.param.saveFolder = saveFolder;
            task.param.fileName = saveFileName;
            return this;
        }

        public Builder setFileType(int type){
            task.param.fileType = type;
            return this;
        }

        public UpdateTask build() {
            // unknown file types fall back to APK
            if (task.param.fileType != FILE_TYPE_APK
                    && task.param.fileType != FILE_TYPE_PATCH) {
                task.param.fileType = FILE_TYPE_APK;
            }
            // A negative retry count becomes 0. build returns the builder's single task object, so
            // later setter calls still change a task that was already built.
            if (task.param.retryCount < 0){
                task.param.retryCount = 0;
            }
            return task;
        }
    }
}

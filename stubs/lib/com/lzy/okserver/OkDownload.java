// Stand-in for OkServer 2.0.5 (com.lzy.okserver.OkDownload): the download folder, the thread pool and the task per tag.
package com.lzy.okserver;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OkDownload {
    private static OkDownload instance;
    private final Context owner;
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final LinkedHashMap<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private String folder = Environment.getExternalStorageDirectory() + "/download/";

    private OkDownload(Context owner) {
        this.owner = owner;
    }

    /** One instance per OkGo Application (a new Application, as in a new test, starts with no tasks). */
    public static synchronized OkDownload getInstance() {
        Context context = OkGo.getInstance().getContext();
        if (instance == null || instance.owner != context) instance = new OkDownload(context);
        return instance;
    }

    /** The task already known under tag, or a new one (status NONE, not saved, not started) for request. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload) {
            DownloadTask task = okDownload.taskMap.get(tag);
            if (task == null) okDownload.taskMap.put(tag, task = new DownloadTask(tag, request));
            return task;
        }
    }

    /** A task for each stored record, in the same order; tasks already known under the tag are reused. None is started. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        OkDownload okDownload = getInstance();
        List<DownloadTask> tasks = new ArrayList<>();
        synchronized (okDownload) {
            for (Progress progress : progressList) {
                DownloadTask task = okDownload.taskMap.get(progress.tag);
                if (task == null) okDownload.taskMap.put(progress.tag, task = new DownloadTask(progress));
                tasks.add(task);
            }
        }
        return tasks;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public synchronized DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public synchronized boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    public synchronized DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }
}

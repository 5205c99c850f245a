// Stand-in for OkGo 3.0.4 (com.lzy.okgo.model.Progress): the state of one download, persisted by okgo.db.DownloadManager.
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    /** Set once the target file has been opened for writing. */
    public String filePath;
    public String fileName;
    /** 0..1; stays 0 while the total size is unknown. */
    public float fraction;
    /** -1 while unknown. */
    public long totalSize = -1;
    public long currentSize;
    /** Bytes per second, while loading. */
    public transient long speed;
    public int status = NONE;
    /** Creation time in ms; DownloadManager.getAll() orders by it. */
    public long date = System.currentTimeMillis();
    public Serializable extra1;
    public transient Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", totalSize=" + totalSize + ", currentSize=" + currentSize + ", speed=" + speed
                + ", status=" + status + ", exception=" + exception + '}';
    }
}

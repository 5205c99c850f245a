// Stand-in for OkServer 2.0.5 (com.lzy.okserver.download.DownloadListener): download events, delivered on the main
// looper. A task keeps one listener per tag; registering another with the same tag replaces it.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** start() was called and the task is now WAITING (onProgress follows). */
    public abstract void onStart(Progress progress);

    /** Status changes (WAITING, LOADING, PAUSE, ...) and, while loading, about every 300 ms. */
    public abstract void onProgress(Progress progress);

    /** The download failed; the cause is progress.exception. */
    public abstract void onError(Progress progress);

    public abstract void onFinish(File t, Progress progress);

    /** The task was removed; no further events follow. */
    public abstract void onRemove(Progress progress);
}

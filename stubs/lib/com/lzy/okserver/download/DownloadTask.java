// Stand-in for OkServer 2.0.5 (com.lzy.okserver.download.DownloadTask): one download into folder/fileName on
// OkDownload's pool, resumable from a partial file with an HTTP Range request; events go to listeners on the main looper.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class DownloadTask {
    public Progress progress;
    private final GetRequest<File> request;
    /** Touched on the main thread only. */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Object transferLock = new Object();
    /** Bumped by start() and pause(); a transfer stops as soon as it no longer owns the current value. */
    private volatile int generation;
    private volatile Call call;
    private volatile boolean removed;
    private Runnable job;

    public DownloadTask(String tag, GetRequest<File> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        this.request = request;
    }

    /** For a stored record (OkDownload.restore). */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        // A restored task here downloads a bare GET of the stored URL, so the headers and
        // parameters of the first request are not kept; OkServer keeps the request itself in the
        // stored record.
        request = OkGo.get(progress.url);
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Stores the record in okgo.db.DownloadManager (start() keeps it up to date afterwards). */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    /**
     * Queues the download unless it is already waiting or loading. A finished task whose file still exists only
     * reports onFinish again.
     */
    public synchronized void start() {
        // OkServer throws IllegalStateException when start() comes before save(); this stub starts
        // an unsaved task too, and persist() then writes its record.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        // OkServer reports onError for a finished task whose file is gone or whose length differs
        // from totalSize; here the length is not checked, and a file that is gone is downloaded
        // again.
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).isFile()) {
            File file = new File(progress.filePath);
            post(l -> l.onFinish(file, progress));
            return;
        }
        final int gen = ++generation;
        progress.status = Progress.WAITING;
        progress.exception = null;
        progress.speed = 0;
        persist();
        post(l -> {
            l.onStart(progress);
            l.onProgress(progress);
        });
        job = () -> run(gen);
        OkDownload.getInstance().getThreadPool().getExecutor().execute(job);
    }

    /** Stops a waiting or loading download; status PAUSE, reported through onProgress. */
    public synchronized void pause() {
        if (progress.status != Progress.WAITING && progress.status != Progress.LOADING) return;
        generation++;
        Call c = call;
        if (c != null) c.cancel();
        progress.status = Progress.PAUSE;
        progress.speed = 0;
        // Still queued: no transfer will report the pause, so report it here.
        if (OkDownload.getInstance().getThreadPool().getExecutor().remove(job)) {
            persist();
            post(l -> l.onProgress(progress));
        }
    }

    public void remove() {
        remove(false);
    }

    /** Stops the download, drops the stored record and the task, deletes the file if asked; then onRemove. */
    public DownloadTask remove(boolean deleteFile) {
        removed = true;
        pause();
        if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        OkGo.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) l.onRemove(progress);
            listeners.clear();
        });
        return this;
    }

    private void run(int gen) {
        synchronized (transferLock) {
            File file = null;
            Throwable error = null;
            try {
                file = transfer(gen);
            } catch (Throwable t) {
                error = t;
            }
            call = null;
            boolean stopped;
            synchronized (this) {
                stopped = gen != generation;
                if (!stopped) {
                    progress.speed = 0;
                    progress.status = error == null ? Progress.FINISH : Progress.ERROR;
                    progress.exception = error;
                    if (error == null) progress.fraction = 1;
                }
            }
            persist();
            final File done = file;
            final Throwable failure = error;
            post(l -> {
                l.onProgress(progress);
                if (stopped) return;
                if (failure == null) l.onFinish(done, progress);
                else l.onError(progress);
            });
        }
    }

    private synchronized boolean claim(int gen) {
        if (gen != generation) return false;
        progress.status = Progress.LOADING;
        return true;
    }

    /** Returns the complete file, or null when stopped by pause/start. */
    private File transfer(int gen) throws IOException {
        if (!claim(gen)) return null;
        post(l -> l.onProgress(progress));
        if (progress.folder == null) progress.folder = OkDownload.getInstance().getFolder();
        File file = progress.filePath != null ? new File(progress.filePath) : null;
        long start = file != null && file.isFile() ? file.length() : 0;
        Request.Builder builder = request.newRequestBuilder();
        if (start > 0) builder.header("Range", "bytes=" + start + "-");
        Call c = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call = c;
        if (gen != generation) return null;
        try (okhttp3.Response response = c.execute()) {
            // Named as OkServer names it: the Content-Disposition file name, else the URL's last segment.
            if (file == null) {
                if (progress.fileName == null) progress.fileName = fileNameOf(response.header("Content-Disposition"), progress.url, progress.tag);
                file = new File(progress.folder, progress.fileName);
            }
            File parent = file.getAbsoluteFile().getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("cannot create folder " + parent);
            if (start > 0 && response.code() == 416 && start == progress.totalSize) {
                progress.currentSize = start;
                progress.filePath = file.getAbsolutePath();
                return file;
            }
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            boolean append = start > 0 && response.code() == 206;
            if (!append) start = 0;
            long length = response.body().contentLength();
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            progress.fraction = progress.totalSize > 0 ? (float) start / progress.totalSize : 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                progress.filePath = file.getAbsolutePath();
                persist();
                byte[] buffer = new byte[8192];
                long mark = System.nanoTime(), markSize = start;
                for (int n; gen == generation && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) progress.fraction = (float) progress.currentSize / progress.totalSize;
                    long now = System.nanoTime();
                    if (now - mark >= 300_000_000L) {
                        progress.speed = (progress.currentSize - markSize) * 1_000_000_000L / (now - mark);
                        mark = now;
                        markSize = progress.currentSize;
                        persist();
                        post(l -> l.onProgress(progress));
                    }
                }
            }
        }
        if (gen != generation) return null;
        if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
        if (progress.currentSize != progress.totalSize)
            throw new IOException("incomplete download: " + progress.currentSize + " of " + progress.totalSize + " bytes");
        return file;
    }

    private static String fileNameOf(String disposition, String url, String fallback) {
        if (disposition != null && disposition.replace("\"", "").contains("filename="))
            return disposition.replace("\"", "").replaceAll(".*filename=", "");
        HttpUrl parsed = HttpUrl.parse(url);
        List<String> segments = parsed == null ? null : parsed.pathSegments();
        String name = segments == null ? "" : segments.get(segments.size() - 1);
        // When neither the header nor the URL gives a name, this stub falls back to the tag,
        // whereas OkServer makes up a name of its own.
        return name.isEmpty() ? fallback : name;
    }

    private void persist() {
        if (!removed) DownloadManager.getInstance().replace(progress);
    }

    private void post(Consumer<DownloadListener> event) {
        OkGo.post(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) event.accept(l);
        });
    }
}

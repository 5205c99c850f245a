// Stand-in for OkServer 2.0.5 (com.lzy.okserver.download.DownloadThreadPool): the executor download tasks run on.
package com.lzy.okserver.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadPool {
    /**
     * Queued tasks run first in, first out here; OkServer orders its download queue by task
     * priority.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "OkDownload");
                thread.setDaemon(true);
                return thread;
            });

    public DownloadThreadPool() {
        executor.allowCoreThreadTimeOut(true);
    }

    /** How many downloads run at once; more wait in the queue. */
    public void setCorePoolSize(int size) {
        if (size <= 0) return;
        if (size > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(size);
            executor.setCorePoolSize(size);
        } else {
            executor.setCorePoolSize(size);
            executor.setMaximumPoolSize(size);
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}

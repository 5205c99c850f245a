// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): the once-a-second progress timer.
package com.lzx.musiclibrary.manager;

import android.os.Handler;
import android.os.Looper;

/** Runs an update task on the main thread every second while scheduled. */
public class TimerTaskManager {
    private static final long PERIOD_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (task != null) task.run();
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        this.task = task;
    }

    /** Runs the task as soon as the main thread is free, then every second. */
    public void scheduleSeekBarUpdate() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stopSeekBarUpdate() {
        handler.removeCallbacks(tick);
    }

    /** Stops the timer and drops the task. */
    public void onRemoveUpdateProgressTask() {
        stopSeekBarUpdate();
        task = null;
    }
}

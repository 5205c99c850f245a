// Stand-in for OkGo 3.0.4 (com.lzy.okgo.db.DownloadManager): the stored download records, one Progress per tag, kept
// with Java serialization in <files dir of OkGo's Application>/okgo_download.ser (memory only before OkGo.init).
package com.lzy.okgo.db;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class DownloadManager {
    private static DownloadManager instance;
    private final File store;
    private final LinkedHashMap<String, Progress> records = new LinkedHashMap<>();

    /** One instance per Application (a new Application, as in a new test, reads its own file). */
    public static synchronized DownloadManager getInstance() {
        Context context = OkGo.getInstance().getContext();
        File store = context == null ? null : new File(context.getFilesDir(), "okgo_download.ser");
        if (instance == null || !Objects.equals(instance.store, store)) instance = new DownloadManager(store);
        return instance;
    }

    @SuppressWarnings("unchecked")
    private DownloadManager(File store) {
        this.store = store;
        if (store == null || !store.isFile()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(store))) {
            for (Progress p : (List<Progress>) in.readObject()) {
                // No transfer survives a restart: a download that was queued or running is now paused.
                if (p.status == Progress.WAITING || p.status == Progress.LOADING) p.status = Progress.PAUSE;
                records.put(p.tag, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** All records, oldest first (by Progress.date). */
    public synchronized List<Progress> getAll() {
        List<Progress> all = new ArrayList<>(records.values());
        all.sort((a, b) -> Long.compare(a.date, b.date));
        return all;
    }

    public synchronized Progress get(String tag) {
        return records.get(tag);
    }

    /** Inserts or replaces the record with progress.tag and writes the store. */
    public synchronized boolean replace(Progress progress) {
        records.put(progress.tag, progress);
        return write();
    }

    public synchronized void delete(String tag) {
        if (records.remove(tag) != null) write();
    }

    private boolean write() {
        if (store == null) return false;
        File tmp = new File(store.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(new ArrayList<>(records.values()));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return tmp.renameTo(store);
    }
}

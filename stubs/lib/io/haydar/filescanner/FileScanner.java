// Stand-in for FileScanner (io.haydar.filescanner, module "filescannercore"): walks external storage on a background
// thread for files ending in the set type and reports to the listener on the main looper. The matches of the last
// scan are kept in memory (the library keeps them in a database).
package io.haydar.filescanner;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FileScanner {
    private static FileScanner instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ArrayList<FileInfo> allFiles = new ArrayList<>();
    private String type = "";
    private int found;

    public interface ScannerListener {
        void onScanBegin();

        void onScanEnd();

        /** path: the folder being read; progress: 0-100, by top-level entries of external storage done. */
        void onScanning(String path, int progress);

        /** type: the match's index in this scan. */
        void onScanningFiles(FileInfo info, int type);
    }

    public static synchronized FileScanner getInstance(Context context) {
        if (instance == null) instance = new FileScanner();
        return instance;
    }

    /** The file name suffix to match, e.g. ".mp3" (case ignored). */
    public FileScanner setType(String type) {
        this.type = type.toLowerCase(Locale.ROOT);
        return this;
    }

    public void clear() {
        allFiles.clear();
    }

    /** The matches of the last scan, as reported so far; read on the main thread. */
    public ArrayList<FileInfo> getAllFiles() {
        return new ArrayList<>(allFiles);
    }

    public void start(final ScannerListener listener) {
        final String suffix = type;
        new Thread(() -> {
            main.post(() -> {
                found = 0;
                allFiles.clear();
                listener.onScanBegin();
            });
            File[] top = Environment.getExternalStorageDirectory().listFiles();
            for (int i = 0; top != null && i < top.length; i++) scan(top[i], suffix, (i + 1) * 100 / top.length, listener);
            main.post(listener::onScanEnd);
        }, "FileScanner").start();
    }

    private void scan(File file, String suffix, int progress, ScannerListener listener) {
        if (file.isDirectory()) {
            main.post(() -> listener.onScanning(file.getPath(), progress));
            File[] children = file.listFiles();
            if (children != null) for (File child : children) scan(child, suffix, progress, listener);
        } else if (file.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
            FileInfo info = new FileInfo(file.getPath());
            main.post(() -> {
                allFiles.add(info);
                listener.onScanningFiles(info, found++);
            });
        }
    }
}

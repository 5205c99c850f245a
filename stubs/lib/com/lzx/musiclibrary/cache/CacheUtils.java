// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): storage paths.
package com.lzx.musiclibrary.cache;

import android.os.Environment;

public class CacheUtils {
    /** Root of the external storage, e.g. /storage/emulated/0. */
    public static String getStorageDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

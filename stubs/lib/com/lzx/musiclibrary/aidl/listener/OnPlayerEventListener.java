// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): player event callbacks.
package com.lzx.musiclibrary.aidl.listener;

import com.lzx.musiclibrary.aidl.model.SongInfo;

/** Events of MusicManager, delivered on the main thread. */
public interface OnPlayerEventListener {
    /** A new song became current (called before it starts loading). */
    void onMusicSwitch(SongInfo music);

    void onPlayerStart();

    void onPlayerPause();

    /** The current song played to its end; the play mode then picks what plays next. */
    void onPlayCompletion();

    void onPlayerStop();

    void onError(String errorMsg);

    /** false when the current song starts loading, true once it is ready to play. */
    void onAsyncLoading(boolean isFinishLoading);
}

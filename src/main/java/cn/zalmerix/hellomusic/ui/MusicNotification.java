/*
 * Implements the music library's media notification interface with every method left empty. When
 * the library calls these hooks, nothing is shown, updated or removed, so playback shows no
 * notification from this class. updateModelDetail has no @Override and is a plain extra method.
 */
package cn.zalmerix.hellomusic.ui;

import android.os.Bundle;

import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.notification.IMediaNotification;

public class MusicNotification implements IMediaNotification {
    @Override
    public void startNotification(SongInfo songInfo) {

    }

    @Override
    public void stopNotification() {

    }

    @Override
    public void updateFavorite(boolean isFavorite) {

    }

    @Override
    public void updateViewStateAtStart() {

    }

    @Override
    public void updateViewStateAtPause() {

    }

    @Override
    public void updateContentIntent(Bundle bundle, String targetClass) {

    }

    public void updateModelDetail(SongInfo songInfo) {

    }

    @Override
    public void updateLyrics(boolean isLyricsPage) {

    }


}

// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): the custom notification contract.
package com.lzx.musiclibrary.notification;

import android.os.Bundle;

import com.lzx.musiclibrary.aidl.model.SongInfo;

public interface IMediaNotification {
    void startNotification(SongInfo songInfo);

    void stopNotification();

    void updateFavorite(boolean isFavorite);

    void updateViewStateAtStart();

    void updateViewStateAtPause();

    void updateContentIntent(Bundle bundle, String targetClass);

    void updateLyrics(boolean isChecked);
}

// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): the song model with the fields the app uses.
package com.lzx.musiclibrary.aidl.model;

import java.util.Objects;

/** One song of the play list. Two SongInfo are equal when their songId is. */
public class SongInfo {
    private String songId;
    private String songName;
    private String songCover;
    private String artist;
    private String songUrl;
    private String downloadUrl;
    private int favorites;
    private int playCount;

    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getSongCover() { return songCover; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    /** The address MusicManager plays: a URL or a file path. */
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public int getFavorites() { return favorites; }
    public void setFavorites(int favorites) { this.favorites = favorites; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongInfo && Objects.equals(songId, ((SongInfo) o).songId);
    }

    @Override
    public int hashCode() { return Objects.hashCode(songId); }
}

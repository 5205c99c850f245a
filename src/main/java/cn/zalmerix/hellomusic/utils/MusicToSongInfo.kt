/*
 * Converts between the app's Music bean and the music library's SongInfo, pairing fields the same
 * way in both directions.
 */
package cn.zalmerix.hellomusic.utils

import cn.zalmerix.hellomusic.bean.Music
import com.lzx.musiclibrary.aidl.model.SongInfo

/**
 *功能描述：音乐对象转播放对象类工具
 */
object MusicToSongInfo {
    fun to(music: Music):SongInfo{
        val info = SongInfo()
        info.songCover= music.imgUrl
        info.artist=music.singer
        info.songName=music.name
        info.songUrl=music.fileUrl
        info.songId=music.id
        // isDownload is carried in the play-count field and lrcUrl in the download-URL field;
        // fomart reads them back from those same fields.
        info.setFavorites(music.isCollection)
        info.setPlayCount(music.isDownload)
        info.setDownloadUrl(music.lrcUrl)
        return info
    }
    fun fomart(info: SongInfo):Music{
        return Music(info.songId,info.songName,info.artist,info.songUrl,info.getDownloadUrl(),info.songCover,info.getPlayCount(),info.getFavorites())
    }
}

package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Plain class, so equality is by reference, not by field values. isLocation and isPlaying sit
 * outside the constructor and start false; isDownload and isCollection hold 0 or 1.
 */
class Music(
    /**
     *  歌曲id
     */
    @SerializedName("id") val id: String,
    /**
     * 歌曲名
     */
    @SerializedName("name") val name: String,
    /**
     * 歌手
     */
    @SerializedName("singer") val singer: String,
    /**
     * 歌曲文件
     */
    @SerializedName("fileUrl") val fileUrl: String,
    /**
     * 歌词
     */
    @SerializedName("lrcUrl") val lrcUrl: String? = null,
    /**
     * 歌曲封面
     */
    @SerializedName("imgUrl") var imgUrl: String,
    /**
     * 歌曲是否下载 0 不下载 1 下载
     */
    @SerializedName("isdown") val isDownload: Int,
    /**
     * 歌曲是否收藏 0 不收藏 1 收藏
     */
    @SerializedName("iscollect") val isCollection: Int
) : Serializable {
    /**
     * 用来辨别歌曲是否来自本地缓存 true 为 本地缓存 false 为服务器请求的
     */
    var isLocation: Boolean = false
    /**
     * 用来辨别歌曲是否再播放 true 为 正在播放 false 为没有播放
     */
    var isPlaying: Boolean = false
}

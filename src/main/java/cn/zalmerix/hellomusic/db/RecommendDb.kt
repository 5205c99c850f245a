package cn.zalmerix.hellomusic.db

import org.litepal.crud.LitePalSupport

/**
 * 推荐实体类
 */
data class RecommendDb(
    var musicId: String, // 音乐id
    var name: String, // 音乐名
    var singer: String, // 歌手
    var fileUrl: String, // 音乐地址
    var lrcUrl: String? = null, // 歌词地址
    var imgUrl: String, // 图片地址
    var isDownload: Int, // 是否下载
    var isCollection: Int // 是否收藏
) : LitePalSupport()

package cn.zalmerix.hellomusic.bean

/**
 * Snippet of a video (youtube/v3/videos).
 */
data class Snippet1(
    val publishedAt: String,
    val channelId: String,
    val title: String,
    val description: String,
    val thumbnails: Thumbnails1,
    val channelTitle: String,
    val categoryId: String,
    val liveBroadcastContent: String,
    val localized: Localized
)

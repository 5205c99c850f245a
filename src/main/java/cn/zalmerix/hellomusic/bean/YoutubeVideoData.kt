package cn.zalmerix.hellomusic.bean

/**
 * Reply of youtube/v3/videos; Gson reads keys by property name.
 */
data class YoutubeVideoData(
    val kind: String,
    val etag: String,
    val nextPageToken: String?,
    val pageInfo: PageInfo1,
    val items: List<Item>
)

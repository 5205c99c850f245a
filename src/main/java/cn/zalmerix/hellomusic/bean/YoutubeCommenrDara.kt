package cn.zalmerix.hellomusic.bean

/**
 * Reply of youtube/v3/commentThreads; Gson reads keys by property name.
 */
data class YoutubeCommenrDara(
    val kind: String,
    val etag: String,
    val nextPageToken: String?,
    val pageInfo: PageInfo2,
    val items: List<Item2>
)

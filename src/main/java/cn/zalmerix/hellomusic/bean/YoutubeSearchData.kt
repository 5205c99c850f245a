package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of youtube/v3/search; nextPageToken is absent on the last page.
 */
data class YoutubeSearchData(
    @SerializedName("kind")
    val kind: String,
    @SerializedName("etag")
    val etag: String,
    @SerializedName("nextPageToken")
    val nextPageToken: String?,
    @SerializedName("regionCode")
    val regionCode: String,
    @SerializedName("pageInfo")
    val pageInfo: PageInfo,
    @SerializedName("items")
    val items: List<Items>
)

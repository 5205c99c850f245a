/*
 * Holds one comment's author, text, rating and timing details, all kept as plain values; the
 * timestamps stay strings, and nothing here parses them.
 */
package cn.zalmerix.hellomusic.bean

data class Snippet3(
    val authorDisplayName: String,
    val authorProfileImageUrl: String,
    val authorChannelUrl: String,
    val authorChannelId: AuthorChannelId,
    val videoId: String,
    val textDisplay: String,
    val textOriginal: String,
    val canRate: Boolean,
    val viewerRating: String,
    val likeCount: Int,
    val publishedAt: String,
    val updatedAt: String
)

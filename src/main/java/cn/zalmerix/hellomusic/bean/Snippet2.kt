package cn.zalmerix.hellomusic.bean

/**
 * Snippet of a comment thread; the comment itself is topLevelComment.snippet.
 */
data class Snippet2(
    val videoId: String,
    val topLevelComment: TopLevelComment,
    val canReply: Boolean,
    val totalReplyCount: Int,
    val isPublic: Boolean
)

/*
 * Wraps one comment's kind, etag and id around its Snippet3 details.
 */
package cn.zalmerix.hellomusic.bean

data class TopLevelComment(
    val kind: String,
    val etag: String,
    val id: String,
    val snippet: Snippet3
)

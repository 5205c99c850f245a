/*
 * Same shape as Item2, but the snippet is a Snippet1.
 */
package cn.zalmerix.hellomusic.bean

data class Item(
    val kind: String,
    val etag: String,
    val id: String,
    val snippet: Snippet1
)

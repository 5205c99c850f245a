/*
 * Gson maps by property name; here id is a String, not Id.
 */
package cn.zalmerix.hellomusic.bean

data class Item2(
    val kind: String,
    val etag: String,
    val id: String,
    val snippet: Snippet2
)

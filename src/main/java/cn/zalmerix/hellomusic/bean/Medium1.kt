/*
 * Holds the same url, width and height as Medium, but has no Gson annotations and is not
 * Serializable.
 */
package cn.zalmerix.hellomusic.bean

data class Medium1(
    val url: String,
    val width: Int,
    val height: Int
)

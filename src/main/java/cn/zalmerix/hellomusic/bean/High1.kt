/*
 * A plain url, width and height holder that matches High, without annotations or Serializable.
 */
package cn.zalmerix.hellomusic.bean

data class High1(
    val url: String,
    val width: Int,
    val height: Int
)

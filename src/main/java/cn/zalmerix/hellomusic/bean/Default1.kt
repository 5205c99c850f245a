/*
 * Has the same url, width and height fields as Default, without Gson annotations or Serializable.
 */
package cn.zalmerix.hellomusic.bean

data class Default1(
    val url: String,
    val width: Int,
    val height: Int
)

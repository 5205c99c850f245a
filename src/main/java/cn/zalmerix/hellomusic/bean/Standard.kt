/*
 * Holds one image's address and its pixel width and height.
 */
package cn.zalmerix.hellomusic.bean

data class Standard(
    val url: String,
    val width: Int,
    val height: Int
)

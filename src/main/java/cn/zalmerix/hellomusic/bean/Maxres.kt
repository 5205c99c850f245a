/*
 * Holds a url string plus its Int width and height.
 */
package cn.zalmerix.hellomusic.bean

data class Maxres(
    val url: String,
    val width: Int,
    val height: Int
)

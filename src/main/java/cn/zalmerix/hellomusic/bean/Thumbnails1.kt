/*
 * Groups five image sizes, adding standard and maxres to the three that Thumbnails carries.
 */
package cn.zalmerix.hellomusic.bean

data class Thumbnails1(
    val default: Default1,
    val medium: Medium1,
    val high: High1,
    val standard: Standard,
    val maxres: Maxres
)

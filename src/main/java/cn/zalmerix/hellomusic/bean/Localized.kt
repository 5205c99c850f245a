/*
 * Holds a title and description pair as read-only strings.
 */
package cn.zalmerix.hellomusic.bean

data class Localized(
    val title: String,
    val description: String
)

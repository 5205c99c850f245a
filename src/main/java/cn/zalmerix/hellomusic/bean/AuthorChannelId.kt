/*
 * Holds one string value; equality and hashing compare only that value.
 */
package cn.zalmerix.hellomusic.bean

data class AuthorChannelId(
    val value: String
)

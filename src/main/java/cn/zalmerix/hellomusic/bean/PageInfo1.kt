/*
 * Holds the same two counts as PageInfo, with no Gson annotations and without Serializable.
 */
package cn.zalmerix.hellomusic.bean

data class PageInfo1(
    val totalResults: Int,
    val resultsPerPage: Int
)

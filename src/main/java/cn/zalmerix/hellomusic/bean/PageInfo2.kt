/*
 * Has the same fields as PageInfo1, but data class equality never treats a PageInfo1 as equal to
 * it.
 */
package cn.zalmerix.hellomusic.bean

data class PageInfo2(
    val totalResults: Int,
    val resultsPerPage: Int
)

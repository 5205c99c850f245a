/*
 * Stores one search keyword; keyword is var so it can change.
 */
package cn.zalmerix.hellomusic.bean

data class LocalSearchHistory(
    var keyword:String
)

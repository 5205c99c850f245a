/*
 * Pairs a recommended picture with an album name, and both fields can be reassigned.
 */
package cn.zalmerix.hellomusic.bean

data class Recommend(
    /**
     *推荐pic
     */
    var pic:String,
    /**
     * 推荐专辑名
     */
    var name:String
)

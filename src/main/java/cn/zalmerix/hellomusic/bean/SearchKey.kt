/*
 * Wraps one mutable search keyword, and instances compare by value through data class equality.
 */
package cn.zalmerix.hellomusic.bean

data class SearchKey(
        /**
         *  搜索关键字
         */
        var key:String
)

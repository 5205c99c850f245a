/*
 * Generic response wrapper holding an integer status code, a message and an ArrayList of T items.
 */
package cn.zalmerix.hellomusic.bean

import java.util.ArrayList

data class ResultData<T>(
        //状态码
        var code:Int,
        //提示
        var msg:String,
        //内容
        var data:ArrayList<T>
)

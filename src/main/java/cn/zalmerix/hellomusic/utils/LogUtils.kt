/*
 * Writes debug log lines only in debug builds, using the message's toString.
 */
package cn.zalmerix.hellomusic.utils

import android.util.Log
import cn.zalmerix.hellomusic.BuildConfig

object LogUtils {
    fun d(tag: String,msg:Any) {
        if (BuildConfig.DEBUG) Log.d(tag, msg.toString())
    }

}

package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True only when the active network is Wi-Fi; no network counts as false.
     */
    fun isWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.type == ConnectivityManager.TYPE_WIFI
    }
}

package cn.zalmerix.hellomusic.widget

import android.content.Context

/**
 * Screen sizes in pixels.
 */
object QMUIDisplayHelper {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The system's status_bar_height dimension, or 0 when the system has none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}

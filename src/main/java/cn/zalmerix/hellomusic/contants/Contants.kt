package cn.zalmerix.hellomusic.contants

import cn.zalmerix.hellomusic.R

object Contants {
    /**
     * Theme colours (@ColorRes ids) picked in the settings grid; the saved index is
     * SharedPreferencesManager.color, and index 0 is the default white theme.
     */
    val colors = intArrayOf(
            R.color.theme_white,
            R.color.theme_red,
            R.color.theme_blue,
            R.color.theme_green,
            R.color.theme_orange,
            R.color.theme_purple
    )
}

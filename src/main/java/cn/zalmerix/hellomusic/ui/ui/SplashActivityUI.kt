/*
 * Lays out a full-screen splash view with the splash image as its background and one text view in
 * the top end corner. The view starts empty, and the splash activity finds it by
 * count_down_time_tv to set its text.
 */
package cn.zalmerix.hellomusic.ui.ui

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.SplashActivity

import org.jetbrains.anko.*

class SplashActivityUI : AnkoComponent<SplashActivity> {
    override fun createView(ui: AnkoContext<SplashActivity>) = with(ui) {
        relativeLayout {
            fitsSystemWindows = true
            backgroundResource = R.mipmap.ic_splash
            lparams(width = matchParent, height = matchParent)
            fitsSystemWindows = true
            textView {
                id = R.id.count_down_time_tv
                textSize = 20f//设置字体大小
            }.lparams {
                width = wrapContent
                height = wrapContent
                margin = dip(10)
                alignParentEnd()
            }
        }
    }
}

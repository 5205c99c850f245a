/*
 * Builds the main screen as a vertical stack: a frame container, a 54dp player bar laid out like
 * the local-music one, and a row holding a bottom navigation bar. The bar's cover, title and lyric
 * views carry different ids here (image_viewf, music_name, music_lrc instead of music_bg, tv_name,
 * lrcView), so lookups must use this file's ids.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.animation.LayoutTransition
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.MainActivity

import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class MainActivityUI : AnkoComponent<MainActivity> {
    override fun createView(ui: AnkoContext<MainActivity>) = ui.run {
        verticalLayout {
            frameLayout {
                id = R.id.container
            }.lparams(width = matchParent, height = matchParent,weight = 1f)

            relativeLayout {
                id = R.id.music_layout
                visibility = View.VISIBLE
                imageView {
                    id = R.id.image_viewf
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent)
                imageView {
                    // A colour layer stretched over the cover image below it.
                    backgroundColorResource = R.color.tr
                }.lparams(matchParent, matchParent)
                imageView {
                    id = R.id.music_img
                    backgroundResource = R.mipmap.music_img
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(width = dip(46), height = dip(46)) {
                    centerVertically()
                    marginStart = dip(12)
                }
                linearLayout {
                    toggleButton {
                        id = R.id.music_play
                        setButtonDrawable(R.mipmap.main_play_start)
                        background = null
                        // Blank texts limit the toggle to its drawable alone.
                        textOff = ""
                        textOn = ""
                    }.lparams(width = matchParent, height = matchParent) {
                        // Padding goes to the enclosing layout, not the button
                        padding = dip(16)
                    }
                }.lparams(width = dip(54), height = dip(54)) {
                    alignParentEnd()
                    centerVertically()
                    marginEnd = dip(8)
                }
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER
                    textView {
                        id = R.id.music_name
                        textSize = 14f
                        setTextColor(Color.WHITE)
                        maxLines = 1
                    }.lparams(width = wrapContent, height = wrapContent)

                    // Theme 0 creates the lyric view on the current context without a theme
                    // wrapper, and its height is fixed at 20dp.
                    ankoView({ LrcView(it) }, theme = 0) {
                        id = R.id.music_lrc
                    }.lparams(width = wrapContent, height = dip(20))
                }.lparams(width = matchParent, height = matchParent) {
                    // Both 62dp margins keep the text clear of the thumbnail (12 + 46) and the
                    // toggle (54 + 8).
                    marginStart = dip(62)
                    marginEnd = dip(62)
                }
                // Drawn last, this empty layout spans the bar but stops 62dp short of the end, so
                // it does not cover the play toggle.
                linearLayout { id = R.id.music_click_layout }.lparams(matchParent,matchParent){marginEnd=dip(62)}
            }.lparams(width = matchParent, height = dip(54))

            linearLayout {
                // CHANGING animates size and position changes of children that are not caused by
                // adding or removing views.
                layoutTransition = LayoutTransition()
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
                ankoView({ BottomNavigationBar(it) }, theme = 0) {
                    id = R.id.main_bottom_navigation_bar
                }.lparams(width = matchParent, height = dip(60))
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
}

/*
 * Lays out the local-music screen as a vertical stack: a 56dp white toolbar with a centred title
 * and a search icon, a list that takes the remaining height, and a 54dp player bar. The bar is a
 * relative layout, so later children draw over earlier ones: a cover image, a colour layer, a
 * thumbnail, a play toggle, a title-and-lyrics column and an empty strip. Its 62dp margins are
 * sized from the views at each end.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.LocalMusicActivity

import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView

class LocalMusicActivityUI : AnkoComponent<LocalMusicActivity> {
    override fun createView(ui: AnkoContext<LocalMusicActivity>) = ui.run {
        verticalLayout {
            backgroundColorResource = R.color.ui_background_color
            toolbar {
                backgroundColor = Color.WHITE
                // The toolbar sets its own layout params before being added
                lparams(width = matchParent, height = dip(56)) {
                    // Zero content insets let the custom title and icon reach the toolbar's edges
                    // instead of starting after the default inset.
                    setContentInsetsRelative(dip(0), dip(0))
                }
                id = R.id.toolbar
                // A blank title stops the toolbar's own title from showing next to the custom
                // centred text view.
                title = ""
                textView(ui.ctx.getString(R.string.mine_local)) {
                    id = R.id.toolbar_title_text
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                }.lparams {
                    gravity = Gravity.CENTER
                }
                imageView(R.mipmap.search) {
                    padding = dip(12)
                    id = R.id.scan
                }.lparams(width = dip(56), height = dip(56)) {
                    gravity = Gravity.END
                }
            }
            recyclerView {
                backgroundColor = Color.WHITE
                id = R.id.recyclerView
            }.lparams(matchParent, 0, 1f)

            relativeLayout {
                id = R.id.musicLayout
                visibility = View.VISIBLE
                imageView {
                    id = R.id.music_bg
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent)
                imageView {
                    // Has the same bounds as the full-size cover, so its colour resource lies over
                    // the picture beneath it.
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
                        // Empty on and off texts leave only the button drawable visible.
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
                        id = R.id.tv_name
                        textSize = 14f
                        setTextColor(Color.WHITE)
                        maxLines = 1

                    }.lparams(width = wrapContent, height = wrapContent)

                    // Theme 0 creates the lyric view on the current context without a theme
                    // wrapper.
                    ankoView({ LrcView(it) }, theme = 0) {
                        id = R.id.lrcView
                    }.lparams(width = wrapContent, height = dip(20))
                }.lparams(width = matchParent, height = matchParent) {
                    // 62dp clears the 12dp start margin plus the 46dp thumbnail on the left, and
                    // the 54dp toggle plus its 8dp margin on the right.
                    marginStart = dip(62)
                    marginEnd = dip(62)
                }
                // Added last, this empty layout lies over the whole bar except its final 62dp,
                // which leaves the play toggle uncovered.
                linearLayout { id = R.id.music_click_layout }.lparams(matchParent, matchParent) { marginEnd = dip(62) }
            }.lparams(width = matchParent, height = dip(54))
        }
    }
}

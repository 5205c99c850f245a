/*
 * Builds the collection screen's vertical layout: a white toolbar with a custom centered title, a
 * swipe-to-refresh RecyclerView, and a 54dp music bar. The bar is a RelativeLayout that draws its
 * children in order, so later children sit on top of earlier ones. It holds a cropped background
 * image, a tinted overlay, a cover image at the start, and a play toggle at the end. A centered
 * name-and-lyrics column sits between them, and an empty click layer comes last. Every view id
 * comes from R.id, so the activity can look views up after createView returns.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.CollectionActivity

import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout

class CollectionActivityUI : AnkoComponent<CollectionActivity> {
    override fun createView(ui: AnkoContext<CollectionActivity>): LinearLayout = ui.linearLayout {
        orientation = LinearLayout.VERTICAL
        backgroundColorResource = R.color.ui_background_color


        toolbar {
            backgroundColor = Color.WHITE
            lparams(matchParent, dip(56)) {
                // Removing the toolbar's default start inset keeps the custom title from being
                // pushed off center.
                setContentInsetsRelative(dip(0), dip(0))
            }
            id = R.id.toolbar

            // An empty built-in title avoids showing text next to the custom title view.
            title = ""

            textView(ui.ctx.getString(R.string.mine_collection)) {
                id = R.id.toolbar_title
                textSize = 18f
                textColorResource = R.color.toolbar_title_text_color
            }.lparams(wrapContent, wrapContent) {
                // Toolbar layout params honor gravity, so CENTER centers the title horizontally in
                // the bar.
                gravity = Gravity.CENTER
            }
        }

        swipeRefreshLayout {
            id = R.id.swipeRefreshLayout
            backgroundColor = Color.WHITE
            recyclerView {
                id = R.id.recyclerV
                lparams(matchParent, matchParent)
            }
        }.lparams(matchParent, 0) {
            // Height 0 with weight 1 gives the list all height left after the 56dp toolbar and the
            // 54dp music bar.
            weight = 1f
        }


        relativeLayout {
            id = R.id.music_layout

            visibility = View.VISIBLE

            imageView {
                id = R.id.music_bg
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(matchParent, matchParent)

            imageView {
                // This overlay fills the bar above music_bg, tinting the background image with
                // R.color.tr.
                backgroundColorResource = R.color.tr
            }.lparams(matchParent, matchParent)

            imageView {
                id = R.id.music_img
                backgroundResource = R.mipmap.music_img
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(dip(46), dip(46)) {
                addRule(RelativeLayout.CENTER_VERTICAL)
                // The cover spans 12dp to 58dp from the start edge.
                marginStart = dip(12)
            }

            linearLayout {

                toggleButton {
                    id = R.id.music_play
                    setButtonDrawable(R.mipmap.main_play_start)
                    // The null background and empty on/off texts leave only the play drawable
                    // visible.
                    background = null
                    textOff = ""
                    textOn = ""
                }.lparams(matchParent, matchParent)
                // 16dp padding inside the 54dp box leaves a 22dp square for the toggle.
                padding = dip(16)

            }.lparams(dip(54), dip(54)) {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                addRule(RelativeLayout.CENTER_VERTICAL)
                // Toggle box plus margin take the last 54 + 8 = 62dp at the end.
                marginEnd = dip(8)
            }

            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER

                textView {
                    id = R.id.music_name
                    textSize = 14f
                    textColor = Color.WHITE
                    maxLines = 1
                }.lparams(wrapContent, wrapContent)

                // Theme 0 builds the LrcView with the bar's own context and no extra theme.
                ankoView({ LrcView(it) }, 0) {
                    id = R.id.music_lrc
                }.lparams(wrapContent, dip(20))

            }.lparams(matchParent, matchParent) {
                // 62dp matches both sides: the cover ends at 58dp, leaving a 4dp gap. At the end,
                // 62dp is exactly the toggle box plus its margin.
                marginStart = dip(46 + 8 + 8)
                marginEnd = dip(46 + 8 + 8)
            }


            linearLayout {
                // Added last, this layer lies over the cover, background and text column. Its 62dp
                // end margin leaves the toggle's area uncovered.
                id = R.id.music_click
            }.lparams(matchParent, matchParent) {
                marginEnd = dip(46 + 8 + 8)
            }
        }.lparams(matchParent, dip(54))
    }
}

/*
 * Builds the RecentlyPlayedActivity screen with the Anko DSL as a vertical column of three parts:
 * a 56dp toolbar, a pull-to-refresh list, and a 54dp bottom bar. The list is given zero height and
 * weight 1, so it takes whatever height the toolbar and bar leave. The bar is a RelativeLayout
 * whose children stack in declaration order, each later one drawn over the earlier ones. Its
 * controls are placed by fixed dip margins that fit against each other. Views carry R.id ids so
 * that code holding the returned view can look them up.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.RecentlyPlayedActivity

import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.toggleButton
import org.jetbrains.anko.wrapContent

class RecentlyPlayedActivityUI : AnkoComponent<RecentlyPlayedActivity> {
    /**
     * with(ui) makes each builder below add its view into the AnkoContext, and the outer
     * linearLayout becomes the returned root.
     */
    override fun createView(ui: AnkoContext<RecentlyPlayedActivity>): LinearLayout = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL

            backgroundColorResource = R.color.ui_background_color

            toolbar {
                // Zero content insets let the centred title and the 56dp end view reach the
                // toolbar's edges instead of being pushed in by the default inset.
                lparams(matchParent, dip(56)) {
                    setContentInsetsRelative(dip(0), dip(0))
                }
                id = R.id.toolbar
                // An empty title keeps the toolbar's own title from showing beside the custom
                // centred text view.
                title = ""

                textView {
                    id = R.id.textView
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                    text = ui.ctx.getString(R.string.mine_recently)
                }.lparams(wrapContent, wrapContent) {
                    // In the toolbar's layout params, CENTER places the title in the middle of the
                    // bar rather than at its start.
                    gravity = Gravity.CENTER
                }

                textView {
                    id = R.id.delete
                    textSize = 12f
                    gravity = Gravity.CENTER
                    text = ui.ctx.getString(R.string.clean)
                }.lparams(dip(56), dip(56)) {
                    // END pins this square 56dp view to the far edge of the toolbar.
                    gravity = Gravity.END
                }

            }

            // The child's height is zero with weight 1, so 56dp for the toolbar and 54dp for the
            // bar are taken first and the list fills the rest.
            swipeRefreshLayout {
                id = R.id.swipeRefreshLayout
                backgroundColor = Color.WHITE
                recyclerView {
                    // The RecyclerView fills the swipe layout; setting layoutParams directly gives
                    // it a parent-sized box.
                    layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
                    id = R.id.recyclerView

                }

            }.lparams(matchParent, dip(0), 1f)

            relativeLayout {
                id = R.id.music_layout
                visibility = View.VISIBLE
                // Declared first, so it is drawn at the bottom of the bar; CENTER_CROP fills the
                // full bar without stretching the image.
                imageView {
                    id = R.id.music_bg
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent)

                imageView {
                    // This is a second full-size layer with the R.color.tr background, drawn over
                    // music_bg; it has no id.
                    backgroundColorResource = R.color.tr
                }.lparams(matchParent, matchParent)

                imageView {
                    id = R.id.music_img
                    backgroundResource = R.mipmap.music_img
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(dip(46), dip(46)) {
                    // The cover spans 12dp to 58dp from the start edge and is centred vertically
                    // in the 54dp bar.
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    marginStart = dip(12)
                }

                linearLayout {
                    toggleButton {
                        id = R.id.music_play
                        setButtonDrawable(R.mipmap.main_play_start)
                        // A null background and empty on/off texts leave only the button drawable
                        // visible.
                        background = null
                        textOff = ""
                        textOn = ""
                    }.lparams(matchParent, matchParent) {
                        padding = dip(16)
                    }
                }.lparams(dip(54), dip(54)) {
                    // The 54dp box plus its 8dp end margin occupies the last 62dp of the bar.
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                    marginEnd = dip(8)
                }

                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER

                    textView {
                        id = R.id.music_name
                        textSize = 14f
                        textColor = Color.WHITE
                        // Long names stay on one line so the fixed 54dp bar height is kept.
                        maxLines = 1
                    }.lparams(wrapContent, wrapContent) {
                    }

                    // The LrcView is built with theme 0 and a fixed height of 20dp under the name.
                    ankoView({ LrcView(it) }, 0) {
                        id = R.id.music_lrc
                    }.lparams(wrapContent, dip(20))

                }.lparams(matchParent, matchParent) {
                    // The 62dp margins clear the cover, which ends at 58dp, and the play box,
                    // which starts 62dp from the end.
                    marginStart = dip(62)
                    marginEnd = dip(62)
                }

                linearLayout {
                    // Declared last, this empty layer lies over the rest of the bar. Its 62dp end
                    // margin leaves the play toggle uncovered.
                    id = R.id.music_click_layout

                }.lparams(matchParent, matchParent) {
                    marginEnd = dip(62)
                }

            }.lparams(matchParent, dip(54)) {
            }

        }
    }

}

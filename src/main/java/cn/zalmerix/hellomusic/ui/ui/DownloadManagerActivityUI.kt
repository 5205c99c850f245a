/*
 * Builds the download manager screen with the Anko DSL as a vertical column: a 56dp toolbar, a
 * download list that takes the remaining height, and a 54dp player bar at the bottom. Views only
 * get ids here, so the owning activity must look them up to fill in data and listeners. The bar is
 * a relative layout, so later children draw over earlier ones.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.DownloadManagerActivity

import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView

class DownloadManagerActivityUI  : AnkoComponent<DownloadManagerActivity>  {
    override fun createView(ui: AnkoContext<DownloadManagerActivity>) = with(ui){
        linearLayout {
            orientation = LinearLayout.VERTICAL
            backgroundResource = R.color.ui_background_color
            toolbar {
                // Zero insets and an empty title leave the custom text view below as the toolbar's
                // only title.
                setContentInsetsRelative(dip(0),dip(0))
                id = R.id.toolbar
                title = ""
                textView {
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                    text = ui.owner.getString(R.string.mine_download)
                    id = R.id.text
                }.lparams(width = wrapContent, height = wrapContent){
                    gravity = Gravity.CENTER
                }
            }.lparams(width = matchParent, height = dip(56))
            recyclerView {
                backgroundColor = Color.WHITE
                id = R.id.download_list
            }.lparams(width = matchParent, height = dip(1)){
                weight = 1f
            }
            relativeLayout{
                id = R.id.music_background
                visibility = View.VISIBLE
                // This image is cropped to fill the whole bar, and the next image lays the colour
                // R.color.tr over it.
                imageView {
                    id = R.id.list_download_music_bg
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(width = matchParent, height = matchParent)
                imageView {
                    backgroundColorResource = R.color.tr
                }.lparams(width = matchParent, height = matchParent)
                imageView {
                    id = R.id.list_music_img
                    backgroundResource = R.mipmap.music_img
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Because lparams is called inside the block, these are RelativeLayout params
                    // for this image. The 12dp margin plus the 46dp width ends 58dp from the start
                    // edge, inside the text column's 62dp start margin.
                    lparams(width = dip(46), height = dip(46)) {
                        marginStart = dip(12)
                        centerVertically()
                    }
                }
                linearLayout {
                    toggleButton {
                        id = R.id.list_play_button
                        setButtonDrawable(R.mipmap.main_play_start)
                        // A null background and empty on and off texts leave only the play
                        // drawable visible.
                        background = null
                        textOff = ""
                        textOn = ""
                    }.lparams(width = matchParent, height = matchParent)
                    padding = dip(16)
                }.lparams(width = dip(54), height = dip(54)) {
                    centerVertically()
                    alignParentEnd()
                    marginEnd = dip(8)
                }
                linearLayout {
                    textView {
                        id = R.id.list_download_music_name
                        textSize = 14f
                        textColor = Color.WHITE
                        maxLines = 1
                    }.lparams(width = wrapContent, height = wrapContent)
                    // Passing theme = 0 applies no theme override to LrcView.
                    ankoView({ LrcView(it) }, theme = 0) {
                        id = R.id.list_music_lrc
                    }.lparams(width = wrapContent, height = dip(20))
                    gravity = Gravity.CENTER
                    orientation = LinearLayout.VERTICAL
                }.lparams(width = matchParent, height = matchParent) {
                    marginStart = dip(62)
                    marginEnd = dip(62)
                }
                // This layout is drawn last, over the whole bar. Its 62dp end margin equals the
                // play button's 54dp width plus its 8dp margin, so the button stays uncovered.
                linearLayout{
                    id = R.id.list_music_layout
                }.lparams(width = matchParent, height = matchParent){
                    marginEnd = dip(62)
                }
            }.lparams(width = matchParent, height = dip(54)){

            }
        }
    }
}

/*
 * Builds the whole view tree of the music player screen with Anko's layout DSL and returns its
 * root RelativeLayout. The root stacks four full-size layers: a cover image with a colored layer
 * over it, the player column, and two overlays that start GONE. One overlay is a list panel 60% of
 * the screen tall; the other is a two-row sheet at the bottom. Views get fixed numeric ids rather
 * than XML ids, and the control row positions its buttons by the play toggle's id 66067. Layout
 * weights share out height in the player column, so fixed-size rows keep their size while spacers
 * take the rest.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import cn.zalmerix.hellomusic.widget.QMUIDisplayHelper

import com.hw.lrcviewlib.LrcView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.toggleButton
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class PlayMusicActivityUI : AnkoComponent<PlayMusicActivity> {

    // Resolves the theme's selectableItemBackground, or -1 on platforms without it
    @SuppressLint("ObsoleteSdkInt")
    private fun getSelectableItemBackgroundResource(view: View): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val outValue = TypedValue()
            // With resolveRefs true, references are followed, so resourceId holds the drawable's
            // resource id rather than a reference to another attribute.
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            outValue.resourceId
        } else {
            -1
        }
    }

    override fun createView(ui: AnkoContext<PlayMusicActivity>): RelativeLayout = with(ui) {
        // Children of this root are drawn in the order they are added, so each later layer covers
        // the earlier ones.
        relativeLayout {
            relativeLayout {
                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                imageView {
                    // The fixed id lets the cover image be found with findViewById; CENTER_CROP
                    // fills the whole screen by cropping the image's edges rather than leaving
                    // empty bars.
                    id = 66049
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent)

                // This view has the same size as the cover and is added after it, so its color
                // background lies over the cover image.
                imageView {
                    backgroundColorResource = R.color.tr
                }.lparams(matchParent, matchParent)
            }

            linearLayout {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // Top padding equal to the status bar height keeps the header below the status bar
                // when the content extends behind it.
                topPadding = QMUIDisplayHelper.getStatusBarHeight(context)
                layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(matchParent, dip(56))

                    linearLayout {
                        id = 66050
                        backgroundResource = getSelectableItemBackgroundResource(this)
                        padding = dip(14)
                        // The button is a 56dp square, so the 14dp padding leaves 28dp for the
                        // back icon; the detail button's 16dp padding leaves 24dp.
                        layoutParams = LinearLayout.LayoutParams(dip(56), dip(56))

                        imageView {
                            backgroundResource = R.mipmap.back
                        }.lparams(matchParent, matchParent)
                    }

                    // Zero width with weight 1 lets the title take whatever width the two 56dp
                    // buttons leave, centered between them.
                    textView {
                        id = 66051
                        gravity = Gravity.CENTER
                        textColor = Color.WHITE
                        textSize = 18f
                        text = "Song Name"
                    }.lparams(dip(0), matchParent, 1f)

                    linearLayout {
                        id = 66052
                        backgroundResource = getSelectableItemBackgroundResource(this)
                        padding = dip(16)
                        layoutParams = LinearLayout.LayoutParams(dip(56), dip(56))

                        imageView {
                            imageResource = R.mipmap.music_detail
                        }.lparams(matchParent, matchParent)
                    }
                }

                // This block has weight 56 against the two weight-6 spacers below. It gets 56/68
                // of the height left after the header, seek row and 48dp controls: with 680dp left
                // over, that is 560dp, and each spacer gets 60dp.
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL

                    linearLayout {
                        id = 66072
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_HORIZONTAL

                        // Spacers of weight 8, 17 and 6 split this column's spare height around
                        // the fixed 258dp disc and the 32dp icon row. With 310dp spare, they get
                        // 80, 170 and 60dp.
                        view().lparams(matchParent, dip(0), 8f)

                        relativeLayout {
                            backgroundResource = R.mipmap.play_film
                            id = 66070

                            // The 194dp avatar centered in the 258dp disc leaves a 32dp ring of
                            // the disc background on every side.
                            imageView {
                                id = 66053
                                imageResource = R.mipmap.avatar
                            }.lparams(dip(194), dip(194)) {
                                addRule(RelativeLayout.CENTER_IN_PARENT)
                            }
                        }.lparams(dip(258), dip(258))

                        view().lparams(matchParent, dip(0), 17f)

                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL

                            // This first icon gets only the touch feedback background here and no
                            // image.
                            imageView {
                                id = 66054
                                backgroundResource = getSelectableItemBackgroundResource(this)
                            }.lparams(dip(32), dip(32))
                            // Three weight-1 spacers split the row's free width equally, so the
                            // four 32dp icons are evenly spaced between the 50dp side margins.
                            view().lparams(dip(0), wrapContent, 1f)
                            imageView {
                                id = 66055
                                imageResource = R.mipmap.play_collect_normal
                                backgroundResource = getSelectableItemBackgroundResource(this)
                            }.lparams(dip(32), dip(32))
                            view().lparams(dip(0), wrapContent, 1f)
                            imageView {
                                id = 66056
                                imageResource = R.mipmap.play_download
                                backgroundResource = getSelectableItemBackgroundResource(this)
                            }.lparams(dip(32), dip(32))
                            view().lparams(dip(0), wrapContent, 1f)
                            imageView {
                                id = 66066
                                imageResource = R.mipmap.play_list
                                backgroundResource = getSelectableItemBackgroundResource(this)
                            }.lparams(dip(32), dip(32))
                        }.lparams(matchParent, dip(32)) {
                            marginStart = dip(50)
                            marginEnd = dip(50)
                        }

                        view().lparams(matchParent, dip(0), 6f)
                    }.lparams(matchParent, matchParent)

                    // The lyrics pane and 66072 are both matchParent in the same vertical column.
                    // The lyrics pane starts GONE, so the disc view fills the block at first.
                    linearLayout {
                        id = 66073

                        // LrcView is created through ankoView with theme 0, so it uses the
                        // surrounding context's theme; it keeps a 10dp margin below it.
                        ankoView({ LrcView(it) }, 0) {
                            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent).apply {
                                bottomMargin = dip(10)
                            }
                            id = 66080
                        }

                        visibility = View.GONE
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, dip(0), 56f)

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        marginStart = dip(24)
                        marginEnd = dip(24)
                    }

                    // Both time labels start at 00:00, with 66057 to the left of the seek bar and
                    // 66064 to the right.
                    textView {
                        id = 66057
                        textSize = 10f
                        textColorResource = R.color.ui_background_color
                        text = "00:00"
                    }
                    // Zero width with weight 1 lets the included item_seekbar layout take all the
                    // width between the two time labels.
                    linearLayout {
                        orientation = LinearLayout.VERTICAL

                        include<View>(R.layout.item_seekbar)
                    }.lparams(dip(0), wrapContent, 1f)
                    textView {
                        id = 66064
                        textSize = 10f
                        textColorResource = R.color.ui_background_color
                        text = "00:00"
                    }
                }

                view().lparams(matchParent, dip(0), 6f)

                relativeLayout {
                    // Empty textOn and textOff stop the ToggleButton from showing its default On
                    // and Off labels, and the null background removes its default look.
                    toggleButton {
                        id = 66067
                        background = null
                        textOff = ""
                        textOn = ""
                    }.lparams(dip(48), dip(48)) {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    imageView {
                        id = 66068
                        imageResource = R.mipmap.play_next
                        backgroundResource = getSelectableItemBackgroundResource(this)
                    }.lparams(dip(32), dip(32)) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        // The button is placed relative to the play toggle's id 66067 with 56dp
                        // between them; the previous button below mirrors this on the left side.
                        addRule(RelativeLayout.RIGHT_OF, 66067)
                        marginStart = dip(56)
                    }

                    imageView {
                        id = 66069
                        imageResource = R.mipmap.play_previous
                        backgroundResource = getSelectableItemBackgroundResource(this)
                    }.lparams(dip(32), dip(32)) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.LEFT_OF, 66067)
                        marginEnd = dip(56)
                    }
                }.lparams(matchParent, dip(48))

                view().lparams(matchParent, dip(0), 6f)
            }

            // This overlay is full-screen and GONE at first; because it is added after the player
            // column, it covers the column when shown.
            relativeLayout {
                id = 66082
                visibility = View.GONE

                // The panel height is 60% of the screen height, truncated by toInt: a 2000px
                // screen gives 1200px. The panel is aligned to the bottom of the overlay.
                linearLayout {
                    backgroundResource = R.drawable.layout_fillet
                    orientation = LinearLayout.VERTICAL

                    include<View>(R.layout.header_play_list)

                    // A RecyclerView lays out nothing without a layout manager, so a vertical
                    // LinearLayoutManager is attached here.
                    recyclerView {
                        id = 66081
                        layoutManager = LinearLayoutManager(ui.ctx)
                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, (QMUIDisplayHelper.getScreenHeight(ui.ctx) * 0.6).toInt()) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }.lparams(matchParent, matchParent)

            // The second overlay is also GONE at first. It holds two 48dp text rows separated by a
            // 1dp line, so its wrapped height is 97dp, aligned to the bottom.
            relativeLayout {
                id = 66083
                visibility = View.GONE

                linearLayout {
                    backgroundResource = R.drawable.layout_fillet
                    orientation = LinearLayout.VERTICAL

                    textView {
                        id = 66084
                        textSize = 14f
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(matchParent, dip(48)) {
                        marginStart = dip(16)
                    }

                    view {
                        backgroundColorResource = R.color.line_color
                    }.lparams(matchParent, dip(1))

                    textView {
                        id = 66085
                        textSize = 14f
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(matchParent, dip(48)) {
                        marginStart = dip(16)
                    }
                }.lparams(matchParent, wrapContent) {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
            }.lparams(matchParent, matchParent)
        }
    }
}

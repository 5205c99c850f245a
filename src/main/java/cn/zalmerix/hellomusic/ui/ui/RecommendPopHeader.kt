/*
 * Builds, with Anko's layout DSL, a vertical header for the recommend screen: an empty slot, a
 * white section with a title and a list, a second empty slot, and a white section holding a second
 * title, with 1dp divider lines between them. createView returns the root LinearLayout, and its
 * children stack in the order they are declared, so that order is the on-screen order from top to
 * bottom. The two empty slots and the list carry fixed numeric ids that can be passed to
 * findViewById once the tree is built.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * No state is kept here; every call to createView builds a new view tree.
 */
class RecommendPopHeader : AnkoComponent<RecommendFragment> {
    override fun createView(ui: AnkoContext<RecommendFragment>): LinearLayout =
            with(ui) {
                linearLayout {
                    linearLayout {
                        // This container is left empty here. Views can be added to it later
                        // through the id 131073.
                        id = 131073
                    }.lparams(width = matchParent, height = wrapContent)
                    // Called with no explicit receiver inside the root's block, this sets the
                    // root's own layout params, so the whole header gets a 12dp gap above it.
                    lparams(width = matchParent, height = wrapContent) {
                        topMargin = dip(12)
                    }
                    // Orientation is read when the layout is measured, so setting it after the
                    // first child was added still stacks every child vertically.
                    orientation = LinearLayout.VERTICAL
                    // A 1dp line in line_color separates the empty slot from the first white
                    // section; the same divider pattern repeats further down.
                    view {
                        backgroundColorResource = R.color.line_color
                    }.lparams(width = matchParent, height = dip(1))
                    linearLayout {
                        backgroundColor = Color.WHITE
                        // Inside this lparams block the receiver is a LayoutParams, which is not a
                        // View, so bottomPadding resolves to the white section itself and pads it
                        // by 15dp below the list.
                        lparams(width = matchParent, height = wrapContent) {
                            bottomPadding = dip(15)
                        }
                        orientation = LinearLayout.VERTICAL
                        textView(ui.ctx.getString(R.string.recommend_pop)) {
                            textSize = 18f
                            textColorResource = R.color.nickname_text_color
                            leftPadding = dip(16)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            // 33dp above and 18dp below the title set it apart from the divider
                            // and from the list inside the white section.
                            topMargin = dip(33)
                            bottomMargin = dip(18)
                        }
                        recyclerView {
                            // Fixed id 65794 lets the list be found with findViewById after the
                            // header is built, so it must not clash with the other ids in this
                            // tree.
                            id = 65794
                        }.lparams(width = matchParent, height = matchParent)
                    }
                    view {
                        backgroundColorResource = R.color.line_color
                    }.lparams(width = matchParent, height = dip(1))
                    linearLayout {
                        // Second empty slot, like the first, left for views added later through id
                        // 131074.
                        id = 131074
                    }.lparams(width = matchParent, height = wrapContent)
                    view {
                        backgroundColorResource = R.color.line_color
                    }.lparams(width = matchParent, height = dip(1)) {
                        // The 12dp top margin puts a gap between the second slot and the divider
                        // above the last section.
                        topMargin = dip(12)
                    }
                    linearLayout {
                        backgroundColor = Color.WHITE
                        orientation = LinearLayout.VERTICAL
                        lparams(width = matchParent, height = wrapContent) {
                            // As in the first section, leftPadding here indents the whole section,
                            // and so its title, by 16dp.
                            leftPadding = dip(16)
                        }
                        textView(ui.ctx.getString(R.string.recommend_today)) {
                            textSize = 18f
                            textColorResource = R.color.nickname_text_color
                        }.lparams(width = matchParent, height = wrapContent) {
                            // Paddings apply to the enclosing section, not the title
                            topPadding = dip(33)
                            bottomPadding = dip(17)
                        }
                    }
                }
            }
}

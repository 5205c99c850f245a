/*
 * Builds the search screen with Anko as a RelativeLayout: a 56dp top bar holding a text field and
 * a search icon, an anchor pinned to the bottom, and two white panels that both fill the space
 * between the bar and the anchor. The first panel stacks a hot-search heading, a
 * SearchTipsGroupView and a list; the second panel, a plain list, starts out GONE, so only the
 * first is seen until its visibility changes. The ids set here are what the RelativeLayout rules
 * use to place the panels, and what findViewById needs to reach the field, button, tips view and
 * lists.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.fragment.SearchFragment
import cn.zalmerix.hellomusic.widget.tips.SearchTipsGroupView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class SearchFragmentUI : AnkoComponent<SearchFragment> {

    /**
     * Lint reports ObsoleteSdkInt on version checks it finds always true for the project's minimum
     * SDK, and that warning is silenced for the check below.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun View.getSelectableItemBackgroundResource(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val typedValue = TypedValue()
            // Resolves the theme's selectableItemBackground attribute; passing true follows
            // references to their end, so resourceId holds the drawable id that gives the icon its
            // pressed feedback.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
            return typedValue.resourceId
        }
        return -1
    }

    /**
     * Children of a RelativeLayout draw in the order added, so views declared later here appear
     * over earlier ones where they overlap.
     */
    override fun createView(ui: AnkoContext<SearchFragment>): RelativeLayout =
            with(ui) {
                relativeLayout {
                    backgroundColor = Color.WHITE
                    linearLayout {
                        // layout_top is the id both panels pass to below(), so they start under
                        // this 56dp bar.
                        id = R.id.layout_top
                        backgroundColorResource = R.color.toolbar_background_color
                        linearLayout {
                            orientation = LinearLayout.HORIZONTAL
                            backgroundResource = R.drawable.search_edit_bg

                            // Zero width with weight 1 makes the field take all the width left
                            // after the 40dp button and its 8dp end margin.
                            editText {
                                id = R.id.search_view
                                // Clearing the EditText's own background leaves only the parent's
                                // search_edit_bg drawable behind the text.
                                background = null
                                gravity = Gravity.CENTER_VERTICAL
                                maxLines = 1
                                // Single-line text input together with IME_ACTION_SEARCH makes the
                                // keyboard show a search action key rather than a newline key.
                                imeOptions = EditorInfo.IME_ACTION_SEARCH
                                inputType = InputType.TYPE_CLASS_TEXT
                            }.lparams(width = dip(0), height = matchParent, weight = 1f)

                            imageView {
                                id = R.id.search_btn
                                setImageDrawable(ContextCompat.getDrawable(ui.ctx, R.mipmap.search))
                                backgroundResource = getSelectableItemBackgroundResource()
                                padding = dip(9)
                                setOnClickListener {
                                    Toast.makeText(ui.ctx, "123", Toast.LENGTH_SHORT).show()
                                }
                            }.lparams(width = dip(40), height = dip(40)) {
                                marginEnd = dip(8)
                                gravity = Gravity.CENTER_VERTICAL
                            }
                        }.lparams(width = matchParent, height = matchParent) {
                            // 8dp top and bottom margins inside the 56dp bar leave the rounded box
                            // 40dp tall, the same height as the search button.
                            marginStart = dip(16)
                            marginEnd = dip(16)
                            topMargin = dip(8)
                            bottomMargin = dip(8)
                        }
                    }.lparams(width = matchParent, height = dip(56))

                    // Bottom anchor that the content lists are placed above
                    linearLayout {
                        // Both content panels are positioned with above(R.id.frameContainer).
                        // Changing this id means changing those calls as well.
                        id = R.id.frameContainer
                    }.lparams(width = matchParent, height = wrapContent) {
                        // While it has no children and wrapContent height it takes no height, so
                        // both panels reach the bottom edge less their 3dp margin.
                        alignParentBottom()
                    }

                    linearLayout {
                        orientation = LinearLayout.VERTICAL
                        // A 12dp band in ui_background_color and then a 1dp divider separate the
                        // top bar from the hot-search heading.
                        view {
                            backgroundColorResource = R.color.ui_background_color
                        }.lparams(width = matchParent, height = dip(12))
                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = dip(1))
                        linearLayout {
                            orientation = LinearLayout.VERTICAL

                            textView(ui.ctx.getString(R.string.search_hot)) {
                                textColorResource = R.color.search_color
                                textSize = 12f
                            }.lparams(width = wrapContent, height = wrapContent) {
                                // The heading sits 28dp below the divider, 16dp in from the start,
                                // with 16dp before the tips group.
                                topMargin = dip(28)
                            }

                        }.lparams(width = wrapContent, height = wrapContent) {
                            marginStart = dip(16)
                            bottomMargin = dip(16)
                        }

                        // theme = 0 builds the view with the current context unchanged; it gets id
                        // float_layout so it can be reached later.
                        ankoView({ SearchTipsGroupView(it) }, theme = 0) {
                            id = R.id.float_layout
                            lparams(width = matchParent, height = wrapContent) {
                                marginStart = dip(18)
                                marginEnd = dip(18)
                                // The lparams receiver is not a View, so bottomPadding applies to
                                // the tips view itself, adding 10dp inside its bottom edge.
                                bottomPadding = dip(10)
                            }
                        }

                        view {
                            backgroundColorResource = R.color.line_color
                        }.lparams(width = matchParent, height = dip(1))
                        view {
                            // A white 13dp spacer after the divider gives the list a gap at its
                            // top.
                            backgroundColor = Color.WHITE
                        }.lparams(width = matchParent, height = dip(13))

                        // As the last child with matchParent height, the list fills whatever
                        // height the panel has left after the views above it.
                        recyclerView {
                            id = R.id.recycle_view
                            // OVER_SCROLL_NEVER removes the edge glow when the list is pulled past
                            // its ends.
                            overScrollMode = View.OVER_SCROLL_NEVER
                            backgroundColor = Color.WHITE
                        }.lparams(width = matchParent, height = matchParent)
                    }.lparams(width = matchParent, height = matchParent) {
                        // With matchParent height and both rules, RelativeLayout stretches the
                        // panel to exactly the space between the top bar and the anchor, minus the
                        // 3dp bottom margin.
                        above(R.id.frameContainer)
                        below(R.id.layout_top)
                        bottomMargin = dip(3)
                    }

                    // Declared after the first panel with the same rules, this list covers the
                    // same area and draws over it once made visible; starting GONE keeps the first
                    // panel showing.
                    recyclerView {
                        id = R.id.list_view
                        backgroundColor = Color.WHITE
                        visibility = View.GONE
                    }.lparams(width = matchParent, height = matchParent) {
                        above(R.id.frameContainer)
                        below(R.id.layout_top)
                        bottomMargin = dip(3)
                    }

                }
            }
}

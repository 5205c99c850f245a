/*
 * Builds the RecommendFragment screen as a vertical column. It holds a titled toolbar, a
 * pull-to-refresh RecyclerView that takes the remaining height, and an empty container at the
 * bottom. Several views get literal numeric ids instead of R.id resources. Any code that finds
 * them must therefore use the same numbers.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.wrapContent

class RecommendFragmentUI : AnkoComponent<RecommendFragment> {
    override fun createView(ui: AnkoContext<RecommendFragment>): LinearLayout = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            backgroundColorResource = R.color.ui_background_color
            toolbar {

                // The title text and colour come from resources and are resolved through the
                // AnkoContext's context.
                title = ui.ctx.getString(R.string.main_bar_recommend)
                setTitleTextColor(ContextCompat.getColor(ui.ctx, R.color.toolbar_title_text_color))
                backgroundColorResource = R.color.toolbar_background_color
                // This is a literal id, matched only by code that uses the same number.
                id = 65796
            }.lparams(matchParent, wrapContent)

            // A zero height with weight 1 gives the list all space left after the toolbar and
            // bottom container, minus a 3dp bottom margin.
            swipeRefreshLayout {
                recyclerView {
                    layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
                    id = 65792
                    // OVER_SCROLL_NEVER turns off the over-scroll effect at both ends of the list.
                    overScrollMode = View.OVER_SCROLL_NEVER
                }

                id = 65795
            }.lparams(matchParent, dip(0), 1f) {
                bottomMargin = dip(3)
            }

            // The empty container wraps its content, so it takes no height until views are added
            // to it. Until then the list keeps that space.
            linearLayout {
                id = 131072
            }.lparams(matchParent, wrapContent)

        }
    }
}

/*
 * Builds the onboarding screen as one relative layout: a view pager, an empty horizontal row
 * centred near the bottom for other code to fill, and an entry button stacked 24dp above that row.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.GuidePagesActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.support.v4.viewPager

class GuidePagesActivityUI : AnkoComponent<GuidePagesActivity> {
    override fun createView(ui: AnkoContext<GuidePagesActivity>) = ui.run {
        relativeLayout {
            viewPager {
                id = R.id.guide_vp
            }
            linearLayout {
                id = R.id.guide_points_ll
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(matchParent, wrapContent) {
                alignParentBottom()
                bottomMargin = dip(56)
            }
            button(ui.ctx.getString(R.string.guide_pages_go)) {
                id = R.id.guide_to_main
                // Starts hidden, and GONE also removes it from layout, so it shows only once its
                // visibility is changed elsewhere.
                visibility = View.GONE
            }.lparams {
                alignParentBottom()
                centerHorizontally()
                bottomMargin = dip(80)
            }
        }
    }
}

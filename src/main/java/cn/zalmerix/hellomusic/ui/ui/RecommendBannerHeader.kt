/*
 * Builds the header shown above the recommend list: a 220dp Banner placed between two 1dp divider
 * lines in a vertical column with a 12dp top margin.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment

import com.youth.banner.Banner

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class RecommendBannerHeader : AnkoComponent<RecommendFragment> {
    override fun createView(ui: AnkoContext<RecommendFragment>): LinearLayout = with(ui) {
        linearLayout {
            // lparams called here with no receiver sets the root's own params: full width, wrap
            // height, and a 12dp gap above.
            lparams(matchParent, wrapContent) {
                topMargin = dip(12)
            }

            // The header can take focus itself, including in touch mode.
            isFocusable = true
            isFocusableInTouchMode = true
            orientation = LinearLayout.VERTICAL
            view {
                backgroundColorResource = R.color.line_color
            }.lparams(matchParent, dip(1)) {
            }

            ankoView({ Banner(it) }, 0) {
                // The id is a literal number rather than an R.id resource, so any lookup must use
                // the same value.
                id = 65793
                // 3500 is passed as the Banner's delay time.
                setDelayTime(3500)
            }.lparams(matchParent, dip(220)) {
            }

            view {
                backgroundColorResource = R.color.line_color
            }.lparams(matchParent, dip(1)) {
            }

        }
    }
}

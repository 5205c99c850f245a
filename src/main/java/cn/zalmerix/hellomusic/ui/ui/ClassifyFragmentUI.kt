/*
 * Builds the classify screen's vertical layout with Anko. From top to bottom it holds a 56dp
 * toolbar, a swipe-to-refresh RecyclerView, and an empty placeholder. The toolbar has a hidden
 * text label. The RecyclerView takes all leftover height. Views carry hard-coded numeric ids, and
 * other code finds them by these ids after createView returns.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.fragment.ClassifyFragment

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.swipeRefreshLayout

class ClassifyFragmentUI : AnkoComponent<ClassifyFragment> {
    override fun createView(ui: AnkoContext<ClassifyFragment>): LinearLayout = ui.linearLayout {
        // The root fills the whole fragment container both ways.
        lparams(matchParent, matchParent)
        orientation = LinearLayout.VERTICAL
        backgroundColorResource = R.color.ui_background_color

        //标题栏
        toolbar {
            id = 65590
            title = ui.ctx.getString(R.string.main_bar_home)
            setTitleTextColor(ContextCompat.getColor(ui.ctx, R.color.toolbar_title_text_color))
            backgroundColorResource = R.color.toolbar_background_color

            // Added inside the Toolbar, so the END gravity in its lparams places the label at the
            // toolbar's end edge.
            textView {
                id = 65591
                this.text = ui.ctx.getString(R.string.top)
                textSize = 14f
                gravity = Gravity.CENTER

                //默认不显示
                visibility = View.GONE
            }.lparams(dip(56), dip(56)) {
                //置于 父控件 右边
                gravity = Gravity.END
            }
        }.lparams(matchParent, dip(56))

        // Height 0 with weight 1 makes this area take whatever height remains after the toolbar
        // and the placeholder.
        swipeRefreshLayout {
            id = 65585

            recyclerView {
                backgroundColor = Color.WHITE
                id = 65584
                lparams(matchParent, matchParent)
            }
        }.lparams(matchParent, 0) {
            // Leaves a 3dp gap in the root's background color above the placeholder.
            bottomMargin = dip(3)
            weight = 1f
        }

        //播放栏 占位
        linearLayout {
            // With no children and wrapContent height, this takes no space until views are added
            // to it.
            id = 131072
        }.lparams(matchParent, wrapContent)
    }
}

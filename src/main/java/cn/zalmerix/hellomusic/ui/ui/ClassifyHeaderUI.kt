/*
 * Produces one full-width, 12dp-high empty strip in the UI background color, used as a spacer
 * view.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.content.Context

import cn.zalmerix.hellomusic.R

import org.jetbrains.anko.*

class ClassifyHeaderUI : AnkoComponent<Context> {
    override fun createView(ui: AnkoContext<Context>) = ui.linearLayout {
        backgroundColorResource = R.color.ui_background_color

        lparams(width = matchParent, height = dip(12))
    }
}

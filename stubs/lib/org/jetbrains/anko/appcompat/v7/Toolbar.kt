// Stand-in for Anko 0.10 appcompat-v7 (org.jetbrains.anko.appcompat.v7): the toolbar builder and its lparams.
package org.jetbrains.anko.appcompat.v7

import android.content.Context
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.wrapContent

open class _Toolbar(ctx: Context) : Toolbar(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: Toolbar.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = Toolbar.LayoutParams(width, height).apply(init)
        return this
    }
}

/**
 * Takes no theme argument and always passes 0, unlike Anko's toolbar(theme, init).
 */
fun ViewManager.toolbar(init: _Toolbar.() -> Unit): Toolbar = ankoView({ _Toolbar(it) }, 0, init)

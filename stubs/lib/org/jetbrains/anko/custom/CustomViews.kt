// Stand-in for Anko 0.10 (org.jetbrains.anko.custom): ankoView, the builder every DSL view goes through.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

/** Creates the view from the parent's context (themed if [theme] != 0), runs [init], then adds it to the parent. */
fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val ctx = (this as? ViewGroup)?.context ?: (this as AnkoContext<*>).ctx
    val view = factory(if (theme == 0) ctx else ContextThemeWrapper(ctx, theme))
    view.init()
    if (this is ViewGroup) addView(view) else addView(view, view.layoutParams)
    return view
}

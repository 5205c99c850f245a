// Stand-in for Anko 0.10 (org.jetbrains.anko): AnkoComponent, AnkoContext and AnkoComponent.setContentView.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

/** Root ViewManager of a DSL layout; with [setContentView] the root view becomes the activity's content view. */
class AnkoContext<out T> private constructor(val ctx: Context, val owner: T, private val setContentView: Boolean) : ViewManager {

    /**
     * Unlike Anko, which keeps the first root view and throws IllegalStateException when a second
     * one is added, this stub keeps no root and accepts any number of them.
     */
    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (!setContentView) return
        var c = ctx
        while (c !is Activity) c = (c as? ContextWrapper)?.baseContext ?: throw IllegalStateException("Context is not an Activity, can't set content view")
        c.setContentView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()

    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> = AnkoContext(ctx, owner, setContentView)
    }
}

fun <T : Activity> AnkoComponent<T>.setContentView(activity: T): View = createView(AnkoContext.create(activity, activity, true))

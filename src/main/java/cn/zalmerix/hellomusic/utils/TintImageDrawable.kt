/*
 * Recolours drawables with one solid tint through the support library's DrawableCompat, which
 * wraps the drawable so the tint also works on older platform versions. Both tint overloads build
 * a ColorStateList in which every listed state maps to the same colour. The result looks the same
 * whether the view is pressed, focused or idle.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.DrawableCompat

object TintImageDrawable {

    fun tint(drawable: Drawable, color: Int): Drawable {
        return tintDrawable(drawable, createColorStateList(color))
    }

    fun tint(context: Context, resId: Int, color: Int): Drawable {
        val drawable = context.resources.getDrawable(resId)
        return tintDrawable(drawable, createColorStateList(color))
    }

    private fun tintDrawable(drawable: Drawable, list: ColorStateList): Drawable {
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrappedDrawable, list)
        // Callers must use this returned wrapper, because the tint is set on it and not on the
        // drawable passed in.
        return wrappedDrawable
    }

    private fun createColorStateList(color: Int): ColorStateList {

        val colors = intArrayOf(color, color, color, color, color, color)
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), // pressed
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused), // focused
                intArrayOf(android.R.attr.state_enabled), // enabled
                intArrayOf(android.R.attr.state_focused), // focused
                intArrayOf(android.R.attr.state_window_focused), // window focused
                intArrayOf())
        return ColorStateList(states, colors)
    }
}

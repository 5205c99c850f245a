// Stand-in for Anko 0.10 (org.jetbrains.anko, commons + sdk25): view property setters, dip, find, startActivity.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Reading a setter-only property here throws UnsupportedOperationException, where Anko throws its
 * own AnkoException.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    get() = noGetter()
    set(v) = setBackgroundColor(ContextCompat.getColor(context, v))

var View.backgroundResource: Int
    get() = noGetter()
    set(v) = setBackgroundResource(v)

var ImageView.imageResource: Int
    get() = noGetter()
    set(v) = setImageResource(v)

var ImageView.imageBitmap: Bitmap?
    get() = noGetter()
    set(v) = setImageBitmap(v)

var TextView.textColor: Int
    get() = noGetter()
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = noGetter()
    set(v) = setTextColor(ContextCompat.getColor(context, v))

var TextView.hintTextColor: Int
    get() = noGetter()
    set(v) = setHintTextColor(v)

var View.padding: Int
    get() = noGetter()
    set(v) = setPadding(v, v, v, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter()
    set(v) = setMargins(v, v, v, v)

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> AnkoContext<*>.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(ctx, T::class.java, params)

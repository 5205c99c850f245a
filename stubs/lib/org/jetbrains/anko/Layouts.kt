// Stand-in for Anko 0.10 (org.jetbrains.anko, sdk25 + commons): view and layout builders, lparams, RelativeLayout rules, include.
package org.jetbrains.anko

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import org.jetbrains.anko.custom.ankoView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, weight: Float = 0f,
                             init: LinearLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = LinearLayout.LayoutParams(width, height, weight).apply(init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent,
                             init: RelativeLayout.LayoutParams.() -> Unit = {}): T {
        this.layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
        return this
    }
}

fun RelativeLayout.LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)

fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout = ankoView({ _LinearLayout(it) }, 0, init)

fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
    ankoView({ _LinearLayout(it) }, 0) { orientation = LinearLayout.VERTICAL; init() }

fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout = ankoView({ _RelativeLayout(it) }, 0, init)

/**
 * The receiver here is a plain FrameLayout, as is the plain ScrollView below, so children built
 * inside get no lparams helper; Anko hands these builders _FrameLayout and _ScrollView, which have
 * one.
 */
fun ViewManager.frameLayout(init: FrameLayout.() -> Unit): FrameLayout = ankoView({ FrameLayout(it) }, 0, init)

fun ViewManager.scrollView(init: ScrollView.() -> Unit): ScrollView = ankoView({ ScrollView(it) }, 0, init)

fun ViewManager.view(init: View.() -> Unit = {}): View = ankoView({ View(it) }, 0, init)

fun ViewManager.textView(text: CharSequence = "", init: TextView.() -> Unit): TextView =
    ankoView({ TextView(it) }, 0) { setText(text); init() }

fun ViewManager.button(text: CharSequence, init: Button.() -> Unit): Button =
    ankoView({ Button(it) }, 0) { setText(text); init() }

fun ViewManager.editText(init: EditText.() -> Unit): EditText = ankoView({ EditText(it) }, 0, init)

fun ViewManager.imageView(imageResource: Int = 0, init: ImageView.() -> Unit): ImageView =
    ankoView({ ImageView(it) }, 0) { if (imageResource != 0) setImageResource(imageResource); init() }

fun ViewManager.toggleButton(init: ToggleButton.() -> Unit): ToggleButton = ankoView({ ToggleButton(it) }, 0, init)

fun ViewManager.switch(init: Switch.() -> Unit): Switch = ankoView({ Switch(it) }, 0, init)

/** Inflates [layoutId] against the parent (so the layout's own layout_* attributes apply) and adds it. */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewManager.include(layoutId: Int): T = ankoView({ ctx ->
    LayoutInflater.from(ctx).inflate(layoutId, this as? ViewGroup, false) as T
}, 0) {}

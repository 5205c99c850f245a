/*
 * Builds the feedback form with the Anko DSL. A white toolbar holds a centred title and a commit
 * text at its end. Below it sits a white panel with a one-line title field, a 278dp content field
 * with a counter in its corner, and a 116dp picture strip with its own count. Grey spacer views in
 * the page background colour separate the sections, and the owning activity must look the views up
 * by id to add behaviour.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.FeedbackActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.recyclerview.v7.recyclerView

class FeedbackActivityUI : AnkoComponent<FeedbackActivity> {
    override fun createView(ui: AnkoContext<FeedbackActivity>) = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            backgroundColorResource = R.color.ui_background_color
            toolbar {
                id = R.id.toolbar
                backgroundColor = Color.WHITE
                // Zero insets remove the toolbar's default start gap, and the empty title hides
                // the activity label, so the two text views below are the only toolbar content.
                setContentInsetsRelative(dip(0),dip(0))
                title = ""
                textView {
                    id = R.id.feedback_text
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                    text = ui.owner.getString(R.string.mine_feedback)
                }.lparams(width = wrapContent, height = wrapContent){
                    gravity = Gravity.CENTER
                }
                textView {
                    id = R.id.feedback_send
                    textSize = 18f
                    textColorResource = R.color.nickname_text_color
                    gravity = Gravity.CENTER
                    text = ui.owner.getString(R.string.commit)
                }.lparams(width = dip(60), height = dip(56)){
                    // Toolbar params with gravity END pin the commit text to the toolbar's end in
                    // a 60dp by 56dp box.
                    gravity = Gravity.END
                }
            }.lparams(width = matchParent, height = dip(56))
            linearLayout {
                orientation = LinearLayout.VERTICAL
                backgroundColor = Color.WHITE
                // Being focusable in touch mode, with the default descendant focusability, this
                // panel can hold focus ahead of its edit texts when the screen opens.
                isFocusable = true
                isFocusableInTouchMode = true
                view {
                    backgroundColorResource = R.color.ui_background_color
                }.lparams(width = matchParent, height = dip(12))
                editText {
                    background = null
                    hint = ui.owner.getString(R.string.feedback_title_hint)
                    hintTextColor = ContextCompat.getColor(ui.owner, R.color.line_color)
                    textSize = 14f
                    leftPadding = dip(16)
                    rightPadding = dip(16)
                    id = R.id.feedback_title
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(width = matchParent, height = dip(46))
                view {
                    backgroundColorResource = R.color.ui_background_color
                }.lparams(width = matchParent, height = dip(24))
                relativeLayout {
                    editText {
                        background = null
                        hint = ui.owner.getString(R.string.feedback_content)
                        hintTextColor = ContextCompat.getColor(ui.owner, R.color.line_color)
                        textSize = 14f
                        // TOP overrides the edit text's default vertical centring, so typed text
                        // starts at the top of the 278dp box.
                        gravity = Gravity.TOP
                        leftPadding = dip(16)
                        rightPadding = dip(16)
                        id = R.id.feedback_content
                    }.lparams(width = matchParent, height = matchParent)
                    textView {
                        id = R.id.feedback_content_hint
                        // This is literal starting text for the counter, and nothing here changes
                        // it. The counter overlaps the content field's bottom end corner, 16dp in
                        // from each edge.
                        text = "0/250"
                        textColorResource = R.color.line_color
                        textSize = 14f
                    }.lparams(width = wrapContent, height = wrapContent){
                        alignParentEnd()
                        alignParentBottom()
                        marginEnd = dip(16)
                        bottomMargin = dip(16)
                    }
                }.lparams(width = matchParent, height = dip(278))
                view {
                    backgroundColorResource = R.color.ui_background_color
                }.lparams(width = matchParent, height = 1)
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    recyclerView {
                        id = R.id.feedback_pic_list
                        // Never show the overscroll glow when the list is flung past its ends.
                        overScrollMode = View.OVER_SCROLL_NEVER
                    }.lparams(width = matchParent, height = 0){
                        topMargin = dip(8)
                        weight = 1f
                    }
                    textView {
                        id = R.id.feedback_pic_hint
                        textSize = 14f
                        gravity = Gravity.END
                        textColorResource = R.color.line_color
                        text = "0/3"
                    }.lparams(width = matchParent, height = wrapContent){
                        marginEnd = dip(16)
                        bottomMargin = dip(8)
                    }
                }.lparams(width = matchParent, height = dip(116))
            }.lparams(width = matchParent, height = wrapContent)
        }
    }
}

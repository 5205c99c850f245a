/*
 * Builds the user-info screen as a layout that holds only a toolbar: a 56dp bar with zero content
 * insets, an empty built-in title and a centred 18sp label. The label uses literal Chinese text
 * meaning user information rather than a string resource. The activity reaches the bar through
 * user_info_activity_toolbar.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.view.Gravity

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.UserInfoActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar

class UserInfoActivityUI : AnkoComponent<UserInfoActivity> {
    override fun createView(ui: AnkoContext<UserInfoActivity>) = with(ui) {
        linearLayout {

            toolbar {
                lparams(width = matchParent, height = dip(56)) {
                    setContentInsetsRelative(dip(0), dip(0))
                }
                id = R.id.user_info_activity_toolbar
                title = ""
                textView("用户信息") {
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }
            }

        }
    }
}

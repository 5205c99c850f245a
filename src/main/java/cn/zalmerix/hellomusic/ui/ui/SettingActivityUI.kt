/*
 * Builds the settings screen in code with Anko: a fixed toolbar with a centred title, then a white
 * scrolling column of option rows separated by thin dividers, ending in a three-column grid list.
 * The component only lays out and tags views. The settings activity must look up the ids set here
 * to read or change state, attach listeners and give the grid an adapter. Those ids cover the
 * toolbar, the three switches, the cache row and its tip text, and the recycler view. Row labels
 * are read from string resources through the context when the view is built.
 */
package cn.zalmerix.hellomusic.ui.ui

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.SettingActivity

import org.jetbrains.anko.*
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.recyclerview.v7.recyclerView

/**
 * Typed on SettingActivity so createView receives that activity's context; the outer vertical
 * layout it builds becomes the root view.
 */
class SettingActivityUI : AnkoComponent<SettingActivity> {
    override fun createView(ui: AnkoContext<SettingActivity>) = with(ui) {
        linearLayout {
            orientation = LinearLayout.VERTICAL
            backgroundColorResource = R.color.ui_background_color
            toolbar {
                // A 56dp-high bar; zeroing both content insets lets the title child use the full
                // bar width, so Gravity.CENTER centres it across the whole bar rather than inside
                // the inset area.
                lparams(width = matchParent, height = dip(56)) {
                    setContentInsetsRelative(dip(0), dip(0))
                }
                id = R.id.setting_toolbar
                // An empty title keeps the toolbar from showing text of its own next to the custom
                // centred label below.
                title = ""
                textView(ui.ctx.getString(R.string.setting_title)) {
                    // This id is how the activity reaches the title label.
                    id = R.id.tv_setting_customColor
                    textSize = 18f
                    textColorResource = R.color.toolbar_title_text_color
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }
            }
            // Only the content below the toolbar scrolls; the toolbar stays fixed because it sits
            // outside this scroll view.
            scrollView {
                backgroundColor = Color.WHITE
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    view {
                        backgroundColorResource = R.color.ui_background_color
                    }.lparams(width = matchParent, height = dip(3))
                    relativeLayout {
                        isFocusable = true//使控件获取焦点。
                        isFocusableInTouchMode = true
                        textView(ui.ctx.getString(R.string.setting_wifi)) {
                            textSize = 14f
                            textColorResource = R.color.item_text_color
                        }.lparams {
                            topPadding = dip(49)
                            bottomPadding = dip(12)
                            leftPadding = dip(16)
                        }
                        // The switch is pinned to the row's end edge with a 16dp gap, and the
                        // activity finds it by settings_cb_wifi_play.
                        switch {
                            id = R.id.settings_cb_wifi_play
                        }.lparams {
                            marginEnd = dip(16)
                            alignParentEnd()
                        }
                    }
                    view {
                        backgroundColorResource = R.color.ui_background_color
                    }.lparams(width = matchParent, height = 1)
                    relativeLayout {
                        textView(ui.ctx.getString(R.string.setting_wifi_download)) {
                            textSize = 14f
                            textColorResource = R.color.item_text_color
                        }.lparams {
                            topPadding = dip(49)
                            bottomPadding = dip(12)
                            leftPadding = dip(16)
                        }
                        switch {
                            id = R.id.settings_cb_wifi_download
                        }.lparams {
                            marginEnd = dip(16)
                            alignParentEnd()
                        }
                    }
                    view {
                        backgroundColorResource = R.color.ui_background_color
                    }.lparams(width = matchParent, height = 1)
                    relativeLayout {
                        // The whole cache row carries an id, so the activity can reach the row as
                        // a unit rather than just its text views.
                        id = R.id.layout_settings_cache
                        textView(ui.ctx.getString(R.string.setting_cache)) {
                            textSize = 14f
                            textColorResource = R.color.item_text_color
                        }.lparams {
                            topPadding = dip(49)
                            bottomPadding = dip(12)
                            leftPadding = dip(16)
                        }

                        // This is the literal initial text; tv_setting_autoCache_tip is the id for
                        // updating it.
                        textView("120M") {
                            id = R.id.tv_setting_autoCache_tip
                            textSize = 14f
                            textColorResource = R.color.item_text_color
                        }.lparams {
                            marginEnd = dip(16)
                            alignParentEnd()
                        }

                    }
                    view {
                        backgroundColorResource = R.color.ui_background_color
                    }.lparams(width = matchParent, height = 1)
                    relativeLayout {
                        textView(ui.ctx.getString(R.string.setting_screen)) {
                            textColorResource = R.color.item_text_color
                            textSize = 14f
                        }.lparams {
                            topPadding = dip(49)
                            bottomPadding = dip(12)
                            leftPadding = dip(16)
                        }
                        switch {
                            // This uses the same end-aligned switch layout as the Wi-Fi rows,
                            // under its own id.
                            id = R.id.settings_cb_open_requestFlag
                        }.lparams {
                            marginEnd = dip(16)
                            alignParentEnd()
                        }
                    }
                    view {
                        backgroundColorResource = R.color.ui_background_color
                    }.lparams(width = matchParent, height = 1)
                    relativeLayout {
                        textView(ui.ctx.getString(R.string.setting_theme)) {
                            // It uses setting_color instead of item_text_color, which gives the
                            // theme header a colour of its own.
                            textColorResource = R.color.setting_color
                            textSize = 14f
                        }.lparams {
                            centerVertically()
                            leftPadding = dip(16)
                        }
                    }.lparams(width = matchParent, height = dip(60))
                    recyclerView {
                        id = R.id.setting_recyclerView
                        // The grid places three items per row; nothing appears until the activity
                        // supplies an adapter.
                        layoutManager = GridLayoutManager(ui.ctx, 3)
                        overScrollMode = View.OVER_SCROLL_NEVER//滑动时不显示边缘光晕效果
                        lparams(width = matchParent, height = matchParent)
                    }
                }
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
